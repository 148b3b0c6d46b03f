package l.l.b.l;

/**
 * Build flags of the app: h() is isDebug, i() is isLogEnable, d() is the IM SDK app id.
 */
public final class b {

    /**
     * IM SDK app id; the IM service here takes any id.
     */
    private static final int IM_SDK_APP_ID = 1400000000;

    private b() {
    }

    /**
     * Whether this is a debug build.
     */
    public static boolean h() {
        return true;
    }

    /**
     * Whether logs are written (network log, Timber tree).
     */
    public static boolean i() {
        return true;
    }

    /**
     * IM SDK app id.
     */
    public static int d() {
        return IM_SDK_APP_ID;
    }
}
