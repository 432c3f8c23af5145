// Stand-in for Anko's org.jetbrains.anko.AsyncKt (Anko is not served by a registry): only the
// members this app calls (doAsync), written from the callers.
package org.jetbrains.anko;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AsyncKt {
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    /** Daemon threads, so pending tasks never keep a test JVM alive. */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "doAsync-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private AsyncKt() {
    }

    /**
     * Runs task on a background thread with an AnkoAsyncContext that holds receiver weakly.
     * When the task throws, the throwable goes to exceptionHandler if there is one (the Future
     * then completes normally); without a handler the Future fails with it, so get() throws an
     * ExecutionException whose cause is the very throwable. Cancelling the Future with
     * mayInterruptIfRunning interrupts the task's thread.
     */
    public static <T> Future<Unit> doAsync(
            T receiver,
            Function1<? super Throwable, Unit> exceptionHandler,
            Function1<? super AnkoAsyncContext<T>, Unit> task) {
        if (task == null) {
            throw new NullPointerException("task");
        }
        final AnkoAsyncContext<T> context = new AnkoAsyncContext<>(new WeakReference<>(receiver));
        return EXECUTOR.submit(() -> {
            try {
                return task.invoke(context);
            } catch (Throwable thrown) {
                if (exceptionHandler != null) {
                    exceptionHandler.invoke(thrown);
                    return Unit.INSTANCE;
                }
                throw AsyncKt.<RuntimeException>rethrow(thrown);
            }
        });
    }

    // Lets the Callable rethrow any throwable (checked or not) unchanged.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
