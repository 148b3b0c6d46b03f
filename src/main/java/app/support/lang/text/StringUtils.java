package app.support.lang.text;

/**
 * Text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A builder that starts with the given text.
     */
    public static StringBuilder newBuilder(String text) {
        // A null text throws NullPointerException.
        return new StringBuilder(text);
    }
}
