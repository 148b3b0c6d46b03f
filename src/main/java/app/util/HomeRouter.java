/*
 * Opens a user's home page: the signed-in user's own id goes to the main screen's profile tab, and
 * any other id opens OtherHomeActivity with that id passed as an extra.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.valsarex.land.MainActivity;
import com.valsarex.land.ui.activity.OtherHomeActivity;

import app.constants.AppConstants;
import app.manager.ActivityStackManager;
import app.message.ui.MineFragment;

public class HomeRouter {
    public static void openHome(Context context, int userId){
        if (userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)){ //如果是自己
            MainActivity.start(context, MineFragment.class);
            // Closing everything but MainActivity leaves it showing the profile tab.
            ActivityStackManager.getInstance().finishAllActivitiesExcept(MainActivity.class);
        }else {
            Intent intent = new Intent(context, OtherHomeActivity.class);
            intent.putExtra(AppConstants.userIdKey, userId);
            context.startActivity(intent);
        }
    }
}
