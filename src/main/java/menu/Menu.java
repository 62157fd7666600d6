package menu;

import java.util.ArrayList;

import device.Device;
import display.Displayable;
import node.Node;
import types.Point;
import widget.MenuItem;

/**
 * A column of menu items, centred on the screen by default, that passes touches to its items.
 * Items sit around the menu's position; setMenuCount reserves slots for items added later.
 */
public class Menu extends Node {
    private int menuCount = 0;
    private float menuHeight = 0.0f;
    private boolean touchEnabled = true;

    public Menu() {
        setPosition(Device.getGameHalfWidth(), Device.getGameHeight() / 2.0f);
    }

    public static Menu menu(Displayable[] items) {
        Menu menu = new Menu();
        menu.addMenuItems(items);
        return menu;
    }

    /**
     * A menu that lays its items out in a column; centred on the screen, or at its parent's origin
     * for the parent to place.
     */
    public static Menu menu(boolean centred, Displayable[] items) {
        Menu menu = menu(items);
        menu.alignItemsVertically(Device.dipToPixel(4.0f));
        if (!centred) {
            menu.setPosition(0.0f, 0.0f);
        }
        return menu;
    }

    public void setMenuCount(int count) {
        menuCount = count;
    }

    public void addMenuItem(Displayable item) {
        addChild((Node) item);
    }

    public void addMenuItems(Displayable... items) {
        for (Displayable item : items) {
            addMenuItem(item);
        }
    }

    /**
     * Stacks the items from the top, centred on the menu's position; slots set by setMenuCount
     * and not filled stay empty at the bottom, as tall as the tallest item.
     */
    public void alignItemsVertically(float padding) {
        int slots = Math.max(menuCount, getChildCount());
        float tallest = 0.0f;
        float total = padding * (slots - 1);
        for (Node item : getChildren()) {
            tallest = Math.max(tallest, item.getContentScaledHeight());
            total += item.getContentScaledHeight();
        }
        total += tallest * (slots - getChildCount());
        menuHeight = total;
        float y = total / 2.0f;
        for (Node item : getChildren()) {
            float h = item.getContentScaledHeight();
            item.setAnchorPoint(0.5f, 0.5f);
            item.setPosition(0.0f, y - h / 2.0f);
            y -= h + padding;
        }
    }

    public float getMenuHeight() {
        return menuHeight;
    }

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** Passes the touch to the items until one takes it. */
    public boolean onProcessingTouchEvent(int eventType, Point point) {
        for (Node item : new ArrayList<>(getChildren())) {
            if (item instanceof MenuItem && ((MenuItem) item).onProcessingTouchEvent(eventType, point)) {
                return true;
            }
        }
        return false;
    }
}
