/*
 * Holds a node's transform, its children sorted by z, its actions and its timed callbacks, and
 * walks them each frame. tick runs schedules, then actions, then the children's ticks. visit
 * pushes this node's transform onto the canvas and draws the children after the node itself.
 * onEnter and onExit set the running flag across the whole subtree. convertToNodeSpace reverses
 * visit's transforms from the root down. Every list is copied before it is walked, so callbacks
 * may add or remove entries during a frame.
 */
package node;

import android.graphics.Canvas;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import actions.Action;
import event.MenuEventListener;
import geometry.Rect;
import types.Point;
import types.Size;

/**
 * A scene-graph node: position, anchor point (a fraction of the content size), content size,
 * scale, rotation (degrees, clockwise), visibility, and z-ordered children. Actions and schedules
 * run only while the node is in the running scene, between onEnter and onExit.
 */
public class Node {
    /**
     * getPositionRef hands out this object itself, so a caller that changes it moves the node.
     */
    private final Point position = new Point(0.0f, 0.0f);
    /**
     * Anchor (0.5, 0.5) makes the position the content's centre; (0, 0) makes it the lower-left
     * corner, since y points up.
     */
    private final Point anchorPoint = new Point(0.0f, 0.0f);
    private final Size contentSize = new Size(0.0f, 0.0f);
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation = 0.0f;
    private boolean visible = true;
    /**
     * Stored so addChild can keep the children sorted; it is set only when the node is added.
     */
    private int zOrder = 0;
    private Node parent = null;
    /**
     * Set between onEnter and onExit; while it is false, tick returns at once, and addChild does
     * not enter new children.
     */
    private boolean running = false;
    /**
     * Skips only this node's own schedules and actions; its children still tick unless they are
     * paused themselves.
     */
    private boolean paused = false;
    private final List<Node> children = new ArrayList<>();
    private final List<Action> actions = new ArrayList<>();
    private final List<Schedule> schedules = new ArrayList<>();

    /** A per-frame listener, or a method name called every interval seconds. */
    private static final class Schedule {
        /**
         * A listener schedule carries a null selector and a name schedule a null listener; fire
         * tests listener first.
         */
        final MenuEventListener listener;
        final String selector;
        final float interval;
        /**
         * Time since the last call; the interval is subtracted rather than the value reset, so
         * leftover time carries into the next period.
         */
        float elapsed = 0.0f;

        Schedule(MenuEventListener listener, String selector, float interval) {
            this.listener = listener;
            this.selector = selector;
            this.interval = interval;
        }
    }

