/*
 * Runs the home screen, which shows a banner, the user's own lands in a horizontal list, and an
 * AMap map that follows the device's position and outlines a small square around it. initView
 * wires the views and buttons, and initData registers for EventBus, asks logged-in users for
 * location permission, builds both adapters and loads the banner. Each location fix fills
 * latitude, longitude, adCode and province, redraws the map area and calls loadIndexData, which
 * sets freeNum and the landowner panel. onResume reloads the unread count, the lands and the
 * profile, and restarts location. The coordinate fields, freeNum and myLandAdapter together decide
 * what the claim buttons do and what the nearby screens receive.
 */
package app.message.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.valsarex.land.MainActivity;
import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.FreeLandApi;
import com.valsarex.land.http.api.GetBannerApi;
import com.valsarex.land.http.api.GetShareFreeNumApi;
import com.valsarex.land.http.api.MessageUnReadApi;
import com.valsarex.land.http.api.UserCityLandApi;
import com.valsarex.land.http.api.UserIndexDataApi;
import com.valsarex.land.http.api.UserInfoApi;
import com.valsarex.land.http.api.WXappIdsApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.valsarex.land.ui.activity.LoginActivity;
import com.valsarex.land.ui.activity.NearByLandActivity;
import com.valsarex.land.ui.activity.OtherHomeActivity;
import com.valsarex.land.ui.activity.SearchUserActivity;
import com.valsarex.land.ui.activity.UserLandsActivity;
import com.valsarex.land.ui.activity.UserLandInfo2Activity;
import com.valsarex.land.widget.MapContainer;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import base.BaseAdapter;
import base.BaseDialog;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.data.FreeLandEvent;
import app.data.LocationEvent;
import app.ui.adapter.HomeNavigationAdapter;
import app.ui.adapter.LandGridAdapter;
import app.ui.adapter.MyLandAdapter;
import app.ui.dialog.LandDialog;
import app.ui.dialog.ShareDialog2;
import app.util.ImageSaver;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.RegionNameFormatter;
import app.util.SpUtils;
import app.util.WeChatShare;

import java.util.ArrayList;
import java.util.List;

import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;
import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.viewpager.widget.ViewPager;

/**
 * 首页
 */
public final class HomeFragment extends BaseFragment<MainActivity> {

    private RecyclerView recyclerView;

    private WrapRecyclerView myLandList;

    private ConstraintLayout emptyLayout;//空布局

    /**
     * Backs the two-column grid in funList. It starts with an empty list, and its item click does
     * nothing.
     */
    public LandGridAdapter landAdapter;

    /**
     * Holds the signed-in user's lands from loadMyLands. The first-land button and loadIndexData
     * both check whether it is empty before any land is claimed.
     */
    public MyLandAdapter myLandAdapter;

    private ViewPager refreshLayout;

    public MapView mapView;

    private WrapRecyclerView funList;

    public AMap aMap;

    /**
     * Copied from the index response and zero until the first successful one. Together with
     * myLandAdapter it decides between claiming a plot and offering the invite share.
     */
    public int freeNum;//免费地块

    //起始页码
    public int curPage = 1;

    //每页显示的条数
    public int pageSize = 20;

    /**
     * Receives scrollView in initSavedState.
     */
    public MapContainer mapContainer;

    public TextView cityView,userNameView,myLandView,messageView,nearByView;

    public ImageView userHeadView, landOwnView, dressLocationView;

    public Button getFirstLandButton,getLandButton;

    public EditText searchEdit;

    /**
     * Taken from the last usable fix and passed on only to NearByLandActivity.
     */
    public String province;//省

    public String cityCode;

    /**
     * Assigned only from a fix whose adCode is non-empty. FreeLandApi and both nearby screens use
     * it.
     */
    public String adCode;//区域编码

    /**
     * Stored from each successful index response.
     */
    public String geoHash;

    public NestedScrollView scrollView;

    public CircleIndicator indicator;

    public Banner banner;
    /**
     * 定位需要的声明
     */
    public AMapLocationClient locationClient = null;//定位发起端
    /**
     * Built in initLocation, with high-accuracy mode, no cached fixes and a 2000 ms interval.
     */
    public AMapLocationClientOption locationOption = null;//定位参数
    /**
     * Both stay 0.0 until a usable fix arrives. onGetLandClick reads a latitude of exactly 0.0 as
     * "location not available".
     */
    public double latitude,longitude;
    public ConstraintLayout nearbyMapLayout;

