/*
 * Shared stateless Runnable whose run does nothing, reached through INSTANCE.
 */
package app.land.ui;

public final class BlankRunnable implements Runnable {

    public static final BlankRunnable INSTANCE = new BlankRunnable();

    @Override
    public final void run() {
        // 空实现
    }
}
