package app.project.base.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Shared first step of the screens' onClick.
 */
public final class ClickUtils {

    private static final long REPEAT_WINDOW_MS = 500;

    /**
     * Shared by every screen: the app remembers only one last click.
     */
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * Records the click and returns whether it repeats a click on the same view within 500 ms.
     */
    public static boolean handleClick(Object host, View view) {
        // Uptime does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        // Two clicks on one view 300 ms apart make the second a repeat. Views without an id all
        // share NO_ID, so they count as the same view.
        boolean repeat = view.getId() == lastViewId && now - lastClickTime < REPEAT_WINDOW_MS;
        lastViewId = view.getId();
        // Updated even on a repeat. Clicks 400 ms apart therefore keep counting as repeats for as
        // long as they go on.
        lastClickTime = now;
        return repeat;
    }
}
