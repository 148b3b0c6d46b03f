/*
 * Shows a map with a horizontal, paged list of lands from the collect-list endpoint, and marks the
 * selected land with a red square outline and an invisible marker whose info window shows the
 * owner, or a vacant state, and the distance. At start the map is set up, page one is loaded and a
 * location fix is requested. A good fix stores the coordinates, area code and city, recenters the
 * map and reloads from page one. A map tap reverse-geocodes the point over REST, stores its area
 * code and fetches the land at that spot. The fields curPage, selectedLand, adCode, latitude and
 * longitude are shared by every callback. Unowned lands lead to a purchase dialog.
 */
package com.valsarex.land.ui.activity;

import android.Manifest;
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.PermissionUtils;
import com.hjq.bar.TitleBar;
import com.valsarex.land.http.api.CityBean;
import com.valsarex.land.http.api.NearByLandApi;
import com.valsarex.land.http.api.TagLandUsernApi;
import com.valsarex.land.http.api.UserCityLandspi;
import com.valsarex.land.http.api.UserCollectListApi;
import com.valsarex.land.http.api.UserLandsListApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.adapter.NearbyLandAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.ImageSaver;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.MapAppHelper;
import app.util.RegionNameFormatter;
import app.util.SpUtils;
import app.land.main.widget.RefreshFooterView;
import base.BaseDialog;
import base.BaseAdapter.ItemClickListener;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.permissions.XXPermissions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Implementing AMap.InfoWindowAdapter lets the map ask this activity for the info window view of
 * any marker once the activity is registered in onCreate.
 */
