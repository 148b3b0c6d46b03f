/*
 * Presents one plot as a map panel along the bottom of the screen and offers a route to it through
 * an installed map app. initView sizes the window and finds the views, and initData reads the
 * plot's ids and coordinates from the launching intent and fills the code label. onCreate forwards
 * the lifecycle to the map, styles it and drops a marker on the plot. Tapping the info row goes
 * through openMapPicker to showMapAppPicker, which lists only installed apps in a ListDialog. The
 * chosen row comes back through onMapItemSelected to navigateWithSelectedMap, which opens a route
 * ending at landLat/landLng.
 */
package com.valsarex.land.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valsarex.land.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import app.constants.AppConstants;
import com.valsarex.land.ui.activity.MapSelectListener;
import app.util.ImageSaver;
import app.util.MapAppHelper;

import java.util.ArrayList;
import java.util.List;

import com.hjq.bar.OnTitleBarListener;
import base.BaseDialog;
import app.base.BaseActivity;
import app.ui.dialog.ListDialog;

public class MapLandDialogActivity extends BaseActivity {

    public MapView mapView;
    public AMap aMap;
    public LinearLayout llLookLandInfo;

    public int landTypeId;
    public int userId;
    public String landNumber;
    public TextView tvLandCode;
    public String landHash;

    /**
     * Plot position read in initData; both default to 0 when the extra is absent, so a missing
     * coordinate puts the marker and the route end at 0,0.
     */
    public double landLat;
    public double landLng;

    @Override
    public int getLayoutId() {
        return R.layout.map_land_dialog;
    }

    @Override
    public void initData() {
        // Integer extras fall back to 0 and string extras to null when the caller leaves them out.
        landTypeId = getIntent().getIntExtra(AppConstants.typeKey, 0);
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        landNumber = getIntent().getStringExtra(AppConstants.landCodeKey);
        landHash = getIntent().getStringExtra(AppConstants.landHashKey);
        landLat = getIntent().getDoubleExtra(AppConstants.latitudeKey, 0);
        landLng = getIntent().getDoubleExtra(AppConstants.longitudeKey, 0);

        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // tvLandCode is only assigned in initView, so initView must have run first; a null
        // landHash is concatenated as the text null.
        tvLandCode.setText("地块编号：" + landHash);
    }

    @Override
    public void initView() {
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        // Full width, content height and bottom gravity make the activity sit as a panel along the
        // bottom edge instead of filling the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(attributes);

        mapView = findViewById(R.id.mapView);
        tvLandCode = findViewById(R.id.tv_land_code);

        llLookLandInfo = findViewById(R.id.ll_look_land_info);
        llLookLandInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMapPicker(MapLandDialogActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void finish() {
        super.finish();
        mapView.setVisibility(View.GONE);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        // mapView is only found in initView, so it must be set before this line; the MapView needs
        // onCreate here and the matching onResume, onPause and onDestroy forwards below.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoBottomMargin(-60);
        // Both style files are read from assets synchronously on this thread before the map is
        // shown.
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                // 设置data数据
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                // 设置extra数据
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data")));
        addLandMarker();
    }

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

    /**
     * 将view转换成bitmap
     */
    public static Bitmap captureViewAsBitmap(View view) {
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specWidth, specHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static void openMapPicker(MapLandDialogActivity activity) {
        activity.showMapAppPicker();
    }

    /**
     * Matches on the label text at position, so the cases must use exactly the strings added in
     * showMapAppPicker. Every route passes 0,0 and a null name as the start and the plot
     * coordinates as the end. A label with no case does nothing.
     */
    private void navigateWithSelectedMap(List<String> data, BaseDialog dialog, int position, Object object) {
        switch (data.get(position)) {
            case "百度地图":
                MapAppHelper.openBaiduMapRoute(this, 0.0, 0.0, null, landLat, landLng, "终点");

                break;
            case "高德地图":
                MapAppHelper.openAmapRoute(this, 0.0, 0.0, null, landLat, landLng, "终点");

                break;
            case "腾讯地图":
                MapAppHelper.openQqMapRoute(this, 0.0, 0.0, null,landLat, landLng, "终点");

                break;
            default:
                break;
        }
    }

    /**
     * Builds the list in check order and adds a label only when its app package is installed, so a
     * dialog row maps to the label at that index. With none installed it shows a toast and never
     * opens the dialog.
     */
    private void showMapAppPicker() {
        List<String> mapApps = new ArrayList<>();
        if (MapAppHelper.isPackageInstalled(getActivity(), "com.baidu.BaiduMap")) {
            mapApps.add("百度地图");
        }
        if(MapAppHelper.isPackageInstalled(getActivity(), "com.tencent.map")){
            mapApps.add("腾讯地图");
        }
        if (MapAppHelper.isPackageInstalled(getActivity(), "com.autonavi.minimap")) {
            mapApps.add("高德地图");
        }
        if (mapApps.size() == 0) {
            toast("本机没有百度地图或者腾讯地图或者高德地图！");
            return;
        }
        new ListDialog.Builder(getContext())
                .setList(mapApps)
                .setListener(new MapSelectListener(this,mapApps))
                .show();
    }

    /**
     * Receives the tapped row and forwards the same arguments to the private routing switch.
     */
    public void onMapItemSelected(List<String> data, BaseDialog dialog, int position, Object object) {
        navigateWithSelectedMap(data, dialog,position,object);
    }

    /**
     * Anchor 0.5,0.7 pins the plot point at the horizontal centre and 70% of the way down the
     * icon. Zoom is set instantly to 18 first; the camera then animates its centre to the plot and
     * keeps that zoom.
     */
    private void addLandMarker() {
        LatLng latLng = new LatLng(landLat, landLng);
        aMap.addMarker(new MarkerOptions().position(latLng)
                .anchor(0.5f, 0.7f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_white3))));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }
}
