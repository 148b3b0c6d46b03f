/*
 * Drives app screens under Robolectric against the local server that the Backend rule starts for
 * each test, then reads the server's state back through Backend.call with the signed-in token.
 * Each test signs in a seed user with Backend.signIn, which fills SpUtils the way the login screen
 * does, builds a screen with Robolectric.buildActivity, acts on its views and polls with
 * Views.waitFor until the asynchronous reply has reached the UI. The private helpers wrap the
 * steps the tests repeat: smsCode reads a code from what the server prints to System.out, smsLogIn
 * and deleteFromPreview tap a button and confirm the dialog it opens, and dialogText gives the
 * showing dialog's text for polling.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsarex.land.ui.activity.FansAndFocusActivity;
import com.valsarex.land.ui.activity.ImagePreviewActivity;
import com.valsarex.land.ui.activity.LoginActivity;
import com.valsarex.land.ui.activity.MapLandActivtiy;
import com.valsarex.land.ui.activity.ModifyPwdActivity;
import com.valsarex.land.ui.activity.NearByLandActivity;
import com.valsarex.land.ui.activity.OrderActivity;
import com.valsarex.land.ui.activity.OrderInfo2Activity;
import com.valsarex.land.ui.activity.OtherTrendsActivity;
import com.valsarex.land.ui.activity.ReceivedGiveActivtiy;
import com.valsarex.land.ui.fragment.FansFragment;

import app.constants.AppConstants;
import app.util.SpUtils;
import base.BaseAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in's rules that the app's jobs rest on, driven through the screens that act on them. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * The rule gives every test method a freshly started server and a cleared SpUtils store, so a
     * change one test makes to the seed data (a new password, a moved land, a cancelled order)
     * never reaches another test.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Signs in with an SMS code: the code is taken from the server's console output, a wrong one
     * must be refused with the server's message, and the right one must open the nearby-lands
     * screen and leave a token the server accepts.
     */
    @Test
    public void smsCodeLogin() throws Exception {
        // setup() runs create, start and resume, so the login views exist and their listeners are
        // wired before the test types into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(Backend.XINGHAI);
        // The returned code is always six digits (the pattern in smsCode); the wrong code below
        // swaps only its first digit, e.g. 123456 becomes 223456 and 523456 becomes 123456, so it
        // never equals the issued one.
        String code = smsCode(login.findViewById(R.id.btn_sendCode), Backend.XINGHAI);

        // A wrong code is refused with the server's message and nothing is stored.
        smsLogIn(login, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        // Polling is needed because the reply arrives asynchronously; the toast carries the
        // server's error text.
        Views.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null when no screen was started, which shows the refused
        // login navigated nowhere.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // The issued code logs in: a known user (first = false) goes to the nearby lands, the login screen closes.
        smsLogIn(login, code);
        // isFinishing turns true once the screen has called finish after the successful login.
        Views.waitFor(() -> login.isFinishing());
        assertEquals(NearByLandActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The token the screen stored must be one the server accepts: a call made with it is
        // answered with code 200.
        String token = SpUtils.getDefault().getString("token");
        assertEquals(200, backend.call("user/home/0", "{}", token).get("code").getAsInt());
    }

    /**
     * Resets the password through the two-step screen: the SMS code unlocks step two, only a valid
     * new password enables the confirm button, and the server must then accept a login with that
     * password.
     */
    @Test
    public void newPasswordStepAcceptsOnlyAValidPassword() throws Exception {
        // signIn stores the phone and token as the login screen would, before the screen that
        // reads them is built.
        backend.signIn(Backend.XINGHAI);
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_code)).setText(smsCode(modify.findViewById(R.id.btn_sendCode), Backend.XINGHAI));
        // The first press submits the code; stepTwoLayout becomes visible only after the reply has
        // come back.
        modify.nextButton.performClick();
        Views.waitFor(() -> modify.stepTwoLayout.getVisibility() == View.VISIBLE);

        // The new password, not the code, decides whether 确定 can be pressed.
        assertFalse(modify.nextButton.isEnabled());
        // The button state follows each text change: "ab" is refused by the screen's rule and
        // "newpass1" accepted.
        modify.pwdEdit.setText("ab");
        assertFalse(modify.nextButton.isEnabled());
        modify.pwdEdit.setText("newpass1");
        assertTrue(modify.nextButton.isEnabled());
        modify.nextButton.performClick();
        Views.waitFor(modify::isFinishing);
        // A login through the raw API with the new password proves the change was saved on the
        // server, not only accepted by the screen.
        JsonObject login = backend.call("entry/login", "{\"phoneNo\":\"" + Backend.XINGHAI + "\",\"loginPwd\":\"newpass1\"}", null);
        assertEquals(200, login.get("code").getAsInt());
    }

    /**
     * Follows a fan back from user 2's fans list and checks on the server that the follow shows up
     * in the fan's own list.
     */
    @Test
    public void followFromTheFansListReachesTheOtherUsersFans() throws Exception {
        String token = backend.signIn(Backend.SHANCHUAN).get("token").getAsString();
        // The intent asks for user id 2 (SHANCHUAN in the seed) with type 1; the fragments are
        // then searched for the FansFragment it holds.
        FansAndFocusActivity screen = Robolectric.buildActivity(FansAndFocusActivity.class, new Intent()
                .putExtra(AppConstants.typeKey, 1).putExtra(AppConstants.userIdKey, 2)).setup().get();
        View root = null;
        // The loop keeps the last FansFragment found; if none is attached, root stays null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FansFragment) {
                root = f.getView();
            }
        }
        // A second variable is needed because the lambdas below may only capture an effectively
        // final local, and root is assigned inside the loop.
        View fans = root;
        Views.waitFor(() -> Views.text(fans).contains("云朵"));

        Views.clickText(fans, "关注"); // 云朵 follows 山川, 山川 not yet her
        // Splitting the screen text into lines makes the check exact: a line reading only 关注 must
        // be gone, while longer lines that contain it may stay.
        Views.waitFor(() -> !Arrays.asList(Views.text(fans).split("\n")).contains("关注"));
        // Reads user 3's (YUNDUO's) relation list of type 1 with an empty name filter, using
        // SHANCHUAN's token.
        JsonArray hers = backend.call("user/relation", "{\"type\":1,\"userId\":3,\"likeName\":\"\"}", token)
                .getAsJsonObject("data").getAsJsonArray("records");
        // names joins the nicknames with newlines, so contains is a substring check across all
        // records.
        assertTrue(names(hers).contains("山川"));
    }

    /**
     * Accepting a received gift must move the land to the receiver: after the tap on 接收 the server
     * reports user 1 (XINGHAI) as the owner.
     */
    @Test
    public void acceptingAGiftMovesTheLand() throws Exception {
        backend.signIn(Backend.XINGHAI);
        ReceivedGiveActivtiy gifts = openGifts();
        String landCode = gifts.adapter.getItem(0).landVo.landCode; // the seed's gift from 云朵

        Views.clickText(gifts.getWindow().getDecorView(), "接收");
        // The confirmation dialog names the land code, which ties the accepted land to the row
        // read above.
        Views.waitFor(() -> dialogText().contains("地块编号：" + landCode));
        String token = SpUtils.getDefault().getString("token");
        JsonObject land = backend.call("land/landInfo", "{\"landCode\":\"" + landCode + "\"}", token).getAsJsonObject("data");
        assertEquals(1, land.get("userId").getAsInt());
    }

    /**
     * Gives a land to SHANCHUAN, who is already at the three-land limit in the city; checks that
     * the giver's list names the receiver only on the sent row, then has SHANCHUAN accept and
     * choose 替换, which must open the map screen set up for this gift.
     */
    @Test
    public void aGiftPastTheCityLimitOffersAReplacement() throws Exception {
        String giver = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // Area code 350100 lists XINGHAI's lands in that city; the first one is then given to
        // fansId 2, SHANCHUAN.
        String landCode = backend.call("land/cityhave", "{\"areaCode\":\"350100\",\"userId\":1}", giver)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("landCode").getAsString();
        assertEquals(200, backend.call("land/giving", "{\"landCode\":\"" + landCode + "\",\"fansId\":2}", giver).get("code").getAsInt());
        // 星海's list: the gift to 山川 above the one from 云朵; a row reused for the latter names no receiver.
        ReceivedGiveActivtiy sent = openGifts();
        // One holder bound to row 0 and then to row 1 imitates RecyclerView reusing a view: the
        // receiver name set for row 0 must be cleared for row 1, not left behind.
        BaseAdapter<?>.ViewHolder row = sent.adapter.onCreateViewHolder(sent.recyclerView, 0);
        sent.adapter.onBindViewHolder(row, 0);
        assertEquals("山川", ((TextView) row.findViewById(R.id.tv_recommend_name2)).getText().toString());
        sent.adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_recommend_name2)).getText().toString());

        // Signing in as another user replaces the stored token, so openGifts now loads SHANCHUAN's
        // list, whose row 0 is checked against the started intent below.
        backend.signIn(Backend.SHANCHUAN); // already holds three lands in 福州
        ReceivedGiveActivtiy gifts = openGifts();
        Views.clickText(gifts.getWindow().getDecorView(), "接收");
        // At the city limit of three the accept is refused and the screen shows the reason in a
        // dialog that offers a replacement.
        Views.waitFor(() -> dialogText().contains("您在本市的地块数量已达3个"));
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "替换");

        // The map screen gets typeKey 1, the gifted land as curCode and the message id of row 0,
        // so the replacement is tied to this gift.
        Intent replace = shadowOf(gifts).getNextStartedActivity();
        assertEquals(MapLandActivtiy.class.getName(), replace.getComponent().getClassName());
        assertEquals(1, replace.getIntExtra(AppConstants.typeKey, 0));
        assertEquals(landCode, replace.getStringExtra("curCode"));
        assertEquals(gifts.adapter.getItem(0).msgId, replace.getIntExtra("msgId", -1));
    }

    /**
     * Tries to buy a land while an unpaid order exists: the order screen warns and sends the user
     * to the order list, and after the cancel there the server allows buying the other land.
     */
    @Test
    public void anUnpaidOrderBlocksBuyingUntilItIsCancelled() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // currentLand and rightLand give two lands from the same grid: the first gets the unpaid
        // order, the second is what the screen tries to buy.
        JsonObject grid = backend.call("index/land9Grid", "{\"latitude\":26.08,\"longitude\":119.31}", token).getAsJsonObject("data");
        String first = grid.getAsJsonObject("currentLand").get("landCode").getAsString();
        String second = grid.getAsJsonObject("rightLand").get("landCode").getAsString();
        backend.call("order/create", "{\"goodDto\":{\"landCode\":\"" + first + "\",\"num\":1},\"isUseCoupon\":1}", token);

        Intent buy = new Intent().putExtra(AppConstants.landCodeKey, second).putExtra(AppConstants.areaCodeKey, "350100");
        Activity info = Robolectric.buildActivity(OrderInfo2Activity.class, buy).setup().get();
        // The warning appears as soon as the screen has loaded; its 确定 opens the order list.
        Views.waitFor(() -> dialogText().contains("未支付的订单"));
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent orders = shadowOf(info).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());

        // The intent the info screen started is reused, so the list opens with the same extras.
        Activity list = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        View root = list.getWindow().getDecorView();
        Views.waitFor(() -> Views.text(root).contains("取消订单"));
        Views.clickText(root, "取消订单");
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Waiting for the cancel button to go away shows the cancel reply has reached the row.
        Views.waitFor(() -> !Views.text(root).contains("取消订单"));
        assertTrue(Views.text(root).contains("已取消"));
        // The cancelled order's countdown, last started before the gift offer's, writes no more into its row.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The two seconds of main-looper time above let any countdown still running tick; the row
        // must keep its cancelled text and show no remaining time.
        String later = Views.text(root);
        assertTrue(later, later.contains("已取消") && !later.contains("订单剩余时间"));
        String again = "{\"areaCode\":\"350100\",\"landCode\":\"" + second + "\"}";
        // With no unpaid order left, the goods info for the second land answers 200, so buying is
        // open again.
        assertEquals(200, backend.call("order/getGoodInfo", again, token).get("code").getAsInt());
    }

    /**
     * After a refresh a new unpaid order takes row 0 from the seed's gift offer; the reused row
     * must show the order's pay and cancel buttons, not the offer's.
     */
    @Test
    public void anOrderTakingTheRowOfAGiftOfferShowsItsOwnButtons() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // The controller is kept because pause().resume() below is what makes the screen fetch its
        // list again.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        RecyclerView rows = controller.get().recyclerView;
        // The child count is checked first so getChildAt(0) is never called before the first row
        // is laid out.
        Views.waitFor(() -> rows.getChildCount() > 0 && Views.text(rows.getChildAt(0)).contains("接受")); // the seed's gift offer
        String landCode = backend.call("index/land9Grid", "{\"latitude\":26.08,\"longitude\":119.31}", token).getAsJsonObject("data")
                .getAsJsonObject("currentLand").get("landCode").getAsString();
        backend.call("order/create", "{\"goodDto\":{\"landCode\":\"" + landCode + "\",\"num\":1},\"isUseCoupon\":1}", token);
        controller.pause().resume();
        Views.waitFor(() -> Views.text(rows.getChildAt(0)).contains("订单剩余时间"));
        String shown = Views.text(rows.getChildAt(0));
        assertTrue(shown, shown.contains("去支付") && shown.contains("取消订单"));
    }

    /**
     * Publishes a post with two images on a land without posts, checks the land page shows one
     * tile per image after the cover, deletes each image through its preview, and checks that a
     * plain preview offers a report instead of a delete.
     */
    @Test
    public void eachImageOfAPostIsATileThatItsPreviewDeletes() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        JsonObject land = backend.call("land/cityhave", "{\"areaCode\":\"350100\",\"userId\":1}", token)
                .getAsJsonArray("data").get(1).getAsJsonObject(); // 星海's second land in 福州, without posts
        String landCode = land.get("landCode").getAsString();
        // Published as PublishHomeActivity sends it: the post's images joined by commas.
        backend.call("user/pushDynamic", "{\"landId\":" + land.get("landId").getAsInt() + ",\"dynamicType\":0,\"dynamicDescribe\":\"两张\","
                + "\"dynamicFileUrl\":\"https://media.example/post/9a.jpg,https://media.example/post/9b.jpg\"}", token);

        Intent intent = new Intent().putExtra(AppConstants.landCodeKey, landCode).putExtra(AppConstants.userIdKey, 1);
        ActivityController<OtherTrendsActivity> controller = Robolectric.buildActivity(OtherTrendsActivity.class, intent).setup();
        OtherTrendsActivity trends = controller.get();
        // The cover, then one tile per image.
        Views.waitFor(() -> trends.trendsAdapter.getCount() == 3 && trends.trendsList.getChildCount() == 3);
        // Item 0 is the cover, so the images sit at items 1 and 2 in the order they were joined.
        assertEquals("https://media.example/post/9a.jpg", trends.trendsAdapter.getItem(1).dynamicFileUrl);
        assertEquals("https://media.example/post/9b.jpg", trends.trendsAdapter.getItem(2).dynamicFileUrl);

        // Deleting tile 1 removes the first image; after the reload the cover and the second image
        // remain, the latter now at item 1.
        deleteFromPreview(trends, 1);
        controller.pause().resume();
        Views.waitFor(() -> trends.trendsAdapter.getCount() == 2 && trends.trendsList.getChildCount() == 2);
        assertEquals("https://media.example/post/9b.jpg", trends.trendsAdapter.getItem(1).dynamicFileUrl);

        // After the second delete only the cover remains and the server lists no posts for the
        // land, so deleting the last image removes the whole post.
        deleteFromPreview(trends, 1);
        controller.pause().resume();
        Views.waitFor(() -> trends.trendsAdapter.getCount() == 1);
        JsonObject info = backend.call("land/landInfo", "{\"landCode\":\"" + landCode + "\"}", token).getAsJsonObject("data");
        assertEquals(0, info.getAsJsonArray("userDynamicVoList").size());

        // A plain preview opened after the owner's ones deletes nothing: it offers the report.
        ImagePreviewActivity.startSingleImage(trends, "https://media.example/post/1a.jpg", "");
        // startSingleImage only records an intent under Robolectric, so the preview is built from
        // that intent.
        ImagePreviewActivity plain = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(trends).getNextStartedActivity()).setup().get();
        // The title bar's right action reads 举报 here, where the owner's previews above offered 删除.
        assertEquals("举报", plain.getTitleBar().getRightView().getText().toString());
    }

    /** Taps a tile of the land page, then 删除 and 确定 on the preview it opens, until the preview closes. */
    private static void deleteFromPreview(OtherTrendsActivity trends, int tile) {
        // The tile's click records the preview intent instead of opening it, so the test builds
        // the preview itself.
        trends.trendsList.getChildAt(tile).performClick();
        Intent open = shadowOf(trends).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        Views.clickText(preview.getWindow().getDecorView(), "删除");
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The preview closing marks the end of the delete round trip.
        Views.waitFor(preview::isFinishing);
    }

    /** Taps the send-code button and returns the code that the stand-in prints, as the SMS would bring it. */
    private static String smsCode(View send, String phone) throws Exception {
        // System.out is swapped for a buffer only around the click and restored in finally, even
        // when the wait fails, so later output goes to the console again.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            send.performClick();
            // The matcher starts on an empty string and is reset on each poll with all output so
            // far; find turns true once the line for this phone is printed, and group(1) is then
            // its six digits.
            Matcher sms = Pattern.compile("SMS to " + phone + ": code (\\d{6})").matcher("");
            Views.waitFor(() -> sms.reset(new String(printed.toByteArray(), StandardCharsets.UTF_8)).find());
            return sms.group(1);
        } finally {
            System.setOut(console);
        }
    }

    /**
     * Types the code, ticks the agreement box only while agreeKey is false, so a second call
     * leaves an earlier tick as it is, presses login and taps 确定 on the dialog that follows.
     */
    private static void smsLogIn(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        if (!SpUtils.getDefault().getBoolean(AppConstants.agreeKey)) {
            login.findViewById(R.id.iv_check_protocol).performClick();
        }
        login.findViewById(R.id.btn_login).performClick();
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /** The gift messages screen as the message centre opens it (group 2 = gifts), filled from the stand-in. */
    private static ReceivedGiveActivtiy openGifts() {
        ReceivedGiveActivtiy gifts = Robolectric.buildActivity(ReceivedGiveActivtiy.class,
                new Intent().putExtra("groupType", 2)).setup().get();
        // An 接收 button on screen means at least one gift row has loaded from the server.
        Views.waitFor(() -> Views.text(gifts.getWindow().getDecorView()).contains("接收"));
        return gifts;
    }

    /**
     * Returns the latest dialog's text only while it is showing and an empty string otherwise, so
     * waitFor polls stay false until a matching dialog is up instead of failing on null.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? Views.text(dialog.getWindow().getDecorView()) : "";
    }

    /**
     * Nicknames one per line; getAsString needs a non-null nickName in every record.
     */
    private static String names(JsonArray records) {
        StringBuilder out = new StringBuilder();
        for (JsonElement r : records) {
            out.append(r.getAsJsonObject().get("nickName").getAsString()).append('\n');
        }
        return out.toString();
    }
}
