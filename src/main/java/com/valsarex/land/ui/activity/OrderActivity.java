/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and lets each row be
 * paid, cancelled or answered with feedback. Every list request goes through loadOrderList, whose
 * callback reads the shared pageIndex to decide whether to replace the adapter's rows (page 1) or
 * append to them (later pages). Pull-to-refresh, resume, a successful cancel and an
 * OrderRefreshEvent from EventBus all restart from page 1 through reloadFirstPage. Load-more first
 * raises pageIndex and then asks for that page. The EventBus registration made in initView is
 * undone in onDestroy.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.CancleOrderApi;
import com.valsarex.land.http.api.CreateOrder2Api;
import com.valsarex.land.http.api.FeedBackApi;
import com.valsarex.land.http.api.OrderListApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import app.base.BaseActivity;
import base.BaseAdapter;
import base.BaseDialog;
import app.constants.AppConstants;
import app.data.OrderRefreshEvent;
import app.ui.adapter.OrderAdapter;
import app.ui.dialog.ConfirmDialog;

import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class OrderActivity extends BaseActivity {

    public SmartRefreshLayout refreshLayout;    //刷新布局
    public WrapRecyclerView recyclerView;         //列表控件
    public OrderAdapter adapter;

    /**
     * One-based page number sent as curPage. The response callback reads it again, so it must
     * still name the requested page when the reply arrives.
     */
    public int pageIndex;
    /**
     * Rows asked for per page, set in initViews.
     */
    public int pageSize;


    @Override
    public int getLayoutId() {
        return R.layout.orde_activity;
    }

    @Override
    public void initView() {
        initViews();
        EventBus.getDefault().register(this); //绑定当前页面到EventBus
    }

    @Override
    public void initData() {

    }


    /**
     * 请求订单列表
     */
    private void loadOrderList(boolean refresh) {
        // The refresh flag only chooses which spinner to close: true for every first-page reload,
        // false for load-more. Load-more calls this only after pageIndex++, so pageIndex is at
        // least 2 on that path.
        OrderListApi api = new OrderListApi();
        api.curPage = pageIndex;
        api.pageSize = pageSize;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<OrderListApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<OrderListApi.Bean> result) {
                if (result.getCode() == 200) {
                    // Page 1 replaces whatever rows the adapter held. This branch does not touch
                    // the last-page flag or the no-more-data state.
                    if (pageIndex == 1) {
                        adapter.clearData();
                        adapter.setData(result.getData().records);
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        }

                    } else if (pageIndex > 1) {
                        adapter.addData(result.getData().records);
                        refreshLayout.finishLoadMore();
                        // The list is on its last page once the rows held reach the server total.
                        // With 10 rows per page and a total of 25, after page 2 the adapter holds
                        // 20, 20 < 25, so more may load; after page 3 it holds 25 and load-more is
                        // switched off.
                        adapter.setLastPage(adapter.getCount() < result.getData().total ? false : true);
                        refreshLayout.setNoMoreData(adapter.isLastPage());
                    }

                } else {
                    // A non-200 code is routed into this callback's own onFail, so the spinner is
                    // closed and the page step undone just as for a network error.
                    onFail(new Exception(result.getMessage()));
                }
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The spinner ends; a failed load-more steps back a page, so the next one asks again.
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else if (pageIndex > 1) {
                    pageIndex--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void sendCancelOrder(long orderId) {
        CancleOrderApi api = new CancleOrderApi();
        api.orderId = orderId;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<CancleOrderApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<CancleOrderApi.Bean> result) {
                if (result.getCode() == 200) {
                    // After a successful cancel the adapter's timer is stopped and the list is
                    // rebuilt from page 1. Any other code leaves the list as it is.
                    adapter.currentTimer.cancel();
                    reloadFirstPage();
                }
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }


    private void initViews() {
        refreshLayout = findViewById(R.id.rl_order_refresh);
        recyclerView = findViewById(R.id.rv_order_list);
        // Paging starts at page 1 with 10 rows. Both values must be set before any request reads
        // them.
        pageIndex = 1;
        pageSize = 10;

        // 刷新布局设置监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadFirstPage();
            }
        });
        // 上拉加载设置监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and onFail steps it back if that
                // request fails: 2 becomes 3, then returns to 2.
                pageIndex++;
                loadOrderList(false);
            }
        });

        adapter = new OrderAdapter(getContext());
        adapter.setOnChildClickListener(R.id.tv_order_pay, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // Status 0 opens PayOrderActivity. It passes a CreateOrder2Api.Bean built from the
                // row's countdown, order id and amount, plus the row's goods name and code. Status
                // 4 sends feedback with accept true, and other statuses ignore the tap.
                if (adapter.getItem(position).orderStatus == 0) {
                    CreateOrder2Api.Bean bean = new CreateOrder2Api.Bean();
                    bean.countdown = adapter.getItem(position).countdown;
                    bean.orderId = adapter.getItem(position).orderId;
                    bean.amount = adapter.getItem(position).amount;
                    Intent intent = new Intent(getContext(), PayOrderActivity.class);
                    intent.putExtra("bean", bean);
                    intent.putExtra("landName", adapter.getItem(position).goodsName);
                    intent.putExtra(AppConstants.landCodeKey, adapter.getItem(position).goodsCode);
                    startActivity(intent);
                }else if(adapter.getItem(position).orderStatus ==4){
                    sendFeedback(adapter.getItem(position).orderId,true);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.tv_order_cancle, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // On the cancel button, status 0 asks for confirmation before cancelling, and
                // status 4 sends feedback with accept false.
                if (adapter.getItem(position).orderStatus == 0) {
                    new ConfirmDialog
                            .Builder(getContext())
                            .setMessage("是否取消订单")
                            .setConfirm("确定")
                            .setCancel("取消")
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {

                                    // The position is captured at click time, so this reads
                                    // whatever row sits at that index when the user confirms.
                                    sendCancelOrder(adapter.getItem(position).orderId);
                                }
                            })
                            .show();
                }else if(adapter.getItem(position).orderStatus ==4){
                    sendFeedback(adapter.getItem(position).orderId,false);
                }


            }
        });

        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

    }


    /**
     * Single entry point for every page-1 reload: refresh, resume, cancellation and
     * OrderRefreshEvent.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        // Page 1 alone is held again, so load-more may follow even after the last page was reached.
        refreshLayout.setNoMoreData(false);
        loadOrderList(true);
    }

    /**
     * 提交订单反馈
     */
    public  void  sendFeedback(long id,boolean accept){

        // Feedback is sent with PUT. On code 200 the list is requested again from page 1 with the
        // refresh flag set, and the server message is toasted whatever the code.
        FeedBackApi api = new FeedBackApi();
        api.accept = accept;
        api.orderId = id;
        EasyHttp.put(this).api(api).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData result) {
                if (result.getCode() == 200) {

                    pageIndex=1;
                    loadOrderList(true);

                }
                OrderActivity.this.toast(result.getMessage());
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //取消绑定当前页面到EventBus
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the adapter and refresh-layout
     * calls in reloadFirstPage need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderRefreshEvent messageEvent) {    //收到事件后重新加载第一页订单列表
        reloadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter timer is stopped before the list is requested again each time the page comes
        // to the front. That request starts again from page 1.
        if (adapter.currentTimer != null) {
            adapter.currentTimer.cancel();
        }
        reloadFirstPage();
    }
}
