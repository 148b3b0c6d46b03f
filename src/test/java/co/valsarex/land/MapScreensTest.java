/*
 * Drives the map activities under Robolectric, each built from the Intent its caller would send,
 * with the `land.location` system property placing the user at fixed coordinates and location
 * permissions granted before every test. Most tests sign in through the Backend rule and keep the
 * token in a field, so the data and backendArray helpers fetch the same answers the screens load.
 * Those answers are then compared with what each activity put on its AMap: screen markers,
 * polygons, polylines and camera target. Waits go through Views.waitFor, or through waitFrames
 * where the choreographer is paused. Positions are matched with markerAt's 1e-6 degree test or
 * with assertNear's 5e-5 tolerance, the latter often around middle's vertex average.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsarex.land.MainActivity;
import com.valsarex.land.http.api.NearByLandApi;
import com.valsarex.land.ui.activity.CollectActivity;
import com.valsarex.land.ui.activity.ImagePreviewActivity;
import com.valsarex.land.ui.activity.MapLandActivtiy;
import com.valsarex.land.ui.activity.MapLandDialogActivity;
import com.valsarex.land.ui.activity.MapNearByDialogActivity;
import com.valsarex.land.ui.activity.NearByLandActivity;
import com.valsarex.land.ui.activity.OtherHomeActivity;
import com.valsarex.land.ui.activity.OtherTrendsActivity;
import com.valsarex.land.ui.activity.ReportActivity;
import com.valsarex.land.ui.activity.SearchUserActivity;
import com.valsarex.land.ui.activity.UserLandInfo2Activity;
import com.valsarex.land.ui.activity.UserLandInfo3Activity;
import com.valsarex.land.ui.activity.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import app.constants.AppConstants;
import app.data.LandCoverChangedEvent;
import app.message.ui.HomeFragment;
import app.message.ui.MineFragment;
import app.util.MapAppHelper;

/**
 * The map screens, started as their callers start them, with the user placed in Fuzhou by the
 * location setting: what they put on the AMap stand-in (markers, outlines, camera) for the
 * backend stand-in's lands.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * The user's fixed position; placeUser writes it into the location property, and several tests
     * expect a marker, outline or camera target at it.
     */
    private static final double LAT = 26.0745, LNG = 119.2965;
    /**
     * Keys of the nine parcels in the land9Grid answer; each names an object whose landLat and
     * landLng are looked up among the map's markers.
     */
    private static final String[] GRID = {"leftTopLand", "topLand", "rightTopLand", "leftLand", "currentLand",
            "rightLand", "leftBottomLand", "bottomLand", "rightBottomLand"};

    /**
     * JUnit rule giving each test its backend; signIn, call and the server behind them are used
     * through it.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by the tests that sign in and read by data and backendArray, so direct requests run as
     * the same account the screens use.
     */
    private String token;

    @Before
    public void placeUser() {
        // Concatenating the doubles gives "26.0745,119.2965", the same lat,lng form
        // Reachability2Test sets by hand.
        System.setProperty("land.location", LAT + "," + LNG);
        // Granted on the application's shadow, so screens that check location permission find both
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void clearLocation() {
        // System properties outlive a test within the JVM; clearing this one keeps the fixed
        // location out of tests that do not set it.
        System.clearProperty("land.location");
    }

    @Test
    public void nearbyLandShowsTheParcelsAroundTheUserAndAroundASearchedPlace() throws Exception {
        token = backend.signIn(Backend.SHANCHUAN).get("token").getAsString();
        // After login the screen comes without extras and locates the user itself.
        NearByLandActivity activity = Robolectric.buildActivity(NearByLandActivity.class).setup().get();
        // The same AMap object is queried again at the end of the test, after the place search has
        // moved it.
        AMap map = map(activity);
        // Fetched with the same coordinates the screen locates, so its nine parcels are the ones
        // the map should show.
        JsonObject grid = data("index/land9Grid", "{\"latitude\":" + LAT + ",\"longitude\":" + LNG + "}");
        // Ten markers are the nine grid parcels plus the user's own dot, each checked below.
        Views.waitFor(() -> map.getMapScreenMarkers().size() == 10);

        for (String name : GRID) {
            JsonObject land = grid.getAsJsonObject(name);
            assertNotNull(name, markerAt(map, land.get("landLat").getAsDouble(), land.get("landLng").getAsDouble()));
        }
        assertNotNull("the user's own dot", markerAt(map, LAT, LNG));
        JsonObject centre = grid.getAsJsonObject("currentLand");
        // The camera centres on the middle parcel, within assertNear's 5e-5 degrees.
        assertNear(centre, map.getCameraPosition().target);
        // Only one outline is drawn; averaging its vertices puts it on the centre parcel's point.
        assertEquals(1, map.getPolygons().size());
        assertNear(centre, middle(map.getPolygons().get(0).getPoints()));
        String shown = Views.text(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("星海的地块"));
        // The empty-parcel count is read from the grid answer, so the expected summary text
        // follows the backend's data.
        assertTrue(shown, shown.contains("周围9个地块中有" + grid.get("emptyNum").getAsInt() + "块空地"));

        // The close-up sheet gets the grid and places the nine parcels too.
        activity.findViewById(R.id.tv_look_near_by).performClick();
        // The click only records the Intent on the activity's shadow; the sheet is then built from
        // that Intent.
        Intent closeUp = shadowOf(activity).getNextStartedActivity();
        MapNearByDialogActivity sheet = Robolectric.buildActivity(MapNearByDialogActivity.class, closeUp).setup().get();
        AMap sheetMap = map(sheet);
        // Nine markers on the sheet: the grid parcels, without the user's dot.
        Views.waitFor(() -> sheetMap.getMapScreenMarkers().size() == 9);
        for (String name : GRID) {
            JsonObject land = grid.getAsJsonObject(name);
            assertNotNull(name, markerAt(sheetMap, land.get("landLat").getAsDouble(), land.get("landLng").getAsDouble()));
        }
        // At the map's edge a neighbour is missing from the grid: the sheet places the eight it has.
        NearByLandApi.Bean edge = (NearByLandApi.Bean) closeUp.getSerializableExtra(AppConstants.entityKey);
        edge.leftTopLand = null;
        // new Intent(closeUp) keeps the component and other extras; putExtra replaces only the
        // grid.
        MapNearByDialogActivity edgeSheet = Robolectric.buildActivity(MapNearByDialogActivity.class,
                new Intent(closeUp).putExtra(AppConstants.entityKey, edge)).setup().get();
        // Eight is nine minus the nulled neighbour, so the sheet places markers only for the
        // entries present.
        Views.waitFor(() -> map(edgeSheet).getMapScreenMarkers().size() == 8);

        // The place search lists the places matching a word; the chosen one becomes the map's centre.
        activity.findViewById(R.id.tv_search).performClick();
        Intent searchIntent = shadowOf(activity).getNextStartedActivity();
        // Built from the Intent the search click recorded, as the activity would start it.
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, searchIntent).setup().get();
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_seach_user)).setText("西湖");
        Views.waitFor(() -> Views.text(root).contains("雷峰塔"));
        String places = Views.text(root);
        // Places matching the word and the user-search row must appear, while a place that does
        // not match must not.
        assertTrue(places, places.contains("断桥残雪") && places.contains("搜索地主") && !places.contains("外滩"));

        // clickRow matches the name followed by a newline, so a row whose title only begins with
        // it is not chosen.
        clickRow(search.findViewById(R.id.rv_city_list), "雷峰塔");
        // Choosing a place finishes the search screen at once.
        assertTrue(search.isFinishing());
        // The nearby map goes to the place and shows the parcels there.
        JsonObject there = data("index/land9Grid", "{\"latitude\":30.23151,\"longitude\":120.14878}")
                .getAsJsonObject("currentLand");
        // A marker at the new centre parcel shows the nearby map has loaded the grid for the
        // chosen coordinates.
        Views.waitFor(() -> markerAt(map, there.get("landLat").getAsDouble(), there.get("landLng").getAsDouble()) != null);
        assertNear(there, map.getCameraPosition().target);
    }

    @Test
    public void homeTabMarksTheUsersPlaceAndMineTabOpensTheCollectionMap() throws Exception {
        token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // MainActivity opens on the page named by the fragmentClass extra, here the home tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fragmentClass", HomeFragment.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        AMap map = map(activity);
        // The header text is awaited because the location, marker and outline all arrive
        // asynchronously.
        Views.waitFor(() -> Views.text(root).contains("当前位置的地主"));

        assertNotNull(markerAt(map, LAT, LNG));
        assertNear(LAT, LNG, map.getCameraPosition().target);
        assertEquals(1, map.getPolygons().size());
        assertNear(LAT, LNG, middle(map.getPolygons().get(0).getPoints()));
        // The city label comes from the located position, not from an extra.
        assertEquals("福州", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());

        // The mine tab opens the user's collection: the collected parcel in Xiamen is placed and outlined.
        MainActivity.start(activity, MineFragment.class);
        // MainActivity.start only records an Intent; handing it to controller.newIntent switches
        // the existing activity to the mine page, and idling lets that page attach before its view
        // is clicked.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_fun2).performClick();
        Intent collectIntent = shadowOf(activity).getNextStartedActivity();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, collectIntent).setup().get();
        AMap collectMap = map(collect);
        // Fetched with the user's coordinates; the first record is the parcel the collection map
        // should show.
        JsonObject collected = data("user/getUserCollectList", "{\"latitude\":" + LAT + ",\"longitude\":" + LNG
                + "}").getAsJsonArray("records").get(0).getAsJsonObject();
        // Here the parcel is drawn as a single polyline, not a polygon; middle averages its points
        // either way.
        Views.waitFor(() -> collectMap.getPolylines().size() == 1);
        assertNear(collected, middle(collectMap.getPolylines().get(0).getPoints()));
        assertNear(collected, collectMap.getCameraPosition().target);
    }

    @Test
    public void userHomeShowsThatUsersParcelOnTheMap() throws Exception {
        token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // Logging in with no token returns the other account's userId and its own token, used
        // later to give a land away.
        JsonObject owner = backend.call("entry/login", "{\"phoneNo\":\"" + Backend.SHANCHUAN + "\",\"loginPwd\":\""
                + Backend.PASSWORD + "\"}", null).getAsJsonObject("data");
        int shanchuan = owner.get("userId").getAsInt();

        // As HomeFragment opens the owner of the parcel where the user stands.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherHomeActivity.class)
                .putExtra(AppConstants.userIdKey, shanchuan);
        OtherHomeActivity home = Robolectric.buildActivity(OtherHomeActivity.class, intent).setup().get();
        AMap map = map(home);
        // Same userId and location as the screen's request, so the first record is the land it
        // outlines and marks.
        JsonArray lands = data("land/userLandsList", "{\"userId\":" + shanchuan + ",\"latitude\":" + LAT
                + ",\"longitude\":" + LNG + "}").getAsJsonObject("landUserListIPage").getAsJsonArray("records");
        JsonObject first = lands.get(0).getAsJsonObject();
        Views.waitFor(() -> map.getPolygons().size() == 1);
        assertNear(first, middle(map.getPolygons().get(0).getPoints()));
        assertNotNull(markerAt(map, first.get("landLat").getAsDouble(), first.get("landLng").getAsDouble()));
        assertNear(first, map.getCameraPosition().target);
        String shown = Views.text(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("山川"));

        // With the third land selected, 山川 gives a land to the user, who accepts it: the list reloads with two.
        Views.waitFor(() -> home.landListView.getChildCount() == 3);
        home.landListView.getChildAt(2).performClick();
        // Sent with the owner's token; the fansId value 1 is passed as it stands.
        backend.call("land/giving", "{\"landCode\":\"" + lands.get(1).getAsJsonObject().get("landCode").getAsString() + "\",\"fansId\":1}",
                owner.get("token").getAsString());
        // The newest message in the signed-in user's list is taken as the gift; accepting it moves
        // the land to that user.
        int gift = data("msg/list", "{}").getAsJsonArray("records").get(0).getAsJsonObject().get("msgId").getAsInt();
        data("msg/feedback", "{\"msgId\":" + gift + ",\"accept\":true}");
        // The screen does not poll; the posted event makes it reload its land list, which then has
        // two entries.
        EventBus.getDefault().post(new LandCoverChangedEvent()); // as a changed cover reloads it
        Views.waitFor(() -> home.landAdapter.getCount() == 2);

        // A tap on the map asks AMap's reverse geocoding (answered by the stand-in) for the region, then marks the
        // land at that point.
        map.getOnMapClickListener().onMapClick(new LatLng(26.07200, 119.30000));
        // Holds only once adCode has been set from the geocoding answer and the single outline has
        // moved to within 3e-4 degrees of the tapped point.
        Views.waitFor(() -> "350102".equals(home.adCode) && map.getPolygons().size() == 1
                && Math.abs(middle(map.getPolygons().get(0).getPoints()).latitude - 26.07200) < 3e-4
                && Math.abs(middle(map.getPolygons().get(0).getPoints()).longitude - 119.30000) < 3e-4);

        // As the parcel's info window opens its trends: the visitor's preview of the cover offers to report it.
        Intent trendsIntent = new Intent(RuntimeEnvironment.getApplication(), OtherTrendsActivity.class)
                .putExtra(AppConstants.userIdKey, shanchuan).putExtra(AppConstants.landCodeKey, first.get("landCode").getAsString());
        OtherTrendsActivity trends = Robolectric.buildActivity(OtherTrendsActivity.class, trendsIntent).setup().get();
        RecyclerView photos = trends.findViewById(R.id.wrv_photo);
        // The photo grid fills after its own request; its first tile is the cover.
        Views.waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        Intent preview = shadowOf(trends).getNextStartedActivity();
        ImagePreviewActivity image = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // tapText finds the title-bar item by its label.
        Views.tapText(image.getTitleBar(), "举报");
        // Only the target class of the started Intent is checked; the report screen is not built.
        assertEquals(ReportActivity.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoPostPlaysAgainFromItsEnd() throws Exception {
        token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // The userId 3 and the area code are passed as they stand; the first land in that list is
        // the one with the video post.
        JsonObject land = backendArray("land/cityhave", "{\"userId\":3,\"areaCode\":\"350200\"}").get(0).getAsJsonObject();
        Intent trendsIntent = new Intent(RuntimeEnvironment.getApplication(), OtherTrendsActivity.class)
                .putExtra(AppConstants.userIdKey, 3).putExtra(AppConstants.landCodeKey, land.get("landCode").getAsString());
        OtherTrendsActivity trends = Robolectric.buildActivity(OtherTrendsActivity.class, trendsIntent).setup().get();
        RecyclerView tiles = trends.findViewById(R.id.wrv_photo);
        Views.waitFor(() -> tiles.getChildCount() > 1);
        tiles.getChildAt(1).performClick(); // the cover, then the video 海浪
        Intent play = shadowOf(trends).getNextStartedActivity();
        // The player is built as the VideoPlayActivity.Portrait subclass from the recorded Intent.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.Portrait.class, play).setup().get();
        VideoView video = player.findViewById(R.id.vv_player_view_video);
        // Calling the completion listener by hand stands for the video reaching its end; the
        // listener gets no MediaPlayer.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        View root = player.getWindow().getDecorView();
        Views.clickText(root, "重新播放");
        // After the click the replay prompt is gone and the shadow reports START, so playback
        // began again from the prompt.
        assertTrue(Views.text(root), !Views.text(root).contains("重新播放"));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void landMapShowsTheUsersParcelsInTheCity() throws Exception {
        JsonObject me = backend.signIn(Backend.XINGHAI);
        token = me.get("token").getAsString();
        // As UserLandInfo2Activity's 管理 opens it for the owner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLandActivtiy.class)
                .putExtra(AppConstants.typeKey, 2).putExtra(AppConstants.userIdKey, me.get("userId").getAsInt())
                .putExtra(AppConstants.areaCodeKey, "350100");
        // The typeKey value 2, the owner's id and the area code are the extras the screen reads.
        MapLandActivtiy activity = Robolectric.buildActivity(MapLandActivtiy.class, intent).setup().get();
        AMap map = map(activity);
        JsonArray lands = backendArray("land/cityhave", "{\"userId\":" + me.get("userId").getAsInt()
                + ",\"areaCode\":\"350100\"}");
        JsonObject first = lands.get(0).getAsJsonObject();
        // land/cityhave records carry lat and lng rather than landLat and landLng, so the
        // JsonObject overload of assertNear cannot be used here.
        Views.waitFor(() -> markerAt(map, first.get("lat").getAsDouble(), first.get("lng").getAsDouble()) != null);
        assertNear(first.get("lat").getAsDouble(), first.get("lng").getAsDouble(), map.getCameraPosition().target);
    }

    @Test
    public void threeDLandScreensLoadTheirModels() throws Exception {
        // With frames paused, neither the model viewers nor posted answers advance until the clock
        // is moved on.
        ShadowChoreographer.setPaused(true);
        JsonObject me = backend.signIn(Backend.XINGHAI);
        token = me.get("token").getAsString();
        int userId = me.get("userId").getAsInt();

        // As HomeFragment's my-lands strip opens the user's lands in a city.
        Intent cityIntent = new Intent(RuntimeEnvironment.getApplication(), UserLandInfo2Activity.class)
                .putExtra(AppConstants.userIdKey, userId).putExtra(AppConstants.areaCodeKey, "350100");
        UserLandInfo2Activity city = Robolectric.buildActivity(UserLandInfo2Activity.class, cityIntent).setup().get();
        // The model is read during setup, so it is already there when setup() returns.
        assertNotNull("the model asset cd.glb was not read", city.filamentHelper.modelViewer.getModel());

        // As the notices open one parcel.
        JsonObject land = data("land/model/null", "{\"userId\":" + userId + ",\"areaCode\":\"350100\"}");
        Intent parcelIntent = new Intent(RuntimeEnvironment.getApplication(), UserLandInfo3Activity.class)
                .putExtra(AppConstants.userIdKey, userId)
                .putExtra(AppConstants.landCodeKey, land.get("landCode").getAsString());
        UserLandInfo3Activity parcel = Robolectric.buildActivity(UserLandInfo3Activity.class, parcelIntent).setup().get();
        assertNotNull("the model asset cd23.glb was not read", parcel.filamentHelper.modelViewer.getModel());
        // With frames paused, a request's answer waits behind the next frame: move the clock on frame by frame.
        waitFrames(() -> parcel.landLat != 0);
        // 查看地块 opens the parcel's map sheet, which marks it.
        parcel.findViewById(R.id.ll_look_land_info).performClick();
        Intent sheetIntent = shadowOf(parcel).getNextStartedActivity();
        MapLandDialogActivity sheet = Robolectric.buildActivity(MapLandDialogActivity.class, sheetIntent).setup().get();
        AMap sheetMap = map(sheet);
        // waitFrames again, since the sheet's work also runs only as frames are advanced.
        waitFrames(() -> markerAt(sheetMap, land.get("landLat").getAsDouble(), land.get("landLng").getAsDouble()) != null);
        // The sheet's text must include the parcel's landHash from the same answer.
        assertTrue(Views.text(sheet.getWindow().getDecorView()).contains(land.get("landHash").getAsString()));
    }

    @Test
    public void aMapAppOnThePhoneIsFound() {
        // A package is built by hand and installed into the shadow package manager, so the helper
        // sees the map app as installed.
        PackageInfo amap = new PackageInfo();
        amap.packageName = MapAppHelper.AUTONAVI_PACKAGE;
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        // A label with a style, as an app may give.
        SpannableString label = new SpannableString("高德地图");
        // The first two characters are bold, giving the label a span that the helper's plain-text
        // results must not carry.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amap.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        assertTrue(MapAppHelper.isAmapInstalled());
        // Equal to the plain String only if getAppLabel returns the label's text without its
        // styling.
        assertEquals("高德地图", MapAppHelper.getAppLabel(amap.packageName, RuntimeEnvironment.getApplication()));
        // The list of installed labels contains this label followed by a row of equals signs and a
        // newline.
        assertTrue(MapAppHelper.getInstalledAppLabels(RuntimeEnvironment.getApplication()).contains("高德地图============\n"));
    }

    @Test
    public void threeDLandScreensWaitForTheirLandBeforeSharingOrMapping() throws Exception {
        // Frames are paused here too, so nothing is drawn while the clicks are tried.
        ShadowChoreographer.setPaused(true);
        backend.signIn(Backend.XINGHAI);
        // With the network off, the land request never answers, so both screens stay without their
        // land.
        backend.network(false);
        Intent cityIntent = new Intent(RuntimeEnvironment.getApplication(), UserLandInfo2Activity.class)
                .putExtra(AppConstants.userIdKey, 2).putExtra(AppConstants.areaCodeKey, "350100");
        UserLandInfo2Activity city = Robolectric.buildActivity(UserLandInfo2Activity.class, cityIntent).setup().get();
        city.findViewById(R.id.iv_share).performClick();
        city.findViewById(R.id.ll_look_land_info).performClick();
        // No Intent was recorded: neither share nor the map sheet starts before the land has
        // loaded.
        assertNull(shadowOf(city).getNextStartedActivity());

        Intent parcelIntent = new Intent(RuntimeEnvironment.getApplication(), UserLandInfo3Activity.class)
                .putExtra(AppConstants.userIdKey, 2).putExtra(AppConstants.landCodeKey, "350100-1");
        UserLandInfo3Activity parcel = Robolectric.buildActivity(UserLandInfo3Activity.class, parcelIntent).setup().get();
        parcel.findViewById(R.id.ll_look_land_info).performClick();
        assertNull(shadowOf(parcel).getNextStartedActivity());
    }

    /** Runs frame after frame (16 ms each) until the condition holds, failing after 10 s. */
    private static void waitFrames(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A wall-clock bound: the loop gives up after ten real seconds whatever the looper's clock
        // shows.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Advances the paused main looper by one 16 ms frame, running callbacks due in it;
            // five false checks move the clock 80 ms.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            // A real pause lets background threads finish and post their answers to the main
            // looper before the next check.
            Thread.sleep(10);
        }
    }

    /**
     * Calls the endpoint as the current token's user, fails with the whole reply unless code is
     * 200, and returns its data object.
     */
    private JsonObject data(String path, String json) throws Exception {
        JsonObject reply = backend.call(path, json, token);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /**
     * For endpoints whose data is an array; the reply's code is not checked.
     */
    private JsonArray backendArray(String path, String json) throws Exception {
        return backend.call(path, json, token).getAsJsonArray("data");
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        // Only attached children are scanned, so the row must already be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Views.text(list.getChildAt(i)).contains(text + "\n")) {
                list.getChildAt(i).performClick();
                // Idling runs the work the click posted before the caller checks its effects.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in:\n" + Views.text(list));
    }

    private static AMap map(Activity activity) {
        // Every map screen here holds its MapView under R.id.mapView.
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    private static Marker markerAt(AMap map, double lat, double lng) {
        // Returns the first on-screen marker within 1e-6 degrees on both axes, about a tenth of a
        // metre, or null when none matches.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (Math.abs(marker.getPosition().latitude - lat) < 1e-6 && Math.abs(marker.getPosition().longitude - lng) < 1e-6) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Averages the vertices; for the ring (0,0),(0,2),(2,2),(2,0),(0,0) the repeated point is
     * dropped and the result is (1,1) instead of (0.8,0.8). An empty list gives NaN from 0/0.
     */
    private static LatLng middle(List<LatLng> points) {
        double lat = 0, lng = 0;
        int n = points.size();
        // A closed ring repeats its first point; count it once.
        if (n > 1 && points.get(0).latitude == points.get(n - 1).latitude && points.get(0).longitude == points.get(n - 1).longitude) {
            n--;
        }
        for (int i = 0; i < n; i++) {
            lat += points.get(i).latitude;
            lng += points.get(i).longitude;
        }
        return new LatLng(lat / n, lng / n);
    }

    private static void assertNear(JsonObject land, LatLng at) {
        // Reads the expected point from the landLat and landLng keys that most endpoints use.
        assertNear(land.get("landLat").getAsDouble(), land.get("landLng").getAsDouble(), at);
    }

    /** Within a few metres. */
    private static void assertNear(double lat, double lng, LatLng at) {
        // 5e-5 degrees of latitude is about 5.5 metres; both axes must fall within it.
        assertTrue(at + " is not at " + lat + "," + lng, Math.abs(at.latitude - lat) < 5e-5 && Math.abs(at.longitude - lng) < 5e-5);
    }
}
