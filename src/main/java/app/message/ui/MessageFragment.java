/*
 * Shows the user's messages in pages and lets each row act on its message. initData sets the page
 * counters and the pull-to-refresh and load-more listeners, then loads page 1. loadMessages
 * replaces the rows for page 1 and appends later pages, keeping pageIndex in step with what has
 * loaded. Row buttons either follow or unfollow the sender, or answer a pending request, each
 * through a network call whose success edits that row's fields in place and redraws only that row.
 * Tapping a row opens a screen for its message group. initData uses refreshLayout, so initView
 * must have run first.
 */
package app.message.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.data.FeedbackAcceptedEvent;
import app.ui.adapter.FollowMessageAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ConfirmDialog.ConfirmDialogListener;
import app.util.HomeRouter;

import base.BaseAdapter.ItemChildClickListener;
import base.BaseAdapter.ItemClickListener;
import base.BaseDialog;

import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.MessageBaseBean;
import com.valsarex.land.http.api.MsgFeedbackApi;
import com.valsarex.land.http.api.UserMessageApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.land.ui.activity.ReceivedFocusActivtiy;
import com.valsarex.land.ui.activity.ReceivedGiveActivtiy;
import com.valsarex.land.ui.activity.ReceivedLikeActivtiy;
import com.hjq.http.EasyHttp;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

/**
 *    desc   : 消息Fragment
 */
public final class MessageFragment extends BaseFragment<BaseActivity> implements ItemClickListener {

    // 刷新控件
    private SmartRefreshLayout refreshLayout;
    // 列表控件
    private WrapRecyclerView messageList;
    // Adapter
    private FollowMessageAdapter adapter;