public final class CollectActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    public AMapLocationClientOption locationOption = null;
    public AMapLocationClient locationClient = null;
    public SmartRefreshLayout refreshLayout;
    public NearbyLandAdapter landAdapter;
    public ImageView backView;
    public TextView userNameText;
    public TextView landNameText;
    public ImageView faceImage;
    public int userId;
    public TextView gotoText;
    public ImageView reloadLocationView;
    public TitleBar titleBar;
    public Button focusButton;
    public TextView ownerNameView;
    /**
     * Zoom range handed to the map in onCreate, so gestures cannot go outside 3 to 20.
     */
    public float maxZoom = 20;
    public float minZoom = 3;
    /**
     * Set to 1 by resetAndLoad; the shown code never reads it.
     */
    public int refreshState;
    public AMap map;
    public int mapStyleMode = 1;
    /**
     * Initial camera zoom, cast to float in onCreate; loadLands sends a zoom truncated to an int
     * level.
     */
    public double defaultZoom = 15;
    public String cityName;//城市名称
    public ConstraintLayout centerLayout;//中心线布局
    public double longitude;
    public double latitude;
    public String adCode;//城市编码
    public String province;
    public String savedHash;
    public WrapRecyclerView landListView;
    /**
     * One-based page index: resetAndLoad sets it to firstPage, and each load-more raises it by one
     * before the request, so the success handlers pick replace or append from it.
     */
    public int curPage = 1;//当前页
    private static final int firstPage = 1;//首页
    /**
     * Sent only by loadLands; loadCollectList always asks for 20 rows.
     */
    public int pageSize = 20;//当前条数
    public BitmapDescriptor dotIcon;
    /**
     * Last map-tap position, written by reverseGeocode before its request is sent.
     */
    public LatLng tappedPoint;
    public Polyline landOutline;
    /**
     * Inflated once in getInfoWindow and refilled on each call, so every marker shares this one
     * view.
     */
    public View infoWindowView;
    /**
     * The only marker on the map; showLandMarker removes it before adding the next one.
     */
    public Marker selectedMarker;
    /**
     * Land the info window, the goto text and the purchase dialog act on; it comes from the list
     * or from a map-tap lookup.
     */
    public NearByLandApi.Bean.LandBean selectedLand;
    public NearByLandApi.Bean.LandBean pendingLand;
    public UiSettings uiSettings;
    public MapView mapView;
    /**
     * Measures with UNSPECIFIED specs so the view takes the size its content asks for, lays it out
     * at the origin, then returns the view's own drawing-cache bitmap rather than a separate copy.
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * Fetches page curPage of collected lands near the coordinates stored in SpUtils; parseDouble
     * throws if a stored value is missing or not a number.
     */
    private void loadCollectList() {
        UserCollectListApi api = new UserCollectListApi();
        api.curPage = curPage;
        api.latitude = Double.parseDouble(SpUtils.getDefault().getString(AppConstants.latitudeKey));
        api.longitude = Double.parseDouble(SpUtils.getDefault().getString(AppConstants.longitudeKey));
        api.pageSize = 20;
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<UserCollectListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserCollectListApi.Bean> result) {
                        // Only code 200 changes the list; any other code leaves the list and the
                        // refresh footer as they were.
                        if (result.getCode() == 200) {
                            // Page one replaces the list. Later pages append and mark the last
                            // page once the count reaches total: with total 45 and 20 per page,
                            // page 3 brings the count to 45, so the footer shows no more data.
                            if (curPage == firstPage) {
                                landAdapter.clearData();
                                landAdapter.setData(result.getData().records);
                                refreshLayout.finishRefresh();
                            } else if (curPage > firstPage) {
                                landAdapter.addData(result.getData().records);
                                refreshLayout.finishLoadMore();
                                landAdapter.setLastPage(landAdapter.getCount() >= result.getData().total);
                                refreshLayout.setNoMoreData(landAdapter.isLastPage());
                            }
                            // The camera goes to item 0, but the marker goes to the item at
                            // selectedPosition, so the two differ once the user has picked another
                            // item.
                            if (landAdapter.getCount() > 0) {
                                map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(landAdapter.getItem(0).landLat, landAdapter.getItem(0).landLng)));
                                selectedLand = landAdapter.getItem(landAdapter.selectedPosition);
                                showLandMarker(selectedLand);
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.collect_activity;
    }

    @Override
    public void initData() {
        // Defaults to 0 when the intent carries no user id; the value is sent with loadLands and
        // loadUserCity.
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
    }


    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_land_list_refresh);
        centerLayout = findViewById(R.id.include_center_layout);
        mapView = findViewById(R.id.mapView);
        reloadLocationView = findViewById(R.id.iv_reload_location);
        titleBar = findViewById(R.id.tb_neay_by);
        focusButton = findViewById(R.id.btn_focus);
        gotoText = findViewById(R.id.tv_goto);
        ownerNameView = findViewById(R.id.iv_user_name);
        landListView = findViewById(R.id.neay_by_land_view);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        faceImage = findViewById(R.id.iv_land_faceImg);
        userNameText = findViewById(R.id.tv_user_name);
        landNameText = findViewById(R.id.tv_land_name);

        // Needs both location permissions. With no selected land it does nothing. A land counts as
        // unowned only when userId is 0 and nickName is empty; such a land opens the purchase
        // dialog, and any other land gets a toast.
        gotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XXPermissions.isGranted(
                        getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    toast("未打开定位权限！");
                } else {
                    if (selectedLand == null) return;
                    if (selectedLand.userId == 0 && TextUtils.isEmpty(selectedLand.nickName)) {
                        showPurchaseDialogAction();
                    } else {
                        toast("此地块已有地主");
                    }
                }
            }
        });
    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The view is kept across calls, so updateInfoWindow must reset every field it shows; when
        // selectedLand is null the old content stays.
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.amap_info_window3, null);
        }
        updateInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap's privacy-consent flags are set before the map view is created and the map object
        // is fetched.
        MapsInitializer.updatePrivacyAgree(getContext(), true);
        MapsInitializer.updatePrivacyShow(getContext(), true, true);
        // mapView is assigned only in initView, so initView must have run before this line.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setInfoWindowAdapter(this);
        map.setMinZoomLevel(minZoom);
        map.setMaxZoomLevel(maxZoom);
        uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        // Pinch zoom centers on the fingers rather than on the map center, while tilt and rotate
        // are turned off, so the view always stays flat and north-up.
        uiSettings.setGestureScaleByMapCenter(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoBottomMargin(-60);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        map.moveCamera(CameraUpdateFactory.zoomTo((float) defaultZoom));
        map.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data")));
        // Any tap on the map starts a reverse-geocode lookup, which then loads the land at the
        // tapped spot.
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                reverseGeocode(latLng.longitude, latLng.latitude);
            }
        });
        // Loads page one at once, then checks for a location fix; a fix triggers a second reload
        // around the new position.
        resetAndLoad();
        ensureLocation();

        landAdapter = new NearbyLandAdapter(getContext());
        landAdapter.selectedPosition = 0;
        // Stores the new selection, repaints the whole list so the highlight moves, then recenters
        // the map and redraws the marker for that item.
        landAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                landAdapter.selectedPosition = position;
                landAdapter.notifyDataSetChanged();
                map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(landAdapter.getItem(position).landLat, landAdapter.getItem(position).landLng)));
                selectedLand = landAdapter.getItem(position);
                showLandMarker(selectedLand);

            }
        });
        landListView.setAdapter(landAdapter);
        // 设置左右适配规则
        landListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Pull-to-refresh is off, so the list reloads from page one only through resetAndLoad;
        // load-more does not fire while the content is shorter than the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        refreshLayout.setRefreshFooter(new RefreshFooterWrapper(new RefreshFooterView(getContext())));//刷新头部
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so the success handler takes the append
                // branch.
                curPage += 1;
                loadCollectList();
            }
        });

        map.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Unlike the goto text, this handler does not check selectedLand for null before
                // reading its fields.
                if (!PermissionUtils.isGranted(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )) {
                    toast("未打开定位权限！");
                } else {
                    // Unowned lands go to the purchase dialog. Owned lands open the owner's trends
                    // screen with the owner id, the current adCode, the land code and the land
                    // coordinates.
                    if (selectedLand.userId == 0 && TextUtils.isEmpty(selectedLand.nickName)) {
                        showPurchaseDialogAction();
                    } else {
                        Timber.e("==============================111111");
                        Intent toIntent = new Intent(getContext(), OtherTrendsActivity.class);
                        toIntent.putExtra(AppConstants.userIdKey, selectedLand.userId);
                        toIntent.putExtra(AppConstants.areaCodeKey, adCode);
                        toIntent.putExtra(AppConstants.landCodeKey, selectedLand.landCode);
                        toIntent.putExtra(AppConstants.longitudeKey, selectedLand.landLng);
                        toIntent.putExtra(AppConstants.latitudeKey, selectedLand.landLat);
                        startActivity(toIntent);
                    }
                }
            }
        });
    }

    // 以中心点生成闭合矩形的顶点
    private List makeSquarePoints(LatLng center, double halfLng, double halfLat) {
        // Corners go in the order SW, SE, NE, NW, then SW again. For center (30, 120) with both
        // halves 0.001, the first point is (29.999, 119.999) and the third is (30.001, 120.001).
        List pts = new ArrayList();
        pts.add(new LatLng(center.latitude - halfLat, center.longitude - halfLng));
        pts.add(new LatLng(center.latitude - halfLat, center.longitude + halfLng));
        pts.add(new LatLng(center.latitude + halfLat, center.longitude + halfLng));
        pts.add(new LatLng(center.latitude + halfLat, center.longitude - halfLng));
        pts.add(new LatLng(center.latitude - halfLat, center.longitude - halfLng));
        return pts;
    }

    private void ensureLocation() {
        // A client exists only after startLocation has run, so the first call goes through the
        // permission request, and later calls restart the existing client with the loading dialog
        // shown.
        if (locationClient != null) {
            if (!isShowDialog()) {
                showDialog();
            }
            locationClient.startLocation();
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is created only after permission is granted, so it is stopped and
        // released only if it exists.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs these lifecycle calls passed on to it to pause and resume its rendering.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    private void startLocation() {
        // The loading dialog is hidden on a location error, or later by a land-load callback.
        if (!isShowDialog()) showDialog();

        // If construction throws, the exception is only printed and locationClient is still used
        // on the next lines.
        try {
            locationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        Timber.e(location.getLatitude() + "==" + location.getLongitude() + "==" + location.getCityCode() + "============="+location.getAdCode()+location.getAddress());
                        // A fix without an area code is ignored and updates keep coming, because
                        // the early return happens before stopLocation.
                        if (TextUtils.isEmpty(location.getAdCode())) {
                            return;
                        }
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        adCode = location.getAdCode();
                        province = location.getProvince();
                        // The city name is shortened by RegionNameFormatter before it becomes the
                        // title.
                        cityName = RegionNameFormatter.stripAdministrativeSuffix(location.getCity());
                        titleBar.setTitle(cityName);
                        pendingLand = null;

                        // Updates stop after the first usable fix, so the 2000 ms interval only
                        // matters until a fix that carries an area code arrives.
                        if (null != locationClient) {
                            locationClient.stopLocation();
                        }
                        map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude,longitude)));
                       // Reloads page one, so the list follows the new position of the device.
                       resetAndLoad();

                    } else {
                        hideDialog();
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }

            }
        });
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);

        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);

        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    private void requestLocationPermission() {
        XXPermissions.with(getContext())
                .permission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // doNotAskAgain separates a permanent denial, which needs the user to
                        // grant the permission in settings, from a one-time refusal.
                        if (doNotAskAgain) {
                            toast("被永久拒绝授权，请手动授予权限");
                        } else {
                            toast("获取权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // Starts location whenever this callback fires, without checking
                        // allGranted, so one granted permission of the two is enough.
                        startLocation();
                    }
                });
    }

    /**
     * Resetting to firstPage makes the success handler replace the list instead of appending to
     * it.
     */
    private void resetAndLoad() {
        refreshState = 1;
        curPage = firstPage;

        loadCollectList();
    }

    /**
     * Requests lands for userId around the given point in areaCode. The zoom is truncated to an
     * int level, so 15.7 is sent as 15; isInit is passed through unchanged.
     */
    private void loadLands(double longitude, double latitude, double zoom, String areaCode, int isInit) {
        // Stores the saved hash value in savedHash on every load; this method does not use it
        // further.
        savedHash = SpUtils.getDefault().getString(AppConstants.hashKey);
        UserLandsListApi api = new UserLandsListApi();
        api.areaCode = areaCode;
        api.latitude = latitude;
        api.longitude = longitude;
        api.isInit = isInit;
        api.userId = userId;
        api.curPage = curPage;
        api.pageSize = pageSize;
        api.level = (int) zoom;
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<UserLandsListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    // Same paging rules as loadCollectList, read from landUserListIPage, but with
                    // no check of the response code.
                    @Override
                    public void onSucceed(HttpData<UserLandsListApi.Bean> result) {
                        hideDialog();
                        if (curPage == firstPage) {
                            landAdapter.clearData();
                            landAdapter.setData(result.getData().landUserListIPage.records);
                            refreshLayout.finishRefresh();
                        } else if (curPage > firstPage) {
                            landAdapter.addData(result.getData().landUserListIPage.records);
                            refreshLayout.finishLoadMore();
                            landAdapter.setLastPage(landAdapter.getCount() >= result.getData().landUserListIPage.total);
                            refreshLayout.setNoMoreData(landAdapter.isLastPage());
                        }
                        if (landAdapter.getCount() > 0) {
                            map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(landAdapter.getItem(0).landLat, landAdapter.getItem(0).landLng)));
                            selectedLand = landAdapter.getItem(landAdapter.selectedPosition);
                            showLandMarker(selectedLand);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Default failure handling runs first, then the loading dialog set by
                        // startLocation or ensureLocation is hidden.
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }


    /**
     * Sends the device position from the latest fix as latitude and longitude, and the tapped
     * point as the tag coordinates.
     */
    private void loadTaggedLand(double tagLongitude, double tagLatitude) {
        TagLandUsernApi api = new TagLandUsernApi();
        api.latitude = latitude;
        api.longitude = longitude;
        api.tagLatitude = tagLatitude;
        api.tagLongitude = tagLongitude;
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<TagLandUsernApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<TagLandUsernApi.Bean> result) {
                        hideDialog();
                        // The returned land replaces the selection and the drawn marker, but the
                        // list's selectedPosition is left as it was.
                        selectedLand = result.getData();
                        showLandMarker(selectedLand);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    // 逆地理编码获取点击位置的区域编码
    private void reverseGeocode(double lng, double lat) {
        try {
            tappedPoint = new LatLng(lat, lng);
            // The location parameter is longitude first, then latitude. The base URL can be
            // overridden with the land.amap system property.
            String endpoint = System.getProperty("land.amap", "https://restapi.amap.com/") + "v3/geocode/regeo?output=json&location=" + lng + "," + lat + "&key=YOUR_AMAP_WEB_KEY";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(endpoint)
                    .build();
            // enqueue runs the request on an OkHttp worker thread, so onResponse, and the
            // loadTaggedLand it calls, run off the main thread.
            client.newCall(request).enqueue(new Callback() {
                // A network failure is dropped here, so adCode and the selected land stay as they
                // were.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    Timber.e("TAG==========================" + res);
                    // A body that does not parse, or that lacks the nested address fields, is only
                    // logged, leaving adCode unchanged and making no land request.
                    try {
                        CityBean cityBean = new Gson().fromJson(res, CityBean.class);
                        adCode = cityBean.regeocode.addressComponent.adcode;

                        Timber.e("" + defaultZoom + "TAG==========================" + adCode);
                        loadTaggedLand(lng, lat);

                    } catch (Exception e) {
                        Timber.e("TAG==" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one land is highlighted at a time, because the previous marker and outline are removed
     * before the new ones are added.
     */
    private void showLandMarker(NearByLandApi.Bean.LandBean target) {
        if (selectedMarker != null) {
            selectedMarker.remove();
        }

        LatLng coord = new LatLng(target.landLat, target.landLng);
        MarkerOptions opts = new MarkerOptions();
        opts.zIndex(2);
        opts.position(coord).anchor(0.5f, 0.5f);
        opts.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dot));
        selectedMarker = map.addMarker(opts);
        // The marker is fully transparent, so only its info window and the outline show;
        // showInfoWindow makes the map call getInfoWindow at once.
        selectedMarker.setAlpha(0);
        selectedMarker.showInfoWindow();
        if (landOutline != null) {
            landOutline.remove();
        }
        PolylineOptions outlineOptions = new PolylineOptions();
        // The corner points come from MapAppHelper for a 17.0 size around the land center; the
        // outline is drawn red and 10 wide at z-index 40, above the marker's 2.
        outlineOptions.addAll(MapAppHelper.buildSquareCorners(coord, 17.0));
        outlineOptions.color(Color.RED).setDottedLine(false).zIndex(40).geodesic(true).width(10);
        landOutline = map.addPolyline(outlineOptions);
    }

    /**
     * The marker argument is ignored; every value comes from selectedLand and from the latitude
     * and longitude of the latest location fix.
     */
    private void updateInfoWindow(Marker marker, View view) {
        // These locals shadow the fields of the same name and point at views inside the info
        // window, not at the activity's layout.
        TextView titleText = view.findViewById(R.id.info_window_title);
        TextView userNameText = view.findViewById(R.id.info_window_user_name);
        ImageView faceImage = view.findViewById(R.id.iv_land_faceImg);
        if (selectedLand != null) {
            // Vacant land shows a vacant title, the distance and a question icon. Owned land shows
            // the nickname, the distance in parentheses and the avatar, and a tap on the avatar
            // opens the owner's home screen.
            if (selectedLand.userId == 0 && TextUtils.isEmpty(selectedLand.nickName)) {
                titleText.setText("此地块空置");
                userNameText.setText(LocationUtils.formatDistance(new LatLng(latitude, longitude), new LatLng(selectedLand.landLat, selectedLand.landLng)));

                ImageUtils.loadCircleImage(getContext(), R.mipmap.icon_question3, faceImage);
            } else {
                titleText.setText(selectedLand.nickName);
                userNameText.setText("的地块(" + LocationUtils.formatDistance(new LatLng(latitude, longitude), new LatLng(selectedLand.landLat, selectedLand.landLng)) + ")");
                ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(selectedLand.headImg), faceImage);
                faceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toOtherIntent = new Intent(v.getContext(), OtherHomeActivity.class);
                        toOtherIntent.putExtra(AppConstants.userIdKey, selectedLand.userId);
                        startActivity(toOtherIntent);
                    }
                });
            }
        }
    }

    private void showPurchaseDialogAction() {
        ConfirmDialog.Builder dialog;
        ConfirmDialog.ConfirmDialogListener listener;
        // With no area code, from a fix or from a map tap, only a dismiss-only notice is shown.
        if (StringUtils.isEmpty(adCode)) {
            dialog = new ConfirmDialog.Builder(getContext())
                    .setMessage("暂不支持购买!")
                    .setCancel("好的")
                    .setAutoDismiss(true);
            listener = new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(BaseDialog dialog) {

                }

                @Override
                public void onConfirm(BaseDialog dialog) {

                }
            };
        } else {
            // Confirming opens the order screen with adCode and the selected land's code.
            dialog = new ConfirmDialog.Builder(getContext())
                    .setMessage("是否前往购买")
                    .setConfirm("好的");
            listener = new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(BaseDialog dialog) {

                }

                @Override
                public void onConfirm(BaseDialog dialog) {
                    Intent toOrderInfoIntent = new Intent(getContext(), OrderInfo2Activity.class);
                    toOrderInfoIntent.putExtra(AppConstants.areaCodeKey, adCode);
                    toOrderInfoIntent.putExtra(AppConstants.landCodeKey, selectedLand.landCode);
                    startActivity(toOrderInfoIntent);

                }
            };
        }
        dialog.setListener(listener)
                .show();
    }


    /**
     * Posts userId as the only request field; the success callback does not change any state.
     */
    public void loadUserCity() {
        UserCityLandspi api = new UserCityLandspi();
        api.userId = userId;
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<List<NearByLandApi.Bean.LandBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<NearByLandApi.Bean.LandBean>> result) {

                    }

                });
    }

    /**
     * Callback type that takes the clicked view.
     */
    public interface ViewClickListener {
        void onViewClick(View view);
    }
}
