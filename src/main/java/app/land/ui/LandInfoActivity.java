/*
 * Shows one land plot on a screen anchored to the bottom of the display. initData reads the plot
 * id from the launching intent and starts two requests: one for the plot details and one for the
 * WeChat app id. When the details arrive, they fill the labels, put a marker on the map and choose
 * between the owner and visitor layouts, along with the action button's state. Until then landInfo
 * is null, and the plot actions ignore taps. Following or unfollowing reloads the details. Giving
 * up the plot posts an event and closes with RESULT_OK. Sharing works only once wxApi exists.
 */
package app.land.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.UserGiveUpApi;
import com.valsarex.land.http.api.UserLandInfoApi;
import com.valsarex.land.http.api.WXappIdsApi;
import com.valsarex.land.http.api.WantLandAPi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.land.widget.FlyHeartView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import app.statusbar.helper.ToolbarHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.GetRequest;
import base.BaseAdapter;
import base.BaseDialog;
import app.project.base.util.ClickUtils;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.LandGiveUpEvent;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ListDialog;
import app.ui.dialog.ShareDialog;
import app.util.CoordTransform;
import app.util.ImageUtils;
import app.util.MapAppHelper;
import app.util.SpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the views, the map, and the plot and WeChat state shared between the click handlers and
 * the network callbacks.
 */
public final class LandInfoActivity extends BaseActivity {

