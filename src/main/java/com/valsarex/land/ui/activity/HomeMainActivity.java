/*
 * Shows the user's lands in two swipeable pages with a matching tab strip, after first finding
 * where the user is. initData builds the tabs and pages but leaves the pager without an adapter;
 * loadNearby starts a one-shot location request whose listener stores the city and coordinates and
 * calls showLands, which attaches the pages on the first result and reloads opened pages on later
 * ones. Tabs and pages are kept in step in both directions through onTabSelected and
 * onPageSelected.
 */
package com.valsarex.land.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.valsarex.land.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.base.BaseActivity;
import app.land.kit.FragmentPageAdapter;
import app.message.ui.UserLandsFragment;
import app.ui.adapter.DotTabAdapter;
import im.model.LabeledCount;

/**
 * Lands around the user, one tab per land type: 附近 (type 2) and 关注 (type 1, the tab whose
 * dot the list sets when it holds a new land). The pages read the position found here.
 */
public final class HomeMainActivity extends BaseActivity
        implements DotTabAdapter.TabSelectListener, ViewPager.OnPageChangeListener {

    public DotTabAdapter navigationAdapter;
    /**
     * These stay null and 0.0 until a location succeeds, and they keep the last good values when a
     * later request fails.
     */
    public String cityName;
    public double latitude;
    public double longitude;

    private RecyclerView tabView;
    private ViewPager pager;
    private FragmentPageAdapter<UserLandsFragment> pagerAdapter;
    private AMapLocationClient locationClient;

    @Override
    public int getLayoutId() {
        return R.layout.home_main_activity;
    }

    @Override
    public void initView() {
        tabView = findViewById(R.id.rv_home_main_tab);
        pager = findViewById(R.id.vp_home_main_pager);
    }

    @Override
    public void initData() {
        navigationAdapter = new DotTabAdapter(this, DotTabAdapter.TYPE_SLIDING, false);
        // Tab order must match the fragment order below: tab 0 goes with type 2, and tab 1 goes
        // with type 1.
        navigationAdapter.addItem(new LabeledCount("附近"));
        navigationAdapter.addItem(new LabeledCount("关注"));
        navigationAdapter.setListener(this);
        tabView.setAdapter(navigationAdapter);

        pagerAdapter = new FragmentPageAdapter<>(this);
        pagerAdapter.addFragment(UserLandsFragment.newInstance(2));
        pagerAdapter.addFragment(UserLandsFragment.newInstance(1));
        pager.addOnPageChangeListener(this);
        loadNearby();
    }

    /**
     * Locates the user again; the first result builds the pages, a later one reloads the pages
     * already shown from page 1.
     */
    public void loadNearby() {
        if (locationClient == null) {
            try {
                // The client is made once and reused; if it cannot be created, the method returns,
                // no location runs and the pages are not attached.
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            locationClient.setLocationOption(new AMapLocationClientOption().setNeedAddress(true));
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // Stopped at each result, so every loadNearby call yields one update.
                    locationClient.stopLocation();
                    if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        cityName = amapLocation.getCity();
                    } else if (amapLocation != null) {
                        toast(amapLocation.getErrorInfo());
                    }
                    // Runs on failure too, so the pages appear even without a position.
                    showLands();
                }
            });
        }
        locationClient.startLocation();
    }

    private void showLands() {
        // A pager without an adapter means this is the first result, so attaching the adapter is
        // all that is done.
        if (pager.getAdapter() == null) {
            pager.setAdapter(pagerAdapter);
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            UserLandsFragment fragment = pagerAdapter.getItem(i);
            // Skips pages whose flag is false, so a page the user never opened is not fetched
            // here.
            if (fragment.loaded) {
                fragment.loadFirstPage();
            }
        }
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        pager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes instead of tapping.
        navigationAdapter.selectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Releases the location client, which exists only if loadNearby created it.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
