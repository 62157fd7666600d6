/*
 * Launches to the main menu and checks what it shows: the first Menu holds four visible items,
 * eight MenuItems are on screen, and the banner ad view is visible and anchored to the bottom.
 * print walks the running scene's node tree depth first. It skips any node not shown on screen
 * together with its children, and prints each class name, sprite image path and position, indented
 * two spaces per level.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

import menu.Menu;
import node.Node;
import nodes.Sprite;
import scene.mainmenu.MainMenuScene;
import widget.MenuItem;

/**
 * Starts the app to its main menu and prints what the running scene shows (the README's start
 * command).
 */
public class StartTest extends GameTest {
    @Test
    public void startsToTheMainMenu() {
        assertTrue(layer() instanceof MainMenuScene);
        print(scene(), "");
        // The first Menu found is taken as the main menu, and its child count pins that menu at
        // four items.
        Menu main = find(layer(), Menu.class).get(0);
        assertEquals(4, main.getChildCount());
        for (Node item : main.getChildren()) {
            assertTrue(item.getVisible());
        }
        // Counts only items that isShownOnScreen reports; items that exist but are hidden are left
        // out.
        long shownButtons = find(layer(), MenuItem.class).stream().filter(Node::isShownOnScreen).count();
        assertEquals(4 + 4, shownButtons); // four menu buttons, the title, about, apps and sound
        View banner = activity.findViewById(R.id.banner_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    private static void print(Node node, String indent) {
        // A hidden node returns before recursing, so its whole subtree is left out even if some
        // children are visible.
        if (!node.isShownOnScreen()) {
            return;
        }
        // Only Sprites have an image path; other nodes print with an empty suffix.
        String image = node instanceof Sprite ? " " + ((Sprite) node).displayedFrame().getPath() : "";
        System.out.println(indent + node.getClass().getSimpleName() + image + " at "
                + node.getPositionRef().x + "," + node.getPositionRef().y);
        for (Node child : node.getChildren()) {
            print(child, indent + "  ");
        }
    }
}
