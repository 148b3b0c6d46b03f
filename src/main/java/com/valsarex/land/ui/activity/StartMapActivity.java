/*
 * Shows the user's first claimed land plot as a marker on a custom-styled AMap map, with a button
 * that moves on to LoginSettingActivity. onCreate sets up the map and draws the plot straight away
 * from values cached in SpUtils. It then calls loadLands, which fetches the user's land list and
 * draws again from the first record. The fields landLat, landLng and landHash are shared between
 * the cached path, the network callback and showLandMarker, which turns them into a marker whose
 * snippet fills the custom info window. A camera listener swaps which marker shows its info window
 * at zoom 16.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.valsarex.land.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.valsarex.land.http.api.UserLandsApi;
import com.valsarex.land.http.model.HttpData;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.util.ImageSaver;
import app.util.SpUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * The activity is its own InfoWindowAdapter, so the map asks getInfoWindow below for the info
 * window of each marker it shows.
 */
public class StartMapActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    public MapView mapView = null;
    public AMap aMap;
    public View recentMarkerView;
    public View infoWindowView;
    public TextView nextButton;
    public TextView tipText;
    public MarkerOptions markerOptions;
    public Marker detailMarker;
    public Marker locationMarker;

    /**
     * landLat also acts as a gate: showLandMarker draws nothing while it is zero or below.
     */
    public double landLat, landLng;
    public String landName, landHash;

    public static void refreshLandMarker(StartMapActivity activity) {
        activity.showLandMarker();
    }

    @Override
    public int getLayoutId() {
        return R.layout.start_map_activity;
    }

    /**
     * view转换为Bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // Measures with UNSPECIFIED on both axes so the view takes its natural wrap-content size,
        // then lays it out at the origin. A detached view has no size until this is done, so there
        // would be nothing to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.mapView);
        tipText = findViewById(R.id.tv_tip);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginSettingIntent = new Intent(v.getContext(), LoginSettingActivity.class);
                startActivity(new Intent(loginSettingIntent));
            }
        });

        recentMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.marker_location_recently_bg2, null);
    }

    @Override
    public void initData() {
    }

    public void loadLands() {
        UserLandsApi api = new UserLandsApi();
        // Asks only for the first page of at most ten records; the callback reads just the first
        // record.
        api.curPage = 1;
        api.pageSize = 10;
        api.userId = SpUtils.getInstance().getInt(AppConstants.userIdKey);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<UserLandsApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserLandsApi.Bean> data) {
                // Overwrites the cached plot coordinates and hash with the server's first record,
                // then redraws from them. landName is not set here.
                landLat = data.getData().records.get(0).landLat;
                landLng = data.getData().records.get(0).landLng;
                landHash = data.getData().records.get(0).landHash;
                tipText.setText("抢占了" + data.getData().records.get(0).provName + data.getData().records.get(0).cityName + "的乐园地块，每个地块占地约1000平方米");

                StartMapActivity.refreshLandMarker(StartMapActivity.this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same push-bottom transition pair as onCreate, so closing animates like opening.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        // Privacy consent is reported to the map SDK before the MapView is created; the map is
        // created only after these two calls.
        MapsInitializer.updatePrivacyAgree(this.getContext(), true);
        MapsInitializer.updatePrivacyShow(this.getContext(), true, true);
        // Needs mapView to have been found in initView before this line, and the MapView must
        // receive onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setGestureScaleByMapCenter(true);
        // A negative bottom margin pushes the map logo past the visible edge.
        uiSettings.setLogoBottomMargin(-60);  //隐藏logo

        // The map style comes from two asset files read as raw bytes; the map is shown in this
        // style only because setEnable is true.
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data"))
        );

        aMap.setInfoWindowAdapter(this);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Both markers must exist before zoom switching can run. Only showLandMarker
                // assigns locationMarker here, and nothing assigns detailMarker, so this
                // returns early until detailMarker is set.
                if (locationMarker == null || detailMarker == null) {
                    return;
                }
                // Example: at zoom 15.5 the location marker's window is shown and the detail
                // marker is hidden. At 16 or above this is reversed, so the 19.5 zoom set in
                // showLandMarker falls in the second branch.
                if (cameraPosition.zoom < 16.0f) {
                    if (!locationMarker.isInfoWindowShown()) {
                        locationMarker.showInfoWindow();
                    }
                    if (detailMarker.isInfoWindowShown()) {
                        detailMarker.hideInfoWindow();
                    }
                    detailMarker.setVisible(false);
                } else if (cameraPosition.zoom >= 16.0f) {
                    detailMarker.setVisible(true);

                    if (locationMarker.isInfoWindowShown()) {
                        locationMarker.hideInfoWindow();
                    }
                    if (!detailMarker.isInfoWindowShown()) {
                        detailMarker.showInfoWindow();
                    }

                }
            }
        });

        // Cached first-plot values let the marker and tip text appear before any network reply. If
        // the stored latitude is zero or below, showLandMarker skips drawing.
        landLat = SpUtils.getInstance().getDouble("FirstLand_lat");
        landLng = SpUtils.getInstance().getDouble("FirstLand_lng");
        landHash = SpUtils.getInstance().getString("FirstLand_landHash");
        String provName = SpUtils.getInstance().getString("FirstLand_provName");
        String cityName = SpUtils.getInstance().getString("FirstLand_cityName");
        tipText.setText("抢占了" + provName + cityName + "的乐园地块，每个地块占地约1000平方米");
        showLandMarker();
        // Runs after the cached draw, so a successful reply replaces what was drawn from the
        // cache.
        loadLands();
    }

    /**
     * 展示地块
     */

    private void showLandMarker() {
        // A latitude of zero or below is taken to mean no plot is known.
        if (landLat <= 0) {
            return;
        }
        final LatLng latLng = new LatLng(landLat, landLng);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .anchor(0.5f, 0.7f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_white3)));
        // The snippet carries the plot hash, which bindInfoWindow later shows as the window title.
        options.snippet("地块编号：" + landHash);
        locationMarker = aMap.addMarker(options);
        // Opens the window at once, whatever the zoom; the camera listener adjusts it once
        // movement finishes.
        locationMarker.showInfoWindow();

        // moveCamera jumps to zoom 19.5 at once, and animateCamera then pans to the plot, so the
        // pan takes place at the final zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19.5f));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are passed on to the MapView so it can resume and pause its rendering
        // along with the activity.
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

    @Override
    public View getInfoWindow(Marker marker) {
        // A single info window view is inflated on first use and then reused; each call rebinds
        // its text to the marker being asked about.
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(this).inflate(R.layout.amap_info_window, null);
        }
        bindInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the whole window for every marker.
        return null;
    }

    /**
     * Copies only the marker's snippet into the title view; the marker's title is not used.
     */
    private void bindInfoWindow(Marker marker, View view) {
        TextView title = view.findViewById(R.id.info_window_title);
        title.setText(marker.getSnippet());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
