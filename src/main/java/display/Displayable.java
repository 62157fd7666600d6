package display;

/**
 * An item a menu can hold: reset hidden by init, animated in by show.
 */
public interface Displayable {
    void init();

    void show();
}
