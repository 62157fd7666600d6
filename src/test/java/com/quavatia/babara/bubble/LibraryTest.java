/*
 * Exercises small library pieces in isolation: a two-argument callback, the ByteBufferResource
 * factory, the dimension and layout id constants, the coroutine builders, coroutine context keys
 * and a collection-to-array helper. The shared log, block and done let the coroutine test observe
 * order: block logs "ran" and returns "ok", and done logs whatever result it is resumed with.
 * JUnit makes a fresh instance for each test, so log starts empty every time.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.*;

import app.buffer.ByteBufferResource;
import app.callback.TwoArgCallback;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import coroutines.AbstractContextElement;
import coroutines.AbstractContextKey;
import coroutines.CoroutineBuilders;
import coroutines.EmptyCoroutineContext;
import java.nio.ByteBuffer;
import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import util.CollectionToArrayKt;

public class LibraryTest {
    private final List<Object> log = new ArrayList<>();
    /**
     * block ignores its continuation and returns "ok" directly, so the coroutine completes without
     * suspending and done logs "ok".
     */
    private final Function1<Continuation<Object>, Object> block = c -> { log.add("ran"); return "ok"; };
    private final Continuation<Object> done = new Continuation<Object>() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { log.add(result); }
    };

    @Test // callback as lambda; ByteBufferResource rewinds only; DimenIds/LayoutIds are the R ids
    public void callbackBufferAndIds() {
        TwoArgCallback join = (a, b) -> a + "-" + b;
        assertEquals("1-2", join.invoke(1, 2));
        ByteBuffer buf = ByteBuffer.wrap(new byte[] {7, 8, 9});
        // Limit 2 and position 1 give the buffer a state that differs from a fresh one. After
        // rewindAndGet the position is 0, but the limit stays 2 and the contents stay 7, 8, 9.
        // This shows the resource only rewinds and hands back the same object.
        buf.limit(2).position(1);
        ByteBuffer got = new ByteBufferResource.ByteBufferResourceFactory().build((Object) buf).rewindAndGet();
        assertSame(buf, got);
        assertEquals(0, got.position());
        assertEquals(2, got.limit());
        assertArrayEquals(new byte[] {7, 8, 9}, got.array());
        // Comparing the two arrays checks all seven constants in one assertion, each paired with
        // its R id in the same order.
        assertArrayEquals(new int[] {R.dimen.margin_horizontal, R.dimen.margin_horizontal_2, R.dimen.margin_vertical,
                R.dimen.text_size_small, R.layout.activity_main, R.layout.dialog_pause, R.layout.dialog_six_buttons},
                new int[] {DimenIds.marginHorizontal, DimenIds.marginHorizontal2, DimenIds.marginVertical,
                DimenIds.textSizeSmall, LayoutIds.activityMain, LayoutIds.dialogPause, LayoutIds.dialogSixButtons});
    }

    @Test // startCoroutine runs to completion; createCoroutine runs only when resumed, once
    public void coroutineBuilders() {
        // startCoroutine runs block at once, so "ran" is logged before done logs "ok".
        CoroutineBuilders.startCoroutine(block, done);
        assertEquals(Arrays.asList("ran", "ok"), log);
        log.clear();
        // createCoroutine only builds the continuation; the empty log check shows nothing has run
        // yet.
        Continuation<Object> c = CoroutineBuilders.createCoroutine(block, done);
        assertTrue(log.isEmpty());
        // Resuming with Unit is what starts block; block's own return value still becomes the
        // logged result.
        c.resumeWith(Unit.INSTANCE);
        assertEquals(Arrays.asList("ran", "ok"), log);
        // A second resume throws IllegalStateException, and the log stays at two entries, so block
        // did not run again.
        assertThrows(IllegalStateException.class, () -> c.resumeWith(Unit.INSTANCE));
        assertEquals(2, log.size());
    }

    @Test // EmptyCoroutineContext.plus(x) is x; a derived key matches its top key
    public void contextAndKeys() {
        // An anonymous Key does not override equals, so it equals only itself.
        CoroutineContext.Key<CoroutineContext.Element> top = new CoroutineContext.Key<CoroutineContext.Element>() {};
        // x is an element keyed by top, and a single element is itself a context.
        CoroutineContext x = new AbstractContextElement(top) {};
        assertSame(x, EmptyCoroutineContext.INSTANCE.plus(x));
        // key derives from mid and mid from top, a two-level chain; the e -> e lambdas pass
        // elements through unchanged.
        AbstractContextKey mid = new AbstractContextKey(top, e -> e) {};
        AbstractContextKey key = new AbstractContextKey(mid, e -> e) {};
        // top is matched through mid, two levels up; key matches itself, and a fresh unrelated key
        // does not.
        assertTrue(key.isSubKey(top));
        assertTrue(key.isSubKey(key));
        assertFalse(key.isSubKey(new CoroutineContext.Key<CoroutineContext.Element>() {}));
    }

    @Test // toArray of an empty, a normal and a growing collection
    public void toArray() {
        // An empty collection gives a zero-length array.
        assertEquals(0, CollectionToArrayKt.toArray(new ArrayList<>()).length);
        assertArrayEquals(new Object[] {1, 2, 3}, CollectionToArrayKt.toArray(Arrays.asList(1, 2, 3)));
        List<Integer> items = Arrays.asList(1, 2, 3, 4, 5);
        // growing reports size 2 but iterates five items. The result still equals all five, so
        // toArray does not stop at size().
        Collection<Integer> growing = new AbstractCollection<Integer>() {
            public Iterator<Integer> iterator() { return items.iterator(); }
            public int size() { return 2; }
        };
        assertArrayEquals(items.toArray(), CollectionToArrayKt.toArray(growing));
    }
}
