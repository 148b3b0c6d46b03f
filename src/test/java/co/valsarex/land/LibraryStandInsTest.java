/*
 * Drives real screens under Robolectric against the Backend rule to check the jobs that reach
 * object-store uploads, the flow-tag history view and WeChat and Alipay payment: profile setup and
 * head avatars, cover and publish uploads, search history tags and paying an order. Each test
 * signs in through the rule, opens an activity, acts on its views, and then checks toasts,
 * dialogs, started intents or the backend's own records read back with backend.call. The image
 * tests share photo(), which writes a blank PNG and grants the storage permissions, and
 * pickAndCrop(), which answers the gallery intent the screen just started and then runs the crop
 * screen so that its result flows back. Failures are produced with backend.network(false), which
 * keeps the upload credentials from arriving, and with blockStore(), which puts a plain file where
 * the store's folder would go.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsarex.land.http.api.CreateOrder2Api;
import com.valsarex.land.ui.activity.ImageCropActivity;
import com.valsarex.land.ui.activity.ImagePreviewActivity;
import com.valsarex.land.ui.activity.ImageSelectActivity;
import com.valsarex.land.ui.activity.LoginSettingActivity;
import com.valsarex.land.ui.activity.ModifyUserHead;
import com.valsarex.land.ui.activity.NearByLandActivity;
import com.valsarex.land.ui.activity.PayOrderActivity;
import com.valsarex.land.ui.activity.PublishHomeActivity;
import com.valsarex.land.ui.activity.SearchUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.constants.AppConstants;
import app.ui.activity.MediaData;
import app.util.SpUtils;

/** The jobs that reach the COS, FlowLayout, WeChat and Alipay libraries (served or stood in). */
@RunWith(RobolectricTestRunner.class)
public class LibraryStandInsTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own Backend
     * instance; signIn, call, network and server below all go through this one field.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Runs the whole profile setup. It passes only once the screen has started NearByLandActivity,
     * the backend holds the new nickname, and the head URL lies under the userType+userCode key
     * with a non-empty stored file behind it.
     */
    @Test
    public void avatarChosenInProfileSetupIsUploadedAndSaved() throws Exception {
        JsonObject login = backend.signIn(Backend.NEWCOMER);
        String token = login.get("token").getAsString();
        // LoginActivity also keeps these two: the uploaded file's key begins with them.
        SpUtils.getDefault().putString(AppConstants.userTypeKey, login.get("userType").getAsString());
        SpUtils.getDefault().putString(AppConstants.userCodeKey, login.get("userCode").getAsString());
        Application app = RuntimeEnvironment.getApplication();
        File photo = photo();

        LoginSettingActivity activity = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.et_username)).setText("田野");
        Views.clickText(root, "下一步");
        Views.waitFor(() -> Views.text(root).contains("选择照片"));
        Views.clickText(root, "选择照片");
        // pickAndCrop takes the next started intent, so nothing may start another activity between
        // the 选择照片 click and this call.
        pickAndCrop(activity, photo);
        // The label switching to 更换照片 is what marks the cropped photo as back on the screen, and
        // only then is 完成 pressed.
        Views.waitFor(() -> Views.text(root).contains("更换照片"));
        Views.clickText(root, "完成");
        // peekNextStartedActivity leaves the intent in the queue, so polling it again and again
        // does not consume the launch being waited for.
        Views.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(NearByLandActivity.class.getName());
        });

        JsonObject user = backend.call("user/home/" + login.get("userId").getAsInt(), "{}", token).getAsJsonObject("data");
        assertEquals("田野", user.get("nickName").getAsString());
        String head = user.get("headImg").getAsString();
        String key = login.get("userType").getAsString() + login.get("userCode").getAsString() + "/";
        assertTrue(head, head.startsWith("https://media.example/" + key) && head.endsWith(".jpg"));
        // The stored copy sits under files/cos/land-1250000000/ followed by the part of the URL
        // after the media host, so stripping that prefix gives the object's path. length() is 0
        // for a file that does not exist, so a missing file fails as well.
        File stored = new File(app.getFilesDir(), "cos/land-1250000000/" + head.substring("https://media.example/".length()));
        assertTrue(stored + " missing", stored.length() > 0);
    }

    /**
     * Makes two attempts on one screen. First, with the network off during the name check, picking
     * a photo toasts the credentials failure. Then, after going back and pressing 下一步 again, the
     * credentials arrive, the store is blocked, and the failed upload must leave no loading
     * dialog.
     */
    @Test
    public void profileSetupPhotoWithoutCredentialsOrStoreSaysSoAndFreesTheScreen() throws Exception {
        backend.signIn(Backend.NEWCOMER);
        File photo = photo();
        LoginSettingActivity activity = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.et_username)).setText("田野");
        activity.loginButton.performClick(); // 下一步: the name check goes out
        backend.network(false); // the credentials asked for at the photo step do not come
        Views.waitFor(() -> Views.text(root).contains("选择照片"));
        backend.network(true);
        Views.clickText(root, "选择照片");
        pickAndCrop(activity, photo);
        Views.waitFor(() -> "上传凭证获取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // Back and on again the credentials come; a photo that the store does not take frees the screen.
        activity.titleBar.getLeftView().performClick();
        Views.clickText(root, "下一步");
        // Waiting for both cosSignBean and the three preset avatars makes sure the credentials are
        // in hand before the store is blocked, so the next failure can only come from the store.
        Views.waitFor(() -> activity.cosSignBean != null && activity.headImgAdapter.getCount() == 3);
        blockStore();
        Views.clickText(root, "选择照片");
        pickAndCrop(activity, photo);
        // "onFail" is the toast text this test expects when the store refuses the upload.
        Views.waitFor(() -> "onFail".equals(ShadowToast.getTextOfLatestToast()));
        // isShowDialog being false shows that the failed upload dismissed the loading dialog.
        assertFalse(activity.isShowDialog());
    }

    /**
     * Covers the same two failures on ModifyUserHead. Offline, the preset list and the credentials
     * both fail, so picking a photo toasts the credentials error. Online, but with the store
     * blocked, 完成 finds no uploaded photo and toasts 还没有上传照片, and the profile keeps the head URL
     * it had before.
     */
    @Test
    public void headPhotoWithoutCredentialsOrStoreIsNeitherUploadedNorSaved() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        File photo = photo();
        backend.network(false); // neither the preset avatars nor the credentials come
        ModifyUserHead head = Robolectric.buildActivity(ModifyUserHead.class).setup().get();
        // Any toast at all means the requests made at open have been answered, so the clicks below
        // meet a screen that has settled.
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        head.findViewById(R.id.btn_start).performClick(); // no preset to apply
        head.findViewById(R.id.btn_select).performClick();
        pickAndCrop(head, photo);
        Views.waitFor(() -> "上传凭证获取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // With the credentials, a photo that the store does not take is not handed to the profile.
        backend.network(true);
        ModifyUserHead again = Robolectric.buildActivity(ModifyUserHead.class).setup().get();
        // A second activity instance is built with the network back on, so its open-time loads
        // succeed; the wait needs both the credentials and three presets.
        Views.waitFor(() -> again.cosSign != null && again.headAdapter.getCount() == 3);
        blockStore();
        again.findViewById(R.id.btn_select).performClick();
        pickAndCrop(again, photo);
        Views.waitFor(() -> "onFail".equals(ShadowToast.getTextOfLatestToast()));
        again.findViewById(R.id.btn_finish).performClick();
        Views.waitFor(() -> "还没有上传照片".equals(ShadowToast.getTextOfLatestToast()));
        // With the token, user/home/0 reads back the signed-in user's own record, which is how
        // these tests check what was saved.
        JsonObject me = backend.call("user/home/0", "{}", token).getAsJsonObject("data");
        assertEquals("https://media.example/head/1.png", me.get("headImg").getAsString());
    }

    @Test
    public void coverPhotoWithoutCredentialsSaysSo() throws Exception {
        backend.signIn(Backend.XINGHAI);
        File photo = photo();
        backend.network(false); // the credentials do not come
        Application app = RuntimeEnvironment.getApplication();
        // As the owner's land page opens its cover.
        ImagePreviewActivity.startWithOptions(app, "https://media.example/cover/1.png", "", true, true, 0, "", 1);
        // startWithOptions puts its launch in the application's started-activity queue; taking it
        // from there gives the preview screen exactly the extras the owner's page passes.
        ImagePreviewActivity cover = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The change-cover action sits in the title bar and is reached by tapping its text.
        Views.tapText(cover.getTitleBar(), "更换地块封面");
        pickAndCrop(cover, photo);
        Views.waitFor(() -> "上传凭证获取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publishWithoutCredentialsOrMediaSaysWhy() throws Exception {
        backend.signIn(Backend.XINGHAI);
        File photo = photo();
        backend.network(false); // the credentials do not come
        PublishHomeActivity publish = Robolectric.buildActivity(PublishHomeActivity.class).setup().get();
        View root = publish.getWindow().getDecorView();
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        publish.recyclerView.getChildAt(0).performClick(); // the add tile
        // The 300x200 size and the file length match the file that photo() wrote.
        ArrayList<MediaData.MediaItem> chosen = new ArrayList<>(Arrays.asList(
                new MediaData.MediaItem(photo.getPath(), 300, 200, 0, photo.length())));
        // Answers the picker that the add tile started, with the chosen item under the videoList
        // extra, as the picker's own result would carry it.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("videoList", chosen));
        Views.clickText(root, "发布");
        Views.waitFor(() -> "上传凭证获取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // With the photo taken out again there is nothing to publish.
        publish.recyclerView.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // With no media left, the check fires before any upload, so the toast is already set when
        // performClick returns and no wait is needed.
        Views.clickText(root, "发布");
        assertEquals("图片和视频没有选择！不能发布", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchedWordsShowAsHistoryTagsUntilCleared() throws Exception {
        backend.signIn(Backend.XINGHAI);
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.et_seach_user);
        // 西湖 is searched twice. The expected tags show it once and in first-search order, so a
        // repeat neither adds a tag nor moves the old one.
        for (String word : new String[] {"西湖", "外滩", "西湖"}) {
            input.setText(word);
            // IME_ACTION_GO is the editor action that submits the search; idling the main looper
            // lets the posted work finish before the next word is typed.
            input.onEditorAction(EditorInfo.IME_ACTION_GO);
            ShadowLooper.idleMainLooper();
        }
        // The input is emptied before the history is read, and the tags are then required to be
        // shown.
        input.setText("");
        ShadowLooper.idleMainLooper();
        ViewGroup tags = activity.findViewById(R.id.flow_history_list);
        assertTrue(tags.isShown());
        // Views.text is expected to give each tag's text followed by a newline, which is why the
        // expected string ends in a newline.
        assertEquals("西湖\n外滩\n", Views.text(tags));

        // The history is kept for the user: the screen opened again shows it.
        SearchUserActivity again = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        // A freshly built activity reads the history again, so this checks that it was kept beyond
        // the first screen instance.
        ShadowLooper.idleMainLooper();
        ViewGroup againTags = again.findViewById(R.id.flow_history_list);
        assertEquals("西湖\n外滩\n", Views.text(againTags));
        // The clean control must both remove every tag and hide the history section that holds
        // them.
        again.findViewById(R.id.tv_clean).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, againTags.getChildCount());
        assertTrue(!again.findViewById(R.id.ll_history).isShown());
    }

    @Test
    public void payWithWeChatOrAlipayAbsentSaysSoAndOrderStaysUnpaid() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // The tag-point query at these coordinates has to return a land with userId 0, which the
        // test treats as unowned; the order below is for that land.
        JsonObject vacant = backend.call("index/getTagLandUser",
                "{\"tagLatitude\":26.0800,\"tagLongitude\":119.2900}", token).getAsJsonObject("data");
        assertEquals(0, vacant.get("userId").getAsInt());

        // As OrderInfo2Activity opens the pay screen: the order is created by the pay screen itself.
        CreateOrder2Api api = new CreateOrder2Api();
        api.goodDto = new CreateOrder2Api.GoodDto();
        api.goodDto.areaCode = "350100";
        api.goodDto.landCode = vacant.get("landCode").getAsString();
        api.goodDto.lat = vacant.get("landLat").getAsDouble();
        api.goodDto.lng = vacant.get("landLng").getAsDouble();
        api.goodDto.num = 1;
        api.isUseCoupon = 1;
        api.title = "购买城市地块 ";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("api", api).putExtra(AppConstants.moneyKey, "9.9").putExtra("landName", "福建省福州市")
                .putExtra(AppConstants.landCodeKey, api.goodDto.landCode)
                .putExtra(AppConstants.landHashKey, vacant.get("landHash").getAsString());
        PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        TextView money = activity.findViewById(R.id.tv_money);
        // The amount showing 9.9 marks the screen as set up, and by then the pay screen must
        // already have created the order that the list read next expects at status 0.
        Views.waitFor(() -> money.getText().toString().equals("9.9"));
        JsonObject order = backend.call("order/list", "{}", token).getAsJsonObject("data")
                .getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(0, order.get("orderStatus").getAsInt());

        // Neither app is on this phone: each pay attempt ends in a message saying it failed.
        activity.findViewById(R.id.ll_wx).performClick();
        activity.findViewById(R.id.btn_goto_pay).performClick();
        // latestDialogText gives "" until a dialog is showing, so waitFor can keep polling it
        // without null checks.
        Views.waitFor(() -> latestDialogText().contains("支付失败：未安装微信"));
        // The dialog is dismissed so that the prefix check below cannot match this WeChat message,
        // which also starts with 支付失败：.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.ll_zfb).performClick();
        activity.findViewById(R.id.btn_goto_pay).performClick();
        // Only the failure prefix is checked for Alipay; the text after it is not fixed here.
        Views.waitFor(() -> latestDialogText().startsWith("支付失败："));

        order = backend.call("order/list", "{}", token).getAsJsonObject("data")
                .getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(0, order.get("orderStatus").getAsInt());

        // An exchange code that the server refuses says why, and the order stays open.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.ll_dhm).performClick();
        ((EditText) activity.findViewById(R.id.etv_dhm)).setText("XH00000000");
        activity.findViewById(R.id.btn_goto_pay).performClick();
        // A refused exchange code must end in this toast, while the pay screen stays open rather
        // than finishing.
        Views.waitFor(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** A 300x200 photo on the phone, with the storage permissions that picking it asks for. */
    private static File photo() throws Exception {
        // Each call grants both storage permissions and writes photo.png in the cache folder
        // again, replacing any earlier file, as a 300x200 RGB image.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** The gallery that the activity opened answers with the photo; the crop screen runs for real. */
    private static void pickAndCrop(Activity activity, File photo) {
        // Two started intents are used up in order. The first must be ImageSelectActivity, and it
        // is answered with the photo path under imageList; the screen then starts the crop, which
        // is run until it finishes, and its own result code and intent are fed back to the screen.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        Views.waitFor(crop::isFinishing);
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** A plain file where the object store keeps its folder: the store takes no upload. */
    private static void blockStore() throws Exception {
        // createNewFile returns false if anything already exists at files/cos, so the assertion
        // also needs the store's folder not to exist yet; once the plain file is in place, that
        // folder cannot be created.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cos").createNewFile());
    }

    /** The message of the dialog on screen, or "". */
    private static String latestDialogText() {
        // Returns "" when there is no dialog, when it is no longer showing, or when it has no
        // confirm-message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        TextView message = dialog.findViewById(R.id.tv_confirm_dialog_message);
        return message == null ? "" : message.getText().toString();
    }
}
