/*
 * Shows a map centred on a starting coordinate with a horizontal, page-snapping card list of lands
 * in a city, and keeps a marker on the land whose card is snapped into view. onCreate sets up the
 * map, marks the starting point and then requests the city's lands; the response makes the first
 * land current and marks it. currentLand is the shared state that the marker, the replace request
 * and the navigation launcher all read. Card buttons open a replace confirmation, a chooser of
 * installed map apps for routing, or a server check that must pass before the gift screen opens.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.valsarex.land.http.api.CheckGivenApi;
import com.valsarex.land.http.api.CityHaveLandApi;
import com.valsarex.land.http.api.ReplaceLandApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.ArrayList;
import java.util.List;

import com.hjq.http.EasyHttp;
import base.BaseAdapter;
import base.BaseDialog;
import app.constants.AppConstants;
import app.base.BaseActivity;
import app.data.LandReplacedEvent;
import com.valsarex.land.ui.activity.MapAppSelectListener;
import app.ui.adapter.MapLandAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ListDialog;
import app.util.ImageSaver;
import app.util.MapAppHelper;

import okhttp3.Call;
import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;

public class MapLandActivtiy extends BaseActivity {

    public MapView mapView;
    public AMap aMap;
    public RecyclerView landListView;
    public ImageView shareImageView;

    public PagerSnapHelper snapHelper;

    public int sourceType;
    public int selectedIndex;
    /**
     * Index of the card last drawn on the map. It starts at 0, which matches the first land the
     * city response marks.
     */
    public int lastSnapIndex;
    public MapLandAdapter landAdapter;

    public double latitude;
    public double longitude;
    public String cityCode;
    public int pageIndex;
    public int userId;

    /**
     * Land used by the marker, the replace request and navigation. It starts as a bare Bean that
     * holds only the intent coordinates.
     */
    public CityHaveLandApi.Bean currentLand;

    @Override
    public int getLayoutId() {
        return R.layout.map_land_activity;
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.mapView);
        landListView = findViewById(R.id.rv_land_list);
        shareImageView = findViewById(R.id.iv_share);
    }

    @Override
    public void initData() {
        // Both coordinates default to 0 when the extras are missing.
        latitude = getIntent().getDoubleExtra(AppConstants.latitudeKey, 0);
        longitude = getIntent().getDoubleExtra(AppConstants.longitudeKey, 0);
        sourceType = getIntent().getIntExtra(AppConstants.typeKey, 0);
        landAdapter = new MapLandAdapter(this, sourceType);
        landListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));//设置为行在横向
        snapHelper = new PagerSnapHelper();
        // Snaps one card at a time into view, so a single card can be treated as the selected one.
        snapHelper.attachToRecyclerView(landListView);

        landAdapter.setOnChildClickListener(R.id.ll_replace, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                new ConfirmDialog.Builder(getActivity()).setMessage("确定用此块地替换吗？")
                        .setConfirm("确定替换").setCancel("取消").setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The replace uses currentLand, the snapped card, not the row whose button
                        // was tapped.
                        confirmReplaceLand(MapLandActivtiy.this);
                    }
                }).show();
            }
        });

        landAdapter.setOnChildClickListener(R.id.ll_navigation, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // Navigation also targets currentLand rather than the tapped position.
                openNavigation(MapLandActivtiy.this);
            }
        });

        landAdapter.setOnChildClickListener(R.id.llc_subgift, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // The gift check, unlike replace and navigation, uses the landCode of the tapped
                // row.
                checkGiveLand(MapLandActivtiy.this, landAdapter.getItem(position).landCode);
            }
        });

        landListView.setAdapter(landAdapter);
        landListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has stopped and at least one card is laid out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && recyclerView.getChildCount() > 0) {
                    View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());//取出当前snapHelper的中心位置item
                    selectedIndex = snapView == null ? -1 : recyclerView.getChildAdapterPosition(snapView); //当前没有条目时为-1
                    // Example: swiping from card 0 to card 2 gives selectedIndex 2, which differs
                    // from lastSnapIndex 0, so the map is cleared and card 2 is marked; settling
                    // back on the same card changes nothing.
                    if(lastSnapIndex != selectedIndex) {
                        lastSnapIndex = selectedIndex;
                        // Clearing first leaves only the newly selected land's marker on the map.
                        aMap.clear();
                        currentLand = landAdapter.getData().get(selectedIndex);
                        refreshLandMarker(MapLandActivtiy.this);
                        Timber.e(landAdapter.getData().get(selectedIndex).lat + "position====" + landAdapter.getData().get(selectedIndex).lng);
                    }
                }
            }
        });

        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        cityCode = getIntent().getStringExtra(AppConstants.areaCodeKey);

        getTitleBar().setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the saved state before getMap is called, and the resume, pause and destroy
        // calls below are forwarded to it as well.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // Shows the compass and scale, hides the zoom buttons, and turns off tilt and rotate
        // gestures.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // The custom style is read from two asset files, one for the style data and one for the
        // extra style data.
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data")));
        // A placeholder land at the intent coordinates gives the map a marker and a centre before
        // the city list arrives.
        currentLand = new CityHaveLandApi.Bean();
        currentLand.lat = latitude;
        currentLand.lng = longitude;
        addLandMarker();
        // addLandMarker only moves the centre, so zoom level 18 is applied separately here.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // Requested last, because its callback uses aMap and the adapter, both of which are ready
        // by this point.
        loadCityLands();
    }

    /**
     * Each lifecycle override calls super first and then forwards the event to mapView.
     */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Static helpers that forward to private instance methods, letting anonymous listeners reach
     * them through the activity passed in.
     */
    public static void confirmReplaceLand(MapLandActivtiy activity) {
        activity.requestReplaceLand();
    }

    public static void openNavigation(MapLandActivtiy activity) {
        activity.showNavigationChooser();
    }

    public static void checkGiveLand(MapLandActivtiy activity, String landCode) {
        activity.checkLandGiveable(landCode);
    }

    public static void refreshLandMarker(MapLandActivtiy activity) {
        activity.addLandMarker();
    }

    private void checkLandGiveable(String landCode) {
        CheckGivenApi checkGiveApi = new CheckGivenApi();
        checkGiveApi.landCode = landCode;
        EasyHttp.post(this).api(checkGiveApi).request(new HttpCallback<HttpData<Boolean>>(this) {
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<Boolean> data) {
                if (data.getCode() == 200) {
                    // A true payload means the land can be given, so GiveFansActivtiy opens with
                    // its landCode; false shows a toast, and any code other than 200 shows the
                    // server's message.
                    if (data.getData()) {
                        Intent intent = new Intent(getContext(), GiveFansActivtiy.class);
                        intent.putExtra(AppConstants.landCodeKey, landCode);
                        startActivity(intent);
                    } else {
                        toast("不可转赠");
                    }
                } else {
                    toast(data.getMessage());
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    // 请求替换地
    private void requestReplaceLand() {
        ReplaceLandApi api = new ReplaceLandApi();
        api.cityCode = cityCode;
        // oldCode comes from the snapped land, while the cur* values and msgId come from extras on
        // the launching intent.
        api.oldCode = currentLand.landCode;
        api.curCode = getIntent().getStringExtra("curCode");
        api.curLng = getIntent().getDoubleExtra("curLng", 0);
        api.curLat = getIntent().getDoubleExtra("curLat", 0);
        api.curCode = getIntent().getStringExtra("curCode");
        // -1 when no message id was passed, which selects the event path on success.
        api.msgId = getIntent().getIntExtra("msgId", -1);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData data) {
                if (data.getCode() == 200) {
                    // When a message id was given the caller receives RESULT_OK; otherwise a
                    // LandReplacedEvent is posted on the default EventBus. Either way the screen
                    // finishes, but only on code 200.
                    if (api.msgId > -1) {
                        setResult(RESULT_OK);
                    } else {
                        EventBus.getDefault().post(new LandReplacedEvent());
                    }
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    // 拉取城市地块列表
    private void loadCityLands() {
        CityHaveLandApi api = new CityHaveLandApi();
        api.userId = userId;
        // The city is the area code from the launching intent, and the lands are filtered by the
        // intent's userId.
        api.areaCode = cityCode;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<List<CityHaveLandApi.Bean>>>(this) {
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<List<CityHaveLandApi.Bean>> data) {
                    landAdapter.setData(data.getData());
                    // The first land becomes current and is marked, which matches lastSnapIndex
                    // starting at 0.
                    currentLand = landAdapter.getData().get(0);
                    refreshLandMarker(MapLandActivtiy.this);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Matches the label the user picked and opens a route in that app to currentLand, passing 0, 0
     * and null for the start and 终点 as the end label.
     */
    private void onMapAppSelected(List<String> list, BaseDialog baseDialog, int position, Object data) {
        switch (list.get(position)) {
            case "高德地图":
                MapAppHelper.openAmapRoute(this, 0, 0, null, currentLand.lat, currentLand.lng, "终点");
                break;
            case "百度地图":
                MapAppHelper.openBaiduMapRoute(this, 0, 0, null, currentLand.lat, currentLand.lng, "终点");
                break;
            case "腾讯地图":
                MapAppHelper.openQqMapRoute(this, 0, 0, null, currentLand.lat, currentLand.lng, "终点");
                break;
        }
    }

    /**
     * Public wrapper that passes its list, dialog, position and data arguments on to
     * onMapAppSelected unchanged.
     */
    public void selectMapApp(List<String> list, BaseDialog baseDialog, int position, Object data) {
        onMapAppSelected(list, baseDialog, position, data);
    }

    private void showNavigationChooser() {
        List<String> dataList = new ArrayList<>();
        // Labels are added only for installed packages, in a fixed order. The dialog position
        // therefore indexes this list, and onMapAppSelected reads the label back from it.
        if (MapAppHelper.isPackageInfoAvailable(getActivity(), "com.baidu.BaiduMap")) {
            dataList.add("百度地图");
        }
        if (MapAppHelper.isPackageInfoAvailable(getActivity(), "com.tencent.map")) {
            dataList.add("腾讯地图");
        }
        if (MapAppHelper.isPackageInfoAvailable(getActivity(), "com.autonavi.minimap")) {
            dataList.add("高德地图");
        }
        // With none of the three apps installed a toast is shown and no dialog opens.
        if (dataList.size() == 0) {
            toast("本机没有百度地图或者腾讯地图或者高德地图！");
            return;
        }
        new ListDialog.Builder(getContext())
                .setList(dataList)
                .setListener(new MapAppSelectListener(this, dataList))
                .show();
    }

    private void addLandMarker() {
        LatLng latLng = new LatLng(currentLand.lat, currentLand.lng);
        // An anchor of 0.5, 0.7 puts the coordinate at the icon's horizontal centre, 70% of the
        // way down from its top.
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.7f)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_dress))));
        // Animates the centre to the land without changing the zoom level.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }
}
