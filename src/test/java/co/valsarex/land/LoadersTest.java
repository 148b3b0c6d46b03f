/*
 * Checks that each screen loads its data from the Backend rule: the home tab's lands, profile and
 * banner, reading messages, land maps, search recommendations, the collect map's location, preset
 * avatars, user profiles, and the slot purchase that opens the pay screen with an unpaid order.
 * Tests sign in, build activities under Robolectric, wait with Views.waitFor until adapters or
 * texts fill, and then confirm against records read back with backend.call. page() finds a tab's
 * fragment inside MainActivity. openCollect() sets the land.location property, which
 * clearLocation() removes after every test. setPlots() writes plot counts straight into the
 * server's private state through reflection.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.valsarex.land.MainActivity;
import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.UserCityLandApi;
import com.valsarex.land.ui.activity.CollectActivity;
import com.valsarex.land.ui.activity.EditUserInfoActivity;
import com.valsarex.land.ui.activity.LoginActivity;
import com.valsarex.land.ui.activity.LoginSettingActivity;
import com.valsarex.land.ui.activity.MapLandActivtiy;
import com.valsarex.land.ui.activity.ModifyUserHead;
import com.valsarex.land.ui.activity.ModifyUserNickName;
import com.valsarex.land.ui.activity.OrderInfoActivity;
import com.valsarex.land.ui.activity.PayOrderActivity;
import com.valsarex.land.ui.activity.SearchUserActivity;
import com.valsarex.land.ui.activity.StartMapActivity;
import com.valsarex.land.ui.activity.UserInfoActivity;
import com.valsarex.land.ui.activity.UserLandInfo2Activity;

import app.constants.AppConstants;
import app.message.ui.HomeFragment;
import app.message.ui.MessageFragment2;
import app.message.ui.MineFragment;
import app.util.SpUtils;
import base.BaseAdapter;

import land.server.LandServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Issue 12: the loaders that nothing called, each run by the screen that now calls it, and the slot purchase path. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    /**
     * JUnit makes a new test object per method, so every test starts with a new Backend instance.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * openCollect sets land.location as a JVM-wide system property, so it is removed after each
     * test to keep the next test from starting with it already set.
     */
    @After
    public void clearLocation() {
        System.clearProperty("land.location");
    }

    /**
     * The fixed 360x640dp xhdpi configuration gives the views a real screen size, which the
     * touch-based tap on the search box needs.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeTabLoadsMyLandsProfileAndBanner() throws Exception {
        backend.signIn(Backend.XINGHAI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = page(main, HomeFragment.class);
        // Three loads must all finish: two of the user's lands in myLandAdapter, a banner adapter,
        // and the nickname stored in AppApplication's current user.
        Views.waitFor(() -> home.myLandAdapter.getCount() == 2 && home.banner.getAdapter() != null
                && "星海".equals(AppApplication.getCurrentUser().nickName));
        String text = Views.text(home.getView());
        assertTrue(text, text.contains("福建省福州市") && text.contains("2/3"));
        assertEquals(2, home.banner.getAdapter().getRealCount());
        assertEquals("https://media.example/head/1.png", AppApplication.getCurrentUser().headImageUrl);
        // A card of the land grid reused further down loses the colour and tip of the one it showed.
        home.landAdapter.setData(new ArrayList<>(Collections.nCopies(5, new UserCityLandApi.Bean.Records())));
        // One holder is created with wrv_fun as its parent and bound twice, first at position 1
        // and then at 4, so the assertions see only what the second bind left on the reused card.
        BaseAdapter<?>.ViewHolder card = home.landAdapter.onCreateViewHolder(home.getView().findViewById(R.id.wrv_fun), 0);
        home.landAdapter.onBindViewHolder(card, 1);
        home.landAdapter.onBindViewHolder(card, 4);
        assertEquals("", ((TextView) card.findViewById(R.id.tv_land_max_tip)).getText().toString());
        // The card's background must be a GradientDrawable for this cast to work; its fill has to
        // be plain white after the rebind.
        assertEquals(Color.WHITE, ((GradientDrawable) card.getItemView().getBackground()).getColor().getDefaultColor());
        // A finger on the drawn search box reaches it: nothing lies over the page's top.
        Views.tap(home.searchEdit);
        // Views.tap goes through a touch rather than performClick, so a view lying over the box
        // would take the touch, nothing would start, and this check would fail.
        assertEquals(new ComponentName(main, SearchUserActivity.class), shadowOf(main).getNextStartedActivity().getComponent());

        // The edit screen shows the name and avatar the home tab loaded, and a rename once back on it.
        ActivityController<EditUserInfoActivity> edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        // The controller is kept so that pause and resume can be driven after the rename comes
        // back.
        TextView nickname = edit.get().findViewById(R.id.tv_modify_nickname);
        assertEquals("星海", nickname.getText().toString());
        // Glide keeps its request target under glide_custom_view_target_tag; the test only needs
        // that tag's string form to contain the head URL.
        Object avatar = edit.get().findViewById(R.id.iv_user_head).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(avatar).contains("https://media.example/head/1.png"));
        edit.get().findViewById(R.id.ll_edit_username).performClick();
        ModifyUserNickName rename = Robolectric.buildActivity(ModifyUserNickName.class,
                shadowOf(edit.get()).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.et_username)).setText("星海新名");
        rename.findViewById(R.id.btn_finish).performClick();
        // The rename screen finishing is the sign that its save has been answered.
        Views.waitFor(rename::isFinishing);
        // Pausing and resuming runs onResume again, and the edit screen must show the new name
        // after it without being rebuilt.
        edit.pause().resume();
        assertEquals("星海新名", nickname.getText().toString());
    }

    /**
     * The newcomer first sets a nickname, then signs in again to get the userId for setPlots. With
     * 0 free plots and 2 share plots, the first-land button must open the invite dialog naming 2.
     */
    @Test
    public void firstLandButtonWithoutFreePlotsOffersTheInviteShare() throws Exception {
        String token = backend.signIn(Backend.NEWCOMER).get("token").getAsString();
        backend.call("user/updInfo", "{\"nickName\":\"新人\"}", token);
        int id = backend.signIn(Backend.NEWCOMER).get("userId").getAsInt();
        setPlots(id, 0, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = page(main, HomeFragment.class).getView();
        Views.waitFor(() -> Views.text(home).contains("领取第一块土地"));
        Views.clickText(home, "领取第一块土地");
        // The dialog must be both present and showing before its decor view is read.
        Views.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String dialog = Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("分享给好友可免费领取 2 块土地"));
    }

    @Test
    public void homeOfAUserStillSigningUpShowsTheEmptyHomeWhoseButtonLeadsToLogin() throws Exception {
        // A first login: the sign-up flag stays set until the profile is filled in.
        backend.signIn(Backend.NEWCOMER);
        // No nickname is set here, so the home tab treats the user as still signing up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = page(main, HomeFragment.class).getView();
        Views.waitFor(() -> Views.text(home).contains("领取第一块土地"));
        Views.clickText(home, "领取第一块土地");
        // If the button started nothing, getNextStartedActivity returns null and this line fails
        // with a NullPointerException instead of the assertion.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOfAnEndedSessionStaysOpenWhenItsListsAreRefused() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // Signed out elsewhere: the app still holds the token, which the server no longer knows.
        backend.call("logout", "{}", token);
        // The app still holds the token, so every list request made on open is refused by the
        // server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the HTTP client's dispatcher has no calls running, so every refused request
        // has come back; idling the main looper then runs their callbacks before the fragment is
        // checked to still be resumed.
        Views.waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertTrue(page(main, HomeFragment.class).isResumed());
    }

    @Test
    public void messagesTabMarksEveryShownMessageRead() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // Starting with more than one unread message makes sure the test checks that all shown
        // messages are marked, not just one.
        assertTrue(unread(token) > 1);
        // The fragmentClass extra opens MainActivity on the messages tab.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragmentClass", MessageFragment2.class)).setup();
        // unread throws checked exceptions, which the supplier cannot throw, so they are rethrown
        // as AssertionError and fail the test.
        Views.waitFor(() -> {
            try {
                return unread(token) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void landScreensLoadTheUsersLands() throws Exception {
        JsonObject login = backend.signIn(Backend.XINGHAI);
        String token = login.get("token").getAsString();
        int id = login.get("userId").getAsInt();

        // As UserLandInfo2Activity opens it for the owner.
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), MapLandActivtiy.class)
                .putExtra(AppConstants.typeKey, 2).putExtra(AppConstants.userIdKey, id).putExtra(AppConstants.areaCodeKey, "350100");
        // The owner's map must list both of the user's lands in this area code.
        MapLandActivtiy map = Robolectric.buildActivity(MapLandActivtiy.class, manage).setup().get();
        Views.waitFor(() -> map.landAdapter.getCount() == 2);
        // The first land that land/cityhave returns must be the map's selected land, and its code
        // must appear after the 地块编号： label.
        JsonArray lands = backend.call("land/cityhave", "{\"userId\":" + id + ",\"areaCode\":\"350100\"}", token).getAsJsonArray("data");
        String code = lands.get(0).getAsJsonObject().get("landCode").getAsString();
        assertEquals(code, map.currentLand.landCode);
        assertTrue(Views.text(map.getWindow().getDecorView()).contains("地块编号：" + code));

        StartMapActivity start = Robolectric.buildActivity(StartMapActivity.class).setup().get();
        // The tip must start with 抢占了 followed by the province and city names of the first record
        // on page 1 of land/userLands, and landHash must match that same record.
        JsonObject first = backend.call("land/userLands", "{\"userId\":" + id + ",\"curPage\":1,\"pageSize\":10}", token)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject();
        Views.waitFor(() -> start.tipText.getText().toString().startsWith(
                "抢占了" + first.get("provName").getAsString() + first.get("cityName").getAsString()));
        assertEquals(first.get("landHash").getAsString(), start.landHash);
    }

    @Test
    public void searchShowsRecommendedUsers() throws Exception {
        backend.signIn(Backend.SHANCHUAN);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        // Waits for at least one recommendation, then requires the first one to be the expected
        // user, both in the adapter and as visible text.
        Views.waitFor(() -> search.recommendAdapter.getCount() > 0);
        assertEquals("云朵", search.recommendAdapter.getItem(0).nickName);
        assertTrue(Views.text(search.getWindow().getDecorView()).contains("云朵"));
    }

    @Test
    public void collectScreenLocatesTheUser() throws Exception {
        backend.signIn(Backend.XINGHAI);
        CollectActivity collect = openCollect();
        // The latitude must match the one set in land.location, within 0.001.
        assertEquals(26.0745, collect.latitude, 0.001);
        // The title must read 福州 once the screen has located the user there.
        assertEquals("福州", collect.titleBar.getTitle().toString());
    }

    @Test
    public void collectScreenWithNothingCollectedLeavesGoAlone() throws Exception {
        backend.signIn(Backend.YUNDUO);
        CollectActivity collect = openCollect();
        // No land is selected, so 去看看 has nowhere to go.
        collect.gotoText.performClick();
        // Comparing with null checks that the click started no activity at all.
        assertEquals(null, shadowOf(collect).getNextStartedActivity());
    }

    @Test
    public void profileSetupListsPresetAvatarsAndSavesTheTappedOne() throws Exception {
        String token = backend.signIn(Backend.NEWCOMER).get("token").getAsString();
        LoginSettingActivity setting = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        ((EditText) setting.findViewById(R.id.et_username)).setText("小新");
        setting.findViewById(R.id.btn_login).performClick();
        // Both counts are waited for, because the adapter can hold three items before headList has
        // laid out the child that is clicked next.
        Views.waitFor(() -> setting.headImgAdapter.getCount() == 3 && setting.headList.getChildCount() == 3);
        setting.headList.getChildAt(1).performClick();
        // Tapping the second preset must set headImgUrl on the screen, and the backend must then
        // hold that same URL.
        Views.waitFor(() -> "https://media.example/head/preset2.png".equals(setting.headImgUrl));
        JsonObject me = backend.call("user/home/0", "{}", token).getAsJsonObject("data");
        assertEquals("https://media.example/head/preset2.png", me.get("headImg").getAsString());
    }

    @Test
    public void profileListsThatUsersLands() throws Exception {
        backend.signIn(Backend.XINGHAI);
        // The other user's id comes from a direct entry/login call made without a token.
        int shanchuan = backend.call("entry/login", "{\"phoneNo\":\"" + Backend.SHANCHUAN + "\",\"loginPwd\":\""
                + Backend.PASSWORD + "\"}", null).getAsJsonObject("data").get("userId").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(AppConstants.userIdKey, shanchuan);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // One row per city: 山川 holds three lands, all in 福州.
        Views.waitFor(() -> profile.landAdapter.getCount() == 1);
        // The single row must belong to that user and report a count of 3.
        assertEquals(shanchuan, profile.landAdapter.getItem(0).userId);
        assertEquals(3, profile.landAdapter.getItem(0).haveNum);

        // The signed-in user's mine tab lists his own lands the same way; a row opens that land.
        MainActivity.start(profile, MineFragment.class);
        // MainActivity.start puts its launch in the profile's started queue, and that intent is
        // built so the mine tab opens exactly as the app would open it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        MineFragment mine = page(main, MineFragment.class);
        RecyclerView lands = mine.getView().findViewById(R.id.wrv_my_land);
        // Waits until the adapter holds two lands and the list has laid out a child to click.
        Views.waitFor(() -> mine.landAdapter.getCount() == 2 && lands.getChildCount() > 0);
        lands.getChildAt(0).performClick();
        Intent land = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLandInfo2Activity.class.getName(), land.getComponent().getClassName());
        // The land screen must be opened for the signed-in user, whose id is the one stored under
        // userIdKey.
        assertEquals(SpUtils.getDefault().getInt(AppConstants.userIdKey), land.getIntExtra(AppConstants.userIdKey, 0));
    }

    @Test
    public void profileSharesOnlyOnceLoadedAndAFailedUploadEndsItsLoading() throws Exception {
        backend.signIn(Backend.XINGHAI);
        backend.network(false);
        Intent intent = new Intent().putExtra(AppConstants.userIdKey, 2);
        // With the network off, this profile never loads; tapping 分享 must then not throw.
        UserInfoActivity unloaded = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        Views.tapText(unloaded.getTitleBar(), "分享");

        // Loaded, then given an image that is gone by the time it is uploaded.
        backend.network(true);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The second instance must load one land row and the user's name before the upload is
        // tried.
        Views.waitFor(() -> profile.landAdapter.getCount() == 1 && "山川".contentEquals(profile.userNameText.getText()));
        String gone = new File(profile.getFilesDir(), "gone.jpg").getPath();
        // uploadCosFile is called directly with the path of a file that was never created, so the
        // upload fails.
        profile.uploadCosFile(gone, "id", "key", "land-1250000000", "ap-guangzhou", "token", 0, 0);
        ShadowLooper.idleMainLooper();
        // After the failure, no loading dialog may stay on screen.
        assertFalse(profile.isShowDialog());

        // Refused once the sign-in is gone: the profile says so.
        SpUtils.getDefault().putString("token", "");
        // The controller is not kept; only the toast shown by this third instance is checked.
        Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        Views.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void headScreenListsPresetAvatarsAndAppliesTheTappedOne() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        ModifyUserHead head = Robolectric.buildActivity(ModifyUserHead.class).setup().get();
        // Waits for three presets in the adapter and three laid-out children, so the third child
        // exists before it is clicked.
        Views.waitFor(() -> head.headAdapter.getCount() == 3 && head.headList.getChildCount() == 3);
        head.headList.getChildAt(2).performClick();
        head.findViewById(R.id.btn_start).performClick();
        Views.waitFor(head::isFinishing);
        JsonObject me = backend.call("user/home/0", "{}", token).getAsJsonObject("data");
        // The saved head must be the fileUrl of the third preset that was tapped.
        assertEquals(head.headAdapter.getItem(2).fileUrl, me.get("headImg").getAsString());
    }

    @Test
    public void slotPurchaseOpensPayWithAnUnpaidOrder() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // As UserLandWorldActivity and ManagerLandActivity open it.
        Intent expand = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra(AppConstants.landFormsTypeKey, 1);
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, expand).setup().get();
        // Waits for one land, one limit row and at least one other row, so both add buttons exist.
        Views.waitFor(() -> info.landAdapter.getCount() == 1 && info.expandLimitList.getChildCount() == 1
                && info.expandOtherList.getChildCount() > 0);
        info.expandLimitList.getChildAt(0).findViewById(R.id.btn_add).performClick();
        info.expandOtherList.getChildAt(0).findViewById(R.id.btn_add).performClick(); // a second row, charged too
        assertEquals("去支付 (3)", info.payButton.getText().toString());
        info.payButton.performClick();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());

        PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        TextView money = activity.findViewById(R.id.tv_money);
        Views.waitFor(() -> activity.slotPayBean != null);
        // The amount is shown as 18.0 once slotPayBean has arrived, and the order must match it:
        // status 0, amount 18.0, and the goods name below.
        assertEquals("18.0", money.getText().toString());
        JsonObject order = backend.call("order/list", "{}", token).getAsJsonObject("data")
                .getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(0, order.get("orderStatus").getAsInt());
        assertEquals(18.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals("森林地块上限+2", order.get("goodsName").getAsString());

        // WeChat (the default) is not installed here: the pay button leaves the order unpaid.
        activity.findViewById(R.id.btn_goto_pay).performClick();
        Views.waitFor(() -> true);
        order = backend.call("order/list", "{}", token).getAsJsonObject("data")
                .getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(0, order.get("orderStatus").getAsInt());
    }

    private int unread(String token) throws Exception {
        // Reads data.normals from msg/unread, the count of unread messages these tests use.
        return backend.call("msg/unread", "{}", token).getAsJsonObject("data").get("normals").getAsInt();
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the given type; if the tab is not among the
        // manager's fragments, it throws an AssertionError naming the class.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The collection map with the user placed in Fuzhou, once it has located the user. */
    private static CollectActivity openCollect() {
        // land.location and the stored latitude and longitude strings hold the same Fuzhou point,
        // so the map and the list agree.
        System.setProperty("land.location", "26.0745,119.2965");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Nothing in the tree stores these strings, which the collect list reads at open (reported).
        SpUtils.getDefault().putString(AppConstants.latitudeKey, "26.0745");
        SpUtils.getDefault().putString(AppConstants.longitudeKey, "119.2965");
        // The screen is opened with userIdKey 1 in its intent, as the tests expect.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class).putExtra(AppConstants.userIdKey, 1)).setup().get();
        // adCode being set is taken as the sign that the screen has finished locating the user.
        Views.waitFor(() -> collect.adCode != null);
        return collect;
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Sets a user's free and invite-share plot counts in the stand-in (no endpoint sets them). */
    private void setPlots(int userId, int freeNum, int shareFreeNum) throws Exception {
        // Walks LandServer.st.users, a Map keyed by user id, and writes freeNum and shareFreeNum
        // on that user's object. An unknown id yields null, and getClass then throws a
        // NullPointerException.
        Field state = LandServer.class.getDeclaredField("st");
        state.setAccessible(true);
        Object st = state.get(backend.server);
        Field users = st.getClass().getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(st)).get(userId);
        Field free = user.getClass().getDeclaredField("freeNum");
        Field share = user.getClass().getDeclaredField("shareFreeNum");
        free.setAccessible(true);
        share.setAccessible(true);
        free.setInt(user, freeNum);
        share.setInt(user, shareFreeNum);
    }
}
