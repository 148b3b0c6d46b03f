package app.message.ui;

/**
 * Shared runnable that does nothing; reuse INSTANCE instead of creating new ones.
 */
public final  class NoOpTask implements Runnable {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
     public final void run() {
    }
}
