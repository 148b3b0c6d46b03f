/*
 * Follows the message centre, a user's home page with its footprints, and the land-grid screens by
 * clicking the view that opens each one and building the next activity from the Intent recorded on
 * the caller's shadow. Each test signs in through the Backend rule, and expected values come from
 * the same endpoints the screens call; they are then matched against adapters, refresh-layout
 * states, toasts and visible text. next finds a recorded Intent by target class and page finds a
 * MainActivity page by fragment type. resetEventBus replaces the default EventBus, because
 * activities built by earlier tests stay subscribed to it.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valsarex.land.MainActivity;
import com.valsarex.land.ui.activity.NoticeActivity;
import com.valsarex.land.ui.activity.SeachLoactionActivity;
import com.valsarex.land.ui.activity.SearchUserActivity;
import com.valsarex.land.ui.activity.UserInfoActivity;
import com.valsarex.land.ui.activity.UserLandHistoryActivity;
import com.valsarex.land.ui.activity.UserLandsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import app.constants.AppConstants;
import app.land.ui.UserHomeActivity;
import app.message.ui.HomeFragment;
import app.message.ui.MessageFragment;
import app.message.ui.MessageFragment2;
import app.ui.adapter.FollowMessageAdapter;
import app.util.MapAppHelper;
import base.BaseAdapter;

/**
 * Issue 12, second part: the message centre, the user home with its footprints and the two land grids, each
 * reached by clicking the real view on its real caller.
 */
@RunWith(RobolectricTestRunner.class)
public class Reachability2Test {

    /**
     * JUnit rule giving each test its backend; signIn, call, network and server are used through
     * it.
     */
    @Rule
    public final Backend backend = new Backend();

    @After
    public void clearLocation() {
        // Only the nearby test sets the property, but clearing it after each test keeps it from
        // leaking into the tests that follow.
        System.clearProperty("land.location");
    }

