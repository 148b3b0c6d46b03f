/*
 * Shows a paged list of messages for one group type and lets the user follow or unfollow each
 * message's sender from its row. initData reads the group type, a last message id and a user id
 * from the launching intent. It then asks the server for page 1 and, without waiting for that
 * answer, sends the read request. Scrolling to the end raises currentPage and fetches the next
 * page, which is appended; the adapter's last-page flag then decides whether load-more stays
 * enabled. Follow and unfollow requests change one row's focusType only after the server answers
 * with code 200.
 */
package com.valsarex.land.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.GiveLandApi;
import com.valsarex.land.http.api.MessageGroupListApi;
import com.valsarex.land.http.api.MsgReadApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.BaseAdapter;
import base.BaseDialog;
import app.project.base.util.ClickUtils;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.land.ui.NoOpRunnable;
import app.ui.adapter.LikeMessageAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.HomeRouter;
import app.support.lang.text.StringUtils;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class ReceivedLikeActivtiy extends BaseActivity
{

    public SmartRefreshLayout refreshLayout;
    public WrapRecyclerView messageList;

    public TextView titleView;
    public ImageView backView;

    public LikeMessageAdapter adapter;
    private LayoutInflater layoutInflater;
    public String keyword;
    public String extraText;
    public int groupType;
    /**
     * Sent with MsgReadApi together with groupType; it is 0 when the intent carries no such extra.
     */
    public int lastMsgId;
    public int extraId;
    /**
     * 1-based page sent as curPage: page 1 replaces the adapter contents, any higher page is
     * appended. onLoadMore raises it and loadMoreFailed steps it back.
     */
    public int currentPage = 1;
    public int pageSize = 20;

    @Override
    public int getLayoutId()
    {
        return R.layout.received_like_activity;
    }

    @Override
    public void initData()
    {
        // Selects the message group for both the list request and the read request; it defaults to
        // 0 when the intent has no "groupType" extra.
        groupType = getIntent().getIntExtra("groupType", 0);
        lastMsgId = getIntent().getIntExtra(AppConstants.lastMsgIdKey, 0);
        extraId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        // currentPage is still 1 here, so the response takes the branch that clears and refills
        // the adapter.
        loadMessages("");
        markMessagesRead();
    }

    @Override
    public void initView()
    {
        refreshLayout = findViewById(R.id.rl_search_refresh);
        messageList = findViewById(R.id.rv_search_list);

        adapter = new LikeMessageAdapter(getContext());
        layoutInflater = LayoutInflater.from(this);

        // Pull-to-refresh is off, so the list only grows through load-more, and nothing in this
        // class sets currentPage back to 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // The page number moves up before the request and is not moved back if the request
                // succeeds; loadMessages moves it back if it fails.
                currentPage++;
                loadMessages("");
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position)
            {
                // Opens the home page of the row's sender, keyed by that sender's userId.
                HomeRouter.openHome(itemView.getContext(), adapter.getItem(position).sourceUser.userId);
            }
        });

        adapter.setOnChildClickListener(R.id.btn_sendmessage, new BaseAdapter.ItemChildClickListener()
        {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position)
            {
                // Not followed yet: follow right away; otherwise ask before unfollowing
                if (adapter.getData().get(position).focusType == 0)
                {
                    focusUser(true, adapter.getData().get(position).sourceUser.userId, position);
                } else
                {
                    // Builds the question from the sender's nickname. Only onConfirm sends the
                    // unfollow request; cancelling sends nothing.
                    new ConfirmDialog.Builder(getContext()).setMessage(StringUtils.newBuilder("确定不再关注").append(adapter.getItem(position).sourceUser.nickName).append("吗？").toString()).setConfirmText(getString(R.string.common_confirm)).setCancelText(getString(R.string.common_cancel)).setListener(new ConfirmDialog.ConfirmDialogListener()
                    {

                        @Override
                        public void onCancel(BaseDialog dialog)
                        {

                        }

                        @Override
                        public void onConfirm(BaseDialog dialog)
                        {
                            // position is the adapter position captured when the button was
                            // tapped.
                            cancelFocusUser(false, adapter.getData().get(position).sourceUser.userId, position);
                        }
                    }).show();
                }
            }
        });
        messageList.setAdapter(adapter);
    }

    /**
     * Posts an unfollow for referUserId. On code 200 it sets the row at index back to focusType 0
     * and redraws only that row. On any other code the row stays as it is and the server's message
     * is shown.
     */
    private void cancelFocusUser(boolean focus, int referUserId, int index)
    {
        CancleFocusUserApi api = new CancleFocusUserApi(referUserId);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this)
        {
            @Override
            public void onStart(Call call)
            {

            }

            @Override
            public void onSucceed(HttpData<CancleFocusUserApi.Bean> data)
            {
                if (data.getCode() == 200)
                {
                    adapter.getData().get(index).focusType = 0;
                    adapter.notifyItemChanged(index);
                } else
                {
                    toast(data.getMessage());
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
            }
        });
    }

    /**
     * Posts a follow for referUserId. On code 200 it marks the row at index with focusType 1 and
     * redraws just that row; otherwise the server's message is toasted and nothing changes.
     */
    private void focusUser(boolean focus, int referUserId, int index)
    {
        FocusUserApi api = new FocusUserApi(referUserId);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this)
        {
            @Override
            public void onStart(Call call)
            {

            }

            @Override
            public void onSucceed(HttpData<FocusUserApi.Bean> data)
            {
                if (data.getCode() == 200)
                {
                    adapter.getData().get(index).focusType = 1;
                    adapter.notifyItemChanged(index);
                } else
                {
                    toast(data.getMessage());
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
            }
        });
    }

    /**
     * Fetches page currentPage with pageSize 20 and userId -1. On code 200, page 1 clears and
     * refills the adapter. A later page is appended, the load-more footer is closed, and the
     * last-page flag compares the adapter count with the server total.
     */
    private void loadMessages(String keyword)
    {
        MessageGroupListApi api = new MessageGroupListApi();
        api.groupType = groupType;
        api.pageSize = pageSize;
        api.curPage = currentPage;
        api.userId = -1;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<MessageGroupListApi.Bean>>(this)
        {
            @Override
            public void onStart(Call call)
            {

            }

            @Override
            public void onSucceed(HttpData<MessageGroupListApi.Bean> data)
            {
                if (data.getCode() == 200)
                {
                    if (currentPage == 1)
                    {
                        adapter.clearData();
                        adapter.setData(data.getData().records);
                    } else if (currentPage > 1)
                    {
                        adapter.addData(data.getData().records);
                        refreshLayout.finishLoadMore();
                        // Example: total 45 with 20 per page. After page 2 the adapter holds 40 <
                        // 45, so more is allowed. After page 3 it holds 45, the flag becomes true
                        // and setNoMoreData(true) stops further load-more.
                        adapter.setLastPage(adapter.getCount() < data.getData().total ? false : true);
                        refreshLayout.setNoMoreData(adapter.isLastPage());
                    }
                } else
                {
                    // A non-200 answer is handled like a network failure: the message is shown and
                    // a later page is stepped back.
                    toast(data.getMessage());
                    loadMoreFailed();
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
                postDelayed(NoOpRunnable.INSTANCE, 1000L);
                loadMoreFailed();
            }
        });
    }

    /**
     * A later page that fails ends the load-more and is asked for again on the next one.
     */
    private void loadMoreFailed()
    {
        // Example: the load for page 3 fails, so currentPage goes back to 2 and the footer closes
        // as failed; the next pull sends page 3 again. A failed page 1 changes nothing here.
        if (currentPage > 1)
        {
            currentPage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Posts a give-land request for fansId, with landCode taken from the launching intent's
     * "landCode" extra. The server's message is toasted whatever code comes back.
     */
    private void giveLand(int fansId)
    {

        GiveLandApi api = new GiveLandApi();
        api.fansId = fansId;
        api.landCode = getIntent().getStringExtra("landCode");
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<GiveLandApi.Bean>>(this)
        {
            @Override
            public void onStart(Call call)
            {

            }

            @Override
            public void onSucceed(HttpData<GiveLandApi.Bean> data)
            {
                data.getCode();
                toast(data.getMessage());
            }

            @Override
            public void onEnd(Call call)
            {

            }

            @Override
            public void onFail(Exception e)
            {
                super.onFail(e);
            }
        });
    }

    /**
     * Sends lastMsgId and groupType with MsgReadApi for userId -1; the response changes nothing on
     * screen.
     */
    private void markMessagesRead()
    {
        MsgReadApi api = new MsgReadApi();
        api.lastMsgId = lastMsgId;
        api.groupType = groupType;
        api.userId = -1;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData>(this)
        {
            @Override
            public void onStart(Call call)
            {

            }

            @Override
            public void onSucceed(HttpData data)
            {
                data.getCode();
            }

            @Override
            public void onEnd(Call call)
            {

            }

            @Override
            public void onFail(Exception e)
            {
                super.onFail(e);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        ClickUtils.handleClick(this, view);
    }
}
