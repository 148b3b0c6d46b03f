package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.valsarex.land.R;

import lib.frame.app.aop.SingleClick;
import lib.frame.app.common.BaseActivity;
import lib.frame.app.common.BaseFragment;
import app.constants.AppConstants;
import lib.frame.app.ui.adapter.TabAdapter;
import lib.frame.base.IconSpan;

/**
 *  关注与粉丝
 */
public final class FansAndFocusActivity extends BaseActivity implements TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    private RecyclerView recyclerView;
    public TabAdapter tabAdapter;
    private ViewPager presenter;
    private IconSpan<BaseFragment<?>> pageList;

    @Override
    public int getLayoutId() {
        return R.layout.fan_and_focus_activity;
    }

    @Override
    public void initData() {
        // Extra selects the starting tab: 0 for the first tab, 1 for the second; a missing extra
        // gives 0.
        int type = getIntent().getIntExtra(AppConstants.typeKey, 0);
        tabAdapter.addItem("关注");
        tabAdapter.addItem("粉丝");
        tabAdapter.setOnTabListener(this);
        // Tab strip and pager are set to the same index so both start in step.
        tabAdapter.setCurrentTab(type);
        // tabAdapter and presenter are not assigned anywhere in this class, so this method depends
        // on them being set before it runs.
        presenter.e0(type);
    }

    @Override
    public void initView() {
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
        // Page changes may arrive before the tab adapter exists; without it there is nothing to
        // sync.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @NonNull
    @Override
    public l.j.a.i_2 createToolbarHelper() {
        return super.createToolbarHelper().g1(R.color.white);
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position) {
        presenter.e0(position);
        return true;
    }
}
