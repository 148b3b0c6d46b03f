/*
 * Shared stateless Runnable whose run does nothing, reached through INSTANCE.
 */
package app.land.ui;

public final class NoOpRunnable implements Runnable {

    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        // 空实现
    }
}
