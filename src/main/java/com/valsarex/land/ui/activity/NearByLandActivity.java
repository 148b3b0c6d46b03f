/*
 * Shows a map of the 3x3 parcel grid around the user or a searched place, with owner heads as
 * markers. It lets the user select a parcel to buy it or visit its owner. Its starting position
 * comes from the intent extras or from an AMap location fix. loadGrid posts NearByLandApi, and
 * showGrid fills gridLands, both adapters and the markers, then selects the centre. selectLand
 * keeps selectedLand, the head grid highlight, the outline polygon and the status texts in step.
 * EventBus events and the free-land sheet's result trigger reload, which repeats the last grid
 * request and the free-land count.
 */
package com.valsarex.land.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valsarex.land.MainActivity;
import com.valsarex.land.http.api.NearByLandApi;
import com.valsarex.land.http.api.UserIndexDataApi;
import com.valsarex.land.http.model.HttpData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.LandGiftEvent;
import app.data.LandGiveUpEvent;
import app.data.PlaceInfoWrapper;
import app.data.LoginEvent;
import app.data.ProfileSavedEvent;
import app.data.LandReplacedEvent;
import app.message.ui.HomeFragment;
import app.ui.adapter.NearbyHeadAdapter;
import app.ui.adapter.NearbyLandAdapter3;
import app.util.HomeRouter;
import app.util.ImageSaver;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.MapAppHelper;
import app.util.SpUtils;
import base.BaseAdapter;

/**
 * 附近地块: the map after login. It shows the 3x3 parcels around the user (or around the place a
 * search chose) with their owners, lets the user take a vacant parcel or visit an owner, opens
 * the close-up grid and the free-land sheet, and lists the owners nearby.
 * Extras (from HomeFragment only): latitude, longitude, areaCode (and province, not needed here);
 * without them the screen locates the user itself.
 */
public final class NearByLandActivity extends BaseActivity {

    /**
     * A marker's view has its icon (the owner's head or the vacant mark); the marker can be added.
     */
    public interface MarkerIconCallback {
        void onIconReady(View view);
    }

    public MapView mapView;
    public AMap aMap;
    public TextView searchText;
    public TextView emptyNumText;
    public TextView landStatusText;
    public TextView buyLandButton;
    public TextView freeLandButton;
    public TextView nearByButton;
    public ImageView relocateImage;
    public RecyclerView headList;
    public RecyclerView landList;
    public NearbyHeadAdapter headAdapter;
    public NearbyLandAdapter3 landAdapter;

    /**
     * Created on the first startLocation call and reused afterwards; onDestroy releases it if it
     * exists.
     */
    public AMapLocationClient locationClient;
    /**
     * The user's own position and district, from the extras or the location fix.
     */
    public double latitude;
    public double longitude;
    public String areaCode;
    /**
     * The point the shown grid is around: the user's position or a searched place.
     */
    public double gridLatitude;
    public double gridLongitude;

    /**
     * The last grid response; the nearby sheet is only opened once it is set, because the whole
     * bean is passed as an extra.
     */
    public NearByLandApi.Bean grid;
    /**
     * The nine parcels row by row from top-left; index 4 is the centre.
     */
    public List<NearByLandApi.Bean.LandBean> gridLands = new ArrayList<>();
    /**
     * Holds only the markers of the current grid. showGrid removes them before adding new ones,
     * and the marker click listener uses membership to tell them from myMarker.
     */
    public List<Marker> gridMarkers = new ArrayList<>();
    public NearByLandApi.Bean.LandBean selectedLand;
    /**
     * At most one user-position marker exists; showMyLocation removes the previous one before
     * adding another.
     */
    public Marker myMarker;
    /**
     * At most one outline exists; selectLand removes the old polygon before drawing the new one.
     */
    public Polygon selectedPolygon;
    public int freeNum;

    @Override
    public int getLayoutId() {
        return R.layout.near_by_land_activity;
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.mapView);
        searchText = findViewById(R.id.tv_search);
        emptyNumText = findViewById(R.id.tv_empty_num);
        landStatusText = findViewById(R.id.tv_land_status);
        buyLandButton = findViewById(R.id.tv_buy_land);
        freeLandButton = findViewById(R.id.tv_free_land);
        nearByButton = findViewById(R.id.tv_look_near_by);
        relocateImage = findViewById(R.id.iv_reload_location);
        headList = findViewById(R.id.rv_near_by_head);
        landList = findViewById(R.id.rv_near_by_land);
        setOnClickListener(searchText, buyLandButton, freeLandButton, nearByButton, relocateImage);

