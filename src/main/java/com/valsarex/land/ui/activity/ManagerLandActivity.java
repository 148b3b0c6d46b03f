/*
 * Shows the user's land plots of one form type in a list that two header tabs re-sort, with
 * per-row buttons for sharing to WeChat and for opening a plot's details. initData wires the row
 * buttons, then starts three independent requests: the WeChat app id, the plot list, and the
 * form-type name with owned and maximum counts. Sharing depends on wxApi, which stays null until
 * the app-id request succeeds, so the share sheet checks it before sending. sortType links the tab
 * clicks, the list request and the tab colouring applied when a list arrives.
 */
package com.valsarex.land.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LandManageApi;
import com.valsarex.land.http.api.UserLandTypeAndMaxApi;
import com.valsarex.land.http.api.WXappIdsApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import com.hjq.http.EasyHttp;
import base.BaseAdapter;
import app.project.base.util.ClickUtils;
import app.constants.AppConstants;
import app.base.BaseActivity;
import app.land.ui.LandInfoActivity;
import app.ui.adapter.LandManageAdapter;
import app.ui.dialog.ShareDialog;
import app.util.SpUtils;

import okhttp3.Call;

public final class ManagerLandActivity extends BaseActivity{

    public RecyclerView landListView;
    public Button expandLandButton;
    public TextView tvByTime;
    public TextView tvByCity;

    /**
     * Read from the launching intent, 0 when the extra is absent; sent with both the list and the
     * count requests and forwarded to OrderInfoActivity by the expand button.
     */
    public int landFormsType;
    /**
     * 1 while the time tab is active and 2 while the city tab is; LandManageApi is built with it
     * and the list callback uses it to choose which tab to highlight.
     */
    public int sortType;

    public LandManageAdapter landAdapter;
    /**
     * Assigned only inside the app-id success callback, so it is null before that response arrives
     * or after a failed request.
     */
    public IWXAPI wxApi;

    @Override
    public int getLayoutId() {
        return R.layout.manage_land_activity;
    }

    @Override
    public void initView() {
        landListView = findViewById(R.id.rv_land_list);
        expandLandButton = findViewById(R.id.btn_expand_land);
        tvByTime = findViewById(R.id.tv_by_time);
        tvByCity = findViewById(R.id.tv_by_city);
        setOnClickListener(expandLandButton, tvByTime , tvByCity);

    }

