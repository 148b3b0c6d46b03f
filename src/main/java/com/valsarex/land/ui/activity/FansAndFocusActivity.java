/*
 * Holds two tabs, a tab strip in a RecyclerView above a ViewPager of pages, and keeps them in sync
 * in both directions. Tapping a tab reaches onTabSelected, which moves the pager. Swiping reaches
 * onPageSelected, which highlights the tab. The intent's type extra picks the starting tab. Tab
 * positions are shared indexes, so the title order in initData must match the fragment order in
 * initView.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.valsarex.land.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.ui.adapter.TabAdapter;
import com.valsarex.land.ui.fragment.FansFragment;
import com.valsarex.land.ui.fragment.FocusFragment;
import app.land.kit.FragmentPageAdapter;
import com.gyf.immersionbar.ImmersionBar;

/**
 *  关注与粉丝
 */
public final class FansAndFocusActivity extends BaseActivity implements TabAdapter.TabSelectListener, ViewPager.OnPageChangeListener {

    private RecyclerView recyclerView;
    public TabAdapter tabAdapter;
    private ViewPager viewPager;
    private FragmentPageAdapter<BaseFragment<?>> pageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fan_and_focus_activity;
    }

    @Override
    public void initData() {
        // Defaults to 0 (follows) when the extra is absent; 1 opens fans. Only 0 and 1 correspond
        // to a tab.
        int type = getIntent().getIntExtra(AppConstants.typeKey, 0);
        tabAdapter.addItem("关注");
        tabAdapter.addItem("粉丝");
        tabAdapter.setListener(this);
        tabAdapter.selectPosition(type);
        // tabAdapter and viewPager are set in initView, which runs before this method.
        viewPager.setCurrentItem(type);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_fans_focus_tab);
        viewPager = findViewById(R.id.vp_fans_focus_pager);
        tabAdapter = new TabAdapter(this);
        recyclerView.setAdapter(tabAdapter);
        // Tab 0 lists whom the intent's userId follows, tab 1 its fans; both read that extra from
        // this screen's intent.
        pageAdapter = new FragmentPageAdapter<>(this);
        // Adding order fixes the positions: FocusFragment at 0 and FansFragment at 1, matching the
        // titles "关注" and "粉丝".
        pageAdapter.addFragment(FocusFragment.newInstance());
        pageAdapter.addFragment(FansFragment.newInstance());
        viewPager.setAdapter(pageAdapter);
        // Registering this screen as the listener makes swipes reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    public void refresh() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returns early if a page callback arrives while tabAdapter is still unassigned.
        if (tabAdapter == null) {
            return;
        }
        // A swipe to page 1 highlights tab 1 this way.
        tabAdapter.selectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar setup and changes only the navigation bar color.
        return super.createStatusBarConfig().navigationBarColor(R.color.white);
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // setCurrentItem notifies page listeners when the page changes, so onPageSelected follows
        // and highlights the same position.
        viewPager.setCurrentItem(position);
        return true;
    }
}
