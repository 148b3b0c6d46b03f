/*
 * Exercises dialogs, widgets and utilities under Robolectric: the order-cancel confirm dialog, the
 * WeChat share sheet with and without the app id, the browser status layout, span building, the
 * corner badge, pinyin sorting of friends and the pay-password keypad. Screen tests sign in
 * through the Backend rule and read the server's state back with its call method. tap and findText
 * find a view by its shown text and click its nearest clickable ancestor, settle advances the main
 * looper two seconds so posted work and layouts run, and installWeChat registers a package signed
 * as the WeChat SDK expects.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.constants.AppConstants;
import app.util.ImageUtils;
import app.dialog.PayPasswordDialog;
import app.message.ui.BrowserFragment;
import app.util.SpUtils;
import app.util.SpanUtils;
import app.view.PinyinIndexProcessor;
import im.model.FriendItem;

import base.BaseDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valsarex.land.ui.activity.AboutActivity;
import com.valsarex.land.ui.activity.BrowserActivity;
import com.valsarex.land.ui.activity.ManagerLandActivity;
import com.valsarex.land.ui.activity.OrderActivity;
import com.valsarex.land.widget.StatusLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The confirm dialog, the share sheet and the status layout, driven through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndWidgetsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * The dialog's 取消 only closes it and leaves the order unpaid (status 0); 确定 cancels it, after
     * which both the adapter and the server report status 3.
     */
    @Test
    public void cancelOrderConfirmDialogButtonsCallTheScreensListener() throws Exception {
        String token = backend.signIn(Backend.NEWCOMER).get("token").getAsString();
        // The wait for exactly one row below relies on this being NEWCOMER's only order.
        backend.call("order/create", "{\"goodDto\":{\"lat\":26.08,\"lng\":119.30}}", token);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Views.waitFor(() -> orders.adapter.getCount() == 1);
        // settle lets the list lay out, so child 0 exists before its button is looked up.
        settle();

        orders.recyclerView.getChildAt(0).findViewById(R.id.tv_order_cancle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Views.text(dialog.getWindow().getDecorView()).contains("是否取消订单"));
        Views.clickText(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
        // firstOrder asks for page 1 with one record, which is the order created above.
        assertEquals(0, firstOrder(token).get("orderStatus").getAsInt());

        orders.recyclerView.getChildAt(0).findViewById(R.id.tv_order_cancle).performClick();
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Views.waitFor(() -> orders.adapter.getItem(0).orderStatus == 3);
        assertEquals(3, firstOrder(token).get("orderStatus").getAsInt());
    }

    /**
     * Choosing 朋友圈 on a land's share sheet must start WeChat's activity through the SDK with the
     * timeline scene, and the sheet must close after the choice.
     */
    @Test
    public void shareSheetChoiceIsHandedToWeChat() throws Exception {
        backend.signIn(Backend.XINGHAI);
        installWeChat();
        // firstOwnedLandType finds a landform type under which the signed-in user has lands, so
        // the manager list is not empty.
        int type = firstOwnedLandType();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerLandActivity.class)
                .putExtra(AppConstants.landFormsTypeKey, type);
        ManagerLandActivity manager = Robolectric.buildActivity(ManagerLandActivity.class, intent).setup().get();
        // Waiting for wxApi as well as the rows makes sure the screen is ready to share before the
        // tap.
        Views.waitFor(() -> manager.landAdapter.getCount() > 0 && manager.wxApi != null);
        settle();

        manager.landListView.getChildAt(0).findViewById(R.id.btn_share).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "朋友圈");
        Intent toWeChat = shadowOf(manager).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The SDK passes the chosen scene as an intent extra; WXSceneTimeline is its value for
        // 朋友圈.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertFalse(sheet.isShowing());
    }

    /**
     * If the app-id request fails at start, the land list still works once the network returns,
     * but a share shows 微信分享暂不可用 instead of starting WeChat.
     */
    @Test
    public void shareWithoutTheWeChatAppIdSaysSharingIsUnavailable() throws Exception {
        backend.signIn(Backend.XINGHAI);
        installWeChat();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerLandActivity.class)
                .putExtra(AppConstants.landFormsTypeKey, firstOwnedLandType());
        backend.network(false); // the app-id request fails
        ManagerLandActivity manager = Robolectric.buildActivity(ManagerLandActivity.class, intent).setup().get();
        // The failure toast shows the start-up request has finished before the network is put
        // back.
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        backend.network(true);
        manager.findViewById(R.id.tv_by_city).performClick(); // the lands load again, sorted by city
        Views.waitFor(() -> manager.landAdapter.getCount() > 0);
        settle();

        manager.landListView.getChildAt(0).findViewById(R.id.btn_share).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈");
        assertEquals("微信分享暂不可用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The status layout shows the loading hint while the page opens, hides on onPageFinished,
     * shows the error hint on onReceivedError, and a tap on the error hint calls reload once.
     */
    @Test
    public void browserStatusLayoutShowsLoadingHidesOnLoadAndRetriesOnError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", "https://app.example/agreement.html");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        StatusLayout status = browser.getStatusLayout();
        WebView web = browser.findViewById(R.id.wv_browser_view);
        ShadowWebView shadowWeb = shadowOf(web);
        assertTrue(status.isShow());
        assertTrue(Views.text(status).contains(browser.getString(R.string.status_loading)));

        // The page loads as the WebView reports it to the screen's client.
        shadowWeb.getWebViewClient().onPageFinished(web, "https://app.example/agreement.html");
        assertFalse(status.isShow());

        // The four-argument onReceivedError is called on the client the screen installed, as the
        // WebView would report a failed load.
        shadowWeb.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://app.example/agreement.html");
        settle();
        assertTrue(status.isShow());
        assertTrue(Views.text(status).contains(browser.getString(R.string.status_error)));
        // Reloads are counted before the tap, so the check holds whatever reloads happened
        // earlier.
        int reloads = shadowWeb.getReloadInvocations();
        tap(status, browser.getString(R.string.status_error));
        assertEquals(reloads + 1, shadowWeb.getReloadInvocations());
    }

    /**
     * Each span must cover its keyword at its offset in the whole text: 请阅读 takes 3 characters and
     * 《须知》和 another 5, so 《协议》 spans 8 to 12; the text then ends at 12, and ，共 pushes 两份 to 14 to
     * 16.
     */
    @Test
    public void spansAppendedAfterOtherTextCoverTheirOwnWords() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        SpanUtils.newBuilder().append("请阅读").appendClickable("《须知》和《协议》", Color.RED, null, "《协议》")
                .appendHighlighted("，共两份", Color.BLUE, "两份").into(view);
        Spanned text = (Spanned) view.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《协议》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("两份", text.subSequence(text.getSpanStart(colour), text.getSpanEnd(colour)).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornerBadgeIsDrawnOverTheImage() {
        // NATIVE graphics mode makes the drawing real, so getPixel reads the colours actually
        // drawn.
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Bitmap badged = ImageUtils.addCornerBadge(RuntimeEnvironment.getApplication(), image);
        // The dot of 15% of the width sits in the top right corner; the rest is the image.
        assertEquals(0xff66aaff, badged.getPixel(170, 30));
        assertEquals(Color.RED, badged.getPixel(30, 170));
    }

    /**
     * After pinyin conversion and sorting, the friend marked top comes first and the rest follow
     * by pinyin, so 安 comes before 白.
     */
    @Test
    public void friendsSortedByPinyinPutTheTopOneFirstAndTheOthersInOrder() {
        FriendItem bai = friend("白"), ma = friend("马"), an = friend("安");
        List<FriendItem> friends = new ArrayList<>(Arrays.asList(bai, ma, an));
        PinyinIndexProcessor processor = new PinyinIndexProcessor();
        processor.convertToPinyin(friends);
        // The top flag is set after conversion, which shows sortByPinyin reads it at sort time.
        ma.setTop(true);
        processor.sortByPinyin(friends);
        assertEquals(Arrays.asList(ma, an, bai), friends);
    }

    private static FriendItem friend(String nickName) {
        FriendItem friend = new FriendItem();
        friend.nickName = nickName;
        return friend;
    }

    /**
     * A fragment page that fails offline must keep its error status even after onPageFinished
     * arrives for the failed load, and a tap on the error must reload.
     */
    @Test
    public void browserPageThatFailsShowsTheErrorAndRetriesOnATap() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        BrowserFragment page = BrowserFragment.newInstance("https://app.example/notice.html");
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getView().findViewById(R.id.wv_browser_view);
        ShadowWebView shadowWeb = shadowOf(web);

        // Offline: the WebView reports the error, then the end of the failed load.
        shadowWeb.getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", "https://app.example/notice.html");
        shadowWeb.getWebViewClient().onPageFinished(web, "https://app.example/notice.html");
        settle();
        assertTrue(page.getStatusLayout().isShow());
        int reloads = shadowWeb.getReloadInvocations();
        tap(page.getStatusLayout(), host.getString(R.string.status_error));
        assertEquals(reloads + 1, shadowWeb.getReloadInvocations());
    }

    /**
     * With dismiss-on-complete off, the dialog stays up after six digits; taps after the sixth
     * must neither change the password nor report it again, so the listener sees 123456 exactly
     * once.
     */
    @Test
    public void payPasswordIsReportedOnceForSixDigitsWhateverIsTappedAfter() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> reported = new ArrayList<>();
        new PayPasswordDialog.PayPasswordBuilder(host).setDismissOnComplete(false)
                .setListener(new PayPasswordDialog.PayPasswordListener() {
                    @Override
                    public void onComplete(BaseDialog dialog, String password) {
                        reported.add(password);
                    }

                    @Override
                    public void onClose(BaseDialog dialog) {
                    }
                }).show();
        settle();
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The seventh key comes before settle and the eighth after it, so extra input is tried
        // both before and after the completion work has run.
        for (String key : new String[] {"1", "2", "3", "4", "5", "6", "7"}) {
            Views.clickText(keypad, key);
        }
        settle();
        Views.clickText(keypad, "8");
        settle();
        assertEquals(Arrays.asList("123456"), reported);
    }

    /** Taps the shown text as a finger would: the click goes to the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            // The failure message lists the visible text under root to show what was there
            // instead.
            throw new AssertionError("no view shows " + text + " in:\n" + Views.text(root));
        }
        // Walking up the parents hands the click to the row or button that holds the text; a
        // clickable ancestor must exist.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View view, String text) {
        // Only shown views count, so text in a hidden view is skipped; the search is depth first
        // and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets layouts and posted work run, as time passing would. */
    private static void settle() {
        // idleFor advances the clock two seconds and runs delayed as well as pending tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private JsonObject firstOrder(String token) throws Exception {
        return backend.call("order/list", "{\"curPage\":1,\"pageSize\":1}", token).getAsJsonObject("data")
                .getAsJsonArray("records").get(0).getAsJsonObject();
    }

    /**
     * Tries types 1, 2, 3 and so on until one returns lands; the loop has no upper bound, so the
     * signed-in user must own some land.
     */
    private int firstOwnedLandType() throws Exception {
        String token = SpUtils.getDefault().getString("token");
        for (int type = 1; ; type++) {
            JsonArray lands = backend.call("metaland/index/typeLandManage", "{\"landformsType\":" + type + "}", token)
                    .getAsJsonArray("data");
            if (lands.size() > 0) {
                return type;
            }
        }
    }

    /** Puts WeChat on this phone, signed as the WeChat SDK checks it. */
    private void installWeChat() throws Exception {
        // The expected signature is read by reflection from the SDK's own class, so the registered
        // package carries exactly what the SDK compares against.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        // Installing through the shadow package manager makes the package visible to later lookups
        // in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
