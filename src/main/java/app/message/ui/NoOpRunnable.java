package app.message.ui;

/**
 * Shared runnable that does nothing; reuse INSTANCE instead of creating new ones.
 */
public final  class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final  void run() {
    }
}
