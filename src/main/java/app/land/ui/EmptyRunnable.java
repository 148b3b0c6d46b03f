/*
 * Shared stateless Runnable whose run does nothing, reached through INSTANCE.
 */
package app.land.ui;

public final class EmptyRunnable implements Runnable {

    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
        // 空实现
    }
}
