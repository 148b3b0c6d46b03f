/*
 * Runnable whose run does nothing; INSTANCE gives one shared object.
 */
package app.land.ui;

/**
 * 不执行任何操作的 Runnable 单例
 */
public final class NoopRunnable implements Runnable {

    public static final NoopRunnable INSTANCE = new NoopRunnable();

    @Override
    public void run() {
    }

}
