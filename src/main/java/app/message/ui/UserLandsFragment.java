package app.message.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LandAreaApi;
import com.valsarex.land.http.api.NearByLandApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.valsarex.land.ui.activity.HomeMainActivity;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import base.BaseAdapter;
import app.client.base.action.ViewAction;
import app.base.BaseActivity;
import app.base.BaseFragment;
import im.model.LabeledCount;
import app.ui.adapter.NearbyLandAdapter2;
import app.util.SpUtils;
import app.land.main.widget.RefreshFooterView;
import com.hjq.http.listener.HttpCallback;
import okhttp3.Call;
import timber.log.Timber;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

/**
 * Two-column list of lands of one type, fetched in pages of pageSize around the host
 * HomeMainActivity's position.
 */
public final  class UserLandsFragment extends BaseFragment<BaseActivity> implements ViewAction,
        BaseAdapter.ItemClickListener {
    private static final String LAND_TYPE_KEY = "landType";

    private SmartRefreshLayout refreshHelper;
    private WrapRecyclerView recyclerLayout;
    public HomeMainActivity activity;
    // 数据加载标记
    public boolean loaded;

    /**
     * Handed to the adapter in initView; a change after that does not reach it.
     */
    public float zoom = 16.1F;
    public double latitude;
    public double longitude;
    public int state;
    /**
     * Starts at 1; page 1 replaces the list, any later page appends to it.
     */
    public int page = 1;
    public int pageSize = 20;
    public int landType;
    public String cityName;
    public SmartRefreshLayout landRefresh;
    public NearbyLandAdapter2 landAdapter;
    public RecyclerView landRecycler;
    public LinearLayoutCompat emptyViewFirst;
    public LinearLayoutCompat emptyViewSecond;

    /**
     * Requests the current page for the given type at lng/lat; page and pageSize are read from the
     * fields at call time.
     */
    private void fetchLands(double lng, double lat, final int type) {
        LandAreaApi api = new LandAreaApi();
        api.lat = lat;
        api.lng = lng;
        api.type = type;
        api.curPage = this.page;
        api.pageSize = pageSize;
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<LandAreaApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<LandAreaApi.Bean> data) {
                        UserLandsFragment.this.hideDialog();
                        // A failed response has no data: it is handled as a failed request.
                        if (data.getCode() != 200) {
                            onFail(new Exception(data.getMessage()));
                            return;
                        }
                        // First page: clear the list, show the empty view for type 1 or 2 only
                        // when nothing came back, then set the records.
                        if (UserLandsFragment.this.page == 1) {
                            UserLandsFragment.this.landAdapter.clearData();
                            if (data.getData().records.size() == 0) {
                                if (type == 1) {
                                    emptyViewFirst.setVisibility(View.VISIBLE);
                                }
                                if (type == 2) {
                                    emptyViewSecond.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any non-empty first page hides both empty views, whatever the
                                // type.
                                emptyViewFirst.setVisibility(View.GONE);
                                emptyViewSecond.setVisibility(View.GONE);
                            }
                            UserLandsFragment.this.landAdapter
                                    .setData(data.getData().records);
                            UserLandsFragment.this.landRefresh.finishRefresh();
                        } else if (UserLandsFragment.this.page > 1) {
                            UserLandsFragment.this.landAdapter
                                    .addData(data.getData().records);
                            UserLandsFragment.this.landRefresh.finishLoadMore();
                            // Marks the last page once the loaded count reaches total; e.g. with
                            // total 45 and pageSize 20 that happens after page 3 (20 + 20 + 5).
                            UserLandsFragment.this.landAdapter
                                    .setLastPage(
                                            UserLandsFragment.this.landAdapter.getCount()
                                                    >= data.getData().total);
                            UserLandsFragment.this.landRefresh.setNoMoreData(
                                    UserLandsFragment.this.landAdapter.isLastPage());
                        }
                        // For type 1 this checks every land loaded so far, not just this page.
                        if (type == 1) {
                            UserLandsFragment.this.markNewLands(UserLandsFragment.this.landAdapter.getData());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    // On failure the dialog is hidden, the list is left as it was, the spinners
                    // stop and a failed later page is asked for again by the next load-more.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        UserLandsFragment.this.hideDialog();
                        if (UserLandsFragment.this.page > 1) {
                            UserLandsFragment.this.page--;
                        }
                        UserLandsFragment.this.landRefresh.finishRefresh(false);
                        UserLandsFragment.this.landRefresh.finishLoadMore(false);
                    }
                });
    }

    public UserLandsFragment(int landType) {
        this.landType = landType;
        // Kept in the arguments too, for the copy the system re-creates with the no-arg
        // constructor; initView reads it back.
        Bundle bundle = new Bundle();
        bundle.putInt(LAND_TYPE_KEY, landType);
        setArguments(bundle);
    }

    public UserLandsFragment() {
    }

    /**
     * If any land has landNew == 1, sets navigation item 1 to a "关注" count of 1 and stops at the
     * first match; nothing here ever clears that count.
     */
    private void markNewLands(List<NearByLandApi.Bean.LandBean> data) {
        if (data.size() == 0) {
            return;
        }
        for (int index = 0; index < data.size(); index++) {
            NearByLandApi.Bean.LandBean item = data.get(index);
            if (item.landNew == 1) {
                activity.navigationAdapter.setItem(1,
                        new LabeledCount("关注", 1));
                break;
            }
        }
    }

    public static UserLandsFragment newInstance(int landType) {
        return new UserLandsFragment(landType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_lands_activity;
    }

    @Override
    public void initData() {
        // Set as soon as initData runs, before any request has returned.
        loaded = true;
        Timber.e("isViewPrepared===" + loaded);
        // Takes city and position from the host; activity is only set in onAttach.
        this.cityName = this.activity.cityName;
        this.longitude = this.activity.longitude;
        this.latitude = this.activity.latitude;
        // A landType of 0 starts no request here.
        if (landType != 0) {
            this.page = 1;
            this.fetchLands(longitude, latitude, landType);
        }
    }

    @Override
    public void initView() {
        landType = getInt(LAND_TYPE_KEY, landType);
        landRecycler = findViewById(R.id.wrv_photo);
        emptyViewFirst = findViewById(R.id.ll_empty_1);
        emptyViewSecond = findViewById(R.id.ll_empty_2);
        landRefresh = findViewById(R.id.rl_land_list_refresh);
        this.landAdapter = new NearbyLandAdapter2(this
                .getContext(), this.landType);
        this.landAdapter.zoom = zoom;
        this.landAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View item, int position) {
            }
        });
        landRecycler.setAdapter(landAdapter);
        landRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // This listener goes through reloadLands, so it may reload page 1 or leave the reload to
        // the host.
        landRefresh.setOnRefreshListener(refreshLayout -> UserLandsFragment.this.reloadLands());
        landRefresh.setEnableLoadMoreWhenContentNotFull(false);
        landRefresh.setRefreshFooter(new RefreshFooterWrapper(new RefreshFooterView(getContext())));
        // Page goes up before the fetch, so the request asks for the next page at the last stored
        // position.
        landRefresh.setOnLoadMoreListener(refreshLayout -> {
            UserLandsFragment.this.page++;
            this.fetchLands(this.longitude, this.latitude, this.landType);
        });
    }

    public void finishRefresh() {
        landRefresh.finishRefresh();
    }

    /**
     * With the "refuse" flag set, page 1 is reloaded from the host's last known position;
     * otherwise the host's loadNearby is called instead.
     */
    public void reloadLands() {
        if (SpUtils.getDefault().getBoolean("refuse")) {
            loadFirstPage();
        } else {
            this.activity.loadNearby();
        }
    }

    /**
     * Resets to page 1 so the response replaces the list instead of appending to it.
     */
    public void loadFirstPage() {
        // 请求数据
        this.cityName = this.activity.cityName;
        this.longitude = this.activity.longitude;
        this.latitude = this.activity.latitude;
        this.page = 1;
        this.fetchLands(longitude, latitude, landType);
    }

    public void scrollToTopAndRefresh() {
        this.landRecycler.smoothScrollToPosition(0);
        landRefresh.autoRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for a non-Activity context, and an Activity that is not a
        // HomeMainActivity makes the cast throw ClassCastException.
        if (context instanceof Activity) {
            activity = (HomeMainActivity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onItemClick(RecyclerView recyclerView, View item, int position) {
        toast("FriendsFragment" + position);
    }
}