    @Test
    public void messagesTabHeaderShowsTheNewestMessageAndOpensTheMessageCentre() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // msg/group gives one message per kind, and any kind may be JSON null.
        JsonObject groups = backend.call("msg/group", "{}", token).getAsJsonObject("data");
        JsonObject newest = null;
        // The header shows the message with the highest msgId among the three groups; given ids 5,
        // null and 7, the loop picks 7.
        for (String group : new String[]{"focusMsg", "licksMsg", "givenMsg"}) {
            // The isJsonNull test comes first because getAsJsonObject throws on a JsonNull
            // element.
            JsonObject msg = groups.get(group).isJsonNull() ? null : groups.getAsJsonObject(group);
            if (msg != null && (newest == null || msg.get("msgId").getAsInt() > newest.get("msgId").getAsInt())) {
                newest = msg;
            }
        }
        // Nickname, full-width colon, then content; at least one group must hold a message, or
        // newest stays null here.
        String expected = newest.getAsJsonObject("sourceUser").get("nickName").getAsString() + "："
                + newest.get("msgContent").getAsString();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("fragmentClass", MessageFragment2.class)).setup().get();
        MessageFragment2 messages = page(main, MessageFragment2.class);
        TextView content = messages.getView().findViewById(R.id.tv_msg_group_content);
        // contentEquals compares with the view's CharSequence, which need not be a String.
        Views.waitFor(() -> expected.contentEquals(content.getText()));
        messages.getView().findViewById(R.id.ll_msg_group).performClick();
        // next skips any other screens the main activity started before the message centre.
        Intent centre = next(main, NoticeActivity.class);

        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, centre).setup().get();
        // The message list is the fragment placed in R.id.fl_notice_messages.
        MessageFragment list = (MessageFragment) notice.getSupportFragmentManager().findFragmentById(R.id.fl_notice_messages);
        RecyclerView rows = list.getView().findViewById(R.id.rv_msg_list);
        // Waits for both adapter items and attached rows, so the text read next includes row
        // contents.
        Views.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        String shown = Views.text(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("接收消息通知")
                && shown.contains(((FollowMessageAdapter) rows.getAdapter()).getItem(0).msgContent));
    }

    @Test
    public void profileLandsOpenTheUserHomeWhoseFootprintsListThatUsersMessages() throws Exception {
        backend.signIn(Backend.XINGHAI);
        // Logs in with no token only to read that account's userId.
        int shanchuan = backend.call("entry/login", "{\"phoneNo\":\"" + Backend.SHANCHUAN + "\",\"loginPwd\":\""
                + Backend.PASSWORD + "\"}", null).getAsJsonObject("data").get("userId").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(AppConstants.userIdKey, shanchuan);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.my_land).performClick();
        Intent home = next(info, UserHomeActivity.class);
        // The home is opened for the viewed user, not for the signed-in one.
        assertEquals(shanchuan, home.getIntExtra(AppConstants.userIdKey, 0));

        UserHomeActivity userHome = Robolectric.buildActivity(UserHomeActivity.class, home).setup().get();
        Views.waitFor(() -> userHome.cityAdapter.getCount() > 0 && userHome.landAdapter.getCount() > 0);
        // 山川 follows 星海 and is followed by 星海 and 云朵; the title bar offers to share the home.
        String shown = Views.text(userHome.getWindow().getDecorView());
        // Checks the title bar and counts in order as one text, with newlines between the views.
        assertTrue(shown, shown.contains("分享\n山川\n关注  1\n粉丝  2\n足迹\n"));
        userHome.findViewById(R.id.tv_footprint).performClick();
        Intent footprints = next(userHome, UserLandHistoryActivity.class);
        assertEquals(shanchuan, footprints.getIntExtra(AppConstants.userIdKey, 0));

        UserLandHistoryActivity history = Robolectric.buildActivity(UserLandHistoryActivity.class, footprints).setup().get();
        Views.waitFor(() -> history.adapter.getCount() > 0);
        // The footprints screen names the viewed user, not the signed-in one.
        assertEquals("山川", history.nickNameText.getText().toString());
    }

    @Test
    public void userHomeShowsTheLandsOfTheCityTappedAfterPagingAnother() throws Exception {
        // The signed-in user's own home, built with only the userId extra.
        UserHomeActivity userHome = userHome(backend.signIn(Backend.XINGHAI).get("userId").getAsInt());
        // Two cities and at least one land must be loaded before paging starts.
        Views.waitFor(() -> userHome.cityAdapter.getCount() == 2 && userHome.landAdapter.getCount() > 0);
        // Starts a load-more on the land list as a scroll to its end would.
        userHome.landRefreshLayout.autoLoadMore();
        Views.waitFor(() -> {
            // Each check first idles 500 ms of main-looper time, letting the footer's animation
            // and delayed callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Page 2 reached and marked last means the first city's lands span exactly two pages.
            return userHome.landPage == 2 && userHome.landAdapter.isLastPage();
        });
        // Taps the second city's row, which must be attached at adapter position 1.
        userHome.cityList.findViewHolderForAdapterPosition(1).itemView.performClick();
        String city = userHome.cityAdapter.getItem(1).cityName;
        // The land list now holds the tapped city's lands.
        Views.waitFor(() -> city.equals(userHome.landAdapter.getItem(0).cityName));
        // Once the old city's footer has finished its animation, the new city's pages can be loaded in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A true return means a new load-more was accepted, so the list is no longer held as on
        // its last page from the previous city.
        assertTrue(userHome.landRefreshLayout.autoLoadMore());
    }

    @Test
    public void userHomeListsThatFailToLoadMoreStopTheirFootersAndAskForThosePagesAgain() throws Exception {
        UserHomeActivity userHome = userHome(backend.signIn(Backend.XINGHAI).get("userId").getAsInt());
        Views.waitFor(() -> userHome.cityAdapter.getCount() == 2 && userHome.landAdapter.getCount() > 0);
        // With the server stopped, both page requests fail.
        backend.server.stop();
        userHome.landRefreshLayout.autoLoadMore();
        userHome.cityRefreshLayout.autoLoadMore();
        Views.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // RefreshState.None means each footer has been stopped, not left spinning.
            return userHome.landRefreshLayout.getState() == RefreshState.None
                    && userHome.cityRefreshLayout.getState() == RefreshState.None;
        });
        // Both page numbers stay at 1, so the failed page 2 is asked for again on the next
        // load-more.
        assertEquals(1, userHome.landPage);
        assertEquals(1, userHome.cityPage);
    }

    @Test
    public void userHomeOfACancelledAccountSaysSoAndItsShareWaitsForAProfile() throws Exception {
        backend.signIn(Backend.XINGHAI);
        JsonObject yunduo = backend.call("entry/login", "{\"phoneNo\":\"" + Backend.YUNDUO + "\",\"loginPwd\":\""
                + Backend.PASSWORD + "\"}", null).getAsJsonObject("data");
        // The account is cancelled with its own token before its home is opened.
        backend.call("user/userCancel", "{}", yunduo.get("token").getAsString());
        UserHomeActivity userHome = userHome(yunduo.get("userId").getAsInt());
        Views.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title bar's right view is the share button.
        userHome.getTitleBar().getRightView().performClick();
        ShadowLooper.idleMainLooper();
        // No profile to name: no share sheet.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nearbyHeaderAndAPlaceChosenFromATabOpenTheLandGridsAroundThem() throws Exception {
        // Set here because this class has no Before hook; clearLocation removes it.
        System.setProperty("land.location", "26.0745,119.2965");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        backend.signIn(Backend.XINGHAI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = page(main, HomeFragment.class);
        // Waits for both the region code and the nearby header to be shown before clicking it.
        Views.waitFor(() -> home.adCode != null && home.nearByView.isShown());
        home.nearByView.performClick();
        Intent nearby = next(main, UserLandsActivity.class);
        // The grid screen receives the home page's region code and the user's coordinates, the
        // latter within 0.0001 degrees.
        assertEquals(home.adCode, nearby.getStringExtra(AppConstants.areaCodeKey));
        assertEquals(26.0745, nearby.getDoubleExtra(AppConstants.latitudeKey, 0), 0.0001);
        assertEquals(119.2965, nearby.getDoubleExtra(AppConstants.longitudeKey, 0), 0.0001);
        UserLandsActivity lands = Robolectric.buildActivity(UserLandsActivity.class, nearby).setup().get();
        Views.waitFor(() -> lands.adapter.getCount() > 1);
        // A row bound again before the owner's avatar has loaded gets the marker of its new land only.
        File avatar = new File(lands.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both items share the same avatar, so each bind starts a load of the same file.
        lands.adapter.getItem(0).headImg = lands.adapter.getItem(1).headImg = avatar.getPath();
        // One holder bound to position 0 and then to position 1, as when a row is recycled.
        BaseAdapter<?>.ViewHolder row = lands.adapter.onCreateViewHolder(lands.recyclerView, 0);
        lands.adapter.onBindViewHolder(row, 0);
        lands.adapter.onBindViewHolder(row, 1);
        TencentMap rowMap = ((TextureMapView) row.findViewById(R.id.mapView)).getMap();
        Views.waitFor(() -> !rowMap.getMarkers().isEmpty());
        // A further 500 ms of real time lets any late load from the first bind finish.
        long bothLoaded = System.currentTimeMillis() + 500;
        Views.waitFor(() -> System.currentTimeMillis() > bothLoaded);
        // A single marker: the first bind's load has not added its own to the reused row.
        assertEquals(1, rowMap.getMarkers().size());
        double lat = lands.adapter.getItem(1).landLat;
        // The marker sits 55 metres north of the land, converted to degrees by metersToDegrees;
        // longitude is unchanged.
        assertEquals(lat + MapAppHelper.metersToDegrees(lat, 55.0), rowMap.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(lands.adapter.getItem(1).landLng, rowMap.getMarkers().get(0).getPosition().longitude, 1e-9);

        // Opened from a tab, no map screen waits for the chosen place (screens of earlier tests stay registered).
        resetEventBus();
        // Built without an Intent, as when opened from a tab.
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_seach_user)).setText("五一广场");
        RecyclerView places = search.findViewById(R.id.rv_city_list);
        // Waits for a row showing the place name above its city.
        Views.waitFor(() -> Views.text(places).contains("五一广场\n福州市"));
        // The loop starts at index 1, so the first child is never chosen.
        for (int i = 1; i < places.getChildCount(); i++) {
            // The name followed by a newline picks the row for exactly this place.
            if (Views.text(places.getChildAt(i)).startsWith("五一广场\n")) {
                places.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                break;
            }
        }
        Intent place = next(search, SeachLoactionActivity.class);
        assertEquals("五一广场", place.getStringExtra("title"));
        assertEquals(26.0745, place.getDoubleExtra(AppConstants.latitudeKey, 0), 0.0001);
        assertEquals(119.2965, place.getDoubleExtra(AppConstants.longitudeKey, 0), 0.0001);
        SeachLoactionActivity grid = Robolectric.buildActivity(SeachLoactionActivity.class, place).setup().get();
        Views.waitFor(() -> grid.landAdapter.getCount() > 0);
        // The grid's title shows the chosen place's name from the title extra.
        assertEquals("五一广场", grid.titleView.getText().toString());
    }

    private static UserHomeActivity userHome(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class)
                .putExtra(AppConstants.userIdKey, userId);
        return Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
    }

    /** The next started screen of that class, skipping others the caller started before it. */
    private static Intent next(Activity caller, Class<?> target) {
        // Each getNextStartedActivity call consumes one recorded Intent, so those of other classes
        // are dropped; with A then UserHome recorded, A is discarded and UserHome returned.
        Intent intent;
        do {
            intent = shadowOf(caller).getNextStartedActivity();
            if (intent == null) {
                // Running out of recorded Intents fails rather than returning null.
                throw new AssertionError("nothing started " + target.getSimpleName());
            }
        } while (!target.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the type; pages not yet added are not found.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A fresh default bus: screens built by earlier tests are never destroyed and stay subscribed. */
    private static void resetEventBus() throws Exception {
        // The static defaultInstance field is not public, so it is reached by reflection; once it
        // is null, EventBus.getDefault() builds a new bus on its next call.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
