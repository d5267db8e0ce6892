/*
 * Runs Runnables on one process-wide fixed-size thread pool, sized to the processor count when the
 * class loads. Callers get the single instance through getInstance or Companion.getInstance and
 * submit work with execute; tasks that find every thread busy wait in an unbounded
 * LinkedBlockingQueue.
 */
package app.dialog2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundExecutor {
    public static final Companion Companion = new Companion(null);

    /**
     * Read once, when the class is loaded.
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private static BackgroundExecutor instance = new BackgroundExecutor();

    private final ThreadPoolExecutor executor;
    private final BlockingQueue queue = new LinkedBlockingQueue();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Delegates to the static getInstance, so both paths return the same object.
         */
        public final BackgroundExecutor getInstance() {
            return BackgroundExecutor.getInstance();
        }
    }

    private BackgroundExecutor() {
        // Core and maximum size are equal, so the pool never grows past POOL_SIZE threads, and
        // extra tasks queue instead of being rejected.
        this.executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1L, KEEP_ALIVE_UNIT, this.queue);
    }

    public static final BackgroundExecutor getInstance() {
        return instance;
    }

    public final void execute(Runnable runnable) {
        // Submits to the static instance's pool, whichever object this is called on.
        BackgroundExecutor backgroundExecutor = instance;
        Intrinsics.checkNotNull(backgroundExecutor);
        backgroundExecutor.executor.execute(runnable);
    }
}
