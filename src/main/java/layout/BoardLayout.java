/*
 * Measures the game board once, lazily, from the device: full game width, game height less an 80
 * dip strip, and an 8 dip label margin. purgeInstance drops the cached copy, so the next
 * getInstance measures again, for example after the screen size changes.
 */
package layout;

import device.Device;

/**
 * The board sits at the origin, as wide as the game; the labels, pause button and octopus take
 * the strip above it.
 */
public class BoardLayout {
    private static BoardLayout instance = null;

    private final float boardWidth;
    private final float boardHeight;
    private final float labelMargin;

    private BoardLayout() {
        boardWidth = Device.getGameWidth();
        // The 80 dip taken off here is the strip above the board; getBoardTopOffset returns this
        // height as the board's top edge.
        boardHeight = Device.getGameHeight() - Device.dipToPixel(80.0f);
        labelMargin = Device.dipToPixel(8.0f);
    }

    public static BoardLayout getInstance() {
        if (instance == null) {
            instance = new BoardLayout();
        }
        return instance;
    }

    public static void purgeInstance() {
        instance = null;
    }

    public float getBoardWidth() {
        return boardWidth;
    }

    public float getBoardHeight() {
        return boardHeight;
    }

    public float getBoardLeftOffset() {
        return 0.0f;
    }

    public float getBoardRightOffset() {
        return boardWidth;
    }

    public float getBoardBottomOffset() {
        return 0.0f;
    }

    public float getBoardTopOffset() {
        return boardHeight;
    }

    public float getBoardLabelMargin() {
        return labelMargin;
    }
}
