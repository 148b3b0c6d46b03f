package com.valsarex.land;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.valsarex.land.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.land.kit.FragmentPageAdapter;
import app.land.ui.RankingFragment;
import app.message.ui.FindFragment;
import app.message.ui.HomeFragment;
import app.message.ui.MessageFragment2;
import app.message.ui.MineFragment;
import app.ui.adapter.HomeNavigationAdapter;
import app.util.SpUtils;

/**
 * Tabbed home: home, find, messages, ranking and mine, switched from the bottom navigation.
 * Item 2 of the navigation is the messages tab, whose badge the pages set and clear. The
 * position found once at start goes into {@link #location} for the pages that need the city.
 */
public final class MainActivity extends BaseActivity
        implements HomeNavigationAdapter.OnItemSelectedListener, ViewPager.OnPageChangeListener {

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    public HomeNavigationAdapter navigationAdapter;
    /** Area code and city of the last fix; empty until one arrives. */
    public final Location location = new Location();
    /** Text the find page shows at the right of its title bar; none. */
    public CharSequence findRightTitle;

    private ViewPager pager;
    private RecyclerView navigationView;
    private FragmentPageAdapter<BaseFragment<?>> pagerAdapter;
    private AMapLocationClient locationClient;

    /**
     * Opens the home on the tab of that fragment class; a home already open is brought back and
     * switches tab.
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        // With CLEAR_TOP and SINGLE_TOP, a home already in the task is kept. Screens above it are
        // closed, and it gets onNewIntent() instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task, or
            // Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.vp_main_pager);
        navigationView = findViewById(R.id.rv_main_navigation);
    }

    @Override
    public void initData() {
        navigationAdapter = new HomeNavigationAdapter(this);
        // Navigation items must stay in the same order as the pages below. Index 2 is the messages
        // tab.
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("首页", ContextCompat.getDrawable(this, R.drawable.sel_nav_icon), null, 0));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("发现", ContextCompat.getDrawable(this, R.drawable.sel_nav_icon), null, 0));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("消息", ContextCompat.getDrawable(this, R.drawable.sel_nav_icon), null, 0));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("排行", ContextCompat.getDrawable(this, R.drawable.sel_nav_icon), null, 0));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("我的", ContextCompat.getDrawable(this, R.drawable.sel_nav_icon), null, 0));
        navigationAdapter.setOnItemSelectedListener(this);
        navigationView.setAdapter(navigationAdapter);

        pagerAdapter = new FragmentPageAdapter<>(this);
        // Page order is tab order, matching the navigation items above.
        pagerAdapter.addFragment(HomeFragment.newInstance());
        pagerAdapter.addFragment(FindFragment.newInstance());
        pagerAdapter.addFragment(MessageFragment2.newInstance());
        pagerAdapter.addFragment(RankingFragment.newInstance());
        pagerAdapter.addFragment(new MineFragment());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        // The launch intent may name the tab to open.
        switchFragment(getIntent());
        startLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchFragment(intent);
    }

    /**
     * Shows the tab whose page is of the class in the intent; no class leaves the current tab.
     */
    private void switchFragment(Intent intent) {
        // The class travels as a Serializable extra.
        Class<?> fragmentClass = (Class<?>) intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS);
        if (fragmentClass == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Matches the exact class only. A class that none of the pages has leaves the tab
            // unchanged.
            if (pagerAdapter.getItem(i).getClass() == fragmentClass) {
                pager.setCurrentItem(i);
                // Also set here, because moving to the page already shown raises no
                // onPageSelected.
                navigationAdapter.setSelectedPosition(i);
                return;
            }
        }
    }

    /**
     * One fix: its area code and city go into location, and the city is kept for the find page.
     */
    private void startLocation() {
        try {
            // The constructor can throw. Without a client there is no fix, and location stays
            // empty.
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Asks for an address so that the area code and city are filled in.
        locationClient.setLocationOption(new AMapLocationClientOption().setNeedAddress(true));
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Only error code 0 is a fix. On a failed fix the client keeps running until a
                // good one arrives.
                if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                    return;
                }
                location.areaCode = amapLocation.getAdCode();
                location.cityName = amapLocation.getCity();
                SpUtils.getDefault().putString("locationCity", amapLocation.getCity());
                // The collection map (CollectActivity) measures from this last known position.
                SpUtils.getDefault().putString(AppConstants.latitudeKey, String.valueOf(amapLocation.getLatitude()));
                SpUtils.getDefault().putString(AppConstants.longitudeKey, String.valueOf(amapLocation.getLongitude()));
                // Stops after the first good fix.
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

    @Override
    public boolean canSelect(int position) {
        // Moves the pager to the tapped tab and always allows the selection.
        pager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the navigation in step when the user swipes between pages.
        navigationAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Null when the client could not be created.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Where the user is: the six-digit area code and the city name.
     */
    public static class Location {
        public String areaCode;
        public String cityName;
    }
}
