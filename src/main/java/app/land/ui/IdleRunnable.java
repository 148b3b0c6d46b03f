/*
 * Shared stateless Runnable whose run does nothing, reached through INSTANCE.
 */
package app.land.ui;

public final class IdleRunnable implements Runnable {

    public static final IdleRunnable INSTANCE = new IdleRunnable();

    @Override
    public final void run() {
        // 空实现
    }
}
