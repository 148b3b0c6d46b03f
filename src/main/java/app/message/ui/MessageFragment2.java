/*
 * Shows a paged list of the user's messages with pull-to-refresh and load-more, above a header row
 * that sums up the message groups. Every onResume resets page to 1 and runs loadMessages and
 * refreshData: the first posts DynamicMessageApi with the shared page and pageSize fields, the
 * second posts MessageGroupApi. A page-1 response replaces the adapter data and then triggers
 * markMessagesRead, which reports the first item's msgId and clears the badge of the host's third
 * navigation tab. Later pages append until the count reaches the server total. Taps route by
 * msgType to the sender's home or to a land detail screen.
 */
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
import com.valsarex.land.http.api.MessageGroupApi;
import com.valsarex.land.http.api.MessageReadApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.ui.activity.NoticeActivity;
import com.valsarex.land.ui.activity.UserLandInfo3Activity;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import app.constants.AppConstants;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.adapter.HomeNavigationAdapter;
import app.ui.adapter.MessageListAdapter;
import app.util.DateUtils;
import app.util.HomeRouter;

import base.BaseAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * markMessagesRead requires the host activity to be MainActivity, since it casts getActivity() to
 * it. The class is also an ItemClickListener whose onItemClick goes through onMessageClick.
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
    /**
     * 1-based page sent as curPage: page 1 means replace the list, higher pages append to it. The
     * refresh listeners and onResume change it before each request, and the response callbacks
     * only read it.
     */
    public int page;
    /**
     * Items per request, fixed at 10 in initData.
     */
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
        // Counting starts at 1, so the first loadMessages replaces the list instead of appending.
        page = 1;
        pageSize = 10;
        // pull to refresh
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so the response takes the page-1 branch, which swaps
                // the data and, because isSmartRefresh is true, ends the refresh animation.
                MessageFragment2.this.page = 1;
                loadMessages(true);
                refreshData();
            }
        });
        // load more
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. With pageSize 10, the third load-more asks for
                // curPage 4, that is items 31 to 40.
                MessageFragment2.this.page++;
                loadMessages(false);
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_msg_refresh);
        messageList = findViewById(R.id.rv_msg_list);
        adapter = new MessageListAdapter(getContext());

        // A tap on the avatar opens the sender's home page whatever the msgType.
        adapter.setOnChildClickListener(R.id.iv_user_head, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                MessageBaseBean item = adapter.getItem(position);
                HomeRouter.openHome(view.getContext(), item.sourceUser.
                        userId);
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Type 0 opens the sender's home. Types 1 and 2 open UserLandInfo3Activity only
                // when landVo is present; any other type, or a null landVo, does nothing.
                if (adapter.getItem(position).msgType == 0) {
                    HomeRouter.openHome(itemView.getContext(), adapter.getItem(position).
                            sourceUser.userId);
                } else if ((adapter.getItem(position).msgType == 1 || adapter.getItem(position).msgType == 2) && adapter.getItem(position).landVo != null) {

                    // The land screen gets the sender's id, the land and area codes and the land's
                    // coordinates under the AppConstants keys.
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
        // The header above the list sums up the message centre (follows, likes and gifts, listed
        // in NoticeActivity under its switch) and opens it; refreshData fills it.
        contentView = findViewById(R.id.tv_msg_group_content);
        timeView = findViewById(R.id.tv_msg_group_time);
        countView = findViewById(R.id.tv_msg_group_count);
        findViewById(R.id.ll_msg_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), NoticeActivity.class));
            }
        });
    }

    public void refreshData() {
        // The newest of the three groups' latest messages, and their unread counts added up.
        EasyHttp.post(this).api(new MessageGroupApi()).request(new HttpCallback<HttpData<MessageGroupApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<MessageGroupApi.Bean> data) {
                // Any code other than 200 leaves the header as it was.
                if (data.getCode() != 200) {
                    return;
                }
                MessageGroupApi.Bean groups = data.getData();
                MessageBaseBean latest = null;
                // Null groups are skipped and the highest msgId wins. For example focus 40, likes
                // null and gift 52 selects the gift message.
                for (MessageBaseBean msg : new MessageBaseBean[]{groups.focusMsg, groups.licksMsg, groups.givenMsg}) {
                    if (msg != null && (latest == null || msg.msgId > latest.msgId)) {
                        latest = msg;
                    }
                }
                // Example: 2 unread follows, 0 likes and 3 gifts show 5; a sum of 0 hides the
                // count view.
                int unread = groups.unReadFocus + groups.unReadLikes + groups.unReadGivens;
                countView.setText(String.valueOf(unread));
                countView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                // With all three groups empty, the content and time views keep their previous
                // text.
                if (latest != null) {
                    contentView.setText(latest.sourceUser.nickName + "：" + latest.msgContent);
                    timeView.setText(DateUtils.formatRelativeTime(DateUtils.parseDateTime(latest.msgTime)));
                }
            }
        });
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting for this fragment.
        return !super.isStatusBarEnabled();
    }


    public void markMessagesRead() {
        // Nothing is reported while the list is empty or before initView has built the adapter.
        if (adapter != null && adapter.getCount() > 0) {
            final MessageReadApi messageReadApi = new MessageReadApi();
            messageReadApi.type = 1;
            messageReadApi.msgId = adapter.getItem(0).msgId;
            // send the request
            EasyHttp.post(this).api(messageReadApi).request(new HttpCallback<HttpData<MessageReadApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<MessageReadApi.Bean> data) {
                    switch (data.getCode()) {
                        case 200:
                            // On 200 the badge of navigation item 2, the third tab, is set to 0
                            // and the whole navigation adapter is redrawn.
                            HomeNavigationAdapter homeNavigationAdapter = ((MainActivity) getActivity()).navigationAdapter;
                            HomeNavigationAdapter.NavigationItem item = homeNavigationAdapter.getData().get(2);
                            item.setBadgeCount(0);
                            homeNavigationAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
        }
    }

    /**
     * isSmartRefresh separates a pull-to-refresh call from onResume's call, so finishRefresh only
     * runs when a refresh gesture is pending.
     */
    public void loadMessages(final boolean isSmartRefresh) {
        final DynamicMessageApi dynamicMessageApi = new DynamicMessageApi();
        dynamicMessageApi.curPage = page;
        dynamicMessageApi.pageSize = pageSize;
        // send the request
        EasyHttp.post(this).api(dynamicMessageApi).request(new HttpCallback<HttpData<DynamicMessageApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<DynamicMessageApi.Bean> data) {
                switch (data.getCode()) {
                    case 200:
                        // page is read when the response arrives, not when the request was sent.
                        if (page == 1) {
                            adapter.clearData();
                            adapter.setData(data.getData().records);
                            // Read status is reported only after a first page lands, using the
                            // adapter's new first item.
                            markMessagesRead();
                            if (isSmartRefresh) {
                                refreshLayout.finishRefresh();
                            }
                        } else if (page > 1) {
                            adapter.addData(data.getData().records);
                            refreshLayout.finishLoadMore();
                            // Only pages after the first are compared with total, so a page-1
                            // response does not switch load-more off. Example: total 23 with
                            // pageSize 10; after page 3 the count is 23, so load-more stops and
                            // the adapter is marked as on its last page.
                            adapter.setLastPage(adapter.getCount() >= data.getData().total);
                            refreshLayout.setNoMoreData(adapter.getCount() >= data.getData().total);
                        }
                        break;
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

    /**
     * Reloads from page 1, which replaces the list; load-more may follow again.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        refreshLayout.setNoMoreData(false);
        loadMessages(false);
        refreshData();
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        onMessageClick(adapter.getItem(position));
    }

    /** Opens the sender's home page for a follow message, or the land of a like or gift message. */
    private void onMessageClick(MessageBaseBean item) {
        if (item.msgType == 0) {
            HomeRouter.openHome(getContext(), item.sourceUser.userId);
        } else if ((item.msgType == 1 || item.msgType == 2) && item.landVo != null) {
            Intent intent = new Intent(getContext(), UserLandInfo3Activity.class);
            intent.putExtra(AppConstants.userIdKey, item.sourceUser.userId);
            intent.putExtra(AppConstants.landCodeKey, item.landVo.landCode);
            intent.putExtra(AppConstants.areaCodeKey, item.landVo.areaCode);
            intent.putExtra(AppConstants.longitudeKey, item.landVo.landLng);
            intent.putExtra(AppConstants.latitudeKey, item.landVo.landLat);
            startActivity(intent);
        }
    }
}
