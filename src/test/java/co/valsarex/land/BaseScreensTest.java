/*
 * Checks that screens built on the app's base activity wire their rows, title bar and dialogs as
 * expected: the settings screen opens its sub-screens and logs out, and the about screen opens the
 * agreement and privacy pages in the in-app browser. Logout is tried first against an unreachable
 * address and then against the running server, to show that a failure leaves the stored login as
 * it was while a success clears it and ends the server session.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.util.SpUtils;

import base.BaseDialog;

import com.valsarex.land.ui.activity.AboutActivity;
import com.valsarex.land.ui.activity.AccountAndSecurityActivity;
import com.valsarex.land.ui.activity.BrowserActivity;
import com.valsarex.land.ui.activity.EditUserInfoActivity;
import com.valsarex.land.ui.activity.NoticeActivity;
import com.valsarex.land.ui.activity.SettingActivity;
import com.valsarex.land.ui.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens built on BaseActivity: their layout, click targets and title bar work as the template wires them. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void settingRowsOpenTheirScreensAndLogoutGoesBackToWelcome() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String shown = Views.text(setting.getWindow().getDecorView());
        assertTrue(shown, shown.contains("关于蓝湾 (1.0)"));

        assertStarts(setting, "编辑资料", EditUserInfoActivity.class);
        assertStarts(setting, "账号与安全", AccountAndSecurityActivity.class);
        assertStarts(setting, "消息通知", NoticeActivity.class);
        // The about row is clicked by id rather than by text, since its text also carries the
        // version.
        setting.findViewById(R.id.tv_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // Unreachable server: the screen, as the request's listener, shows a wait dialog, then the failure; the login stays.
        String server = System.getProperty("land.server");
        // Port 1 on loopback refuses connections, so the logout request fails; the address is
        // saved above and put back below.
        System.setProperty("land.server", "http://127.0.0.1:1/");
        Views.clickText(setting.getWindow().getDecorView(), "退出登录");
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The latest dialog is the wait dialog the screen showed; isShowDialog being false means
        // it was dismissed once the failure came back.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseDialog);
        assertFalse(setting.isShowDialog());
        assertFalse(setting.isFinishing());
        // The token is untouched: only a successful logout clears it.
        assertEquals(token, SpUtils.getDefault().getString("token"));

        System.setProperty("land.server", server);
        Views.clickText(setting.getWindow().getDecorView(), "退出登录");
        Views.waitFor(setting::isFinishing);
        Intent welcome = shadowOf(setting).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("", SpUtils.getDefault().getString("token"));
        // Signed out, the welcome screen no longer skips ahead to the map.
        WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
        // The old token is now refused with 401, so the logout also ended the session on the
        // server.
        assertEquals(401, backend.call("msg/unread", "{}", token).get("code").getAsInt());
    }

    @Test
    public void aboutOpensAgreementAndPrivacyPagesAndTheirTitleBarBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Views.clickText(about.getWindow().getDecorView(), "联系我们");
        // 联系我们 starts no screen, so getNextStartedActivity returns null.
        assertNull(shadowOf(about).getNextStartedActivity());

        Views.clickText(about.getWindow().getDecorView(), "隐私政策");
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals("https://app.example/privacy.html", privacy.getStringExtra("url"));
        Views.clickText(about.getWindow().getDecorView(), "用户协议");
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://app.example/agreement.html", agreement.getStringExtra("url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, agreement).setup().get();
        // The WebView's last loaded address must be the one passed in the url extra.
        assertEquals("https://app.example/agreement.html", shadowOf(browser.<android.webkit.WebView>findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        browser.getTitleBar().getLeftView().performClick();
        assertTrue(browser.isFinishing());
    }

    /**
     * Clicks a row by its text, checks which screen it started, and builds that screen from the
     * intent so its own setup is run as well.
     */
    private static void assertStarts(Activity from, String row, Class<? extends Activity> screen) {
        Views.clickText(from.getWindow().getDecorView(), row);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(screen, started).setup();
    }
}
