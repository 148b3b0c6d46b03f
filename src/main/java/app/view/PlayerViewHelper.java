package app.view;

import androidx.lifecycle.LifecycleOwner;

import com.valsarex.land.widget.PlayerView;

/**
 * What a player screen does by default when its player view comes and goes.
 */
public final class PlayerViewHelper {

    private PlayerViewHelper() {
    }

    /**
     * A screen that has a lifecycle pauses and resumes the player with it.
     */
    public static void init(PlayerView.Callback callback, PlayerView view) {
        // A callback that is not a LifecycleOwner leaves the view without a lifecycle to follow.
        if (callback instanceof LifecycleOwner) {
            view.setLifecycleOwner((LifecycleOwner) callback);
        }
    }

    /**
     * Lets go of the video.
     */
    public static void destroy(PlayerView.Callback callback, PlayerView view) {
        // Releases whatever callback is given.
        view.release();
    }
}
