package app.message.ui;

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
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import i.b.n0;

import java.util.List;

import l.k.d.i.c;
import l.k.d.l.a;
import l.m.a.a.c.a.f;
import l.m.a.a.c.d.g;

import okhttp3.Call;

/**
 *    desc   : 排行榜
 */
public final class RankingFragment extends BaseFragment<BaseActivity> {

    // 刷新控件
    private SmartRefreshLayout refreshLayout;
    // 列表控件
    private WrapRecyclerView rankingList;

    /**
     * Leaderboard list filled from whatever request object the caller supplies; the same fragment
     * serves different rankings.
     */
    public RankingAdapter rankingAdapter;

    public c request;

    /**
     * The request is given through the constructor, not arguments. If the system re-creates this
     * fragment, it can only use a no-arg constructor, and this class has none.
     */
    public RankingFragment(c request){
        this.request = request;
    }
    public static RankingFragment newInstance(c request) {
        return new RankingFragment(request);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ranking_fragment;
    }

    @Override
    public void initData() {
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

        refreshLayout.c0(new g() {
            @Override
            public void A(@n0 f refreshLayout) {
                loadRanking();

            }
        });
        // Load-more is turned off: the whole ranking comes back in one response.
        refreshLayout.z0(false);
        rankingList.setAdapter(rankingAdapter);
    }

    private void loadRanking() {
        l.k.d.b.j(this)
                .a(request)
                .s(new a<HttpData<List<RankingBean>>>(this) {

                    @Override
                    public void C(HttpData<List<RankingBean>> result) {
                        if (result.getCode() == 200) {
                            // Existing rows are cleared before new data is set, so an empty result
                            // leaves the list empty instead of stale.
                            rankingAdapter.clearData();
                            if (result.getData().size() > 0) {
                                rankingAdapter.setData(result.getData());
                            }
                            // The refresh spinner is finished only on code 200. Other outcomes
                            // leave it to the callback's base handling.
                            refreshLayout.S();
                        }

                    }

                    @Override
                    public void N0(Call call) {

                    }

                    @Override
                    public void b0(Call call) {

                    }

                    @Override
                    public void z0(Exception e) {
                        super.z0(e);
                    }
                });
    }
}
