/*
 * Shared stateless Runnable whose run does nothing, reached through INSTANCE.
 */
package app.land.ui;

public final class SilentRunnable implements Runnable {

    public static final SilentRunnable INSTANCE = new SilentRunnable();

    @Override
    public final void run() {
        // 空实现
    }
}
