/*
 * Lets the user pick one of their fans and give them a land. Search, pull-to-refresh and load-more
 * all lead to loadFans, which reads the shared keyword and curPage fields, so each caller sets
 * those first; page 1 replaces the list and later pages append to it. Picking a row opens a
 * confirmation dialog, and confirming posts the gift for the land code taken from the launch
 * intent, then toasts the server's message whatever the outcome.
 */
package com.valsarex.land.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valsarex.land.http.api.FansApi;
import com.valsarex.land.http.api.GiveLandApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.view.ClearEditText;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.adapter.SearchUserAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.SpUtils;
import base.BaseAdapter;
import base.BaseDialog;

/**
 * 转赠地块: lists the user's fans (searchable, page by page) and gives the land of the extra
 * "landCode" to the one chosen. After a gift every row's button is greyed out.
 */
public final class GiveFansActivtiy extends BaseActivity {

    public ClearEditText searchEdit;
    public TextView searchButton;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView fansList;
    public SearchUserAdapter adapter;

    /**
     * Read once in initData from the launching intent and sent unchanged with every gift.
     */
    public String landCode;
    /**
     * Empty until a search, so the first load sends no name filter; a search keeps its keyword for
     * later refreshes and pages.
     */
    public String keyword = "";
    /**
     * The page loadFans will request: page 1 means a fresh list, and any other number means the
     * rows are appended.
     */
    public int curPage = 1;
    public int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.give_fans_activity;
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search_fans);
        searchButton = findViewById(R.id.tv_search_fans);
        refreshLayout = findViewById(R.id.rl_fans_refresh);
        fansList = findViewById(R.id.rv_fans_list);
        setOnClickListener(searchButton);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        adapter = new SearchUserAdapter(this);
        // Only taps on a row's btn_sendmessage child start a gift; other parts of the row do
        // nothing here.
        adapter.setOnChildClickListener(R.id.btn_sendmessage, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                confirmGive(adapter.getItem(position));
            }
        });
        fansList.setLayoutManager(new LinearLayoutManager(this));
        fansList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Refreshing keeps the current keyword and starts over from page 1.
                curPage = 1;
                loadFans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page number goes up before the request, so loadFans asks for the next page:
                // after pages 1 and 2, a pull asks for page 3.
                curPage++;
                loadFans();
            }
        });
    }

    @Override
    public void initData() {
        landCode = getIntent().getStringExtra(AppConstants.landCodeKey);
        loadFans();
    }

    @Override
    public void onClick(View view) {
        if (view == searchButton) {
            search();
        }
    }

    private void search() {
        hideKeyboard(searchEdit);
        // Trimming turns a keyword of only spaces into the empty keyword that the first load
        // sends, and a new search always restarts from page 1.
        keyword = searchEdit.getText().toString().trim();
        curPage = 1;
        loadFans();
    }

    /**
     * One page of the user's fans whose names contain the keyword; page 1 replaces the list.
     */
    private void loadFans() {
        FansApi api = new FansApi();
        api.type = 1;
        api.userId = SpUtils.getDefault().getInt(AppConstants.userIdKey);
        api.likeName = keyword;
        api.curPage = curPage;
        api.pageSize = pageSize;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<FansApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<FansApi.Bean> result) {
                // A business error ends both the refresh and the load-more animation, since the
                // callback doesn't know which one started the request.
                if (result.getCode() != 200) {
                    toast(result.getMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (curPage == 1) {
                    adapter.setData(result.getData().records);
                    refreshLayout.finishRefresh();
                } else {
                    adapter.addData(result.getData().records);
                    refreshLayout.finishLoadMore();
                }
                // The list is complete once it holds as many rows as the server's total: with a
                // total of 45 and 20 rows per page, page 3 brings the count to 45, and load-more
                // is switched off.
                adapter.setLastPage(adapter.getCount() >= result.getData().total);
                refreshLayout.setNoMoreData(adapter.isLastPage());
            }

            @Override
            public void onFail(Exception e) {
                // After the default failure handling, both animations are stopped for the same
                // reason as on a business error.
                super.onFail(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void confirmGive(FansApi.Bean.Records fan) {
        new ConfirmDialog.Builder(this)
                .setMessage("确定将此地块转赠给" + fan.nickName + "吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The fan's userId is what the server receives as fansId.
                        giveLand(fan.userId);
                    }
                })
                .show();
    }

    private void giveLand(int fansId) {
        GiveLandApi api = new GiveLandApi();
        api.landCode = landCode;
        api.fansId = fansId;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<GiveLandApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<GiveLandApi.Bean> result) {
                if (result.getCode() == 200) {
                    // The land can go to one fan only: every row's button is greyed out.
                    adapter.setTransferred(true);
                    // Rebinds every row so the greyed-out buttons show at once.
                    adapter.notifyDataSetChanged();
                }
                // The server's message is shown for success and failure alike.
                toast(result.getMessage());
            }
        });
    }
}
