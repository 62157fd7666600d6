/*
 * Builds a sprite button from image paths, keeps enabled, selected, pressed and shown flags, and
 * picks the displayed frame from them in updateImage(). Each change to enabled, selected or
 * pressed is followed by updateImage(), so the image tracks the state. Touches go through
 * onProcessingTouchEvent(), which sets pressed and, on a release inside, calls the selector.
 */
package widget;

import android.view.MotionEvent;

import display.Displayable;
import intervalactions.ScaleAction;
import node.Node;
import nodes.Sprite;
import nodes.SpriteFrame;
import resources.ResourceMap;
import types.Point;

/**
 * A menu image or button with normal, pressed-or-selected and disabled images. init() resets it
 * hidden and show() animates it in. A touch that goes down and up inside an enabled, shown button
 * calls its selector with the item as sender; a toggle flips its selection first.
 */
public class MenuItem extends Sprite implements Displayable {
    private final SpriteFrame normalFrame;
    private final SpriteFrame selectedFrame;
    private final SpriteFrame disabledFrame;
    private final Object target;
    private final String selector;
    /**
     * One action object is reused by every show(); init() stops it first so a half-run grow can't
     * override the reset scale.
     */
    private final ScaleAction showAction = ScaleAction.action(0.15f, 1.0f);
    private boolean shown = false;
    private boolean enabled = true;
    private boolean selected = false;
    private boolean pressed = false;
    private boolean toggle = false;

    protected MenuItem(String normal, String selected, String disabled, Object target, String selector) {
        super(ResourceMap.getInstance().get(normal));
        this.normalFrame = displayedFrame();
        // A missing selected or disabled image falls back to the normal frame, so those states
        // show the normal image.
        this.selectedFrame = selected != null ? new SpriteFrame(ResourceMap.getInstance().get(selected)) : normalFrame;
        this.disabledFrame = disabled != null ? new SpriteFrame(ResourceMap.getInstance().get(disabled)) : normalFrame;
        this.target = target;
        this.selector = selector;
        init();
    }

    /** An image that does nothing when touched, such as a title. */
    public static MenuItem item(String image) {
        // With no selector, onProcessingTouchEvent ignores every touch.
        return new MenuItem(image, null, null, null, null);
    }

    public static MenuItem item(String normal, String selected, Object target, String selector) {
        return new MenuItem(normal, selected, null, target, selector);
    }

    public static MenuItem item(String normal, String selected, String disabled, Object target, String selector) {
        return new MenuItem(normal, selected, disabled, target, selector);
    }

    @Override
    public void init() {
        stopAction(showAction);
        setScale(1.0f);
        setVisible(false);
        shown = false;
        pressed = false;
        updateImage();
    }

    @Override
    public void show() {
        setVisible(true);
        shown = true;
        // Starts at half size for showAction to scale up from.
        setScale(0.5f);
        runAction(showAction);
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
        updateImage();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public void setSelection(boolean selected) {
        this.selected = selected;
        updateImage();
    }

    public boolean isSelected() {
        return selected;
    }

    /** Shows the selected image. */
    public void selected() {
        setDisplayFrame(selectedFrame);
    }

    /** Shows the normal image. */
    public void unselected() {
        setDisplayFrame(normalFrame);
    }

    /**
     * Disabled wins over everything; pressed and selected share one image, so a selected item
     * looks pressed.
     */
    private void updateImage() {
        if (!enabled) {
            setDisplayFrame(disabledFrame);
        } else if (pressed || selected) {
            selected();
        } else {
            unselected();
        }
    }

    /** Takes a touch given in scene coordinates; true when the item used it. */
    public boolean onProcessingTouchEvent(int eventType, Point point) {
        // Touches are ignored for items without a selector, for disabled items, before show() and
        // while not on screen.
        if (selector == null || !enabled || !shown || !isShownOnScreen()) {
            return false;
        }
        Point p = convertToNodeSpace(point);
        // Inside means within the content box in node space, edges included.
        boolean inside = p.x >= 0 && p.y >= 0 && p.x <= getContentSizeRef().width
                && p.y <= getContentSizeRef().height;
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A down outside clears pressed, so the matching up is ignored; returning inside
                // tells the caller whether the item took the touch.
                pressed = inside;
                updateImage();
                return inside;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Only a release after this item's own press counts, whether it ends inside or
                // not.
                if (!pressed) {
                    return false;
                }
                pressed = false;
                // The toggle flips before updateImage so the image shows the new selection; a
                // release outside only restores the image and calls nothing, but still claims the
                // touch.
                if (inside && toggle) {
                    selected = !selected;
                }
                updateImage();
                if (inside) {
                    // Calls the selector on target with one Object argument: this item.
                    Node.invoke(target, selector, new Class<?>[] {Object.class}, this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the press without calling anything.
                pressed = false;
                updateImage();
                return false;
            default:
                // Moves and other events are claimed only while the item is pressed.
                return pressed;
        }
    }
}