    public static Node node() {
        return new Node();
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public void setPosition(Point p) {
        setPosition(p.x, p.y);
    }

    public Point getPositionRef() {
        return position;
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint.x = x;
        anchorPoint.y = y;
    }

    public Point getAnchorPointRef() {
        return anchorPoint;
    }

    public void setContentSize(float width, float height) {
        contentSize.width = width;
        contentSize.height = height;
    }

    public Size getContentSizeRef() {
        return contentSize;
    }

    public float getContentScaledWidth() {
        return contentSize.width * scaleX;
    }

    public float getContentScaledHeight() {
        return contentSize.height * scaleY;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScaleX(float scale) {
        scaleX = scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float scale) {
        scaleY = scale;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public Node getParent() {
        return parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    public void addChild(Node child) {
        addChild(child, 0);
    }

    /** Adds after the children of the same or lower z; a child with a parent is moved. */
    public void addChild(Node child, int z) {
        // The child is removed without cleanup, so its actions and schedules survive the move; a
        // running child gets onExit there and onEnter again below if this node runs.
        if (child.parent != null) {
            child.parent.removeChild(child, false);
        }
        child.zOrder = z;
        int i = children.size();
        // Walks back from the end past higher z only; for example, with children at z 0, 0, 2, a
        // new z 1 child goes in at index 2, after the equal or lower ones.
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
        child.parent = this;
        if (running) {
            child.onEnter();
        }
    }

    public void removeChild(Node child, boolean cleanup) {
        // Returns without doing anything for null or for a node that is not a child, so removing a
        // child twice does nothing.
        if (child == null || !children.remove(child)) {
            return;
        }
        if (child.running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    /** The node's box in its parent's coordinates, rotation ignored. */
    public Rect getBoundingBox() {
        float w = getContentScaledWidth();
        float h = getContentScaledHeight();
        // For example, position (100, 50), anchor (0.5, 0.5) and size 40×20 at scale 1 give a box
        // at (80, 40), 40 wide and 20 high.
        return new Rect(position.x - anchorPoint.x * w, position.y - anchorPoint.y * h, w, h);
    }

    /** Converts a point in scene coordinates into this node's own coordinates. */
    public Point convertToNodeSpace(Point scenePoint) {
        // Recursing to the root first lets each level undo its own transform, outermost first.
        Point p = parent != null ? parent.convertToNodeSpace(scenePoint)
                : Point.make(scenePoint.x, scenePoint.y);
        float x = p.x - position.x;
        float y = p.y - position.y;
        double r = Math.toRadians(rotation);
        // Rotating by +rotation is the inverse of the rotate(-rotation) that visit applies.
        float rx = (float) (x * Math.cos(r) - y * Math.sin(r));
        float ry = (float) (x * Math.sin(r) + y * Math.cos(r));
        // Dividing out the scale and adding the anchor offset reverses visit's last two steps; for
        // example, local x 10 at scale 2 with anchor 0.5 on a 40-wide node gives 5 + 20 = 25.
        return Point.make(rx / scaleX + anchorPoint.x * contentSize.width,
                ry / scaleY + anchorPoint.y * contentSize.height);
    }

    /** Whether this node and all its parents are visible. */
    public boolean isShownOnScreen() {
        for (Node n = this; n != null; n = n.parent) {
            if (!n.visible) {
                return false;
            }
        }
        return true;
    }

    /** Starts the action on this node; an action run again starts over. */
    public Action runAction(Action action) {
        // Removing first keeps a single entry per action, which is then started on this node
        // before it goes back at the end of the list.
        actions.remove(action);
        action.start(this);
        actions.add(action);
        return action;
    }

    public void stopAction(Action action) {
        if (actions.remove(action)) {
            action.stop();
        }
    }

    public void stopAllActions() {
        // The list is emptied before stop is called, so a stop callback that runs or stops actions
        // sees the emptied list.
        List<Action> copy = new ArrayList<>(actions);
        actions.clear();
        for (Action a : copy) {
            a.stop();
        }
    }

    public void schedule(MenuEventListener listener) {
        // An earlier schedule of the same listener, matched by identity, is replaced, so the
        // listener is called once per frame.
        unschedule(listener);
        schedules.add(new Schedule(listener, null, 0.0f));
    }

    public void unschedule(MenuEventListener listener) {
        for (Schedule s : new ArrayList<>(schedules)) {
            if (s.listener == listener) {
                schedules.remove(s);
            }
        }
    }

    /** Calls this node's public method selector(float) every interval seconds. */
    public void schedule(String selector, float interval) {
        unschedule(selector);
        schedules.add(new Schedule(null, selector, interval));
    }

    public void unschedule(String selector) {
        for (Schedule s : new ArrayList<>(schedules)) {
            // equals is called on the argument, so listener schedules, whose selector is null,
            // never match.
            if (selector.equals(s.selector)) {
                schedules.remove(s);
            }
        }
    }

    public void onEnter() {
        running = true;
        for (Node child : new ArrayList<>(children)) {
            child.onEnter();
        }
    }

    public void onExit() {
        running = false;
        for (Node child : new ArrayList<>(children)) {
            child.onExit();
        }
    }

    /** Stops this node's and its children's actions and schedules. */
    public void cleanup() {
        stopAllActions();
        // Only actions and schedules are cleared; the running flag stays as it was, which is why
        // removeChild calls onExit before cleanup.
        schedules.clear();
        for (Node child : new ArrayList<>(children)) {
            child.cleanup();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Runs one frame of this node's schedules and actions, then its children's. */
    public void tick(float dt) {
        if (!running) {
            return;
        }
        if (!paused) {
            for (Schedule s : new ArrayList<>(schedules)) {
                // Checked again because an earlier callback in this frame may have unscheduled it.
                if (schedules.contains(s)) {
                    fire(s, dt);
                }
            }
            for (Action a : new ArrayList<>(actions)) {
                if (actions.contains(a)) {
                    a.step(dt);
                    // stop is called only by the code whose remove succeeds, so an action stopped
                    // during its own step is not stopped twice.
                    if (a.isDone() && actions.remove(a)) {
                        a.stop();
                    }
                }
            }
        }
        // Children tick even while this node is paused.
        for (Node child : new ArrayList<>(children)) {
            child.tick(dt);
        }
    }

    private void fire(Schedule s, float dt) {
        if (s.listener != null) {
            s.listener.update(dt);
            return;
        }
        s.elapsed += dt;
        // At most one call per frame: with interval 0.5 and dt 1.2, elapsed goes from 1.2 to 0.7
        // and the method runs once, then runs again next frame because 0.7 ≥ 0.5.
        if (s.elapsed >= s.interval) {
            s.elapsed -= s.interval;
            // The method receives the interval, not the real time that has passed.
            invoke(this, s.selector, new Class<?>[] {float.class}, s.interval);
        }
    }

    /** Calls the public method of that name on target, by reflection. */
    public static void invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            // getMethod finds only public methods, inherited ones included, and the types must
            // match exactly, so float.class rather than Float.class.
            Method m = target.getClass().getMethod(name, types);
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            // Failures in the lookup or inside the method are rethrown unchecked, so a mistyped
            // selector fails at its first firing, not when it is scheduled.
            throw new IllegalStateException("cannot call " + name, e);
        }
    }

    /** Draws this node and its visible children; the canvas is in the parent's coordinates. */
    public void visit(Canvas canvas) {
        if (!visible) {
            return;
        }
        // The save and restore pair makes each child's transform relative to this node and keeps
        // it from reaching siblings.
        canvas.save();
        canvas.translate(position.x, position.y);
        canvas.rotate(-rotation);
        canvas.scale(scaleX, scaleY);
        // Shifts the drawing so the anchor point lands on the position; for example, anchor 0.5 on
        // a 40-wide node shifts it 20 to the left.
        canvas.translate(-anchorPoint.x * contentSize.width, -anchorPoint.y * contentSize.height);
        draw(canvas);
        for (Node child : new ArrayList<>(children)) {
            child.visit(canvas);
        }
        canvas.restore();
    }

    /** Draws the node itself in its own coordinates (y up); plain nodes draw nothing. */
    protected void draw(Canvas canvas) {
    }
}
