/*
 * Shows one user's lands on an AMap map above a horizontal, pageable list, with that user's name,
 * head image and follow button. Once location permission is granted, one location update sets the
 * device position and area code, pans the map and loads the first page. Load-more appends pages,
 * and a land-cover event reloads page one. A list choice, a finished page load or a map tap
 * (reverse geocode, then a tag request) each replace selectedLand and redraw a single transparent
 * marker and square, whose info window reads selectedLand. Requests read the shared latitude,
 * longitude, adCode and curPage fields as the last location update, tap or page change left them.
 */
package com.valsarex.land.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.blankj.utilcode.util.PermissionUtils;
import com.hjq.bar.TitleBar;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.CityBean;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.NearByLandApi;
import com.valsarex.land.http.api.TagLandUsernApi;
import com.valsarex.land.http.api.UserCityLandspi;
import com.valsarex.land.http.api.UserInfoApi;
import com.valsarex.land.http.api.UserLandsListApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.permissions.XXPermissions;
import base.BaseAdapter;
import base.BaseDialog;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.FocusTypeEvent;
import app.data.LandCoverChangedEvent;
import app.ui.adapter.NearbyLandAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.ImageSaver;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.MapAppHelper;
import app.util.RegionNameFormatter;
import app.util.SpUtils;
import app.land.main.widget.RefreshFooterView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * As the map's InfoWindowAdapter, it supplies the view for the window of the marker that
 * showLandMarker adds; showLandMarker removes the previous marker first, so one such marker exists
 * at a time.
 */
