/*
 * Collects text, then measures and draws it as a node. The setters only store values; init() turns
 * the sp size into pixels with the activity's display metrics, takes the widest line as content
 * width and line count times font spacing as height, and draw() relies on both.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import node.Node;
import nodes.Director;
import types.Color;

/**
 * Text drawn with Paint, from strings or string resources, one line per '\n', with a shadow.
 * init() measures it and sets the content size.
 */
public class Label extends Node {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder text = new StringBuilder();
    private Color textColor = Color.WHITE;
    private Color shadowColor = null;
    private float textSizeSp = 14.0f;

    public void setTextColor(Color color) {
        textColor = color;
    }

    public void setTextShadowColor(Color color) {
        shadowColor = color;
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
    }

    public void addText(int stringId) {
        addText(context().getString(stringId));
    }

    public void addText(CharSequence more) {
        text.append(more);
    }

    public String getText() {
        return text.toString();
    }

    public void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context().getResources().getDisplayMetrics()));
        float width = 0.0f;
        // The -1 limit keeps trailing empty lines, so "a\n" counts as two lines of height.
        String[] lines = getText().split("\n", -1);
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        setContentSize(width, lines.length * paint.getFontSpacing());
    }

    private static Context context() {
        return Director.sharedDirector().getActivity();
    }

    @Override
    protected void draw(Canvas canvas) {
        String[] lines = getText().split("\n", -1);
        float spacing = paint.getFontSpacing();
        canvas.save();
        canvas.scale(1, -1);
        for (int i = 0; i < lines.length; i++) {
            // After the y flip, line i's baseline is (i+1) spacings below the top, raised by the
            // descent: two lines, spacing 20 and descent 5 give height 40 and baselines -25 and
            // -5, so the last descender ends at the bottom edge.
            float baseline = -getContentSizeRef().height + (i + 1) * spacing - paint.descent();
            if (shadowColor != null) {
                paint.setColor(shadowColor.toArgb());
                // The shadow is drawn first, one unit right and one unit lower, so the text covers
                // it.
                canvas.drawText(lines[i], 1.0f, baseline + 1.0f, paint);
            }
            paint.setColor(textColor.toArgb());
            canvas.drawText(lines[i], 0.0f, baseline, paint);
        }
        canvas.restore();
    }
}
