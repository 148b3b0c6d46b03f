/*
 * Drives sign-in, profile, fans-and-follows and message screens under Robolectric against the
 * Backend rule, reaching each target by clicking the view that launches it and asserting the class
 * and extras of the Intent that click produced. Each test signs a user in through the backend
 * before building any screen. The @Before and @After pair sets and clears a land.location system
 * property and grants both location permissions. Slow loads are awaited by polling a condition
 * with Views.waitFor, and a started intent is then used to build the next activity so it sees the
 * same extras.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valsarex.land.ui.activity.CollectActivity;
import com.valsarex.land.ui.activity.CollectionActivity;
import com.valsarex.land.ui.activity.FansAndFocusActivity;
import com.valsarex.land.ui.activity.LoginActivity;
import com.valsarex.land.ui.activity.LoginSettingActivity;
import com.valsarex.land.ui.activity.OtherHomeActivity;
import com.valsarex.land.ui.activity.ReceivedFocusActivtiy;
import com.valsarex.land.ui.activity.ReceivedGiveActivtiy;
import com.valsarex.land.ui.activity.ReceivedLikeActivtiy;
import com.valsarex.land.ui.activity.StartMapActivity;
import com.valsarex.land.ui.activity.UserInfoActivity;
import com.valsarex.land.ui.fragment.FansFragment;
import com.valsarex.land.ui.fragment.FocusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;
import app.message.ui.MessageFragment;
import app.ui.adapter.DotTabAdapter;
import app.ui.adapter.FollowMessageAdapter;
import app.util.SpUtils;
import im.model.LabeledCount;

/**
 * Screens that only a button, a row or a sign-in leads to: each is reached by clicking the real view on its real
 * caller, with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void placeUser() {
        // Same coordinates as the index/getUserIndexData body in the first test; system properties
        // are JVM-wide, so clearLocation removes this again after every test.
        System.setProperty("land.location", "26.0745,119.2965");
        // Grants both fine and coarse location on the shadow application, so checkSelfPermission
        // on either returns granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void clearLocation() {
        System.clearProperty("land.location");
    }

    @Test
    public void firstSignInShowsTheGrantedLandBeforeProfileSetup() throws Exception {
        // The new user has claimed a free land in Fuzhou before signing in for the first time.
        String token = backend.signIn(Backend.NEWCOMER).get("token").getAsString();
        // Its response is not checked; the call is only made before freeLand.
        backend.call("index/getUserIndexData", "{\"latitude\":26.0745,\"longitude\":119.2965}", token);
        // A code of 200 in the response body is required before the test drives the UI.
        assertEquals(200, backend.call("index/freeLand", "{\"areaCode\":\"350100\"}", token).get("code").getAsInt());
        // Sets the agreement flag in shared preferences before LoginActivity is created.
        SpUtils.getDefault().putBoolean(AppConstants.agreeKey, true);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicks the 密码登录 label only when et_pwd is not already visible.
        if (login.findViewById(R.id.et_pwd).getVisibility() != View.VISIBLE) {
            Views.clickText(login.getWindow().getDecorView(), "密码登录");
        }
        ((TextView) login.findViewById(R.id.et_name)).setText(Backend.NEWCOMER);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(Backend.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Confirms the dialog opened by the login click by clicking its 确定 text.
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes one intent per call and returns null when none is queued,
        // so collect keeps each non-null intent across polls and the wait ends once at least one
        // has arrived.
        Views.waitFor(() -> collect(started, shadowOf(login).getNextStartedActivity()));
        assertEquals(StartMapActivity.class.getName(), started.get(0).getComponent().getClassName());

        // Built from the captured intent so StartMapActivity receives whatever extras
        // LoginActivity put on it.
        StartMapActivity map = Robolectric.buildActivity(StartMapActivity.class, started.get(0)).setup().get();
        String shown = Views.text(map.getWindow().getDecorView());
        assertTrue(shown, shown.contains("抢占了福建省福州市的乐园地块"));
        // Clicks whatever text tv_next currently shows rather than a fixed label.
        Views.clickText(map.getWindow().getDecorView(), ((TextView) map.findViewById(R.id.tv_next)).getText().toString());
        assertEquals(LoginSettingActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeHeadOpensTheProfileWhoseCollectEntryOpensTheCollectedLands() throws Exception {
        // Opens the signed-in user's own home, so the profile and collect screens reached below
        // must carry this same userId.
        int me = backend.signIn(Backend.XINGHAI).get("userId").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherHomeActivity.class)
                .putExtra(AppConstants.userIdKey, me);
        OtherHomeActivity home = Robolectric.buildActivity(OtherHomeActivity.class, intent).setup().get();
        home.findViewById(R.id.iv_user_head).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me, profile.getIntExtra(AppConstants.userIdKey, 0));

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        // The click on 收藏 waits until cv_fun has become visible.
        Views.waitFor(() -> info.findViewById(R.id.cv_fun).getVisibility() == View.VISIBLE);
        Views.clickText(info.getWindow().getDecorView(), "收藏");
        Intent collect = shadowOf(info).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(me, collect.getIntExtra(AppConstants.userIdKey, 0));
    }

    @Test
    public void fansAndFocusTabsListTheUsersFansAndFollows() throws Exception {
        JsonObject shanchuan = backend.signIn(Backend.SHANCHUAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansAndFocusActivity.class)
                .putExtra(AppConstants.typeKey, 1).putExtra(AppConstants.userIdKey, shanchuan.get("userId").getAsInt());
        FansAndFocusActivity activity = Robolectric.buildActivity(FansAndFocusActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_fans_focus_pager);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem returns the fragment held for each position; the casts require focus at
        // position 0 and fans at 1, or a ClassCastException is thrown.
        FocusFragment focus = (FocusFragment) pager.getAdapter().instantiateItem(pager, 0);
        FansFragment fans = (FansFragment) pager.getAdapter().instantiateItem(pager, 1);
        // 山川 is followed by 星海 and 云朵, and follows 星海.
        Views.waitFor(() -> fans.adapter.getCount() == 2 && focus.adapter.getCount() == 1);
        String fansShown = Views.text(fans.getView());
        assertTrue(fansShown, fansShown.contains("星海") && fansShown.contains("云朵"));
        assertEquals("星海", focus.adapter.getItem(0).nickName);

        RecyclerView tabs = activity.findViewById(R.id.rv_fans_focus_tab);
        // Clicking tab 0 must move the pager back to page 0.
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, pager.getCurrentItem());

        // A tab removed before the selected one moves the selection with its tab, in both tab strips.
        activity.tabAdapter.selectPosition(1);
        activity.tabAdapter.removeItem(0);
        assertEquals(0, activity.tabAdapter.getSelectedPosition());
        // Repeats the same removal rule on a new DotTabAdapter holding two labeled tabs.
        DotTabAdapter dotTabs = new DotTabAdapter(activity, DotTabAdapter.TYPE_SLIDING, false);
        dotTabs.addItem(new LabeledCount("附近"));
        dotTabs.addItem(new LabeledCount("关注"));
        dotTabs.selectPosition(1);
        dotTabs.removeItem(0);
        assertEquals(0, dotTabs.getSelectedPosition());
    }

    @Test
    public void messageListFillsAndEachRowOpensTheListOfItsGroup() throws Exception {
        backend.signIn(Backend.XINGHAI);
        // CollectionActivity only hosts the fragment; commitNow adds it synchronously so its view
        // exists for the lookup below.
        CollectionActivity host = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_msg_list);
        FollowMessageAdapter adapter = (FollowMessageAdapter) list.getAdapter();
        Views.waitFor(() -> adapter.getCount() > 0);
        String shown = Views.text(list);
        assertTrue(shown, shown.contains(adapter.getItem(0).msgContent));

        // Array index equals msgType: 0 must open ReceivedFocusActivtiy, 1 ReceivedLikeActivtiy
        // and 2 ReceivedGiveActivtiy.
        Class<?>[] screens = {ReceivedFocusActivtiy.class, ReceivedLikeActivtiy.class, ReceivedGiveActivtiy.class};
        for (int type = 0; type < screens.length; type++) {
            int row = 0;
            // Finds the first row of each type; the loaded list must contain all three types for
            // this scan to stop.
            while (adapter.getItem(row).msgType != type) {
                row++;
            }
            list.scrollToPosition(row);
            // Idling the main looper after the scroll lets the RecyclerView lay out the row, since
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            ShadowLooper.idleMainLooper();
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[type].getName(), started.getComponent().getClassName());
            // The intent must carry the group type, the row's message id as the last message id,
            // and the source user's id.
            assertEquals(type, started.getIntExtra(AppConstants.groupTypeKey, -1));
            assertEquals(adapter.getItem(row).msgId, started.getIntExtra(AppConstants.lastMsgIdKey, 0));
            assertEquals(adapter.getItem(row).sourceUser.userId, started.getIntExtra(AppConstants.userIdKey, 0));
        }
    }

    @Test
    public void messageListThatFailsToLoadMoreStopsItsSpinnerAndAsksForThatPageAgain() throws Exception {
        backend.signIn(Backend.XINGHAI);
        CollectionActivity host = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_msg_list);
        Views.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Stopping the server after the first page has loaded makes the next page request fail.
        backend.server.stop();
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.rl_msg_refresh);
        refresh.autoLoadMore();
        Views.waitFor(() -> {
            // Advances the main looper 500 ms per poll so delayed callbacks from the refresh
            // layout run; the wait ends once the layout is back in RefreshState.None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh.getState() == RefreshState.None;
        });
        // pageIndex is 1 after the failed load-more, so the next attempt asks for that page again.
        assertEquals(1, fragment.pageIndex);
    }

    /**
     * Adds the intent when it is non-null and reports whether any intent has been collected so
     * far, letting a waitFor condition keep every intent it drains.
     */
    private static boolean collect(List<Intent> into, Intent intent) {
        if (intent != null) {
            into.add(intent);
        }
        return !into.isEmpty();
    }
}