public final class OtherHomeActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        // The view is inflated on the first call and reused after that; each call refills it from
        // selectedLand, not from the marker passed in.
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.amap_info_window3, null);
        }

        fillInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    /**
     * A land counts as vacant when userId is 0 and nickName is empty: it gets the vacant title,
     * the distance alone and a question-mark icon. Any other land shows the owner's nickname, the
     * distance wrapped in the owner's-land text, and the head image resolved to a full URL. When
     * selectedLand is null nothing is written, so the view keeps what the previous call put there.
     */
    private void fillInfoWindow(Marker marker, View view) {
        TextView title = view.findViewById(R.id.info_window_title);
        TextView userName = view.findViewById(R.id.info_window_user_name);
        ImageView iv_land_faceImg = view.findViewById(R.id.iv_land_faceImg);
        if(selectedLand!=null){
            if(selectedLand.userId==0&& TextUtils.isEmpty(selectedLand.nickName)){
                title.setText("此地块空置");
                // Distance runs from the device position in latitude/longitude to the land; those
                // fields stay 0.0 until a location update succeeds, so before that the distance is
                // measured from latitude 0, longitude 0.
                userName.setText(LocationUtils.formatDistance(new LatLng(latitude, longitude), new LatLng(selectedLand.landLat, selectedLand.landLng)));
                ImageUtils.loadCircleImage(getContext(), R.mipmap.icon_question3,iv_land_faceImg);

            }else {
                title.setText(selectedLand.nickName);
                userName.setText("的地块("+LocationUtils.formatDistance(new LatLng(latitude, longitude),new LatLng(selectedLand.landLat, selectedLand.landLng))+")");
                ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(selectedLand.headImg),iv_land_faceImg);
            }

        }


    }
    public SmartRefreshLayout refreshLayout;

    public TextView landNameText;
    public TextView userNameText;

    public ImageView backImage;
    public ImageView relocateImage;
    public ImageView userHeadImage;
    public ImageView landFaceImage;

    public WrapRecyclerView landListView;
    public NearbyLandAdapter landAdapter;

    public Button focusButton;
    public TextView userNameView;

    public MapView mapView;
    public AMap aMap;
    public LatLng tappedPoint;
    public UiSettings uiSettings;
    public ConstraintLayout centerLayout;

    /**
     * Created by startLocation only after permission is granted; startLocating and onDestroy test
     * it for null to tell whether that has happened.
     */
    public AMapLocationClientOption locationOption = null;
    public AMapLocationClient locationClient = null;

    /**
     * Device position from the last successful location update; sent with list and tag requests
     * and used as the origin of the distances in the info window.
     */
    public double latitude;
    public double longitude;

    public String cityName;
    /**
     * Area code for list requests, buying and the trends screen; set by each successful location
     * update and overwritten by the reverse geocode of a map tap, so a load-more after a tap asks
     * for the tapped area.
     */
    public String adCode;
    public String province;
    public String savedHash;
    public Marker landMarker;
    public View infoWindowView;
    public TextView gotoText;
    public TitleBar titleBar;
    public BitmapDescriptor dotIcon;

    public Polyline routeLine;
    public Polygon areaPolygon;
    /**
     * The land shown by the marker and info window; set by a list click, by each successful page
     * load that has items, and by a tag result.
     */
    public NearByLandApi.Bean.LandBean selectedLand;
    public NearByLandApi.Bean.LandBean pendingLand;

    /**
     * Id of the user whose home this is, taken from the launching intent; 0 when the extra is
     * absent, and then every request here is made for user 0.
     */
    public int userId;
    /**
     * Sent to the server as isInit; 0 until searchLands sets it to 1, after which it stays 1.
     */
    public int searchType;

    public int selectedIndex;
    /**
     * Zoom bounds applied to the map in onCreate.
     */
    public float maxZoom = 20f;
    public float minZoom = 3f;

    /**
     * The first page is 1. loadLands treats curPage at this page as a replace and anything above
     * it as an append.
     */
    private static int defaultPage = 1;
    /**
     * Page to request next; load-more increments it before requesting, while searchLands and the
     * land-cover event reset it to defaultPage.
     */
    public int curPage =defaultPage;
    public int pageSize = 20;

    public int searchMode=1;
    /**
     * Not reassigned anywhere here, so every list request sends level 15 whatever the user zooms
     * the map to.
     */
    public double defaultZoom=15;

    @Override
    public int getLayoutId() {
        return R.layout.other_home_activity;
    }

    @Override
    public void initData() {
        // Registration here is paired with unregister in onDestroy. Without it, onMessageEvent would
        // not be delivered.
        EventBus.getDefault().register(this);
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
    }

    /**
     * Binds views and sets the click handlers that need no map: the head image opens the profile,
     * back finishes, and the goto text tries to buy the selected land.
     */
    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_land_list_refresh);
        centerLayout = findViewById(R.id.include_center_layout);

        mapView = findViewById(R.id.mapView);
        relocateImage = findViewById(R.id.iv_reload_location);
        titleBar = findViewById(R.id.tb_neay_by);
        focusButton = findViewById(R.id.btn_focus);
        gotoText = findViewById(R.id.tv_goto);
        userNameView = findViewById(R.id.iv_user_name);
        userHeadImage = findViewById(R.id.iv_user_head);
        // The head of the user this home shows opens that user's profile.
        userHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserInfoActivity.class);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
            }
        });
        landListView = findViewById(R.id.neay_by_land_view);
        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        landFaceImage = findViewById(R.id.iv_land_faceImg);
        userNameText = findViewById(R.id.tv_user_name);
        landNameText = findViewById(R.id.tv_land_name);


        // Checks run in order: location permission, then a selection, then vacancy; a vacant land
        // opens the buy dialog and an owned one only shows a toast.
        gotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!XXPermissions.isGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    toast("未打开定位权限！");
                    return;
                }
                if(selectedLand==null){
                    return;
                }
                if(selectedLand.userId==0 && TextUtils.isEmpty(selectedLand.nickName)){
                    showBuyDialog();
                }else{
                    toast("此地块已有地主");
                }

            }
        });

    }
    /**
     * Builds one of two dialogs; its confirm path reads selectedLand.landCode, so it relies on a
     * land being selected.
     */
    private void showBuyDialog() {
        ConfirmDialog.Builder builder;
        ConfirmDialog.ConfirmDialogListener listener;
        // When StringUtils.isEmpty is true for adCode, only a notice is shown. Otherwise confirming opens the
        // order screen with the area and land codes.
        if (StringUtils.isEmpty(adCode)) {
            builder = new ConfirmDialog.Builder(getContext()).setMessage("暂不支持购买!").setCancel("好的").setCancelable(true);
            listener = new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(BaseDialog dialog) {

                }
                @Override
                public void onConfirm(BaseDialog dialog) {

                }
            };
        } else {
            builder = new ConfirmDialog.Builder(getContext()).setMessage("是否前往购买").setConfirm("好的");
            listener = new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(BaseDialog dialog) {

                }
                @Override
                public void onConfirm(BaseDialog dialog) {
                    // adCode and selectedLand are read when confirm is pressed, not when the
                    // dialog opened, so a page load finishing in between may change what is
                    // ordered.
                    Intent intent = new Intent(getContext(), OrderInfo2Activity.class);
                    intent.putExtra(AppConstants.areaCodeKey, adCode);
                    intent.putExtra(AppConstants.landCodeKey, selectedLand.landCode);
                    startActivity(intent);
                }
            };
        }
        builder.setListener(listener).show();
    }
    /**
     * Configures the map and wires its listeners. mapView is read right after super.onCreate, so
     * it must already be bound by then; initView assigns it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The privacy flags are set before mapView.onCreate and getMap, the first map calls on
        // this screen.
        MapsInitializer.updatePrivacyAgree(getContext(), true);
        MapsInitializer.updatePrivacyShow(getContext(), true, true);
        // The MapView gets the activity lifecycle forwarded: onCreate here, then onResume, onPause
        // and onDestroy below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // With this as adapter, the map asks getInfoWindow for the window of each marker whose
        // info window is shown.
        aMap.setInfoWindowAdapter(this);
        //地图允许的最小级别
        aMap.setMinZoomLevel(minZoom);
        //地图允许的最大级别
        aMap.setMaxZoomLevel(maxZoom);
        //UI
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setGestureScaleByMapCenter(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoBottomMargin(-60);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);

        // A starting zoom of 15 matches defaultZoom, the level that list requests send.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));


        // Style bytes are read from the app's assets and applied as the map's custom style.
        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true)
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data")));

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Arguments go in longitude, latitude order, matching reverseGeocode's parameters.
                reverseGeocode(latLng.longitude, latLng.latitude);

            }
        });


        //定位我的位置
        startLocating();

        landAdapter = new NearbyLandAdapter(getContext());
        // Starting at 0 makes the first loaded page select its first land.
        landAdapter.selectedPosition = 0;
        landAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Records the choice, redraws the rows, pans to the land and redraws the marker
                // and square for it.
                selectedIndex=position;
                landAdapter.selectedPosition = position;
                landAdapter.notifyDataSetChanged();

                //选中移动地图
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(landAdapter.getItem(position).landLat, landAdapter.getItem(position).landLng)));

                selectedLand = landAdapter.getItem(position);
                showLandMarker(selectedLand);
            }

        });
        landListView.setAdapter(landAdapter);
        landListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        /**
         * 刷新
         */

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setRefreshFooter(new RefreshFooterWrapper(new RefreshFooterView(getContext())));
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incrementing first makes loadLands see a page above defaultPage and append; the
                // request reuses the current adCode and searchType.
                curPage++;
                loadLands(longitude,latitude,defaultZoom,adCode,searchType);
            }
        });

        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Checks run in order: permission, then vacancy (buy dialog), then a distance
                // limit for another owner's land, then the trends screen.
                if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    toast("未打开定位权限！");
                    return;
                }
                if(selectedLand.userId==0 && TextUtils.isEmpty(selectedLand.nickName)){
                    showBuyDialog();
                }else{
                    // The distance limit applies only to lands owned by someone other than the
                    // logged-in user, whose id comes from SpUtils. Example: a landDistance of 500
                    // passes, while 501 shows the dialog (its text gives the limit in meters) and
                    // stops.
                    if(selectedLand.userId!=SpUtils.getDefault().getInt(AppConstants.userIdKey)){
                        if(selectedLand.landDistance>500){
                            new ConfirmDialog.Builder(getContext()).setMessage("距离超过500米，不可查看").setConfirm("确定").setOutsideCancelable(true).setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                }
                            }).show();
                            return;
                        }
                    }

                    Timber.e("==============================111111");
                    // The trends screen gets the owner's id, the current adCode, the land code and
                    // the land's coordinates.
                    Intent intent = new Intent(getContext(), OtherTrendsActivity.class);
                    intent.putExtra(AppConstants.userIdKey, selectedLand.userId);
                    intent.putExtra(AppConstants.areaCodeKey, adCode);
                    intent.putExtra(AppConstants.landCodeKey, selectedLand.landCode);
                    intent.putExtra(AppConstants.longitudeKey, selectedLand.landLng);
                    intent.putExtra(AppConstants.latitudeKey, selectedLand.landLat);
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Stops and frees the location client only if a permission grant led to its creation, and
     * unregisters the EventBus subscription made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; resetting to the first page makes loadLands replace the list
     * rather than append to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LandCoverChangedEvent event) {
        curPage=defaultPage;
        loadLands(longitude,latitude,defaultZoom,adCode,searchType);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // Refetched on each resume, so a follow change made on another screen shows up on return.
        refreshUserInfo();
    }


    /**
     * Fetches the viewed user's info and sets the follow button from focusType: 0 shows follow, 1
     * shows followed with an unfollow confirmation, and any other value leaves the button as it
     * was. A non-200 code changes nothing; a 200 one also sets the name and head image. Each 0 or
     * 1 response replaces the button's click listener, so the handler matches the state last
     * shown.
     */
    private void refreshUserInfo() {
        EasyHttp.get(this).api(new UserInfoApi(userId)).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }
            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                if (data.getCode()==200) {
                    if(data.getData().focusType==0){
                        focusButton.setVisibility(View.VISIBLE);
                        focusButton.setText("关注");
                        focusButton.setTextColor(getResources().getColor(R.color.white));
                        focusButton.setBackground(getResources().getDrawable(R.drawable.sel_red_button_bg));
                        focusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                focusUser();
                            }
                        });
                    }else if(data.getData().focusType==1){
                        focusButton.setVisibility(View.VISIBLE);
                        focusButton.setText("已关注");
                        focusButton.setTextColor(getResources().getColor(R.color.black));
                        focusButton.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape2_15));
                        focusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The nickname in the prompt comes from this response; confirming
                                // calls cancelFocus.
                                new ConfirmDialog.Builder(view.getContext()).setMessage("确定不再关注" + data.getData().nickName + "吗？").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                    }

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        cancelFocus();
                                    }
                                }).show();
                            }
                        });
                    }
                    userNameView.setText(data.getData().nickName);
                    ImageUtils.loadCircleImageUrl(getActivity(),data.getData().headImg,userHeadImage);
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

    public void loadCityLands(){
        UserCityLandspi api = new UserCityLandspi();
        api.userId=userId;
        EasyHttp.post(this).api(api).request(new  HttpCallback<HttpData<List<NearByLandApi.Bean.LandBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<NearByLandApi.Bean.LandBean>> data) {
            }
        });
    }

    /**
     * On code 200 it announces the new state and refetches user info so the button flips;
     * otherwise the server message is toasted.
     */
    private void cancelFocus(){
        CancleFocusUserApi api=new CancleFocusUserApi(userId);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this){
            @Override
            public void onSucceed(HttpData<CancleFocusUserApi.Bean> respnoseBean) {
                if (respnoseBean.getCode() == 200) {
                    // FocusTypeEvent carries the user id and the new follow state: 0 after unfollowing, 1
                    // after following.
                    EventBus.getDefault().post(new FocusTypeEvent(userId,0));
                    refreshUserInfo();
                } else {
                    toast(respnoseBean.getMessage());
                }

            }
        });
    }
    private void focusUser(){
        FocusUserApi api=new FocusUserApi(userId);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this){
            @Override
            public void onSucceed(HttpData<FocusUserApi.Bean> respnoseBean) {
                if (respnoseBean.getCode() == 200) {

                    // Mirrors cancelFocus, with state 1.
                    EventBus.getDefault().post(new FocusTypeEvent(userId,1));
                    refreshUserInfo();
                } else {
                    toast(respnoseBean.getMessage());
                }
            }
        });
    }


    /**
     * Requests one page of the user's lands and merges it into the list; isInit carries
     * searchType. On the first page the list is replaced; on later pages the page is appended, and
     * paging ends when the list count reaches total. Example with pageSize 20 and total 45: pages
     * 2 and 3 bring the count to 40 and then 45, and only the third sets no-more-data. After any
     * successful page with items, the map pans to the selected row and that land is redrawn.
     */
    private void loadLands(double longitude, double latitude,double zoom,String areaCode,int isInit) {

        // savedHash is refreshed from SpUtils on every call; this method does not send it.
        savedHash = SpUtils.getDefault().getString(AppConstants.hashKey);
        UserLandsListApi api = new UserLandsListApi();
        api.areaCode = areaCode;
        api.latitude = latitude;
        api.longitude = longitude;
        api.isInit=isInit;
        api.userId=userId;

        api.curPage=curPage;
        api.pageSize=pageSize;

        // The zoom is sent as an integer level, so 15.0 becomes 15 and any fraction is dropped.
        api.level = (int)zoom;

        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<UserLandsListApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }
            @Override
            public void onSucceed(HttpData<UserLandsListApi.Bean> data) {
                // Hides the progress dialog that startLocation or startLocating showed.
                hideDialog();
                // The first-page branch leaves the last-page state untouched; only later pages
                // update it.
                if(curPage==defaultPage)
                {
                    landAdapter.clearData();
                    landAdapter.setData(data.getData().landUserListIPage.records);
                    refreshLayout.finishRefresh();
                }
                else if(curPage>defaultPage)
                {
                    landAdapter.addData(data.getData().landUserListIPage.records);
                    refreshLayout.finishLoadMore();
                    // Compares the total loaded so far, not this page's size, with the server's
                    // total.
                    landAdapter.setLastPage(landAdapter.getCount()>=data.getData().landUserListIPage.total);
                    refreshLayout.setNoMoreData(landAdapter.isLastPage());
                }


                if(landAdapter.getCount()>0){
                    // A reload may hold fewer lands than the one selected before: select the first.
                    if(landAdapter.selectedPosition>=landAdapter.getCount()) landAdapter.selectedPosition=0;
                    // This also runs after load-more, so appending keeps the same selection and
                    // pans back to it.
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(landAdapter.getItem(landAdapter.selectedPosition).landLat, landAdapter.getItem(landAdapter.selectedPosition).landLng)));

                    selectedLand = landAdapter.getItem(landAdapter.selectedPosition);
                    showLandMarker(selectedLand);
                }
            }

            @Override
            public void onEnd(Call call) {
            }


            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The dialog is hidden on failure too, so a failed load does not leave it showing.
                hideDialog();
            }
        });


    }

    /**
     * Called after a location update: marks later requests with searchType 1 and starts again from
     * the first page for the given area.
     */
    private void searchLands(String areaCode) {
        searchType=1;
        curPage=defaultPage;
        loadLands(longitude,latitude,defaultZoom,areaCode,searchType);
    }

    public interface ViewCallback {
        void accept(View view);
    }
    /**
     * Measures with UNSPECIFIED specs so the view takes the size it asks for, lays it out at the
     * origin, then builds and returns the drawing cache from that layout.
     */
    public static Bitmap viewToBitmap(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    //开始定位
    private void startLocation() {
        // Shows the progress dialog unless it is already up; a page load, a failed load or a
        // location error hides it.
        if (!isShowDialog()) {
            showDialog();
        }
        try {
            //初始化定位
            locationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {

                    // Error code 0 marks a successful location update.
                    if (location.getErrorCode() == 0) {
                        //定位到的城市adcode
                        String adcode = location.getAdCode();
                        //定位到的城市citycode
                        String citycode = location.getCityCode();
                        Timber.e(location.getLatitude()
                                + "==" + location.getLongitude() + "==" + citycode + "=============" + adcode + location.getAddress());
                        // An update without an ad code is ignored: the client keeps running and
                        // the dialog stays up, so the next update, 2000 ms later, tries again.
                        if (TextUtils.isEmpty(adcode)) {
                            return;
                        }
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        adCode = location.getAdCode();
                        province = location.getProvince();
                        cityName = RegionNameFormatter.stripAdministrativeSuffix(location.getCity());

                        titleBar.setTitle(cityName);
                        // The client is stopped after the first usable update, so one usable
                        // update leads to one list search.
                        pendingLand = null;
                        if (locationClient != null) {
                            locationClient.stopLocation();
                        }

                        //定位我的位置
                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                        // Uses the fresh adCode; searchLands resets paging and replaces the list.
                        searchLands(adCode);
                    } else {
                        //定位失败
                        hideDialog();
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
            }
        });
        //设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位场景
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        //单位是毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //停止定位
        locationClient.stopLocation();
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Requests both location permissions; only a grant creates the client and starts locating,
     * while a denial only toasts, with a separate message for permanent denial.
     */
    private void requestLocationPermission() {
        XXPermissions.with(getContext())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The client is created whenever onGranted is called, with the grant status
                        // passed as all.
                        startLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }
    /**
     * Sends both the device position and the tapped point, then makes the returned land the
     * selection and redraws it; the list's selected row is left unchanged.
     */
    private void tagLand(double tagLongitude, double tagLatitude) {
        TagLandUsernApi api = new TagLandUsernApi();
        api.latitude = latitude;
        api.longitude = longitude;
        api.tagLatitude=tagLatitude;
        api.tagLongitude=tagLongitude;

        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TagLandUsernApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
            }
            @Override
            public void onSucceed(HttpData<TagLandUsernApi.Bean> data) {
                hideDialog();

                selectedLand = data.getData();
                showLandMarker(selectedLand);

            }

            @Override
            public void onEnd(Call call) {

            }


            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }
        });

    }
    /**
     * Reverse geocodes a tapped point through the AMap REST regeo endpoint; the base URL comes
     * from the system property land.amap when it is set. The response arrives on an OkHttp worker
     * thread, where the area code is parsed from regeocode.addressComponent.adcode, stored in
     * adCode, and tagLand is started with the tapped coordinates. A network failure does nothing.
     * An exception in that step is only logged; if it comes before the assignment, adCode keeps
     * its old value.
     */
    private void reverseGeocode(double longitude,double latitude) {
        try {
            tappedPoint=new LatLng(latitude, longitude);
            OkHttpClient client = new OkHttpClient();
            // The %s placeholders receive longitude then latitude, the order the location
            // parameter takes.
            @SuppressLint("DefaultLocale") String url = String.format(System.getProperty("land.amap", "https://restapi.amap.com/") + "v3/geocode/regeo?output=json&location=%s,%s&key=YOUR_AMAP_KEY"
                    , longitude
                    , latitude);

            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Timber.e("TAG==========================" + result);

                    try {
                        CityBean cityBean = new Gson().fromJson(result, CityBean.class);
                        adCode = cityBean.regeocode.addressComponent.adcode;
                        Timber.e(defaultZoom+"TAG==========================" + adCode);
                        tagLand(longitude,latitude);

                    }catch (Exception e){
                        Timber.e("TAG==" + e.getMessage());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Returns five corners of an axis-aligned rectangle, the last repeating the first to close the
     * ring; width and height are half-extents in degrees. Example: center (30, 120), width 0.01,
     * height 0.02 gives a first corner of (29.98, 119.99) and an opposite corner of (30.02,
     * 120.01).
     */
    private List buildRectangle(LatLng latLng, double width, double height) {
        List pointList = new ArrayList();
        pointList.add(new LatLng(latLng.latitude - height, latLng.longitude - width));
        pointList.add(new LatLng(latLng.latitude - height, latLng.longitude + width));
        pointList.add(new LatLng(latLng.latitude + height, latLng.longitude + width));
        pointList.add(new LatLng(latLng.latitude + height, latLng.longitude - width));
        pointList.add(new LatLng(latLng.latitude - height, latLng.longitude - width));
        return pointList;
    }

    /**
     * Keeps at most one marker and one square: the previous ones are removed before new ones are
     * added at the land. Showing the info window calls getInfoWindow, which reads selectedLand,
     * not landBean; every caller passes selectedLand, so the two agree.
     */
    private void showLandMarker(NearByLandApi.Bean.LandBean landBean) {

        if(landMarker!=null){
            landMarker.remove();
        }
        LatLng latLng =new LatLng(landBean.landLat, landBean.landLng);
        MarkerOptions option = new MarkerOptions();

        option.zIndex(2);
        // The centred anchor puts the marker, and so its info window, on the land's point.
        option.position(latLng).anchor(0.5f, 0.5f);
        option.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dot));
        //透明标记，只用来显示信息窗口
        landMarker = aMap.addMarker(option);
        landMarker.setAlpha(0);
        landMarker.showInfoWindow();

        if (areaPolygon != null)
            areaPolygon.remove();
        areaPolygon = aMap.addPolygon(new PolygonOptions()
                .addAll(MapAppHelper.buildSquareCorners(
                        latLng
                        , 17.0))
                .fillColor(Color.parseColor("#263478f6"))
                .strokeColor(Color.WHITE)
                .strokeWidth(10f));

    }

    /**
     * Restarts an existing client with the dialog up; without a client it asks for permission,
     * whose grant creates and starts one.
     */
    private void startLocating() {
        if (locationClient != null) {
            if (!isShowDialog()) {
                showDialog();
            }
            locationClient.startLocation();
        } else {
            requestLocationPermission();
        }
    }
}
