package app.message.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.MainActivity;
import com.valsarex.land.http.api.DynamicMessageApi;
import com.valsarex.land.http.api.MessageBaseBean;
import com.valsarex.land.http.api.MessageReadApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.land.ui.activity.UserLandInfo3Activity;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import i.b.n0;

import app.constants.AppConstants;
import app.core.BaseActivity;
import app.core.BaseFragment;
import app.ui.adapter.HomeNavigationAdapter;
import app.ui.adapter.MessageListAdapter;
import app.util.HomeRouter;

import base.BaseAdapter;

import l.m.a.a.c.a.f;

import okhttp3.Call;

/**
 * Paged message list with pull-to-refresh and load-more. Page 1 replaces the adapter data and
 * later pages append to it.
 */
public final class MessageFragment2 extends BaseFragment<BaseActivity> implements BaseAdapter.ItemClickListener {


    private WrapRecyclerView messageList;

    private MessageListAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView nameView;
    public TextView contentView;
    public TextView timeView;
    public TextView countView;
    public TextView hintView;
    public View lineView;
    public int page;
    public int pageSize;

    public static MessageFragment2 newInstance() {
        return new MessageFragment2();
    }


    @Override
    public int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    public void initData() {
        // Paging starts at page 1 with 10 items per request.
        page = 1;
        pageSize = 10;
        // pull to refresh
        refreshLayout.c0(new l.m.a.a.c.d.g() {
            @Override
            public void A(@n0 f refreshLayout) {
                MessageFragment2.this.page = 1;
                loadMessages(true);
                refreshData();
            }
        });
        // load more
        refreshLayout.A0(new l.m.a.a.c.d.e() {
            @Override
            public void m(@n0 f refreshLayout) {
                MessageFragment2.this.page++;
                loadMessages(false);
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_msg_refresh);
        messageList = (WrapRecyclerView) findViewById(R.id.rv_msg_list);
        adapter = new MessageListAdapter(getContext());

        adapter.setOnChildClickListener(R.id.iv_user_head, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onItemChildClick(RecyclerView recyclerView, View view, int position) {
                MessageBaseBean item = adapter.getItem(position);
                HomeRouter.openHome(view.getContext(), item.sourceUser.
                        userId);
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Type 0 opens the sender's home page. Types 1 and 2 open the land page only when
                // landVo is present. Any other type does nothing.
                if (adapter.getItem(position).msgType == 0) {
                    HomeRouter.openHome(itemView.getContext(), adapter.getItem(position).
                            sourceUser.userId);
                } else if ((adapter.getItem(position).msgType == 1 || adapter.getItem(position).msgType == 2) && adapter.getItem(position).landVo != null) {

                    Intent intent = new Intent(itemView.getContext(), UserLandInfo3Activity.class);
                    intent.putExtra(AppConstants.userIdKey, adapter.getItem(position).
                            sourceUser.userId);
                    intent.putExtra(AppConstants.landCodeKey, adapter.getItem(position).
                            landVo.landCode);
                    intent.putExtra(AppConstants.areaCodeKey, adapter.getItem(position).
                            landVo.areaCode);
                    intent.putExtra(AppConstants.longitudeKey, adapter.getItem(position).
                            landVo.landLng);
                    intent.putExtra(AppConstants.latitudeKey, adapter.getItem(position).
                            landVo.landLat);
                    MessageFragment2.this.startActivity(intent);
                }

            }
        });
        messageList.setAdapter(adapter);
    }

    public void refreshData() {
    }


    @Override
    public boolean isStatusEnabled() {
        return !super.isStatusEnabled();
    }


    /**
     * Only runs when the list has items, and marks read through the msgId of the first item. On
     * 200 it clears the badge of navigation item 2, which requires the host activity to be
     * MainActivity.
     */
    public void markMessagesRead() {
        if (adapter != null && adapter.getCount() > 0) {
            final MessageReadApi messageReadApi = new MessageReadApi();
            messageReadApi.type = 1;
            messageReadApi.msgId = adapter.getItem(0).msgId;
            // send the request
            l.k.d.b.j(this).a(messageReadApi).s(new l.k.d.l.a<HttpData<MessageReadApi.Bean>>(this) {
                @Override
                public void C(HttpData<MessageReadApi.Bean> data) {
                    switch (data.getCode()) {
                        case 200:
                            HomeNavigationAdapter homeNavigationAdapter = ((MainActivity) getActivity()).navigationAdapter;
                            HomeNavigationAdapter.NavigationItem item = homeNavigationAdapter.getItems().get(2);
                            item.setBadgeCount(0);
                            homeNavigationAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
        }
    }

    /**
     * page and pageSize are read when the request is built. Only code 200 changes the list: page 1
     * clears and replaces it, finishing the refresh only when isSmartRefresh is true. A later page
     * appends and sets no-more once the count reaches total. For example, total 23 with pageSize
     * 10 hits no-more after page 3 (10 + 10 + 3).
     */
    public void loadMessages(final boolean isSmartRefresh) {
        final DynamicMessageApi dynamicMessageApi = new DynamicMessageApi();
        dynamicMessageApi.curPage = page;
        dynamicMessageApi.pageSize = pageSize;
        // send the request
        l.k.d.b.j(this).a(dynamicMessageApi).s(new l.k.d.l.a<HttpData<DynamicMessageApi.Bean>>(this) {
            @Override
            public void N0(Call call) {
            }

            @Override
            public void C(HttpData<DynamicMessageApi.Bean> data) {
                switch (data.getCode()) {
                    case 200:
                        if (page == 1) {
                            adapter.clear();
                            adapter.setData(data.getData().records);
                            if (isSmartRefresh) {
                                refreshLayout.S();
                            }
                        } else if (page > 1) {
                            adapter.addData(data.getData().records);
                            refreshLayout.h();
                            adapter.setNoMore(adapter.getCount() >= data.getData().total);
                            refreshLayout.b(adapter.getData());
                        }
                        break;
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
     * Reloads with the current page value: page 1 replaces the list, while a higher page left by
     * load-more appends to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMessages(false);
        refreshData();
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        onMessageClick(adapter.getItem(position));
    }
}
