package nodes;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Text drawn glyph by glyph from an image atlas: one row of equal cells, the first holding
 * startChar and each next cell the next character.
 */
public class Label extends Sprite {
    private final char startChar;
    private final float cellWidth;
    private final float cellHeight;
    private String text = "";

    public Label(String text, String atlasPath, char startChar, int cellCount) {
        super(atlasPath);
        this.startChar = startChar;
        this.cellWidth = getContentSizeRef().width / cellCount;
        this.cellHeight = getContentSizeRef().height;
        setString(text);
    }

    public void setString(String text) {
        this.text = text;
        setContentSize(cellWidth * text.length(), cellHeight);
    }

    @Override
    protected void draw(Canvas canvas) {
        for (int i = 0; i < text.length(); i++) {
            int cell = text.charAt(i) - startChar;
            Rect src = new Rect((int) (cell * cellWidth), 0, (int) ((cell + 1) * cellWidth), (int) cellHeight);
            drawImage(canvas, src, new RectF(i * cellWidth, 0, (i + 1) * cellWidth, cellHeight));
        }
    }
}
