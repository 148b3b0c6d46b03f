package app.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads for work that must not run on the main thread.
 */
public final class ThreadPool {

    /**
     * Unbounded: an idle thread is reused, and a task that finds none free gets a new thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
