/*
 * Holds a name and an ordered list of frames that only grows; each addFrame builds a SpriteFrame,
 * which fetches its bitmap through the Director.
 */
package nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of frames for Animate.
 */
public class BaseAnimation {
    private final String name;
    private final List<SpriteFrame> frames = new ArrayList<>();

    protected BaseAnimation(String name) {
        this.name = name;
    }

    public static BaseAnimation animation(String name) {
        return new BaseAnimation(name);
    }

    public void addFrame(String path) {
        frames.add(new SpriteFrame(path));
    }

    public String getName() {
        return name;
    }

    /**
     * This is the live list, so changing it changes the animation.
     */
    public List<SpriteFrame> getFrames() {
        return frames;
    }
}
