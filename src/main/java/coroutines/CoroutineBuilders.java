/*
 * Creates and starts coroutines from suspending blocks, with or without a receiver, using the
 * Kotlin coroutine intrinsics. Each builder makes an unintercepted coroutine that reports its
 * outcome to completion, then wraps it with intercepted so that the context's dispatcher, if any,
 * handles resumption. createCoroutine returns the coroutine without running it, and the caller
 * starts it with the first resume; startCoroutine makes that first resume itself.
 */
package coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineBuilders {
    public static <T> Continuation createCoroutine(final Function1 block, final Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Starting the SafeContinuation in the COROUTINE_SUSPENDED state makes a second resume
        // fail with an exception, so the coroutine body runs only once.
        return new SafeContinuation(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion)), IntrinsicsKt.getCOROUTINE_SUSPENDED());
    }

    public static void getCoroutineContext$annotations() {
    }
    
    public static <T> void startCoroutine(final Function1 block, final Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
        // The first resume, with Unit, runs the block until its first suspension or its end. A
        // successful Result is passed as its bare value.
        continuation.resumeWith(Unit.INSTANCE);
    }

    public static <R, T> Continuation createCoroutine(final Function2 block, final R receiver, final Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        return new SafeContinuation(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), IntrinsicsKt.getCOROUTINE_SUSPENDED());
    }
    
    public static <R, T> void startCoroutine(final Function2 block, final R receiver, final Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
        // This is the same first resume as in the one-argument form; the receiver was bound when
        // the coroutine was created.
        continuation.resumeWith(Unit.INSTANCE);
    }
}
