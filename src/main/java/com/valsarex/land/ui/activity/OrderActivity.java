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
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import i.b.n0;

import land.shared.app.base.BaseActivity;
import app.constants.AppConstants;
import land.shared.app.event.OrderRefreshEvent;
import app.ui.adapter.OrderAdapter;
import land.shared.app.ui.dialog.ConfirmDialog;

import l.k.d.b;
import l.k.d.n.k_2;
import l.k.d.n.l_2;
import l.m.a.a.c.a.f;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

import r.c.a.m_2;

/**
 * Order list screen with pull-to-refresh and paging. Each row's pay and cancel buttons act by
 * order status: status 0 goes to payment or cancellation, status 4 sends feedback.
 */
public class OrderActivity extends BaseActivity {

    public SmartRefreshLayout refreshLayout;    //刷新布局
    public WrapRecyclerView recyclerView;         //列表控件
    public OrderAdapter adapter;

    /**
     * 1-based page number. Page 1 replaces the list and any higher page is appended, so every path
     * that reloads from the top must reset this to 1 first.
     */
    public int pageIndex;
    public int pageSize;


    @Override
    public int I1() {
        return R.layout.orde_activity;
    }

    @Override
    public void K1() {
        initViews();
        // Registered here and unregistered in onDestroy, so OrderRefreshEvent reaches this page
        // only while it exists.
        r.c.a.c.f().v(this); //绑定当前页面到EventBus
    }

    @Override
    public void N1() {

    }


    /**
     * 请求订单列表
     */
    private void loadOrderList(boolean refresh) {
        OrderListApi api = new OrderListApi();
        api.curPage = pageIndex;
        api.pageSize = pageSize;
        ((k_2) b.j(this).a(api)).s(new l.k.d.l.a<HttpData<OrderListApi.Bean>>(this) {
            @Override
            public void N0(Call call) {
            }

            @Override
            public void C(HttpData<OrderListApi.Bean> result) {
                if (result.getCode() == 200) {
                    // Page 1 clears the adapter before setting records, so a reload never keeps
                    // rows from earlier pages.
                    if (pageIndex == 1) {
                        adapter.clearData();
                        adapter.setData(result.getData().records);
                        if (refresh) {
                            refreshLayout.S();
                        }

                    } else if (pageIndex > 1) {
                        adapter.addData(result.getData().records);
                        refreshLayout.h();
                        // The last page is reached once the rows held are at least the server
                        // total. For example, 20 rows of a total of 25 means more remain, while 30
                        // of 25 or 25 of 25 means none do.
                        adapter.setLastPage(adapter.getCount() < result.getData().total ? false : true);
                        // Passes the last-page flag to the refresh layout together with the
                        // appended page, so the footer state follows it.
                        refreshLayout.b(adapter.isLastPage());
                    }

                }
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

    /**
     * 取消订单
     */
    private void sendCancelOrder(long orderId) {
        CancleOrderApi api = new CancleOrderApi();
        api.orderId = orderId;
        ((k_2) b.j(this).a(api)).s(new l.k.d.l.a<HttpData<CancleOrderApi.Bean>>(this) {
            @Override
            public void N0(Call call) {
            }

            @Override
            public void C(HttpData<CancleOrderApi.Bean> result) {
                if (result.getCode() == 200) {
                    // The adapter's countdown timer is stopped before page 1 is reloaded after a
                    // successful cancel.
                    adapter.currentTimer.cancel();
                    reloadFirstPage();
                }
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


    private void initViews() {
        refreshLayout = findViewById(R.id.rl_order_refresh);
        recyclerView = findViewById(R.id.rv_order_list);
        pageIndex = 1;
        pageSize = 10;

        // 刷新布局设置监听
        refreshLayout.c0(new l.m.a.a.c.d.g() {
            @Override
            public void A(@n0 f refreshLayout) {
                reloadFirstPage();
            }
        });
        // 上拉加载设置监听
        refreshLayout.A0(new l.m.a.a.c.d.e() {
            // Load-more moves to the next page before requesting it, so the page number already
            // points at the page being loaded.
            @Override
            public void m(@n0 f refreshLayout) {
                pageIndex++;
                loadOrderList(false);
            }
        });

        adapter = new OrderAdapter(getContext());
        adapter.m(R.id.tv_order_pay, new l.l.a.e.a() {
            @Override
            public void M0(RecyclerView recyclerView, View view, int position) {
                // Only unpaid orders (status 0) open payment. Their remaining countdown, id and
                // amount go to PayOrderActivity in a bean under "bean".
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
                    // For status 4 the pay button sends an accepting feedback, and the cancel
                    // button below sends a declining one.
                    sendFeedback(adapter.getItem(position).orderId,true);
                }
            }
        });
        adapter.m(R.id.tv_order_cancle, new l.l.a.e.a() {
            @Override
            public void M0(RecyclerView recyclerView, View view, int position) {
                if (adapter.getItem(position).orderStatus == 0) {
                    new ConfirmDialog
                            .Builder(E0())
                            .setMessage("是否取消订单")
                            .setConfirm("确定")
                            .setCancel("取消")
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(l.l.a.f dialog) {

                                }

                                @Override
                                public void onConfirm(l.l.a.f dialog) {

                                    // The row is read again by position when the user confirms,
                                    // not when the dialog opens.
                                    sendCancelOrder(adapter.getItem(position).orderId);
                                }
                            })
                            .c0();
                }else if(adapter.getItem(position).orderStatus ==4){
                    sendFeedback(adapter.getItem(position).orderId,false);
                }


            }
        });

        adapter.o(new l.l.a.e.c() {
            @Override
            public void t(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

    }


    private void reloadFirstPage() {
        pageIndex = 1;
        loadOrderList(true);
    }

    /**
     * 提交订单反馈
     */
    public  void  sendFeedback(long id,boolean ispay){

        FeedBackApi api = new FeedBackApi();
        api.accept = ispay;
        api.orderId = id;
        ((l_2) b.k(this).a(api)).s(new l.k.d.l.a<HttpData>(this) {
            @Override
            public void N0(Call call) {
            }

            @Override
            public void C(HttpData result) {
                if (result.getCode() == 200) {

                    pageIndex=1;
                    loadOrderList(true);

                }
                OrderActivity.this.O(result.getMessage());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        r.c.a.c.f().A(this); //取消绑定当前页面到EventBus
    }

    @m_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderRefreshEvent messageEvent) {    //收到事件后重新加载第一页订单列表
        reloadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter timer is stopped before the list is requested again each time the page comes
        // to the front. That request uses the current pageIndex, not page 1.
        if (adapter.currentTimer != null) {
            adapter.currentTimer.cancel();
        }
        loadOrderList(false);
    }
}