    @Override
    public void initData() {
        landFormsType = getIntent().getIntExtra(AppConstants.landFormsTypeKey, 0);

        landAdapter = new LandManageAdapter(getContext());
        // The row position is ignored: every row opens the same share sheet with the same fixed
        // text.
        landAdapter.setOnChildClickListener(R.id.btn_share, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                ManagerLandActivity.openShareMenu(ManagerLandActivity.this);
            }
        });
        // The map and more buttons behave the same, each opening LandInfoActivity with the landId
        // of the tapped row.
        landAdapter.setOnChildClickListener(R.id.btn_map, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                Intent intent = new Intent(view.getContext(), LandInfoActivity.class);
                intent.putExtra(AppConstants.landIdKey,landAdapter.getItem(position).landId);
                startActivity(intent);
            }
        });
        landAdapter.setOnChildClickListener(R.id.btn_more, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                Intent intent = new Intent(view.getContext(), LandInfoActivity.class);
                intent.putExtra(AppConstants.landIdKey,landAdapter.getItem(position).landId);
                startActivity(intent);
            }
        });
        landListView.setAdapter(landAdapter);

        // Must be set before loadLandList, because the list request object is built from the
        // current sortType.
        sortType = 1;
        // The three requests run asynchronously and independently, so their callbacks may arrive
        // in any order.
        loadWxAppId();
        loadLandList();
        loadLandTypeAndMax();
    }

    @Override
    public void onClick(View view) {
        ClickUtils.handleClick(this, view);

        if (view == expandLandButton) {
            Intent intent = new Intent(getContext(), OrderInfoActivity.class);
            intent.putExtra(AppConstants.landFormsTypeKey, landFormsType);
            startActivity(intent);

        } else if (view == tvByTime) {
            // Tapping the tab that is already active returns early, so the same list is not
            // requested again.
            if(sortType == 1) return;
            sortType = 1;
            loadLandList();

        } else if (view == tvByCity) {
            if(sortType == 2) return;
            sortType = 2;
            loadLandList();

        }
    }

    // 拉去农田类型和个数
    private void loadLandTypeAndMax() {
        EasyHttp.post(this).api(new UserLandTypeAndMaxApi(landFormsType)).request(new HttpCallback<HttpData<UserLandTypeAndMaxApi.Bean>>(this) {
            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserLandTypeAndMaxApi.Bean> data) {
                if (data.getCode() == 200) {
                    // Example: a name of A with 3 owned and a maximum of 5 gives the label
                    // 扩增A地块上限(3/5). Any code other than 200 leaves the button text unchanged.
                    expandLandButton.setText(String.format("扩增%s地块上限(%d/%d)", data.getData().landformsName, data.getData().userHaveNumber, data.getData().userMaxNumber));
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    // 拉取地块列表
    private void loadLandList() {
        EasyHttp.post(this).api(new LandManageApi(landFormsType,sortType)).request(new HttpCallback<HttpData<List<LandManageApi.Bean>>>(this) {
            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<List<LandManageApi.Bean>> data) {
                if (data.getCode() == 200) {
                    // The adapter's list is replaced as a whole, and the tab colours are updated
                    // only after a successful load.
                    landAdapter.setData(data.getData());
                    if(sortType == 1) {
                        tvByTime.setTextColor(getResources().getColor(R.color.orang_bg));
                        tvByCity.setTextColor(getResources().getColor(R.color.text_gray4));
                    } else {
                        tvByCity.setTextColor(getResources().getColor(R.color.orang_bg));
                        tvByTime.setTextColor(getResources().getColor(R.color.text_gray4));
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    // 拉去微信appid
    private void loadWxAppId() {
        EasyHttp.get(this).api(new WXappIdsApi()).request(new HttpCallback<HttpData<WXappIdsApi.Bean>>(this) {
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<WXappIdsApi.Bean> response) {
                if (response.getCode() != 200) return;
                // The id is stored under wxAppIdKey through SpUtils before the WeChat API object
                // is created with it.
                SpUtils.getDefault().putString(AppConstants.wxAppIdKey, response.getData().appAppId);
                wxApi = WXAPIFactory.createWXAPI(getContext(), response.getData().appAppId, true);
                // Each time WeChat sends its refresh broadcast, the receiver registers the app
                // again, using the id from this response.
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        wxApi.registerApp(response.getData().appAppId);
                    }
                }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

        });
    }

    /**
     * Static entry that lets the anonymous row listener reach the private showShareMenu through
     * the activity passed in.
     */
    public static void openShareMenu(ManagerLandActivity activity) {
        activity.showShareMenu();
    }

    private void showShareMenu() {
        ShareDialog.BottomSheetDialog dialog = new ShareDialog.BottomSheetDialog(getActivity());
        dialog.setListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // wxApi is still null if loadWxAppId has not succeeded; in that case and when
                // WeChat is missing the sheet stays open after the toast.
                if (wxApi == null) {
                    toast("微信分享暂不可用");
                    return;
                }
                if (!wxApi.isWXAppInstalled()) {
                    toast("本机未安装微信");
                    return;
                }

                // 初始化一个 WXTextObject 对象，填写分享的文本内容
                WXTextObject textObj = new WXTextObject();
                textObj.text = "请求土地转让";

                // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = "向你要一块土地";

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "text";
                req.message = msg;
                // Sheet item 0 sends to a chat session; any other position posts to the timeline.
                req.scene = position == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                wxApi.sendReq(req);
                // The sheet is dismissed only after the request has been handed to WeChat.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
