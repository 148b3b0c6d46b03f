/*
 * Shares a web page through the WeChat open SDK. Each share call creates an IWXAPI for the app id
 * stored in preferences, registers a receiver that registers that id again when the refresh
 * broadcast arrives, and shows a bottom-sheet dialog. Picking a dialog item builds a webpage
 * message, sends it to a chat or to the timeline, and closes the dialog. The API instance lives in
 * a static field that each call replaces and that the click handlers read when they run.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;
import base.BaseAdapter;
import app.ui.dialog.ShareDialog;
import app.constants.AppConstants;

public class WeChatShare {

    /**
     * Replaced on every share call; handlers read the field at click time, so they use the
     * instance that was created most recently.
     */
    public static IWXAPI wxApi;

    public static void shareApp(Activity activity) {
        // Empty title and url make the click handler fall back to the default description and the
        // invite page address.
        shareWebpage(activity, "", "");
    }

    public static void shareWebpage(Activity activity, String title, String url) {
        String appId = SpUtils.getInstance().getString(AppConstants.wxAppIdKey);
        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Registers the app id captured for this share call each time the refresh
                // broadcast is received.
                wxApi.registerApp(appId);

            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        final ShareDialog.BottomSheetDialog dialog = new ShareDialog.BottomSheetDialog(activity);

        dialog.setItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Shows a toast and stops before building any message when the client app is not
                // installed.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show("本机未安装微信");
                    return;
                }
                WXWebpageObject page = new WXWebpageObject();
                // An empty url falls back to the fixed invite page address, with the stored share
                // number appended directly to it.
                page.webpageUrl = (TextUtils.isEmpty(url) ? new StringBuilder("https://share.example/inviteshare.html").append(SpUtils.getInstance().getString(AppConstants.shareNoKey)).toString() : url);
                WXMediaMessage message = new WXMediaMessage(page);
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_land);

                message.setThumbImage(bitmap);
                message.description = TextUtils.isEmpty(title) ? "向你要一块土地" : title;
                message.title = "星空";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = message;
                // Item 0 sends to a single chat session, and any other position posts to the
                // timeline.
                req.scene = (position == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                wxApi.sendReq(req);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Runs the same steps as shareWebpage, creating its own API instance, receiver and dialog.
     */
    public static void shareWebpageWithListener(Activity activity, String title, String url, LifecycleOwner shareListener) {
        String appId = SpUtils.getInstance().getString(AppConstants.wxAppIdKey);
        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                wxApi.registerApp(appId);

            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        final ShareDialog.BottomSheetDialog dialog = new ShareDialog.BottomSheetDialog(activity);

        dialog.setItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show("本机未安装微信");
                    return;
                }
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = (TextUtils.isEmpty(url) ? new StringBuilder("https://share.example/inviteshare.html").append(SpUtils.getInstance().getString(AppConstants.shareNoKey)).toString() : url);
                WXMediaMessage message = new WXMediaMessage(page);
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_land);

                message.setThumbImage(bitmap);
                message.description = TextUtils.isEmpty(title) ? "向你要一块土地" : title;
                message.title = "星空";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = message;
                req.scene = (position == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                wxApi.sendReq(req);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
