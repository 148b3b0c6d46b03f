/*
 * Shows the 3×3 grid of plots around a chosen plot as a fixed map panel and lets the user claim an
 * unowned one. onCreate styles the map, reads the grid bean from the intent, flattens it into
 * landList and starts one image load per plot. Each load fills the shared landIcon and, through a
 * callback, adds a marker whose snippet carries the plot's list index. A marker tap parses that
 * index into selectedIndex and redraws the highlight and the buy button through showSelectedLand.
 * The buy button then opens OrderInfo2Activity for landList.get(selectedIndex).
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valsarex.land.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.valsarex.land.http.api.NearByLandApi;

import app.constants.AppConstants;
import app.util.ImageSaver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.base.BaseActivity;
import com.bumptech.glide.Glide;

public class MapNearByDialogActivity extends BaseActivity {

    /**
     * Index into landList of the plot the buy button acts on; 4 is the centre plot in the grid
     * order built by addNeighbourLands.
     */
    public int selectedIndex = 4;

    public TextView landStatusText;
    public ImageView closeButton;
    public Marker centerMarker;
    public AMap aMap;
    public MapView mapView;
    /**
     * Written by each image callback just before it calls onIconReady, which reads it at once. The
     * write and the read happen in the same callback, so each marker gets the icon captured for
     * it.
     */
    public BitmapDescriptor landIcon;
    public LinearLayout buyLandButton;
    /**
     * Holds the nine plots in grid order, with null entries for missing neighbours, so each
     * position equals the snippet of its marker.
     */
    public List<NearByLandApi.Bean.LandBean>landList = new ArrayList<>();
    public NearByLandApi.Bean grid;

    public int landTypeId;
    public int userId;
    public String landNumber;
    public String landHash;

    public double landLat;
    public double landLng;

    @Override
    public int getLayoutId() {
        return R.layout.map_neay_by_dialog;
    }

    @Override
    public void initData() {
        landTypeId = getIntent().getIntExtra(AppConstants.typeKey, 0);
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        landNumber = getIntent().getStringExtra(AppConstants.landCodeKey);
        landHash = getIntent().getStringExtra(AppConstants.landHashKey);
        landLat = getIntent().getDoubleExtra(AppConstants.latitudeKey, 0);
        landLng = getIntent().getDoubleExtra(AppConstants.longitudeKey, 0);
    }

    @Override
    public void initView() {
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(attributes);

        mapView = findViewById(R.id.mapView);
        landStatusText = findViewById(R.id.tv_land_status);

        buyLandButton = findViewById(R.id.ll_buy_land);
        buyLandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The area code is passed on from this activity's own intent; the plot code comes
                // from the last selected plot.
                Intent intent = new Intent(getContext(),OrderInfo2Activity.class);
                intent.putExtra(AppConstants.areaCodeKey,getIntent().getStringExtra(AppConstants.areaCodeKey));
                intent.putExtra(AppConstants.landCodeKey,landList.get(selectedIndex).landCode);
                startActivity(intent);
            }
        });

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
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
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // With scroll and zoom gestures off, the user cannot leave the grid; the view is fixed by
        // the zoom below and the centring on plot 4.
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setLogoBottomMargin(-60);

        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                // 设置data数据
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                // 设置extra数据
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data")));
        // Zoom is set before the markers are added, so the later centring on plot 4 keeps this
        // level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19.25f));
        // The grid bean must be present: a null extra makes addNeighbourLands throw when it reads
        // the first neighbour.
        grid = (NearByLandApi.Bean) getIntent().getSerializableExtra(AppConstants.entityKey);
        addNeighbourLands(grid);
        // Nothing is selected yet, so buying stays off until a tapped plot turns out to be unowned
        // in showSelectedLand.
        buyLandButton.setClickable(false);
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

    /**
     * Replaces the single highlight marker by destroying the previous one before adding a new one
     * at the plot. Its snippet 10 lies outside the grid indices 0–8, and it is unclickable and
     * drawn at zIndex 0, below the plot markers at 2. A userId above 0 marks the plot as owned and
     * greys and disables the button. For example, userId 7 shows the taken text, while 0 enables
     * buying.
     */
    private void showSelectedLand(NearByLandApi.Bean.LandBean bean) {
        LatLng latLng = new LatLng(bean.landLat,bean.landLng);
        if (centerMarker != null) {
            centerMarker.destroy();
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.snippet("10");
        markerOptions.position(latLng).anchor(0.5f, 0.5f);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.marker_location_recently_bg, null);
        markerOptions.zIndex(0);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(captureViewAsBitmap(view)));
        centerMarker = aMap.addMarker(markerOptions);
        centerMarker.setClickable(false);
        if (bean.userId > 0) {
            buyLandButton.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape_15));
            landStatusText.setText("此地块已被抢占");
            landStatusText.setTextColor(getResources().getColor(R.color.text_gray4));
            buyLandButton.setClickable(false);
        }else{
            buyLandButton.setBackground(getResources().getDrawable(R.drawable.btn_yellow_shape));
            landStatusText.setText("抢占此地块");
            landStatusText.setTextColor(getResources().getColor(R.color.black));
            buyLandButton.setClickable(true);
        }
    }
    /**
     * Renders the default question icon into the round image of the marker layout, captures the
     * whole inflated layout as a bitmap into landIcon and hands the view to the callback. Glide
     * delivers the bitmap later, so the marker appears after this method has returned.
     */
    private void loadDefaultMarkerIcon(int iconRes, NearByLandActivity.MarkerIconCallback landCallback, int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.marker_bg2, null);
        ImageView icon = view.findViewById(R.id.marker_item_icon);
        ImageView head = view.findViewById(R.id.iv_head9_bg2);

        Glide.with(this)
                .asBitmap()
                .centerCrop()
                .load(iconRes)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                //为ImageView设置圆角位图
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(icon.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                icon.setImageDrawable(circularBitmapDrawable);
                landIcon = BitmapDescriptorFactory.fromBitmap(captureViewAsBitmap(view));
                landCallback.onIconReady(view);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        });

    }

    /**
     * Same capture flow as loadDefaultMarkerIcon, but the image loaded is the plot's headImg
     * string.
     */
    private void loadHeadMarkerIcon(String headImg, NearByLandActivity.MarkerIconCallback landCallback, int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.marker_bg2, null);
        ImageView icon = view.findViewById(R.id.marker_item_icon);
        ImageView head = view.findViewById(R.id.iv_head9_bg2);

        Glide.with(this)
                .asBitmap()
                .centerCrop()
                .load(headImg)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                //为ImageView设置圆角位图
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(icon.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                icon.setImageDrawable(circularBitmapDrawable);
                landIcon = BitmapDescriptorFactory.fromBitmap(captureViewAsBitmap(view));
                landCallback.onIconReady(view);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A head that cannot be loaded still leaves the owned plot on the map, with the plain mark.
                landIcon = BitmapDescriptorFactory.fromBitmap(captureViewAsBitmap(view));
                landCallback.onIconReady(view);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        });

    }

    /**
     * Neighbours are added in grid order so that index 4 is currentLand; this matches the centring
     * check and the default selectedIndex. Null neighbours keep their place in the list but get
     * no marker.
     */
    private List<NearByLandApi.Bean.LandBean> addNeighbourLands(NearByLandApi.Bean data) {
        // Nine slots in row order: indices 0–2 are the top row, 3–5 the middle row and 6–8 the
        // bottom row, each from left to right.
        List<NearByLandApi.Bean.LandBean> result = new ArrayList<>();
        result.add(data.leftTopLand);
        result.add(data.topLand);
        result.add(data.rightTopLand);
        result.add(data.leftLand);
        result.add(data.currentLand);
        result.add(data.rightLand);
        result.add(data.leftBottomLand);
        result.add(data.bottomLand);
        result.add(data.rightBottomLand);

        // Appends rather than replaces, so landList matches the marker snippets only while this
        // runs once, as it does from onCreate.
        landList.addAll(result);
        addAllLandMarkers();
        return result;
    }

    private void addAllLandMarkers() {

        for (int i = 0; i < landList.size(); i++) {
            // Null neighbours are skipped before the camera check, so a null currentLand leaves
            // the camera where it is.
            if (landList.get(i) == null) continue;
            final LatLng latLng = new LatLng(landList.get(i).landLat, landList.get(i).landLng);
            MarkerOptions markerOptions = new MarkerOptions();

            // The list index is stored as text in the snippet; the tap handler parses it back to
            // look up the plot in landList.
            markerOptions.snippet(i + "");
            markerOptions.zIndex(2);
            markerOptions.position(latLng).anchor(0.5f, 0.5f);
            // An empty or null headImg means there is no owner image, so the default question icon
            // is used.
            if (TextUtils.isEmpty(landList.get(i).headImg)){
                loadDefaultMarkerIcon(R.mipmap.icon_question2, new NearByLandActivity.MarkerIconCallback() {
                    @Override
                    public void onIconReady(View view) {
                        markerOptions.icon(landIcon);
                        // Markers are added from the image callbacks, so they appear in the order
                        // the loads complete rather than in loop order.
                        aMap.addMarker(markerOptions);
                    }
                },i);
            }else{
                loadHeadMarkerIcon(landList.get(i).headImg, new NearByLandActivity.MarkerIconCallback() {

                    @Override
                    public void onIconReady(View view) {
                        markerOptions.icon(landIcon);
                        Marker marker = aMap.addMarker(markerOptions);
                        marker.setZIndex(2F);
                    }
                },i);
            }

            // Centring happens synchronously, so the camera moves to the middle plot before any
            // icon has loaded.
            if (i == 4){
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        }
        // Returning true consumes the tap, so the map's default marker handling does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                selectedIndex = Integer.parseInt(marker.getSnippet());
                selectLand(MapNearByDialogActivity.this, landList.get(selectedIndex));
                return true;
            }
        });
    }

    /**
     * Static entry used by the tap handler; forwards to showSelectedLand on the given activity.
     */
    public static void selectLand(MapNearByDialogActivity activity,NearByLandApi.Bean.LandBean bean) {
        activity.showSelectedLand(bean);
    }

}
