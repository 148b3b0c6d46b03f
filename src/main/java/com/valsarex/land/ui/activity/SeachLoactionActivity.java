/*
 * Shows the land areas the server returns for a longitude and latitude from the launching intent,
 * in a two-column grid, 20 per page. initData reads the coordinates and loads page 1.
 * Pull-to-refresh resets curPage to 1 and loads again, while load-more raises curPage and appends
 * the next page. The adapter's last-page flag, computed from the server total, decides when
 * load-more stops.
 */
package com.valsarex.land.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LandAreaApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.BaseAdapter;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.adapter.NearbyLandAdapter2;
import app.land.main.widget.RefreshFooterView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class SeachLoactionActivity extends BaseActivity
{

    public NearbyLandAdapter2 landAdapter;
    private WrapRecyclerView unusedList;
    private SmartRefreshLayout refreshLayout;
    public SmartRefreshLayout landRefreshLayout;
    public RecyclerView landRecyclerView;

    public TextView titleView;
    public ImageView backView;

    public String pendingKeyword;
    /**
     * 1-based page number: at 1 the response replaces the grid, above 1 it is appended.
     */
    public int curPage = 1;
    public int pageSize = 20;
    public double lng;
    public double lat;
    public int areaType;
    /**
     * Given to the adapter in initView, before any data arrives.
     */
    public float zoomLevel = 16.1F;

    public static SeachLoactionActivity newInstance()
    {
        return new SeachLoactionActivity();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.search_location_activity;
    }

    @Override
    public void initData()
    {
        // titleView is only assigned in initView, so that method must have run before this line.
        titleView.setText(getString("title"));
        // Missing extras leave both coordinates at 0.0, and those values are still sent.
        lng = getIntent().getDoubleExtra(AppConstants.longitudeKey, 0.0);
        lat = getIntent().getDoubleExtra(AppConstants.latitudeKey, 0.0);
        // areaType is never set, so it stays 0.
        loadLandAreas(lng, lat, areaType);
    }

    @Override
    public void initView()
    {
        backView = findViewById(R.id.image_back);
        titleView = findViewById(R.id.tv_title);
        landRecyclerView = findViewById(R.id.wrv_photo);
        landRefreshLayout = findViewById(R.id.rl_land_list_refresh);
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        landAdapter = new NearbyLandAdapter2(getContext(), 1);
        landAdapter.zoom = zoomLevel;
        landAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position)
            {
            }
        });
        landRecyclerView.setAdapter(landAdapter);
        // Two cells per row.
        landRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        landRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // refreshLandAreas sets curPage to 1, so the response replaces the grid and ends
                // the refresh animation.
                refreshLandAreas();
            }
        });
        // Argument false is passed to setEnableLoadMoreWhenContentNotFull.
        landRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // A custom footer view, wrapped so the layout can use it as its load-more indicator.
        landRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(new RefreshFooterView(getContext())));
        landRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // curPage is raised before the request is sent, and onFail does not lower it.
                curPage++;
                loadLandAreas(lng, lat, areaType);
            }
        });
    }

    public void refreshLandAreas()
    {
        curPage = 1;
        loadLandAreas(lng, lat, areaType);
    }

    /**
     * The parameters shadow the fields, and every caller passes the fields themselves. On success
     * it hides the dialog. Page 1 then replaces the grid and finishes the refresh; a later page
     * appends, finishes the load-more and recomputes the last-page flag.
     */
    private void loadLandAreas(double lng, double lat, int type)
    {
        LandAreaApi api = new LandAreaApi();
        api.lat = lat;
        api.lng = lng;
        api.type = type;
        api.curPage = curPage;
        api.pageSize = pageSize;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<LandAreaApi.Bean>>(this)
        {
            @Override
            public void onStart(Call call)
            {

            }

            @Override
            public void onSucceed(HttpData<LandAreaApi.Bean> data)
            {
                hideDialog();
                if (curPage == 1)
                {
                    landAdapter.clearData();
                    landAdapter.setData(data.getData().records);
                    landRefreshLayout.finishRefresh();
                } else if (curPage > 1)
                {
                    landAdapter.addData(data.getData().records);
                    landRefreshLayout.finishLoadMore();
                    // Example: total 30 with 20 per page. Page 2 adds 10, the count 30 is not
                    // below 30, so the flag is true and setNoMoreData(true) hides further
                    // load-more.
                    landAdapter.setLastPage(landAdapter.getCount() < data.getData().total ? false : true);
                    landRefreshLayout.setNoMoreData(landAdapter.isLastPage());
                }
            }

            @Override
            public void onEnd(Call call)
            {

            }

            @Override
            public void onFail(Exception e)
            {
                super.onFail(e);
                // The dialog is hidden on failure as well as on success.
                hideDialog();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


}
