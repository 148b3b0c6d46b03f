package log;

import timber.log.Timber;

/**
 * Static error log for screens that write through a logger class.
 */
public final class Logger {

    private Logger() {
    }

    public static void e(String message) {
        // This logs at error level to whatever Timber trees are planted. With none planted,
        // nothing is written.
        Timber.e(message);
    }
}