    public HomeListener locationListener = null;
    /**
     * The only outlined square on the map. showLocationArea removes the old one before drawing a
     * new one, so at most one is shown.
     */
    public Polygon areaPolygon;

    /**
     * Binds the banner to the server's beans and loads each bean's fileUrl with rounded corners.
     * It also looks up the indicator here instead of in initView.
     */
    public void setupBanner(List<GetBannerApi.Bean> beans) {
        indicator = findViewById(R.id.circleIndicator);
        banner.setAdapter(new BannerImageAdapter<GetBannerApi.Bean>(beans) {
            @Override
            public void onBindView(BannerImageHolder holder, GetBannerApi.Bean data, int position, int size) {
                ImageUtils.loadRoundedCorners(holder.imageView.getContext(), data.fileUrl, holder.imageView);
            }
        });
        // Selected and normal dots are both 7 dp wide, so they differ only in color. Auto-looping
        // is switched off, so the user must swipe between pages.
        banner.setIndicator(indicator, false);
        banner.setIndicatorSelectedColor(getResources().getColor(R.color.orang_bg));
        banner.setIndicatorNormalColor(getResources().getColor(R.color.text_gray3));
        banner.setIndicatorNormalWidth(LocationUtils.dpToPx(getAttachActivity(), 7.0f));
        banner.setIndicatorSelectedWidth(LocationUtils.dpToPx(getAttachActivity(), 7.0f));
        banner.setIndicatorSpace(50);
        banner.isAutoLoop(false);
        banner.setIndicatorRadius(50);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's answer, so this screen takes the opposite status-bar setting
        // from the default.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.nestedScrollView);
        mapContainer = findViewById(R.id.map_container);
        mapView = findViewById(R.id.mapView);
        funList = findViewById(R.id.wrv_fun);
        cityView = findViewById(R.id.tv_city);
        banner = findViewById(R.id.banner);
        searchEdit = findViewById(R.id.et_seach_friend);
        getFirstLandButton = findViewById(R.id.btn_get_first_land);
        nearByView = findViewById(R.id.tv_near_by);
        nearbyMapLayout = findViewById(R.id.cl_nearby_small_map);
        dressLocationView = findViewById(R.id.iv_dress_location);
        myLandList = findViewById(R.id.wrv_my_land);
        emptyLayout = findViewById(R.id.empty_cl);
        myLandView = findViewById(R.id.my_land);
        getLandButton = findViewById(R.id.btn_get);
        userNameView = findViewById(R.id.tv_user_name);
        messageView = findViewById(R.id.tv_message);
        userHeadView = findViewById(R.id.iv_user_head);
        landOwnView = findViewById(R.id.iv_land_own);
        // Tapping the search box opens user search, but only after needLogin lets the tap through.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needLogin(view.getContext())) return;
                Intent intent = new Intent(view.getContext(), SearchUserActivity.class);
                startActivity(intent);
            }
        });

        // The claim button is gated by needLogin first. The branch then depends on freeNum, which
        // stays 0 until loadIndexData succeeds.
        getFirstLandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needLogin(view.getContext())) return;
                // The land check reads myLandAdapter, which initData builds for every user.
                // With no free plots and no lands of its own, the
                // user is offered the invite share for free plots (else sent to the nearby-land
                // screen) instead of claiming one.
                if (freeNum == 0 && (myLandAdapter.getData() == null || myLandAdapter.getData().size() == 0)) {
                    checkShareFreeNum();
                } else {
                    //领取空地
                    getFreeLand();
                }
            }
        });
        // 附近的土地: every user's lands around the user's position.
        nearByView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens UserLandsActivity without a login check. Before the first fix it
                // sends a null adCode and coordinates of 0.0.
                Intent intent = new Intent(view.getContext(), UserLandsActivity.class);
                intent.putExtra(AppConstants.areaCodeKey, adCode);
                intent.putExtra(AppConstants.latitudeKey, latitude);
                intent.putExtra(AppConstants.longitudeKey, longitude);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // 注册订阅者
        EventBus.getDefault().register(this);
        // Permission is asked only when a token exists and firstKey is stored as false, the same
        // pair needLogin requires. A missing firstKey defaults to true, which skips the request.
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString("token"))
                && !SpUtils.getInstance().getBoolean(AppConstants.firstKey, true)) {
            requestLocationPermission();
        }

        landAdapter =  new LandGridAdapter(getContext());
        // Two columns per row.
        funList.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        landAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            }
        });
        funList.setAdapter(landAdapter);
        landAdapter.setData(new ArrayList<>());


        // Lands scroll sideways in one row.
        myLandList.setLayoutManager(new LinearLayoutManager(getAttachActivity(), RecyclerView.HORIZONTAL, false));
        myLandAdapter =  new MyLandAdapter(getContext());
        myLandAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                Intent intent = new Intent(itemView.getContext(), UserLandInfo2Activity.class);
                // Opens the land detail screen with the stored user id and the tapped land's
                // areaCode.
                intent.putExtra(AppConstants.userIdKey,  SpUtils.getInstance().getInt(AppConstants.userIdKey));
                intent.putExtra(AppConstants.areaCodeKey,  myLandAdapter.getItem(position).areaCode);
                startActivity(intent);
            }
        });
        myLandList.setAdapter(myLandAdapter);
        // The banner loads once per initData. On any code other than 200 the banner gets no
        // adapter and stays empty.
        EasyHttp.post(this).api(new GetBannerApi()).request(new HttpCallback<HttpData<List<GetBannerApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<GetBannerApi.Bean>> data) {
                if (data.getCode() == 200) {
                    setupBanner(data.getData());
                }
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }


    @Override
    public void initSavedState(@Nullable Bundle savedInstanceState) {
        // The savedInstanceState must reach mapView.onCreate before getMap is called. aMap, set
        // here, is used later by the location callback and showLocationArea, so a fix must not
        // arrive before this runs.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        mapContainer.setScrollView(scrollView);

        uiSettings.setLogoBottomMargin(-60);//隐藏Logo
        // The map style comes from two asset files, passed as raw bytes.
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(ImageSaver.readAssetBytes(getContext(), "styleMap/style.data"))
                .setStyleExtraData(ImageSaver.readAssetBytes(getContext(), "styleMap/style_extra.data")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView has to be told about each lifecycle step, which is why onDestroy, onResume
        // and onPause each forward to it.
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Only the token is checked here, not firstKey. So a first-run user with a token still
        // triggers all three loads and hides the empty layout until loadMyLands answers.
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString("token"))) {
            emptyLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(AppApplication.getCurrentUser().headImageUrl)) {
                // Shows the cached avatar at once. loadUserInfo may replace it when its response
                // arrives.
                ImageUtils.loadCircleImageUrl(getContext(), AppApplication.getCurrentUser().headImageUrl, userHeadView);
            }
            loadUnreadMessages();
            loadMyLands();
            loadUserInfo();
            // The client exists only after a permission grant ran initLocation. Restarting it here
            // gets a fresh fix on every resume, because the listener stops it after each usable
            // one.
            if (locationClient != null) {
                locationClient.startLocation();
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void requestLocationPermission() {
        // Asks for both fine and coarse location. A grant builds the location client, and a denial
        // toasts a different message when it is permanent.
        XXPermissions.with(getContext())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        toast(never ? "被永久拒绝授权，请手动授予权限" : "获取权限失败");
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        initLocation();
                    }
                });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {//隐私权设置
        // The AMap location SDK expects the privacy-notice and consent flags to be set before a
        // client is constructed, so these two calls come first.
        AMapLocationClient.updatePrivacyShow(getAttachActivity().getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getAttachActivity().getApplicationContext(), true);

        //初始化定位
        try {
            locationClient = new AMapLocationClient(getAttachActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化定位参数
        locationOption = new AMapLocationClientOption();

        // The address is requested so that fixes carry adCode, province and city, which the
        // listener depends on.
        locationOption.setNeedAddress(true);
        //设置定位回调监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation!=null) {
                    if (amapLocation.getErrorCode()==0) {
                        Timber.e(amapLocation.getCity()+"==="+ amapLocation.getLatitude()+"=="+amapLocation.getLongitude()+"=="+amapLocation.getCityCode()+"=============" +amapLocation.getAdCode() +amapLocation.getAddress());
                        // A fix with no adCode returns before stopLocation. Updates keep coming
                        // every 2000 ms until one arrives with an adCode.
                        if (TextUtils.isEmpty(amapLocation.getAdCode())) return;
                        latitude = amapLocation.getLatitude();//获取纬度
                        longitude = amapLocation.getLongitude();//获取经度
                        adCode = amapLocation.getAdCode();
                        province = amapLocation.getProvince();
                        // showLocationArea starts an animated move to zoom 19.5, and moveCamera
                        // then sets zoom 18 right after.
                        showLocationArea();
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                        loadIndexData(latitude,longitude);
                        // The city name is shown with its administrative suffix removed by
                        // RegionNameFormatter.
                        cityView.setText(RegionNameFormatter.stripAdministrativeSuffix(amapLocation.getCity()));
                        // Stops after the first usable fix. onResume restarts it, so the area and
                        // index data refresh once per resume.
                        if (locationClient != null) {
                            locationClient.stopLocation();
                        }
                    } else {
                        //定位失败
                        if (amapLocation.getErrorCode() == 12) {
                            toast("定位服务没有开启，请在设置中打开定位服务开关");
                        }
                        Log.e("AmapError","location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位模式为高精度
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位场景
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        //关闭缓存定位
        locationOption.setLocationCacheEnable(false);

        // 设置定位时间间隔
        locationOption.setInterval(2000);

        locationClient.setLocationOption(locationOption);

        locationClient.stopLocation();

        // From here on, fixes reach the listener above every 2000 ms until stopLocation is called.
        locationClient.startLocation();
    }

    /**
     * 首页数据
     */
    private void loadIndexData(double latitude, double longitude) {
        // Both callers pass values already held in these fields. These assignments keep the fields
        // in step with whatever coordinates are requested.
        this.latitude = latitude;
        this.longitude = longitude;
        EasyHttp.post(this)
                .api(new UserIndexDataApi(latitude, longitude))
                .request(new HttpCallback<HttpData<UserIndexDataApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<UserIndexDataApi.Bean> data) {
                        if (data.getCode() == 200) {
                            geoHash = data.getData().curGeoHash;
                            freeNum = data.getData().freeNum;
                            // Automatic claims happen only for users who already own lands. Each
                            // free plot sends its own request and may show its own dialog, so
                            // freeNum 2 gives two FreeLandApi posts. If loadMyLands has not
                            // answered yet, the list is empty and nothing is claimed.
                            if (freeNum > 0 && myLandAdapter.getData() != null && myLandAdapter.getData().size() > 0) {
                                for (int i = 0; i < freeNum; i++) {
                                    getFreeLand();//弹出领取地块
                                }
                            }

                            // When curLandUser is present, the owner's avatar opens their home
                            // screen and the button reads "寻找空地". Otherwise the panel shows the
                            // empty-land icon and "去获取".
                            if (data.getData().curLandUser != null) {
                                messageView.setText("当前位置的地主");
                                dressLocationView.setImageResource(R.mipmap.icon_dress);
                                ImageUtils.loadCircleImageUrl(getAttachActivity(), data.getData().curLandUser.headImg, landOwnView);
                                landOwnView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (data.getData().curLandUser != null) {
                                            Intent intent = new Intent(view.getContext(), OtherHomeActivity.class);
                                            intent.putExtra(AppConstants.userIdKey, data.getData().curLandUser.userId);
                                            startActivity(intent);
                                        } else {
                                            toast("此处是空地");
                                        }
                                    }
                                });
                                getLandButton.setText("寻找空地");
                            } else {
                                messageView.setText("当前土地空置……");
                                dressLocationView.setImageResource(R.mipmap.icon_dress2);
                                landOwnView.setImageResource(R.mipmap.icon_empty_land_white);
                                getLandButton.setText("去获取");
                            }
                            // The get-land button gets its handler only after a successful index
                            // response. Both labels lead to the same onGetLandClick.
                            getLandButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onGetLandClick(view);
                                }
                            });
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    private void onGetLandClick(View view) {
        // This uses the same login gate as the other buttons. After that, a latitude of 0.0 means
        // no fix has been stored, so the user is told to enable location instead of being sent to
        // the nearby screen.
        if (needLogin(view.getContext())) {
            return;
        }
        if (latitude == 0.0) {
            toast("请开启定位服务！");
        } else {
            openNearbyLand();
        }
    }

    private void showLocationArea() {
        LatLng latLng = new LatLng(latitude, longitude);

        // A marker is added on every call and never removed here, unlike the polygon. The 0.7
        // vertical anchor places the icon so that a point 70% of the way down it sits on the
        // position.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.7f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_dress)));
        aMap.addMarker(markerOptions);

        // 创建 CameraUpdate
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, 19.5f, 60, 0)
        );

        // 移动摄像机
        aMap.animateCamera(cameraUpdate);


        if (areaPolygon != null) {
            areaPolygon.remove();
        }

        // The square comes from buildSquare around the fix, with a semi-transparent grey fill
        // (alpha 100 of 255) and a red 5-pixel outline.
        areaPolygon = aMap.addPolygon( new PolygonOptions()
                .addAll(buildSquare(latLng, 0.000171, 0.000155))
                .fillColor(Color.argb(100, 191, 193, 199))
                .strokeColor(Color.RED)
                .strokeWidth(5));
    }


    /**
     * 接口回调
     *
     */
    public interface HomeListener {
        void onLocationSuccess(double latitude, double longitude, String province, String cityCode);
        void onLocationFailed(String errorCode,String errorInfo,String errorDetail);
    }

    /**
     *  方形
     */
    private List buildSquare(LatLng latLngCenter, double halfLng, double halfLat) {
        // Corners are added in the order south-west, south-east, north-east, north-west, so the
        // outline closes without crossing. For example, center (30.0, 120.0) with halfLng 0.000171
        // and halfLat 0.000155 gives a first corner of (29.999845, 119.999829).
        List points = new ArrayList();
        points.add(new LatLng(latLngCenter.latitude - halfLat, latLngCenter.longitude - halfLng));
        points.add(new LatLng(latLngCenter.latitude - halfLat, latLngCenter.longitude + halfLng));
        points.add(new LatLng(latLngCenter.latitude + halfLat, latLngCenter.longitude + halfLng));
        points.add(new LatLng(latLngCenter.latitude + halfLat, latLngCenter.longitude - halfLng));
        return points;
    }
    /**
     * 获取未读消息
     */
    public void loadUnreadMessages() {
        // On code 200, the server's normals count becomes the badge on the third navigation item
        // (index 2) of MainActivity's adapter, and the whole bar is then refreshed.
        MessageUnReadApi messageUnReadApi = new MessageUnReadApi();
        EasyHttp.get(this).api(messageUnReadApi).request(new HttpCallback<HttpData<MessageUnReadApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<MessageUnReadApi.Bean> data) {
                if (data.getCode() == 200) {
                    HomeNavigationAdapter navigationAdapter = ((MainActivity) getAttachActivity()).navigationAdapter;
                    navigationAdapter.getData().get(2).setBadgeCount(data.getData().normals);
                    navigationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取用户土地
     */
    public void loadMyLands() {
        UserCityLandApi userCityLandApi = new UserCityLandApi();
        // Sends the stored user id together with curPage and pageSize. curPage is never changed in
        // this class, so only the first pageSize records (20) are requested.
        userCityLandApi.userId = SpUtils.getInstance().getInt(AppConstants.userIdKey);
        userCityLandApi.curPage = curPage;
        userCityLandApi.pageSize = pageSize;
        EasyHttp.post(this).api(userCityLandApi).request(new HttpCallback<HttpData<UserCityLandApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserCityLandApi.Bean> data) {
                // A failed response has no data and leaves the lands as they were. Any empty or
                // missing record list shows the empty layout and also hides the user name.
                if (data.getCode() != 200) {
                    return;
                }
                if (data.getData().records!=null && data.getData().records.size()!=0 ) {
                    // A non-empty result shows the lands section and both nearby views, and
                    // replaces the adapter's data with the returned records.
                    emptyLayout.setVisibility(View.GONE);
                    nearByView.setVisibility(View.VISIBLE);
                    nearbyMapLayout.setVisibility(View.VISIBLE);
                    myLandView.setVisibility(View.VISIBLE);
                    myLandList.setVisibility(View.VISIBLE);
                    myLandAdapter.setData(data.getData().records);
                } else {
                    nearByView.setVisibility(View.GONE);
                    nearbyMapLayout.setVisibility(View.GONE);
                    myLandList.setVisibility(View.GONE);//我的土地变成暂无土地
                    userNameView.setVisibility(View.GONE);
                    myLandView.setVisibility(View.GONE);
                    myLandAdapter.clearData();
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(Call call) {
            }
        });
    }
    private boolean needLogin(Context context) {
        // Sends the user to LoginActivity and returns true when the token is empty, or when
        // firstKey is true or missing (default true). Callers return right away on true.
        if (TextUtils.isEmpty(SpUtils.getInstance().getString("token"))) {
            startActivity(new Intent(context, LoginActivity.class));
            return true;
        } else if (SpUtils.getInstance().getBoolean(AppConstants.firstKey, true)){
            startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }
    /*
    * 默认 普通地块
    * 领取地块
    */
    private void getFreeLand() {
        // Claims a plot in the current adCode. On code 200 it shows a non-cancelable dialog titled
        // with province plus city, giving the land code, and it closes itself when a button is
        // pressed.
        EasyHttp.post(this)
                .api(new FreeLandApi(adCode))
                .request(new HttpCallback<HttpData<FreeLandApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<FreeLandApi.Bean> data) {
                        if (data.getCode() == 200) {
                            new LandDialog.LandDialogBuilder(getContext())
                                    .setTitle(data.getData().provName + data.getData().cityName)
                                    .setMessage("地块编号：" + data.getData().landCode)
                                    .setConfirm("好的").setCancelable(false)
                                    .setAutoDismiss(true)
                                    .setListener(new LandDialog.LandDialogListener() {
                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            Timber.e("onCancel===========================");
                                            // Cancelling posts a FreeLandEvent. This class's
                                            // handler for that event has an empty body.
                                            EventBus.getDefault().post(new FreeLandEvent());
                                        }

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {

                                        }
                                    })
                                    .show();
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
     * 查询分享可领取的次数
     */
    private void checkShareFreeNum() {
        // On code 200, a positive share count opens the share dialog with that number. Share leads
        // to shareInvite and skip opens the nearby screen, while a count of 0 opens it directly.
        // Other codes do nothing.
        EasyHttp.get(this).api(new GetShareFreeNumApi()).request(new HttpCallback<HttpData<Integer>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<Integer> data) {
                if (data.getCode() == 200) {
                    if (data.getData() > 0) {
                        new ShareDialog2.ShareDialogBuilder(getContext())
                                .setFreeNum(data.getData())
                                .setListener(new ShareDialog2.ShareDialogListener() {
                                    @Override
                                    public void onShare(BaseDialog dialog) {
                                        shareInvite();
                                    }

                                    @Override
                                    public void onSkip(BaseDialog dialog) {
                                        openNearbyLand();
                                    }
                                })
                                .show();
                    } else {
                        openNearbyLand();
                    }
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

    /*
    * 打开附近地块页面
    *
    * */
    private void openNearbyLand() {
        // Sends the last stored coordinates, adCode and province. Before any fix these are 0.0 and
        // null.
        Intent intent = new Intent(getAttachActivity(), NearByLandActivity.class);
        intent.putExtra(AppConstants.latitudeKey, latitude);
        intent.putExtra(AppConstants.longitudeKey, longitude);
        intent.putExtra(AppConstants.areaCodeKey, adCode);
        intent.putExtra(AppConstants.provinceKey, province);
        startActivity(intent);
    }
    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // Fetches the stored user's profile. On code 200 it updates the avatar view and caches
        // headImg and nickName on the current user, which onResume and shareInvite read later.
        EasyHttp.get(this).api(new UserInfoApi(SpUtils.getInstance().getInt(AppConstants.userIdKey))).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> data) {

                if (data.getCode() == 200) {
                    ImageUtils.loadCircleImageUrl(getAttachActivity(), data.getData().headImg, userHeadView);
                    AppApplication.getCurrentUser().headImageUrl = data.getData().headImg;
                    AppApplication.getCurrentUser().nickName = data.getData().nickName;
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
     * 邀请好友
     */
    private void shareInvite() {
        // Fetches the app id and stores it under "wxappid" before sharing. It then shares an
        // invite page whose text uses the cached nickname and whose query carries the user id, for
        // example "?id=42".
        EasyHttp.get(this).api(new WXappIdsApi()).request(new HttpCallback<HttpData<WXappIdsApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<WXappIdsApi.Bean> data) {
                SpUtils.getInstance().putString("wxappid", data.getData().appAppId);
                WeChatShare.shareWebpage(getAttachActivity(),
                        String.format("您的好友%s邀请您到绿洲中领取土地，建设家园。", AppApplication.getCurrentUser().nickName),
                        "https://invite.example/inviteshare.html"
                                + String.format("?id=%s", SpUtils.getInstance().getInt(AppConstants.userIdKey)));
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
    public static HomeFragment newInstance() {
        // Takes no arguments. Every input comes from preferences, location and the server.
        return new HomeFragment();
    }


    /**
     * 注销 EventBus
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView, paired with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
    // 在主线程处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreeLandEvent data) {

    }

    // 在主线程处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationEvent data) {
        // Each LocationEvent repeats the permission request. A grant runs initLocation again,
        // which builds a new client and replaces locationClient.
        requestLocationPermission();
    }
}