    public TextView giveUpView;
    public TextView cityView;
    public TextView landFormView;
    public TextView landNumberView;
    public TextView nickNameView;
    public TextView openOrWantView;
    public ImageView ivClickLike;
    public AMap aMap;
    public MapView mapView;
    public LinearLayout openLayout;
    public LinearLayout navigationLayout;
    public LinearLayout likeLayout;
    public ImageView spareImage;
    public ResultCallback resultCallback;
    public Toolbar toolbar;
    public ImageView backView;
    public ImageView headView;
    public FlyHeartView fhvLike;
    public ImageView transferIcon;
    public Button actionButton;
    /**
     * Plot id from the intent extra, or 0 when the extra is missing; it is sent unchanged to the
     * detail request and the transfer request.
     */
    public int landId;
    /**
     * Data from the last successful detail response; it is null until loadLandInfo succeeds and is
     * replaced on every reload.
     */
    public UserLandInfoApi.Bean landInfo;
    /**
     * Created in loadWxAppId's success callback and null before that, which the share item handler
     * checks.
     */
    public IWXAPI wxApi;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 点击地图列表项后，跳转到所选地图进行导航
     */
    private void navigateWithMap(List items, BaseDialog dialog, int position, Object data) {
        // Because items is the list the dialog showed, position indexes the label that was tapped.
        // The label text, not the position, picks the app, since the list holds only the installed
        // apps. Each route call passes zeros and null for the start and the plot's coordinates as
        // the destination.
        String navigationMapName = (String) items.get(position);
        switch (navigationMapName) {
            case "高德地图":

                MapAppHelper.openAmapRoute(this, 0, 0, null,
                        landInfo.lat, landInfo.lng, "终点");
                break;
            case "腾讯地图":
                MapAppHelper.openQqMapRoute(this, 0, 0, null,
                        landInfo.lat, landInfo.lng, "终点");
                break;
            case "百度地图":
                MapAppHelper.openBaiduMapRoute(this, 0, 0, null,
                        landInfo.lat, landInfo.lng, "终点");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_landinfo_activity;
    }

    @Override
    public void initData() {
        // The key comes from AppConstants, so the launching code must use the same key or the id
        // falls back to 0.
        landId = getIntent().getIntExtra(AppConstants.landIdKey, 0);

        // Both requests run at once and may finish in either order; nothing here waits for either.
        loadLandInfo();
        loadWxAppId();
    }

    @Override
    public void initView() {
        getWindowManager()
                .getDefaultDisplay();

        // Stretches the window across the full width and pins it to the bottom, so the activity
        // sits like a sheet over what is below.
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取窗口当前的参数值

        params.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度占屏幕
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(params);     //设置生效

        mapView = findViewById(R.id.mapView);
        openLayout = findViewById(R.id.ll_open);
        ivClickLike = findViewById(R.id.iv_click_like);
        fhvLike = findViewById(R.id.fhv_like);
        likeLayout = findViewById(R.id.ll_like);
        navigationLayout = findViewById(R.id.ll_navigation);
        actionButton = findViewById(R.id.btn_right_fun);
        giveUpView = findViewById(R.id.tv_give_up);
        cityView = findViewById(R.id.iv_land_city);
        landFormView = findViewById(R.id.tv_land_name);
        landNumberView = findViewById(R.id.tv_land_num);
        openOrWantView = findViewById(R.id.tv_open_or_want);
        nickNameView = findViewById(R.id.tv_small_name);
        headView = findViewById(R.id.iv_small_head);
        toolbar = findViewById(R.id.tb_top_title);
        backView = findViewById(R.id.iv_small_back);
        transferIcon = findViewById(R.id.iv_request_for_transfer);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ToolbarHelper.setup(LandInfoActivity.this, toolbar);
        // Clicks on these four views are handled in onClick below; actionButton gets its listener
        // later, inside loadLandInfo's success callback.
        setOnClickListener(openLayout, navigationLayout, giveUpView, likeLayout);
    }

    @Override
    public void onClick(View v) {
        ClickUtils.handleClick(LandInfoActivity.this, v);
        // The plot's actions need landInfo, so until loadLandInfo succeeds their taps do nothing.
        if (v == openLayout && landInfo != null) {
            // This compares the owner against the stored user id.
            if (landInfo.userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)) {

                //点击分享
                showShareDialog();
            } else {
                //请求转让
                requestTransfer(landId);
            }

        } else if (v == navigationLayout && landInfo != null) {
            // Only map apps found installed are offered, in the order Baidu, Tencent, Amap; with
            // none installed the dialog opens with an empty list.
            List<String> items = new ArrayList<>();

            if (MapAppHelper.isPackageInstalled(getActivity(), "com.baidu.BaiduMap")) {
                items.add("百度地图");
            }
            if (MapAppHelper.isPackageInstalled(getActivity(), "com.tencent.map")) {
                items.add("腾讯地图");
            }

            if (MapAppHelper.isPackageInstalled(getActivity(), "com.autonavi.minimap")) {
                items.add("高德地图");
            }

            CoordTransform.wgs84ToGcj02(26.030632, 119.338921);
            CoordTransform.wgs84ToGcj02
                    (landInfo.lat, landInfo.lng);
            new ListDialog.Builder(this).setItems(items)
                    .setOnItemClickListener((dialog, position, data) ->
                            navigateWithMap(items, dialog, position, data))
                    .show();
        } else if (v == giveUpView && landInfo != null) {

            // Confirming sends the give-up request for landInfo.id; cancelling only closes the
            // dialog.
            new ConfirmDialog.Builder(giveUpView.getContext())
                    .setMessage("确定放弃此地块吗？")
                    .setPositiveButton(getString(R.string.common_confirm))
                    .setNegativeButton(getString(R.string.common_cancel))
                    .setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            requestGiveUp(landInfo.id);
                        }
                    })
                    .show();

        } else if (v == likeLayout) {
            // The heart animation plays on every tap, but likeCount stops at 3, so onLikeAdded
            // runs at most three times per activity instance; a fourth tap animates and returns.
            // Unlike the other branches, this one does not need landInfo.
            fhvLike.fly();
            if (likeCount >= 3) {
                return;
            }
            likeCount += 1;
            onLikeAdded();
        }

    }

    /**
     * Count of like taps made on this screen; it is never reset, so it lives as long as the
     * activity.
     */
    private int likeCount;

    private void onLikeAdded() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        // mapView must already be assigned by initView here, and aMap must exist before
        // loadLandInfo's callback adds the marker and moves the camera.
        mapView.onCreate(savedInstanceState);
        // 初始化地图控制器对象
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

    }

    /**
     * The MapView receives onCreate, onResume, onPause and onDestroy from the matching activity
     * callbacks, which it needs to manage its rendering and resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void requestGiveUp(int id) {
        GetRequest httpRequest = EasyHttp.get(this).api(new UserGiveUpApi(id));
        httpRequest.request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<String> result) {
                // On code 200, the event informs any EventBus subscribers, RESULT_OK informs the
                // caller, and the screen closes; any other code only shows the server message and
                // keeps the screen open.
                if (result.getCode() == 200) {
                    EventBus.getDefault().post(new LandGiveUpEvent());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    private void loadLandInfo() {
        UserLandInfoApi landInfoApi = new UserLandInfoApi(landId);
        GetRequest httpRequest = EasyHttp.get(this).api(landInfoApi);
        httpRequest.request(new HttpCallback<HttpData<UserLandInfoApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserLandInfoApi.Bean> result) {
                // A failed response has no data: its message is shown and the screen stays as it
                // was.
                if (result.getCode() != 200) {
                    toast(result.getMessage());
                    return;
                }
                // Stored before the views are filled, so the click handlers and the action button
                // listeners read this response.
                landInfo = result.getData();

                nickNameView.setText(result.getData().nickName);
                ImageUtils.loadCircleImageUrl(getActivity(), result.getData().headImg,
                        headView);
                cityView.setText(result.getData().cityName);
                landFormView.setText(result.getData().landFormsName);
                landNumberView.setText("地块编号：" + result.getData().landNumber);
                // The marker uses the owner icon, and the camera jumps straight to it at zoom
                // level 18 with no animation.
                LatLng latLng = new LatLng(result.getData().lat, result.getData().lng);
                aMap.addMarker(new MarkerOptions().position(latLng).icon
                        (BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.icon_land_owner))).draggable(true));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));

                //地主是用户自己
                if (result.getData().userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)) {
                    giveUpView.setVisibility(View.VISIBLE);//显示放弃按钮
                    likeLayout.setVisibility(View.GONE);
                    transferIcon.setImageResource(R.mipmap.icon_development);
                    openOrWantView.setText("转发");

                    //地主不是用户自己
                } else {
                    //隐藏放弃按钮
                    giveUpView.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.VISIBLE);
                    transferIcon.setImageResource(R.mipmap.icon_want_land);
                    openOrWantView.setText("请求转让");
                }
                // concert selects the action button. A value of 1 offers handing the plot on
                // through the share dialog, and 2 shows a follow button. Any other value shows the
                // followed state with an unfollow action. setOnClickListener replaces the earlier
                // listener, so a reload after following or unfollowing swaps the button's
                // behaviour.
                if (result.getData().concert == 1) {
                    actionButton.setText("转让给");
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new ConfirmDialog.Builder(giveUpView.getContext())
                                    .setCancelable(true)
                                    .setMessage("把此地块信息分享给朋友，并提醒 朋友点击“请求转让”。")
                                    .setOutsideCancelable(true)
                                    .setPositiveButton("好的")
                                    .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onCancel(BaseDialog dialog) {

                                        }

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            showShareDialog();
                                        }
                                    })
                                    .show();
                        }
                    });
                } else if (result.getData().concert == 2) {
                    actionButton.setText("关注");
                    actionButton.setTextColor(getResources().getColor(R.color.orang_bg));
                    actionButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Reads landInfo when tapped, so it uses the owner from the latest
                                // load.
                                followUser(landInfo.userId);
                        }
                    });
                } else {
                    actionButton.setText("已关注");
                    actionButton.setTextColor(getResources().getColor(R.color.text_gray4));
                    actionButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                unfollowUser(landInfo.userId);
                        }
                    });
                }


            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 关注用户
     */

    private void followUser(int userId) {
        FocusUserApi userApi = new FocusUserApi(userId);
        PostRequest httpRequest = EasyHttp.post(this).api(userApi);
        httpRequest.request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<FocusUserApi.Bean> result) {
                if (result.getCode() == 200) {

                    // Instead of changing the button here, this reloads the details, so
                    // actionButton is redrawn from the concert value the server now returns.
                    loadLandInfo();
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 取消关注
     */
    private void unfollowUser(int userId) {
        CancleFocusUserApi userApi = new CancleFocusUserApi(userId);
        PostRequest httpRequest = EasyHttp.post(this).api(userApi);
        httpRequest.request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<CancleFocusUserApi.Bean> result) {
                if (result.getCode() == 200) {

                    // Same reload as in followUser, so the button shows the new follow state from
                    // the server.
                    loadLandInfo();
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 转发给朋友
     */
    private void showShareDialog() {
        // Opens the share sheet. A tap on an item sends a fixed text message through WeChat and
        // then closes the sheet.
        ShareDialog.BottomSheetDialog dialog = new ShareDialog.BottomSheetDialog(getActivity());
        dialog.setItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

                // wxApi is created only after loadWxAppId succeeds, so a tap before then or after
                // that request fails does nothing.
                if (wxApi == null) {
                    return;
                }
                // Stops with a toast when WeChat is not installed, before any message is built.
                if (!wxApi.isWXAppInstalled()) {
                    toast("本机未安装微信");
                    return;
                }
                WXTextObject textObj = new WXTextObject();
                textObj.text = "请求土地转让";

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = "向你要一块土地";

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "text";
                req.message = msg;
                // Position 0 sends to a chat session, and any other position posts to the
                // timeline; for example, position 1 goes to the timeline.
                req.scene = position == 0 ? SendMessageToWX.Req.WXSceneSession :
                        SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
                // Closes the sheet only after the request is handed to the SDK; the early returns
                // above leave it open.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 加载微信 AppId 并注册
     */
    private void loadWxAppId() {
        WXappIdsApi wXappIdsApi = new WXappIdsApi();
        GetRequest httpRequest = EasyHttp.get(this).api(wXappIdsApi);
        httpRequest.request(new HttpCallback<HttpData<WXappIdsApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<WXappIdsApi.Bean> result) {
                // Saves the app id under wxappid before the API object is created from the same
                // value.
                SpUtils.getDefault().putString("wxappid", result.getData().appAppId);
                //创建IWXAPI
                wxApi = WXAPIFactory.createWXAPI(getContext(), result.getData().appAppId,
                        true);
                // 刷新AppId注册信息
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // registerApp runs only when the WeChat refresh broadcast arrives, using
                        // the app id captured from this response.
                        wxApi.registerApp(result.getData().appAppId);
                    }
                }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));


            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 请求转让
     */
    private void requestTransfer(int id) {
        // Sends landId from the intent, while the give-up path uses landInfo.id.
        WantLandAPi wantLandAPi = new WantLandAPi(id);
        GetRequest httpRequest = EasyHttp.get(this).api(wantLandAPi);
        httpRequest.request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<String> result) {
                if (result.getCode() == 200) {
                    // On code 200, a one-button notice tells the user the request went to the
                    // owner; confirming or dismissing it does nothing more.
                    new ConfirmDialog.Builder(giveUpView.getContext())
                            .setMessage("已将转让请求发送给地主， 请提醒地主点击“同意”。")
                            .setPositiveButton("好的")
                            .setOutsideCancelable(true)
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {

                                }
                            }).show();

                } else {
                    toast(result.getMessage());
                }

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Callback type that reports a single success flag.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

}
