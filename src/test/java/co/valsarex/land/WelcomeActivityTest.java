/*
 * A single test checks the first launch of the app. The manifest's launcher must be the welcome
 * screen. That screen shows the privacy dialog, and agreeing to it sets the maps SDK's agreement
 * flag. Four intro steps then follow on one button, and the last step opens the login screen.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.valsarex.land.ui.activity.LoginActivity;
import com.valsarex.land.ui.activity.WelcomeActivity;

import app.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunShowsPrivacyThenIntroStepsThenLogin() {
        // A first run: nothing stored yet (SpUtils keeps its stores across the tests of one run).
        SpUtils.getDefault().clear();
        // The flag is static and would keep an earlier test's agreement; it is reset so the check
        // below sees the dialog set it.
        MapsInitializer.privacyAgreed = false;
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the merged manifest, so this checks which activity really
        // starts the app.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        // The privacy dialog is opened during setup(), so it is the latest dialog by now.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(Views.text(privacy.getWindow().getDecorView()).contains("温馨提示"));
        assertFalse(MapsInitializer.privacyAgreed);
        Views.clickText(privacy.getWindow().getDecorView(), "同意并继续");
        assertTrue(!privacy.isShowing());
        assertTrue(MapsInitializer.privacyAgreed);

        TextView next = activity.findViewById(R.id.tv_next);
        // Each click moves the same button to the next text. The click on the fourth text starts
        // LoginActivity instead.
        for (String step : new String[] {"有", "想", "是", "登录星海，抢占土地"}) {
            assertEquals(step, next.getText().toString());
            next.performClick();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
