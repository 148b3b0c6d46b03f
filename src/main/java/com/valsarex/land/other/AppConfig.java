package com.valsarex.land.other;

/**
 * Build flags of the app.
 */
public final class AppConfig {

    /**
     * IM SDK app id; the IM service here takes any id.
     */
    private static final int IM_SDK_APP_ID = 1400000000;

    private AppConfig() {
    }

    /**
     * Whether this is a debug build.
     */
    public static boolean isDebug() {
        // This is a constant, not tied to the build type, so every build takes the debug paths.
        return true;
    }

    /**
     * Whether logs are written (network log, Timber tree).
     */
    public static boolean isLogEnable() {
        // Likewise constant, so logs are written in every build.
        return true;
    }

    /**
     * IM SDK app id.
     */
    public static int getImSdkAppId() {
        return IM_SDK_APP_ID;
    }
}