        headAdapter = new NearbyHeadAdapter(this);
        // Highlights the centre cell before any data arrives, which matches the selectLand(4) call
        // at the end of showGrid.
        headAdapter.selectedPosition = 4;
        headAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                selectLand(position);
            }
        });
        // Three columns lay the nine gridLands entries out in the same 3x3 order as the map, so a
        // cell's adapter position is its gridLands index.
        headList.setLayoutManager(new GridLayoutManager(this, 3));
        headList.setAdapter(headAdapter);

        landAdapter = new NearbyLandAdapter3(this);
        landAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // This adapter holds only owned parcels (see showGrid), so every row has a userId
                // to open.
                HomeRouter.openHome(NearByLandActivity.this, landAdapter.getItem(position).userId);
            }
        });
        landList.setLayoutManager(new LinearLayoutManager(this));
        landList.setAdapter(landAdapter);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; the @Subscribe methods below need this
        // registration.
        EventBus.getDefault().register(this);
        // Absent extras default to 0, and onCreate treats a position of exactly (0, 0) as no
        // position given.
        latitude = getIntent().getDoubleExtra(AppConstants.latitudeKey, 0);
        longitude = getIntent().getDoubleExtra(AppConstants.longitudeKey, 0);
        areaCode = getIntent().getStringExtra(AppConstants.areaCodeKey);
        // After login nothing lies under this screen, so the title bar offers the way to the home.
        if (!getIntent().hasExtra(AppConstants.latitudeKey) && getTitleBar() != null) {
            getTitleBar().setRightTitle("首页");
        }
    }

    /**
     * This relies on mapView being found and the extras being read by the time super.onCreate
     * returns, since both are used right after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView needs its lifecycle calls forwarded (here, onResume, onPause, onDestroy),
        // and this first one must come before getMap.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoBottomMargin(-60);
        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true)
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data")));
        // The zoom level is set once here; later camera moves only change the centre, so this zoom
        // is kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Grid markers carry their index into gridLands as the snippet.
                if (gridMarkers.contains(marker)) {
                    selectLand(Integer.parseInt(marker.getSnippet()));
                }
                // Returning true marks every marker click as handled, myMarker included.
                return true;
            }
        });

        // With extras, the grid loads at once around the given point. Otherwise nothing loads
        // until permission is granted and a fix arrives.
        if (latitude != 0 || longitude != 0) {
            showMyLocation();
            loadGrid(latitude, longitude);
            loadFreeNum();
        } else {
            requestLocationPermission();
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when the screen started with extras and relocate was never pressed.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        mapView.onDestroy();
    }

    @Override
    public void onRightClick(View view) {
        // Opens the main screen on the home tab and finishes this one, so back does not return
        // here.
        MainActivity.start(this, HomeFragment.class);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == searchText) {
            Intent intent = new Intent(this, SearchUserActivity.class);
            intent.putExtra(AppConstants.latitudeKey, latitude);
            intent.putExtra(AppConstants.longitudeKey, longitude);
            startActivity(intent);
        } else if (view == buyLandButton) {
            // Null until the first grid has been shown.
            if (selectedLand == null) {
                return;
            }
            // userId > 0 is the ownership test used throughout: an owned parcel opens its owner's
            // home, a vacant one opens the order with the user's district and the parcel code.
            if (selectedLand.userId > 0) {
                HomeRouter.openHome(this, selectedLand.userId);
            } else {
                Intent intent = new Intent(this, OrderInfo2Activity.class);
                intent.putExtra(AppConstants.areaCodeKey, areaCode);
                intent.putExtra(AppConstants.landCodeKey, selectedLand.landCode);
                startActivity(intent);
            }
        } else if (view == freeLandButton) {
            Intent intent = new Intent(this, GetFreeLandDialogActivity.class);
            intent.putExtra(AppConstants.areaCodeKey, areaCode);
            // The sheet closes after a land is granted (or on cancel): show the grid again.
            startActivityForResult(intent, (resultCode, data) -> reload());
        } else if (view == nearByButton) {
            // Both are set by the first showGrid call, so taps before the grid arrives are
            // ignored.
            if (grid == null || selectedLand == null) {
                return;
            }
            Intent intent = new Intent(this, MapNearByDialogActivity.class);
            intent.putExtra(AppConstants.typeKey, 0);
            intent.putExtra(AppConstants.userIdKey, selectedLand.userId);
            intent.putExtra(AppConstants.landCodeKey, selectedLand.landCode);
            intent.putExtra(AppConstants.landHashKey, selectedLand.landHash);
            intent.putExtra(AppConstants.latitudeKey, selectedLand.landLat);
            intent.putExtra(AppConstants.longitudeKey, selectedLand.landLng);
            intent.putExtra(AppConstants.areaCodeKey, areaCode);
            intent.putExtra(AppConstants.entityKey, grid);
            startActivity(intent);
        } else if (view == relocateImage) {
            // Asks for permission again; once granted, startLocation restarts the existing client
            // for a new fix.
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        startLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The never flag is true when the user chose not to be asked again, so
                        // only manual granting can help.
                        toast(never ? "被永久拒绝授权，请手动授予权限" : "获取权限失败");
                    }
                });
    }

    private void startLocation() {
        // The client and its listener are built once; later calls skip straight to startLocation.
        if (locationClient == null) {
            // The SDK's privacy show and agree calls are made before the client is constructed.
            AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setNeedAddress(true);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // A failed fix only shows the toast; the client is not stopped, so later fixes
                    // can still arrive.
                    if (location.getErrorCode() != 0) {
                        toast("定位失败，请开启定位服务！");
                        return;
                    }
                    // The district code is needed to buy or claim a parcel, so a fix without it is
                    // not used.
                    if (TextUtils.isEmpty(location.getAdCode())) {
                        return;
                    }
                    // Stopped after the first usable fix, so each startLocation call yields one
                    // position update.
                    locationClient.stopLocation();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    areaCode = location.getAdCode();
                    // The collection map (CollectActivity) measures from this last known position.
                    SpUtils.getDefault().putString(AppConstants.latitudeKey, String.valueOf(latitude));
                    SpUtils.getDefault().putString(AppConstants.longitudeKey, String.valueOf(longitude));
                    // Resets the title, which a searched place may have changed to its district.
                    setTitle("附近地块");
                    showMyLocation();
                    loadGrid(latitude, longitude);
                    loadFreeNum();
                }
            });
        }
        locationClient.startLocation();
    }

    /**
     * Loads the grid and the free count again for the point shown.
     */
    private void reload() {
        // No grid point is known yet, for example when an event arrives before the first location
        // fix, so there is nothing to repeat.
        if (gridLatitude == 0 && gridLongitude == 0) {
            return;
        }
        loadGrid(gridLatitude, gridLongitude);
        loadFreeNum();
    }

    /**
     * The point is stored before the request, so reload repeats the latest requested point even if
     * this request fails. areaCode is always the user's own district, also for a searched place.
     */
    private void loadGrid(double lat, double lng) {
        gridLatitude = lat;
        gridLongitude = lng;
        NearByLandApi api = new NearByLandApi();
        api.latitude = lat;
        api.longitude = lng;
        api.areaCode = areaCode;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<NearByLandApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<NearByLandApi.Bean> result) {
                // Only code 200 carries a grid; any other code shows the server's message and
                // leaves the current grid on screen.
                if (result.getCode() == 200) {
                    showGrid(result.getData());
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Free lands the user may still claim; the button shows only while there are some.
     */
    private void loadFreeNum() {
        // The count is asked for the user's own position, not the grid point, so a search does not
        // change it.
        EasyHttp.post(this).api(new UserIndexDataApi(latitude, longitude))
                .request(new HttpCallback<HttpData<UserIndexDataApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserIndexDataApi.Bean> result) {
                        if (result.getCode() == 200) {
                            freeNum = result.getData().freeNum;
                            freeLandButton.setText("免费领取地块（" + freeNum + "）");
                            // For example, freeNum 2 shows the button with "(2)", and 0 hides it.
                            freeLandButton.setVisibility(freeNum > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    private void showGrid(NearByLandApi.Bean bean) {
        grid = bean;
        // A new list instance on every load: addLandMarker compares instances to drop icons that
        // belong to an older grid.
        gridLands = new ArrayList<>();
        gridLands.add(bean.leftTopLand);
        gridLands.add(bean.topLand);
        gridLands.add(bean.rightTopLand);
        gridLands.add(bean.leftLand);
        gridLands.add(bean.currentLand);
        gridLands.add(bean.rightLand);
        gridLands.add(bean.leftBottomLand);
        gridLands.add(bean.bottomLand);
        gridLands.add(bean.rightBottomLand);
        emptyNumText.setText("周围9个地块中有" + bean.emptyNum + "块空地，本省已有" + bean.provLandCout + "块地被抢占");

        // Only owned parcels go to the owner list; with 3 owned out of 9, it shows 3 rows.
        List<NearByLandApi.Bean.LandBean> owned = new ArrayList<>();
        for (NearByLandApi.Bean.LandBean land : gridLands) {
            if (land.userId > 0) {
                owned.add(land);
            }
        }
        headAdapter.setData(gridLands);
        landAdapter.setData(owned);

        for (Marker marker : gridMarkers) {
            marker.remove();
        }
        gridMarkers.clear();
        // Icons load asynchronously, so gridMarkers fills in arrival order, not index order. The
        // snippet carries the index the click handler needs.
        for (int i = 0; i < gridLands.size(); i++) {
            addLandMarker(gridLands.get(i), i);
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(bean.currentLand.landLat, bean.currentLand.landLng)));
        // Each new grid resets the selection to the centre parcel, replacing any earlier choice.
        selectLand(4);
    }

    private void addLandMarker(NearByLandApi.Bean.LandBean land, int index) {
        // Captures this load's list so the callback can tell whether a newer showGrid has run
        // since.
        List<NearByLandApi.Bean.LandBean> shown = gridLands;
        loadMarkerIcon(land, new MarkerIconCallback() {
            @Override
            public void onIconReady(View view) {
                // A grid loaded meanwhile has replaced this one: its markers are its own.
                if (shown != gridLands || isDestroyed()) {
                    return;
                }
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(land.landLat, land.landLng))
                        .anchor(0.5f, 0.5f)
                        .snippet(String.valueOf(index))
                        .zIndex(2)
                        .icon(BitmapDescriptorFactory.fromBitmap(MapNearByDialogActivity.captureViewAsBitmap(view)));
                gridMarkers.add(aMap.addMarker(options));
            }
        });
    }

    /**
     * Fills marker_bg2 with the owner's round head, or the question mark for a vacant parcel, and
     * hands it to the callback (also when the head cannot be loaded).
     */
    private void loadMarkerIcon(NearByLandApi.Bean.LandBean land, MarkerIconCallback callback) {
        // Inflated without a parent; it is only drawn into a bitmap for the marker icon.
        View view = LayoutInflater.from(this).inflate(R.layout.marker_bg2, null);
        ImageView icon = view.findViewById(R.id.marker_item_icon);
        // A vacant parcel has no head image, so the callback runs immediately and synchronously.
        if (TextUtils.isEmpty(land.headImg)) {
            icon.setImageResource(R.mipmap.icon_question2);
            callback.onIconReady(view);
            return;
        }
        Glide.with(this).asBitmap().load(ImageUtils.toFullUrl(land.headImg)).circleCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        icon.setImageBitmap(resource);
                        callback.onIconReady(view);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the icon keeps the layout's own image, so the marker is still
                        // added.
                        callback.onIconReady(view);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * The user's own position as a dot.
     */
    private void showMyLocation() {
        // Removing the old dot first keeps a single position marker across repeated fixes.
        if (myMarker != null) {
            myMarker.remove();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.marker_location_recently_bg, null);
        myMarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .zIndex(3)
                .icon(BitmapDescriptorFactory.fromBitmap(MapNearByDialogActivity.captureViewAsBitmap(view))));
        // Centres on the user; showGrid later moves the camera to the centre parcel once the grid
        // arrives.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
    }

    /**
     * Outlines the parcel, marks it in the head grid and offers buying it when vacant or its
     * owner's home when taken.
     */
    private void selectLand(int index) {
        // index must be 0 to 8. Callers pass a head-list position, a marker snippet or 4, all
        // taken from the current gridLands.
        selectedLand = gridLands.get(index);
        headAdapter.selectedPosition = index;
        // A full refresh redraws both the old and the new highlighted cell.
        headAdapter.notifyDataSetChanged();

        LatLng latLng = new LatLng(selectedLand.landLat, selectedLand.landLng);
        if (selectedPolygon != null) {
            selectedPolygon.remove();
        }
        selectedPolygon = aMap.addPolygon(new PolygonOptions()
                .addAll(MapAppHelper.buildSquareCorners(latLng, 17.0))
                .fillColor(Color.parseColor("#263478f6"))
                .strokeColor(Color.WHITE)
                .strokeWidth(10f));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));

        // Distance is measured from the user's own position, so after a search it is how far the
        // searched parcel is from the user.
        String distance = LocationUtils.formatDistance(new LatLng(latitude, longitude), latLng);
        if (selectedLand.userId > 0) {
            landStatusText.setText(selectedLand.nickName + "的地块（" + distance + "）");
            buyLandButton.setText("查看地主");
        } else {
            landStatusText.setText("此地块空置（" + distance + "）");
            buyLandButton.setText("抢占此地块");
        }
    }

    /**
     * A place chosen in the search: show the grid around it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceInfoWrapper place) {
        setTitle(place.location.district);
        // Centres right away; the grid request that follows sets the new grid point. The free
        // count is not reloaded here.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(place.location.latitude, place.location.longitude)));
        loadGrid(place.location.latitude, place.location.longitude);
    }

    /**
     * Logged in (posted by LoginActivity as it opens this screen).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // reload repeats the last grid point, which may be a searched place rather than the user's
        // position.
        reload();
    }

    /**
     * The new user's profile was saved (posted by LoginSettingActivity as it opens this screen).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileSavedEvent event) {
        reload();
    }

    /**
     * One of the user's lands was replaced by another (MapLandActivtiy).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LandReplacedEvent event) {
        reload();
    }

    /**
     * A land given to the user was accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LandGiftEvent event) {
        reload();
    }

    /**
     * The user gave up one of their lands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LandGiveUpEvent event) {
        reload();
    }
}
