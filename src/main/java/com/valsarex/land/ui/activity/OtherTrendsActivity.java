/*
 * Shows a land plot's feed of posts together with its owner's details. initData reads the plot
 * code and the viewed user id from the intent and picks the owner or visitor action bar. onResume
 * calls loadTrends every time the screen comes back; loadTrends refills the grid, stores landId,
 * the collect state and the coordinates, and puts a cover item at position 0 ahead of the posts.
 * Toggling collect posts the new state and then reloads the feed. The route button lists installed
 * map apps and launches a route to the stored coordinates. Tapping a grid item opens an image
 * preview or a video player, with options that depend on whether the viewer owns the plot.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.hjq.bar.TitleBar;
import com.valsarex.land.http.api.CollectOrCancelLandApi;
import com.valsarex.land.http.api.NearByLandApi;
import com.valsarex.land.http.api.TrendsListApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.adapter.TrendsAdapter;
import app.ui.dialog.ListDialog;
import app.util.ImageUtils;
import app.util.MapAppHelper;
import app.util.RegionNameFormatter;
import app.util.SpUtils;
import app.view.GridSpacingDecoration;
import base.BaseDialog;
import base.BaseAdapter.ItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class OtherTrendsActivity extends BaseActivity {

    /**
     * Taken from each feed response, so it is 0 until the first load; it is used by collect and
     * publish.
     */
    public int landId;
    /**
     * Read from the intent, defaulting to 0. It is compared with the stored user id to decide
     * every owner-versus-visitor branch.
     */
    public int viewedUserId;
    /**
     * 1 shows the checked icon and makes the next tap send 0; any other value counts as not
     * collected.
     */
    public int collectState;
    public TitleBar titleBar;
    public ImageView userHeadView;
    public TextView landCountText;
    public TextView nickNameText;
    public WrapRecyclerView trendsList;
    public TextView landCityText;
    /**
     * Read from the intent and sent to TrendsListApi; it is also forwarded to the transfer screen
     * and to the previews.
     */
    public String landCode;
    public int selectedIndex;
    public TrendsAdapter trendsAdapter;
    public SmartRefreshLayout refreshLayout;
    public LinearLayoutCompat transferLayout;
    public LinearLayoutCompat publishLayout;
    public LinearLayoutCompat otherActionsLayout;
    public LinearLayoutCompat ownActionsLayout;
    public AppCompatButton routeButton;
    /**
     * These coordinates stay 0 until a feed response arrives, and route launches use them as the
     * destination.
     */
    public double landLat;
    public double landLng;
    public ImageView collectIcon;
    public ImageView avatarBadge;
    public TextView followCountText;
    public TextView trendsCountText;
    public ImageView backButton;
    public ImageView moreIcon;
    public String landName;
    public NearByLandApi.Bean.LandBean landBean;
    public String provName;
    public String cityName;
    public String areaName;

    /**
     * These static helpers only forward to private methods, so listeners and callbacks reach them
     * through an activity reference.
     */
    public static void openRouteMap(OtherTrendsActivity activity) {
        activity.showMapChooser();
    }

    public static void setCollect(OtherTrendsActivity activity,int isCollect) {
        activity.collectLand(isCollect);
    }

    public static void reloadTrends(OtherTrendsActivity activity) {
        activity.loadTrends();
    }


    /**
     * 收藏或者取消收藏
     */
    private void collectLand(int isCollect){
        // On success the feed is reloaded, so the icon follows the server's isCollect value rather
        // than a local toggle.
        CollectOrCancelLandApi collectApi = new CollectOrCancelLandApi();
        collectApi.landId = landId;
        collectApi.isCollect = isCollect;
        EasyHttp.post(this).api(collectApi).request(new HttpCallback<HttpData<List<NearByLandApi.Bean.LandBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<NearByLandApi.Bean.LandBean>> data) {
                reloadTrends(OtherTrendsActivity.this);
            }
        });

    }

    /**
     * 加载动态
     */
    private void loadTrends(){
        TrendsListApi api = new TrendsListApi();
        api.landCode = landCode;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TrendsListApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<TrendsListApi.Bean> data) {
                // Clearing first keeps posts from piling up across the reloads done on each
                // resume.
                trendsAdapter.clearData();
                TrendsListApi.Bean.UserDynamicVoList model = new TrendsListApi.Bean.UserDynamicVoList();

                trendsAdapter.addData(data.getData().userDynamicVoList);
                // landId, collectState and the coordinates are overwritten on every load.
                landId = data.getData().landId;
                collectState = data.getData().isCollect;
                landLat = data.getData().landLat;
                landLng = data.getData().landLng;
                //判断是否是自己的地块，如果是，不显示收藏
                if(viewedUserId == SpUtils.getDefault().getInt(AppConstants.userIdKey))
                {
                    collectIcon.setVisibility(View.GONE);
                }else {
                    collectIcon.setVisibility(View.VISIBLE);

                }
                // The drawable is picked from the freshly loaded state: 1 gives the checked icon
                // and anything else gives the unchecked one.
                collectIcon.setImageResource(collectState==1?R.mipmap.icon_collection_check:R.mipmap.icon_collection_uncheck);

                //添加封面进入adapter
                if (trendsAdapter.getData()==null||trendsAdapter.getData().size()==0){
                    // With no posts the cover becomes the only item through setData; otherwise it
                    // is inserted at index 0 of the adapter's own list, moving every post down by
                    // one.
                    model.dynamicFileUrl = data.getData().faceImg;
                    ArrayList<TrendsListApi.Bean.UserDynamicVoList> userList = new ArrayList<>();
                    userList.add(model);
                    trendsAdapter.setData(userList);
                }else {
                    model.dynamicFileUrl = data.getData().faceImg;
                    trendsAdapter.getData().add(0,model);
                }

                ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(data.getData().headImg), userHeadView);
                landCountText.setText(String.format("TA共有%d个地块", data.getData().landNumber));
                nickNameText.setText(data.getData().nickName);
                // The province and city names are joined before the suffixes are stripped.
                landCityText.setText(RegionNameFormatter.stripAdministrativeSuffix(data.getData().provName + data.getData().cityName));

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

    @Override
    public int getLayoutId() {
        return R.layout.other_trends_activity;
    }

    @Override
    public void initView() {
        routeButton = findViewById(R.id.btn_route);
        collectIcon = findViewById(R.id.iv_collect);
        ownActionsLayout = findViewById(R.id.ll_my);
        // landCountText is bound to tv_goto and later shows the owner's plot count.
        landCountText = findViewById(R.id.tv_goto);


        publishLayout = findViewById(R.id.ll_publish);
        transferLayout = findViewById(R.id.ll_transference);
        otherActionsLayout = findViewById(R.id.ll_other);
        landCityText = findViewById(R.id.iv_land_city);
        nickNameText = findViewById(R.id.iv_user_name);
        trendsList = findViewById(R.id.wrv_photo);
        userHeadView = findViewById(R.id.iv_user_head);
        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRouteMap(OtherTrendsActivity.this);
            }
        });

        // Publishing passes landId, which is only meaningful after a feed response has set it.
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),PublishHomeActivity.class);
                intent.putExtra(AppConstants.landIdKey,landId);
                startActivity(intent);

            }
        });

        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),GiveFansActivtiy.class);
                intent.putExtra("landCode",landCode);
                startActivity(intent);

            }
        });
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sends the opposite of the current state: 1 sends 0, and anything
                // else sends 1.
                if (collectState ==1 ){
                    setCollect(OtherTrendsActivity.this,0);

                }else {
                    setCollect(OtherTrendsActivity.this,1);
                }
            }
        });
        // The avatar and the visitor action bar both open the viewed user's home page with the
        // same id.
        userHeadView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent personDataIntent = new Intent(v.getContext(), OtherHomeActivity.class);
                                                personDataIntent.putExtra(AppConstants.userIdKey,viewedUserId);

                                                startActivity(personDataIntent);
                                            }
                                        });
        otherActionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personDataIntent = new Intent(v.getContext(), OtherHomeActivity.class);
                personDataIntent.putExtra(AppConstants.userIdKey,viewedUserId);

                startActivity(personDataIntent);
            }
        });
        trendsAdapter = new TrendsAdapter(this);
        trendsAdapter.setOnItemClickListener(new ItemClickListener(){
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
               // Position 0 always holds the cover inserted by loadTrends. It opens with an empty
               // description, with the fifth argument set to true where posts pass false, and with
               // an ownership flag from the id comparison.
               if (position == 0){ //封面
                   ImagePreviewActivity.startWithOptions(OtherTrendsActivity.this.getActivity(),
                           trendsAdapter.getData().get(position).dynamicFileUrl,
                           "",
                           viewedUserId == SpUtils.getDefault().getInt(AppConstants.userIdKey) ? true:false,
                           true,
                           trendsAdapter.getData().get(position).id,
                           OtherTrendsActivity.this.landCode,
                           viewedUserId);


               }else {
                   // Posts with dynamicType 0 go to the image preview and type 1 to the video
                   // player; any other type does nothing on tap.
                   if (trendsAdapter.getData().get(position).dynamicType == 0) {//图片
                       ImagePreviewActivity.startWithOptions(OtherTrendsActivity.this.getActivity(),
                               trendsAdapter.getData().get(position).dynamicFileUrl,
                               trendsAdapter.getData().get(position).dynamicDescribe,
                               viewedUserId == SpUtils.getDefault().getInt(AppConstants.userIdKey) ? true:false,
                               false,
                               trendsAdapter.getData().get(position).id,
                               OtherTrendsActivity.this.landCode,
                               viewedUserId);

                   }else if(trendsAdapter.getData().get(position).dynamicType == 1){//视频
                       // The player's action text is "删除" (delete) for the owner and "举报" (report)
                       // for anyone else.
                       String operate ="";
                       if (viewedUserId == SpUtils.getDefault().getInt(AppConstants.userIdKey))operate = "删除";
                       else operate = "举报";
                       //点击视频播放
                       new VideoPlayActivity.PlayParams()
                               .setTitle("")
                               .setActionText(operate)
                               .setSubtitle(trendsAdapter.getData().get(position).dynamicDescribe)
                               .setFileUrl(trendsAdapter.getData().get(position).dynamicFileUrl)
                               .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                               .start(OtherTrendsActivity.this.getActivity(),viewedUserId == SpUtils.getDefault().getInt(AppConstants.userIdKey) ? true:false,trendsAdapter.getData().get(position).id,viewedUserId);
                   }

               }

            }
        });

        // Grid items are spaced by 1dp and laid out in three columns.
        trendsList.addItemDecoration(new GridSpacingDecoration((int) getResources().getDimension(R.dimen.dp_1)));
        trendsList.setAdapter(trendsAdapter);
        trendsList.setLayoutManager(new GridLayoutManager(this,3));


    }

    @Override
    public void initData() {
        // Both extras are read here, and no feed request is made; the first load comes from
        // onResume. The views found in initView must already exist, since they are used just
        // below.
        landCode = getIntent().getStringExtra(AppConstants.landCodeKey);
        viewedUserId = getIntent().getIntExtra(AppConstants.userIdKey,0);
        //判断是否是自己的地块,如果是，显示所有的按钮
        if(viewedUserId != SpUtils.getDefault().getInt(AppConstants.userIdKey))
        {
            otherActionsLayout.setVisibility(View.VISIBLE);
            ownActionsLayout.setVisibility(View.GONE);
        }else{
            otherActionsLayout.setVisibility(View.GONE);
            ownActionsLayout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the cover, the posts and the collect state after
        // returning from the publish, transfer, preview or player screens.
        loadTrends();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The chosen label selects the map app. Each route passes zeros and null for the start and
     * only gives the loaded coordinates as the destination; an unmatched label does nothing.
     */
    private void launchMapApp(List list, BaseDialog dialog, int position, Object data) {
        switch ((String)list.get(position)) {

            case "百度地图":
                MapAppHelper.openBaiduMapRoute(this,
                        0,
                        0,
                        null,
                        landLat,                // 终点纬度
                        landLng,                // 终点经度
                        "终点"               // 终点名称
                );
                break;
            case "腾讯地图":
                MapAppHelper.openQqMapRoute(this,
                        0,
                        0,
                        null,
                        landLat,
                        landLng,
                        "终点"
                );
                break;

            case "高德地图":
                MapAppHelper.openAmapRoute(this,
                        0,
                        0,
                        null,
                        landLat,
                        landLng,
                        "终点"
                );
                break;
            default:
                break;
        }

    }

    /**
     * Each of three package names is checked, and a label is added only when its app is installed,
     * always in the same order. The labels must match the case strings in launchMapApp exactly.
     */
    private void  showMapChooser ()
    {
        List<String> mapApps = new ArrayList<>();
        if(MapAppHelper.isPackageInstalled(getActivity(),"com.baidu.BaiduMap") ){
            mapApps.add("百度地图");
        }
        if(MapAppHelper.isPackageInstalled(getActivity(),"com.tencent.map")){
            mapApps.add("腾讯地图");

        }
        if(MapAppHelper.isPackageInstalled(getActivity(),"com.autonavi.minimap")){
            mapApps.add("高德地图");

        }
        // With none installed, a toast is shown and no dialog opens.
        if (mapApps.size() ==0)
            OtherTrendsActivity.this.toast("本机没有百度地图或者腾讯地图或者高德地图！");
        else new ListDialog.Builder(getContext())
                .setList(mapApps)
                .setListener((dialog, position, data) -> onMapItemSelected(mapApps, dialog, position, data))
                .show();

    }

    /**
     * Public entry used by the dialog's listener lambda, which forwards the label list and the
     * tapped position.
     */
    public void onMapItemSelected(List list, BaseDialog dialog, int position, Object data) {
        launchMapApp(list, dialog, position, data);
    }
}
