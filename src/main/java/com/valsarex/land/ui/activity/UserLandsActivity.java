/*
 * Shows a two-column grid of lands near a point, fetched from the server one page at a time.
 * initData reads the area code and coordinates from the intent and requests page 1. Each load-more
 * gesture raises curPage and calls fetchLands again with the same inputs. The callback replaces
 * the list for page 1 and appends for later pages, and loadMoreFailed steps curPage back when a
 * later page does not arrive. curPage is therefore shared state, and the request, the callback and
 * the load-more listener must keep it in step.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LandUserDistributionApi;
import com.valsarex.land.http.model.HttpData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.adapter.NearbyLandAdapter2;
import app.view.SpaceItemDecoration;
import app.land.main.widget.RefreshFooterView;

import base.BaseAdapter.ItemClickListener;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class UserLandsActivity extends BaseActivity {
    public double latitude;

    public double longitude;
    public float zoomLevel = 16.1f;
    public String areaCode;

    /**
     * 1-based page index sent with each request. The load-more listener raises it before
     * requesting, and loadMoreFailed lowers it again if that page fails.
     */
    public int curPage = 1;
    /**
     * Sent to the server as isInit. initData sets it to 1, and nothing here changes it afterwards.
     */
    public int isInit;
    public int pageSize = 20;

    public NearbyLandAdapter2 adapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    private void fetchLands(double longitude, double latitude, double zoom, String areaCode, int isInit){
        LandUserDistributionApi api = new LandUserDistributionApi();
        api.areaCode = areaCode;
        api.latitude = latitude;
        api.longitude = longitude;
        api.isInit = isInit;
        api.curPage = curPage;
        api.pageSize = pageSize;
        // The zoom is truncated, not rounded, so the default 16.1 is sent as level 16, and 16.9
        // would be sent as 16 too.
        api.level = (int)zoom;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<LandUserDistributionApi.Bean>>(this){

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<LandUserDistributionApi.Bean> data) {
                hideDialog();
                // A non-200 code shows the server message and rewinds curPage only when a later
                // page was asked for; on page 1 the list stays as it was.
                if (data.getCode() != 200) {
                    toast(data.getMessage());
                    loadMoreFailed();
                    return;
                }
                // Only later pages compare the adapter count with the server total. For example,
                // with a total of 45 and pageSize 20, page 2 brings the count to 40 and more stays
                // allowed; page 3 brings it to 45, and setNoMoreData(true) stops further
                // load-more.
                if (curPage == 1) {
                    adapter.clearData();
                    adapter.setData(data.getData().landUserListIPage.records);
                    refreshLayout.finishRefresh();
                } else if (curPage > 1){
                    adapter.addData(data.getData().landUserListIPage.records);
                    refreshLayout.finishLoadMore();
                    adapter.setLastPage(adapter.getCount() >= data.getData().landUserListIPage.total);
                    refreshLayout.setNoMoreData(adapter.isLastPage());
                }
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure of a later page curPage goes back, so the next load-more asks for the
                // failed one again.
                hideDialog();
                loadMoreFailed();
            }
        });
    }

    /**
     * A later page that fails ends the load-more and is asked for again on the next one.
     */
    private void loadMoreFailed() {
        // On page 1 nothing is rewound, so curPage never drops below 1.
        if (curPage > 1) {
            curPage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_lands_activity;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        areaCode = intent.getStringExtra(AppConstants.areaCodeKey);
        longitude = intent.getDoubleExtra(AppConstants.longitudeKey, 0);
        latitude = intent.getDoubleExtra(AppConstants.latitudeKey, 0);
        this.curPage = 1;
        this.isInit = 1;

        fetchLands(longitude, latitude, zoomLevel,areaCode, isInit);
    }

    @Override
    public void initView() {
        this.recyclerView = findViewById(R.id.wrv_photo);
        this.refreshLayout = findViewById(R.id.rl_land_list_refresh);
        // The adapter gets the same zoom value that the requests use.
        this.adapter = new NearbyLandAdapter2(this, 0);
        adapter.zoom = zoomLevel;
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        recyclerView.addItemDecoration(new SpaceItemDecoration((int)getResources().getDimension(R.dimen.dp_1)));
        recyclerView.setAdapter(adapter);
        // Refresh is turned off with setEnableRefresh(false) and only load-more drives paging.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        refreshLayout.setEnableRefresh(false);
        // With this off, load-more is not offered while the grid is shorter than the screen, so a
        // short first page does not pull in page 2 by itself.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setRefreshFooter(new RefreshFooterWrapper(new RefreshFooterView(getContext())));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // curPage is raised before the request because the callback reads the field to
                // decide between replacing and appending.
                ++curPage;
                fetchLands(longitude, latitude, zoomLevel,areaCode, isInit);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
