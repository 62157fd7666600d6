package event;

/**
 * Per-frame callback: a node scheduled with it gets update(dt) every frame.
 */
public interface MenuEventListener {
    void update(float dt);
}
