package app.statusbar.helper;

import android.app.Activity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Helps toolbars that lie under a transparent status bar.
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    /**
     * Moves the toolbar's content below the status bar, so that nothing lies under it.
     */
    public static void setup(Activity activity, View toolbar) {
        // ImmersionBar reads the status bar height from the activity and adds the offset; this
        // method adds no offset of its own.
        ImmersionBar.setTitleBar(activity, toolbar);
    }
}
