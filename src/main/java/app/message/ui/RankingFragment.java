/*
 * Shows a ranking list fetched with a request object supplied by the caller, so one fragment class
 * can serve different rankings. The request is stored in the fragment arguments; initData reads it
 * back and loads the list. Pull-to-refresh repeats the same request, and there is no paging
 * because load-more is turned off. Each successful reply replaces the whole list, and tapping a
 * row opens that user's home screen.
 */
package app.message.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.adapter.RankingAdapter;
import app.util.HomeRouter;

import base.BaseAdapter.ItemChildClickListener;
import base.BaseAdapter.ItemClickListener;

import com.valsarex.land.http.api.RankingBean;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

/**
 *    desc   : 排行榜
 */
public final class RankingFragment extends BaseFragment<BaseActivity> {

    /**
     * Argument key for the saved request; the constructor writes it and initData reads it back
     * under the same key.
     */
    private static final String REQUEST_KEY = "request";

    // 刷新控件
    private SmartRefreshLayout refreshLayout;
    // 列表控件
    private WrapRecyclerView rankingList;

    public RankingAdapter rankingAdapter;

    public IRequestApi request;

    /**
     * The request is given through the constructor and kept in the arguments too, so a fragment
     * that the system re-creates with the no-arg constructor reads it back in initData.
     */
    public RankingFragment(IRequestApi request){
        // The request must also implement Serializable, otherwise the cast below throws
        // ClassCastException when the fragment is built.
        this.request = request;
        Bundle bundle = new Bundle();
        bundle.putSerializable(REQUEST_KEY, (Serializable) request);
        setArguments(bundle);
    }

    /**
     * Used when the system re-creates the fragment. It depends on the arguments restored with it,
     * because initData reads the request from them.
     */
    public RankingFragment() {
    }

    public static RankingFragment newInstance(IRequestApi request) {
        return new RankingFragment(request);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ranking_fragment;
    }

    @Override
    public void initData() {
        // The request is read from the arguments even when the constructor has already set it, so
        // a new fragment and a restored one follow the same path.
        request = (IRequestApi) getArguments().getSerializable(REQUEST_KEY);
        loadRanking();
    }

    @Override
    public void initView() {

        refreshLayout = findViewById(R.id.rl_frinds_refresh);
        rankingList = findViewById(R.id.rv_ranking_list);

        rankingAdapter = new RankingAdapter(getAttachContext());
        rankingAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                HomeRouter.openHome(view.getContext(), rankingAdapter.getItem(position).userId);
            }
        });
        rankingAdapter.setOnChildClickListener(R.id.btn_sendmessage, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh sends the same request again; nothing in it changes between loads.
                loadRanking();

            }
        });
        refreshLayout.setEnableLoadMore(false);
        rankingList.setAdapter(rankingAdapter);
    }

    private void loadRanking() {
        EasyHttp.post(this)
                .api(request)
                .request(new HttpCallback<HttpData<List<RankingBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<RankingBean>> result) {
                        // On code 200 the old rows are cleared first, so an empty reply leaves an
                        // empty list instead of the previous ranking. Any other code keeps the
                        // current rows.
                        if (result.getCode() == 200) {
                            rankingAdapter.clearData();
                            if (result.getData().size() > 0) {
                                rankingAdapter.setData(result.getData());
                            }
                        }

                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // The refresh spinner is finished whatever the outcome.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
