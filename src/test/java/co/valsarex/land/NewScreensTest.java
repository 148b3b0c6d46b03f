/*
 * Opens the app's screens under Robolectric and drives them with taps against the Backend rule,
 * which signs users in and answers raw calls. Each test builds an activity the way its caller
 * would, usually from the intent the previous screen started. It waits for asynchronous answers
 * with Views.waitFor before asserting. The land.location property supplies a fixed
 * "latitude,longitude" for screens that use the device position, and clearLocation removes it
 * after each test. grant gives runtime permissions through the shadow application. MediaStoreWith
 * is registered as the MediaStore provider so that the pickers, the cropper and the gallery saver
 * all work on one file.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.http.model.FileContentResolver;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valsarex.land.MainActivity;
import com.valsarex.land.http.api.NearByLandApi;
import com.valsarex.land.ui.activity.FansAndFocusActivity;
import com.valsarex.land.ui.activity.GiveFansActivtiy;
import com.valsarex.land.ui.activity.GoodsActivity;
import com.valsarex.land.ui.activity.HomeMainActivity;
import com.valsarex.land.ui.activity.IDCardActivity;
import com.valsarex.land.ui.activity.ImageOrVideoActivity;
import com.valsarex.land.ui.activity.ImageCropActivity;
import com.valsarex.land.ui.activity.ImageSelectActivity;
import com.valsarex.land.ui.activity.LoginActivity;
import com.valsarex.land.ui.activity.ModifyUserHead;
import com.valsarex.land.ui.activity.NearByLandActivity;
import com.valsarex.land.ui.activity.OrderInfo2Activity;

import app.base.BaseFragment;
import app.constants.AppConstants;
import app.land.ui.RankingFragment;
import app.message.ui.FindFragment;
import app.message.ui.HomeFragment;
import app.message.ui.MessageFragment2;
import app.message.ui.MineFragment;
import app.message.ui.UserLandsFragment;
import app.util.HomeRouter;
import app.util.ImageSaver;
import app.util.SpUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The screens written for issue 11, each opened as its caller opens it and driven against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    /**
     * As a JUnit rule it wraps each test. Tests reach its server, signIn and call directly.
     */
    @Rule
    public Backend backend = new Backend();

    @After
    public void clearLocation() {
        System.clearProperty("land.location");
    }

    @Test
    public void loginOpensNearbyMapWhereAVacantParcelIsBought() throws Exception {
        // Format "latitude,longitude". The map's camera target is later checked against these two
        // values to within 0.01 degrees.
        System.setProperty("land.location", "26.0745,119.2965");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View screen = login.getWindow().getDecorView();
        login.phoneEdit.setText(Backend.XINGHAI);
        // The title bar's right action offers the password form and switches to it.
        assertEquals("密码登录", login.getTitleBar().getRightView().getText().toString());
        Views.tap(login.getTitleBar().getRightView());
        assertEquals(View.VISIBLE, login.passwordEdit.getVisibility());
        login.passwordEdit.setText(Backend.PASSWORD);
        login.checkProtocolView.performClick();
        Views.clickText(screen, "登录");
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent started = nextStarted(login);
        assertEquals(NearByLandActivity.class.getName(), started.getComponent().getClassName());

        NearByLandActivity map = Robolectric.buildActivity(NearByLandActivity.class, started).setup().get();
        // Waits until the nearby request has filled the grid with nine markers.
        Views.waitFor(() -> map.gridMarkers.size() == 9);
        assertEquals(26.0745, map.aMap.getCameraPosition().target.latitude, 0.01);
        assertEquals(119.2965, map.aMap.getCameraPosition().target.longitude, 0.01);
        assertTrue(Views.text(map.getWindow().getDecorView()).contains("块空地"));

        // Tap the marker of the first vacant parcel, then its buy button.
        int vacant = 0;
        // Finds the first parcel without an owner (userId 0 or less). If the grid had none, get
        // would throw IndexOutOfBoundsException.
        while (map.gridLands.get(vacant).userId > 0) {
            vacant++;
        }
        NearByLandApi.Bean.LandBean land = map.gridLands.get(vacant);
        for (Marker marker : map.gridMarkers) {
            // Each marker carries its index into gridLands as its snippet, so matching the snippet
            // finds this parcel's marker. The click listener is called directly rather than
            // through a simulated map tap.
            if (marker.getSnippet().equals(String.valueOf(vacant))) {
                map.aMap.getOnMarkerClickListener().onMarkerClick(marker);
            }
        }
        assertTrue(map.landStatusText.getText().toString().startsWith("此地块空置"));
        Views.clickText(map.getWindow().getDecorView(), "抢占此地块");
        Intent buy = shadowOf(map).getNextStartedActivity();
        assertEquals(OrderInfo2Activity.class.getName(), buy.getComponent().getClassName());
        assertEquals(land.landCode, buy.getStringExtra(AppConstants.landCodeKey));
        // The area code passed on must begin with 3501. If it does not, the map's own areaCode is
        // printed as the failure message.
        assertTrue(map.areaCode, buy.getStringExtra(AppConstants.areaCodeKey).startsWith("3501"));
        // The title bar's 首页 leads on to the home tabs.
        Views.tapText(map.getTitleBar(), "首页");
        // getNextStartedActivity removes each intent it returns, so this one is the 首页 intent, not
        // the earlier buy intent.
        assertEquals(MainActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        OrderInfo2Activity order = Robolectric.buildActivity(OrderInfo2Activity.class, buy).setup().get();
        TextView code = order.findViewById(R.id.tv_land_code);
        // Waits until the order screen's request has answered and filled the code label.
        Views.waitFor(() -> code.getText().toString().startsWith("地块编号: "));
        assertEquals("地块编号: " + land.landHash, code.getText().toString());
        // The discount is chosen: unchecked, the land price is the total; checked again, the discount price.
        assertTrue(Views.text(order.getWindow().getDecorView()).contains("使用优惠"));
        // With the discount ticked by default, the total is ￥6.6 while the land price row shows
        // ￥9.9. Tapping the check icon once makes the total ￥9.9, and tapping again brings back
        // ￥6.6.
        assertEquals("￥6.6", order.totalPriceText.getText().toString());
        // With the discount on, the old-price row shows the land price and 去支付 stays inside the window.
        assertEquals("￥9.9", order.priceText.getText().toString());
        assertTrue(order.priceText.isShown());
        int[] pay = new int[2];
        order.payButton.getLocationInWindow(pay);
        assertTrue(order.payButton.isShown() && order.payButton.getHeight() > 0);
        // The button's top y in window coordinates plus its height must not pass the decor height,
        // so the whole button fits in the window.
        assertTrue(pay[1] + order.payButton.getHeight() <= order.getWindow().getDecorView().getHeight());
        Views.tap(order.checkIcon);
        assertEquals("￥9.9", order.totalPriceText.getText().toString());
        Views.tap(order.checkIcon);
        assertEquals("￥6.6", order.totalPriceText.getText().toString());
    }

    /**
     * The qualifiers fix a 360x640 dp xhdpi screen, so the navigation items are all laid out and
     * can be tapped.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeTabsSwitchAndStartSelectsTheMineTab() throws Exception {
        backend.signIn(Backend.XINGHAI);
        System.setProperty("land.location", "26.0745,119.2965");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // resumedPage also fails if more than one page is resumed.
        assertEquals(HomeFragment.class, resumedPage(home));
        RecyclerView navigation = home.findViewById(R.id.rv_main_navigation);
        // The home page counts the unread notices onto the third item, 消息.
        Views.waitFor(() -> navigation.getChildAt(2).findViewById(R.id.tv_home_navigation_num).getVisibility() == View.VISIBLE);
        assertTrue(Views.text(navigation.getChildAt(2)).contains("消息"));
        String[] titles = {"发现", "消息", "排行", "我的", "首页"};
        Class<?>[] pages = {FindFragment.class, MessageFragment2.class, RankingFragment.class, MineFragment.class, HomeFragment.class};
        // titles and pages are parallel arrays. Each pass taps the item whose text holds the
        // title, idles the main looper so the switch completes, then checks that exactly that page
        // is resumed. The last pass returns to the home page.
        for (int i = 0; i < titles.length; i++) {
            for (int j = 0; j < navigation.getChildCount(); j++) {
                if (Views.text(navigation.getChildAt(j)).contains(titles[i])) {
                    navigation.getChildAt(j).performClick();
                }
            }
            ShadowLooper.idleMainLooper();
            assertEquals(titles[i], pages[i], resumedPage(home));
        }

        // The own home from a profile link: the open home is brought back on its mine tab.
        HomeRouter.openHome(home, SpUtils.getDefault().getInt(AppConstants.userIdKey));
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(MineFragment.class, resumedPage(home));
        // Position 4 is the fifth navigation item, the mine tab.
        assertEquals(4, home.navigationAdapter.getSelectedPosition());

        // A home opened fresh on the mine tab shows the own profile.
        MainActivity.start(home, MineFragment.class);
        // Built from the intent MainActivity.start produced, so the fragment class extra picks the
        // first page.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(MineFragment.class, resumedPage(fresh));
        TextView name = fresh.findViewById(R.id.tv_user_name);
        // The name arrives from the profile request, so the test waits for it.
        Views.waitFor(() -> "星海".contentEquals(name.getText()));
        // Under a finger, the function card opens the ID card and goods screens, the header's counts the follows and fans.
        View profile = (View) fresh.findViewById(R.id.cv_fun).getParent();
        Views.tapText(profile, "实名");
        Intent idCard = shadowOf(fresh).getNextStartedActivity();
        assertEquals(IDCardActivity.class.getName(), idCard.getComponent().getClassName());
        // Each started screen is built so that its own setup runs without errors. Its content is
        // not inspected.
        Robolectric.buildActivity(IDCardActivity.class, idCard).setup();
        Views.tapText(profile, "商品");
        Intent goods = shadowOf(fresh).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        Robolectric.buildActivity(GoodsActivity.class, goods).setup();
        String[] counts = {"关注", "粉丝"};
        // The list screen gets index 0 for follows and 1 for fans through typeKey. The default of
        // -1 shows up if the extra is missing.
        for (int type = 0; type < counts.length; type++) {
            Views.tapText(profile, counts[type]);
            Intent list = shadowOf(fresh).getNextStartedActivity();
            assertEquals(FansAndFocusActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra(AppConstants.typeKey, -1));
        }
    }

    @Test
    public void pickedAndCroppedImageComesBackSquareToTheHeadScreen() throws Exception {
        backend.signIn(Backend.XINGHAI);
        Application app = RuntimeEnvironment.getApplication();
        // A 90x60 photo: red and blue 15 px bands at the sides of a green centre square.
        Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 15; x++) {
                photo.setPixel(x, y, Color.RED);
                photo.setPixel(89 - x, y, Color.BLUE);
            }
        }
        // The path MediaStoreWith reports for its single image row.
        File file = new File(app.getFilesDir(), "DCIM/photo.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 shifts colours slightly, so the check below compares colour
            // channels rather than exact values.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreWith(file.getPath()));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ModifyUserHead head = Robolectric.buildActivity(ModifyUserHead.class).setup().get();
        // Waits until the start-up request has set cosSign before starting the selection.
        Views.waitFor(() -> head.cosSign != null);
        head.findViewById(R.id.btn_select).performClick();
        Intent select = nextStarted(head);
        assertEquals(ImageSelectActivity.class.getName(), select.getComponent().getClassName());
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, select).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
        // Exactly one row, because MediaStoreWith answers the image query with a single entry.
        Views.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are handed to the head screen by hand.
        shadowOf(head).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent crop = nextStarted(head);
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        // The cropper finishes on its own once its result is ready. Its result is then passed back
        // the same way.
        Views.waitFor(cropper::isFinishing);
        shadowOf(head).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The head screen has the cropped file and has uploaded it.
        Views.waitFor(() -> "完成".contentEquals(head.getTitleBar().getRightView().getText()));
        // imageFile is a FileContentResolver, and the path of its content URI is the local cropped
        // file.
        Bitmap cropped = BitmapFactory.decodeFile(((FileContentResolver) head.imageFile).getContentUri().getPath());
        // The largest square that fits in 90x60 is 60 on a side.
        assertEquals(60, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        // The centre square was cut: its side columns are green, not the red and blue bands.
        for (int x : new int[] {3, 56}) {
            int pixel = cropped.getPixel(x, 30);
            assertTrue(Integer.toHexString(pixel), Color.green(pixel) > Color.red(pixel) && Color.green(pixel) > Color.blue(pixel));
        }
    }

    @Test
    public void aBitmapSavedToTheGalleryIsWrittenToTheFileTheGalleryKeeps() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/temp/saved.jpg");
        file.getParentFile().mkdirs();
        MediaStoreWith store = new MediaStoreWith(file.getPath());
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its authority before it is registered, as the saver's
        // insert and openFile need.
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // insert answers with id 1, and openFile opens the given path for writing. The expected
        // return value is the path of the file the store keeps.
        assertEquals(file.getPath(), ImageSaver.saveBitmapToGallery("saved.jpg", bitmap, RuntimeEnvironment.getApplication()));
        // A non-zero length shows that the compressed bitmap was written through openFile.
        assertTrue(file.length() > 0);
    }

    @Test
    public void landIsGivenToTheChosenFan() throws Exception {
        JsonObject me = backend.signIn(Backend.XINGHAI);
        // Asks the server for the user's lands in area 350100, so the code given away is one that
        // really exists. userId goes in as the raw JSON number.
        JsonArray lands = backend.call("land/cityhave", "{\"userId\":" + me.get("userId") + ",\"areaCode\":\"350100\"}",
                me.get("token").getAsString()).getAsJsonArray("data");
        String landCode = lands.get(0).getAsJsonObject().get("landCode").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveFansActivtiy.class)
                .putExtra(AppConstants.landCodeKey, landCode);
        GiveFansActivtiy give = Robolectric.buildActivity(GiveFansActivtiy.class, intent).setup().get();
        // The signed-in user has two fans, and the wait ends once both rows are bound.
        Views.waitFor(() -> give.fansList.getChildCount() == 2);
        String fans = Views.text(give.fansList);
        assertTrue(fans, fans.contains("山川") && fans.contains("云朵"));
        View fanRow = null;
        // Rows are picked by text because their order is not assumed. If neither row matched,
        // fanRow would stay null and the click would throw.
        for (int i = 0; i < 2; i++) {
            fanRow = Views.text(give.fansList.getChildAt(i)).contains("云朵") ? give.fansList.getChildAt(i) : fanRow;
        }
        fanRow.findViewById(R.id.btn_sendmessage).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Views.text(dialog).contains("确定将此地块转赠给云朵吗？"));
        Views.clickText(dialog, "确定");
        // After the confirmation, every row's give button is disabled. The test waits on the first
        // row and then checks both.
        Views.waitFor(() -> !give.fansList.getChildAt(0).findViewById(R.id.btn_sendmessage).isEnabled());
        for (int i = 0; i < 2; i++) {
            assertFalse(give.fansList.getChildAt(i).findViewById(R.id.btn_sendmessage).isEnabled());
        }
        assertEquals("赠送已发出，等待对方接收", ShadowToast.getTextOfLatestToast());
        // Set back, the refreshed rows take taps again.
        give.adapter.setTransferred(false);
        give.adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(give.fansList.getChildAt(0).findViewById(R.id.btn_sendmessage).isEnabled());

        // Signs the recipient in through the backend directly rather than through the UI. Both
        // users share the same password.
        JsonObject yunduo = backend.call("entry/login",
                "{\"phoneNo\":\"" + Backend.YUNDUO + "\",\"loginPwd\":\"" + Backend.PASSWORD + "\"}", null).getAsJsonObject("data");
        // The recipient's groupType 2 list, asked for with userId -1. Its first record must be the
        // gift just sent.
        JsonArray gifts = backend.call("msg/groupList", "{\"groupType\":2,\"userId\":-1}", yunduo.get("token").getAsString())
                .getAsJsonObject("data").getAsJsonArray("records");
        JsonObject gift = gifts.get(0).getAsJsonObject();
        assertEquals(landCode, gift.getAsJsonObject("landVo").get("landCode").getAsString());
        assertEquals(0, gift.get("giveFeedback").getAsInt());
        // Gson elements are compared, so the sender's userId must match as a JSON value.
        assertEquals(me.get("userId"), gift.getAsJsonObject("sourceUser").get("userId"));
    }

    @Test
    public void nearbyGridKeepsTheNewFlagOfAParcelTakenToday() throws Exception {
        backend.signIn(Backend.XINGHAI);
        // Passes the position as extras instead of through land.location.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByLandActivity.class)
                .putExtra(AppConstants.latitudeKey, 26.0720).putExtra(AppConstants.longitudeKey, 119.3000);
        NearByLandActivity map = Robolectric.buildActivity(NearByLandActivity.class, intent).setup().get();
        Views.waitFor(() -> map.gridLands.size() == 9);
        // 山川 took the parcel at this point a few hours ago.
        assertEquals(1, map.gridLands.get(4).landNew);
    }

    @Test
    public void rankingPagesLoadAgainWhenTheHomeIsRecreated() throws Exception {
        backend.signIn(Backend.XINGHAI);
        // The fragmentClass extra opens the home on the ranking tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragmentClass", RankingFragment.class)).setup();
        // As the system re-creates it after a configuration change or once its process was stopped.
        controller.recreate();
        // Two classes share the name RankingFragment: the tab page from app.land.ui and its child
        // lists from app.message.ui. The wait ends once any child list's adapter has items.
        Views.waitFor(() -> {
            for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
                if (!(page instanceof RankingFragment)) {
                    continue;
                }
                for (Fragment list : page.getChildFragmentManager().getFragments()) {
                    if (list instanceof app.message.ui.RankingFragment
                            && ((app.message.ui.RankingFragment) list).rankingAdapter.getCount() > 0) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void landPagesComeBackWithTheirTypesWhenTheirScreenIsRecreated() throws Exception {
        backend.signIn(Backend.XINGHAI);
        System.setProperty("land.location", "26.0745,119.2965");
        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        // Waits for both land pages before recreating. Afterwards the restored pages must carry
        // types 2 and 1, in the order landPages lists them.
        Views.waitFor(() -> landPages(controller.get()).size() == 2);
        controller.recreate();
        List<Integer> types = new ArrayList<>();
        for (UserLandsFragment page : landPages(controller.get())) {
            types.add(page.landType);
        }
        assertEquals(Arrays.asList(2, 1), types);
    }

    @Test
    public void landPagesOfAnEndedSessionShowTheServersMessage() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // Signed out elsewhere: the app still holds the token, which the server no longer knows.
        backend.call("logout", "{}", token);
        System.setProperty("land.location", "26.0745,119.2965");
        Robolectric.buildActivity(HomeMainActivity.class).setup();
        Views.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void landPageThatFailsToLoadMoreStopsItsSpinnerAndAsksForThatPageAgain() throws Exception {
        backend.signIn(Backend.XINGHAI);
        System.setProperty("land.location", "26.0745,119.2965");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        Views.waitFor(() -> !landPages(home).isEmpty() && landPages(home).get(0).landAdapter.getCount() > 0);
        UserLandsFragment nearby = landPages(home).get(0);
        // Stopping the server makes the next request fail. autoLoadMore then asks for page 2,
        // fails, returns the spinner to None and leaves page at 1.
        backend.server.stop();
        nearby.landRefresh.autoLoadMore();
        Views.waitFor(() -> {
            // Advances the main looper by 500 ms on each poll so that delayed callbacks posted by
            // the refresh layout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return nearby.landRefresh.getState() == RefreshState.None;
        });
        assertEquals(1, nearby.page);
    }

    @Test
    public void mediaTabScansOffTheMainThreadAndKeepsTheShownListUntilItsOwnIsReady() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/photo.jpg");
        file.getParentFile().mkdirs();
        // An empty file, so that the path the store reports exists.
        new FileOutputStream(file).close();
        MediaStoreWith store = new MediaStoreWith(file.getPath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageOrVideoActivity picker = Robolectric.buildActivity(ImageOrVideoActivity.class).setup().get();
        RecyclerView media = picker.findViewById(R.id.rv_video_select_list);
        // The first query, for images, returns the single row.
        Views.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return media.getAdapter().getItemCount() == 1;
        });

        RecyclerView tabs = picker.findViewById(R.id.rv_find_tab);
        // Tapping tab 1 starts the video scan. Right afterwards the list still shows the one
        // image, because the new scan has not finished.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, media.getAdapter().getItemCount());
        Views.waitFor(() -> store.queriedOn.size() == 2);
        // The second query must run on a thread other than the test's main thread.
        assertNotSame(Thread.currentThread(), store.queriedOn.get(1));
        Views.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The video query returns no rows, so the list empties once the scan delivers.
            return media.getAdapter().getItemCount() == 0;
        });
    }

    /**
     * Pages are collected in the order the fragment manager lists them, and the type assertions
     * rely on that order.
     */
    private static List<UserLandsFragment> landPages(HomeMainActivity home) {
        List<UserLandsFragment> pages = new ArrayList<>();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserLandsFragment) {
                pages.add((UserLandsFragment) fragment);
            }
        }
        return pages;
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The next activity the given one starts, once its request has answered. */
    private static Intent nextStarted(Activity activity) {
        // Peeking leaves the intent in place while waiting. getNextStartedActivity then removes
        // and returns it.
        Views.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class of the home's one resumed pager page. */
    private static Class<?> resumedPage(MainActivity home) {
        Class<?> page = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Only BaseFragment pages count, and assertEquals(null, page) fails as soon as a
            // second resumed page turns up.
            if (fragment instanceof BaseFragment && fragment.isResumed()) {
                assertEquals(null, page);
                page = fragment.getClass();
            }
        }
        assertNotNull(page);
        return page;
    }

    /** The media store of the phone, holding one image, which a saved image goes to; it notes the thread of each query. */
    public static final class MediaStoreWith extends ContentProvider {
        /**
         * Used both for the DATA column of the row and for the file that openFile opens.
         */
        private final String path;
        /**
         * Records the thread of each query in order. The list is copy-on-write because queries can
         * come from worker threads while the test reads it.
         */
        final List<Thread> queriedOn = new CopyOnWriteArrayList<>();

        MediaStoreWith(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            queriedOn.add(Thread.currentThread());
            MatrixCursor cursor = new MatrixCursor(projection);
            // No videos: the one row answers the image and path queries, in the columns asked for.
            if (args == null || !Arrays.asList(args).contains(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? path
                            : MediaStore.MediaColumns.MIME_TYPE.equals(projection[i]) ? "image/jpeg" : 4096;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets id 1 appended to the given URI. openFile ignores the URI anyway.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns a mode string such as "w" or "rw" into the open flags, so writes go
            // straight to the stored path.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
