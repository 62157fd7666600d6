package com.quavatia.babara.bubble;

import widget.MenuItem;

/** Finds the menu buttons a player sees by their current image. */
abstract class MenuButtons extends GameTest {
    protected MenuItem button(String image) {
        for (MenuItem item : find(scene(), MenuItem.class)) {
            if (item.isShownOnScreen() && item.displayedFrame().getPath().endsWith("/" + image)) {
                return item;
            }
        }
        throw new AssertionError("not shown: " + image);
    }

    protected boolean shown(String image) {
        return find(scene(), MenuItem.class).stream().anyMatch(
                item -> item.isShownOnScreen() && item.displayedFrame().getPath().endsWith("/" + image));
    }

    protected void tap(String image) {
        tap(button(image));
        idle(0.3f);
    }
}
