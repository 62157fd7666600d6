/*
 * A single shared map from each animation's name to the animation.
 */
package graphics;

import java.util.HashMap;
import java.util.Map;

/**
 * Animations built once and shared by name.
 */
public class TextureCache {
    private static final TextureCache INSTANCE = new TextureCache();

    private final Map<String, Animation> animations = new HashMap<>();

    public static TextureCache getInstance() {
        return INSTANCE;
    }

    public Animation get(String name) {
        // Returns null for a name that was never added.
        return animations.get(name);
    }

    public void add(Animation animation) {
        // Keyed by the animation's own name, so adding another with the same name replaces the
        // first.
        animations.put(animation.getName(), animation);
    }
}