    // 服务器页码从 1 开始
    public int pageIndex;
    /**
     * Number of rows asked for per request. The last page is found by comparing the loaded row
     * count with the server total, not with this size.
     */
    public int pageSize;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_fragment;
    }

    @Override
    public void initData() {
        // The counters are set before the first load because loadMessages reads pageIndex both for
        // the request and to choose between replacing and appending rows.
        pageIndex = 1;
        pageSize = 10;
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so the reply replaces every row instead of
                // appending to them.
                pageIndex = 1;
                loadMessages(true);

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is bumped before the request and rolled back when the request
                // fails, so the next load-more asks for that page again.
                pageIndex++;
                loadMessages(false);
            }
        });

        // The first load passes refresh=false, so when it ends the load-more indicator is
        // finished, not the refresh indicator.
        loadMessages(false);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_msg_refresh);
        messageList = findViewById(R.id.rv_msg_list);


        adapter = new FollowMessageAdapter(getContext());
        adapter.setOnChildClickListener(R.id.iv_user_head, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                HomeRouter.openHome(view.getContext(), adapter.getItem(position).sourceUser.userId);

            }
        });
        adapter.setOnChildClickListener(R.id.btn_get, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // Only message types 0 and 2 act on this button; any other type does nothing. For
                // type 0, focusType 0 sends a follow request at once and focusType 1 asks for
                // confirmation before unfollowing. Type 2 answers a request that is still open.
                switch (adapter.getItem(position).msgType) {
                    case 0:
                        if (adapter.getItem(position).focusType == 0) {
                            focusUser(adapter.getItem(position).sourceUser.userId, position);
                        } else if (adapter.getItem(position).focusType == 1) {
                            new ConfirmDialog.Builder(getAttachActivity())
                                    .setMessage("确定不再关注" + adapter.getItem(position).sourceUser.nickName + "吗？")
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setCancel(getString(R.string.common_cancel))
                                    .setListener(new ConfirmDialogListener() {
                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                        }

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            unfocusUserAt(adapter.getItem(position).sourceUser.userId, position);
                                        }
                                    }).show();
                        }
                        break;
                    case 2:
                        // giveFeedback 0 means the request is unanswered. After an answer it
                        // becomes 1 or 2, and the button no longer opens the dialog. In this
                        // dialog the cancel button means reject, so it sends a refusal instead of
                        // just closing.
                        if (adapter.getItem(position).giveFeedback == 0) {
                            new ConfirmDialog.Builder(getAttachActivity())
                                    .setMessage(adapter.getItem(position).msgContent)
                                    .setConfirm("同意")
                                    .setCancel("拒绝")
                                    .setListener(new ConfirmDialogListener() {
                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            replyFeedback(adapter.getItem(position).msgId, false, position);
                                        }

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            replyFeedback(adapter.getItem(position).msgId, true, position);
                                        }
                                    }).show();
                        }

                        break;

                }
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // The row type picks the list of its group (follows, likes, gifts), which is read
                // up to this message; other types have no list.
                int msgType = adapter.getItem(position).msgType;
                Class<?> groupScreen = msgType == 0 ? ReceivedFocusActivtiy.class : msgType == 1
                        ? ReceivedLikeActivtiy.class : msgType == 2 ? ReceivedGiveActivtiy.class : null;
                if (groupScreen == null) {
                    return;
                }
                MessageBaseBean item = adapter.getItem(position);
                Intent intent = new Intent(view.getContext(), groupScreen);
                intent.putExtra(AppConstants.groupTypeKey, item.groupType);
                intent.putExtra(AppConstants.lastMsgIdKey, item.msgId);
                intent.putExtra(AppConstants.userIdKey, item.sourceUser.userId);
                // landVo is optional, so the land code extra is added only when the message
                // carries one.
                if (item.landVo != null) {
                    intent.putExtra(AppConstants.landCodeKey, item.landVo.landCode);
                }
                startActivity(intent);

            }
        });
        messageList.setAdapter(adapter);

    }

    /**
     * Returns the opposite of the base class's setting, so this fragment's status bar handling is
     * inverted relative to the default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        toast(adapter.getItem(position));
    }

    /**
     * Sends the unfollow for userId. On code 200 it sets focusType to 0 on the row at position and
     * redraws only that row, so the next tap offers following again. Any other code shows the
     * server's message.
     */
    private void unfocusUserAt(int userId, int position) {
        CancleFocusUserApi cancleFocusUserApi = new CancleFocusUserApi(userId);
        EasyHttp.post(this)
                .api(cancleFocusUserApi)
                .request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CancleFocusUserApi.Bean> result) {
                        if (result.getCode() == 200) {
                            adapter.getData().get(position).focusType = 0;
                            adapter.notifyItemChanged(position);
                        } else {
                            MessageFragment.this.toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onStart(Call call) {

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
     * Mirror of unfocusUserAt: a 200 reply sets focusType to 1, so the next tap on the same button
     * leads to the unfollow confirmation.
     */
    private void focusUser(int userId, int position) {
        FocusUserApi focusUserApi = new FocusUserApi(userId);
        EasyHttp.post(this)
                .api(focusUserApi)
                .request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<FocusUserApi.Bean> result) {
                        if (result.getCode() == 200) {
                            adapter.getData().get(position).focusType = 1;
                            adapter.notifyItemChanged(position);
                        } else {
                            MessageFragment.this.toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onStart(Call call) {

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
     * Sends the accept or reject answer for msgId with a PUT. On code 200, accept sets
     * giveFeedback to 1 and posts a FeedbackAcceptedEvent on the default EventBus for any
     * subscriber, while reject sets it to 2. The server's message is shown as a toast for every
     * reply, whatever its code.
     */
    public void replyFeedback(int msgId, boolean accept, int position) {
        MsgFeedbackApi feedbackApi = new MsgFeedbackApi();
        feedbackApi.accept = accept;
        feedbackApi.msgId = msgId;
        EasyHttp.put(this)
                .api(feedbackApi)
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.getCode() == 200){
                            if (accept == true){
                                adapter.getItem(position).giveFeedback = 1;
                                EventBus.getDefault().post(new FeedbackAcceptedEvent());
                            }
                            else adapter.getItem(position).giveFeedback = 2;
                            adapter.notifyItemChanged(position);
                        }
                        MessageFragment.this.toast(result.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {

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
     * The refresh flag only chooses which indicator to stop. The page requested is whatever
     * pageIndex holds at the call, so callers set pageIndex first.
     */
    public void loadMessages(boolean refresh) {
        EasyHttp.post(this)
                .api(new UserMessageApi(pageIndex, pageSize, ""))
                .request(new HttpCallback<HttpData<UserMessageApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserMessageApi.Bean> result) {
                        if (result.getCode() == 200) {
                            if (refresh) refreshLayout.finishRefresh();
                            else refreshLayout.finishLoadMore();
                            // Page 1 replaces the rows; later pages append to them.
                            if (pageIndex == 1) {
                                adapter.setData(result.getData().records);
                            } else {
                                adapter.addData(result.getData().records);
                            }

                            if (pageIndex != 1) {
                                // The last-page flag is updated only after appended pages, by
                                // comparing loaded rows with the server total. With pageSize 10
                                // and total 25, page 2 leaves 20 rows, which is not the last page.
                                // Page 3 brings the count to 25, so setNoMoreData(true) stops
                                // further load-more.
                                adapter.setLastPage(adapter.getCount() >= result.getData().total);
                            }
                            refreshLayout.setNoMoreData(adapter.isLastPage());

                        } else {
                            // A failed response has no data: it is handled as a failed request.
                            onFail(new Exception(result.getMessage()));
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The spinner stops, and a failed later page is asked for again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // The false argument tells the refresh layout that the load did not
                        // succeed.
                        if (refresh) refreshLayout.finishRefresh(false);
                        else refreshLayout.finishLoadMore(false);
                    }
                });
    }

}
