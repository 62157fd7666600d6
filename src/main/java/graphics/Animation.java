package graphics;

import nodes.BaseAnimation;

/**
 * An animation kept in the TextureCache by its name.
 */
public class Animation extends BaseAnimation {
    protected Animation(String name) {
        super(name);
    }

    public static Animation createInstance(String name) {
        return new Animation(name);
    }
}
