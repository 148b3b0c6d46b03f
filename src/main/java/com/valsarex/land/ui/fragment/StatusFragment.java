/*
 * Shows a demo list of generated strings with pull-to-refresh and load-more, both handled here
 * after a one-second delay and with no network call. initData loads nothing, so the list stays
 * empty until the first refresh or load-more. A refresh rebuilds rows 0 to 19, and each load-more
 * adds 20 more until the list holds 40 rows, after which load-more reports no more data.
 */
package com.valsarex.land.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.adapter.StatusAdapter;
import base.BaseAdapter;

public final class StatusFragment extends BaseFragment<BaseActivity> implements
        BaseAdapter.ItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private StatusAdapter adapter;

    public static StatusFragment newInstance() {
        return new StatusFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.status_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        adapter = new StatusAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click shows that row's text in a toast.
        toast(adapter.getItem(position));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> {
            refreshItems();
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> {
            loadMoreItems();
        }, 1000);
    }

    private void refreshItems() {
        adapter.clearData();
        adapter.setData(createItems());
        refreshLayout.finishRefresh();
    }

    private void loadMoreItems() {
        adapter.addData(createItems());
        refreshLayout.finishLoadMore();
        // With 20 rows per call, the first load-more after a refresh raises the count from 20 to
        // 40, which marks the last page.
        adapter.setLastPage(adapter.getCount() >= 40);
        refreshLayout.setNoMoreData(adapter.isLastPage());
    }

    private List<String> createItems() {
        List<String> data = new ArrayList<>();
        // The loop bound is read from getCount, which does not change inside the loop, so each
        // call yields 20 labels numbered from the current row count, such as 20 to 39 when 20 rows
        // are shown; refreshItems clears the list first, so its labels start again at 0.
        for (int i = adapter.getCount(); i < adapter.getCount() + 20; i++) {
            data.add("我是第" + i + "条目");
        }
        return data;
    }
}
