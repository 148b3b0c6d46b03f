/*
 * Shows one user's history messages as a paged list, with that user's avatar, nickname and a
 * follow button in the toolbar. initView binds views and wires load-more paging, then initData
 * registers for EventBus, reads the user and last-message ids from the intent, loads page 1 and
 * marks messages read. Each non-empty page makes its first record currentMessage, whose focusType
 * decides how updateFocusButton draws the button and what a click on it does. Follow and unfollow
 * requests, and FocusTypeEvent posts, change currentMessage.focusType and then redraw the button.
 * The static helpers only forward to the private instance methods of the given activity.
 */
package com.valsarex.land.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import co.valsarex.land.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.MessageBaseBean;
import com.valsarex.land.http.api.MessageGroupListApi;
import com.valsarex.land.http.api.MsgReadApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import base.BaseDialog;
import app.project.base.util.ClickUtils;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.FocusTypeEvent;
import app.ui.adapter.HistoryMessageAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.HomeRouter;
import app.util.ImageUtils;
import app.statusbar.helper.ToolbarHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页足迹类表信息
 */
public final class UserLandHistoryActivity extends BaseActivity {

    public WrapRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public TextView nickNameText;

    public ImageView headImage;
    public ImageView backImage;
    public ImageView shareImage;
    public Toolbar toolbar;
    public Button focusButton;

    public HistoryMessageAdapter adapter;

    /**
     * One-based page number of the last page asked for; load-more raises it before the request and
     * loadMoreFailed lowers it again when that page fails.
     */
    public int curPage = 1;
    public int pageSize = 20;

    public int userId;
    public String userName;
    public int loadMode;
    /**
     * First record of the most recent non-empty page; it stays null until such a page arrives, and
     * the follow button, the follow callbacks and onMessageEvent all read it.
     */
    public MessageBaseBean currentMessage;

    public String sourceTag;
    public String targetTag;

    public int messageCount;

    /**
     * Read from the intent in initData and sent only with the mark-read request.
     */
    public int lastMsgId;

    public List<MessageBaseBean> messageList;


    @Override
    public int getLayoutId() {
        return R.layout.user_land_history_activity;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_search_list);
        refreshLayout = findViewById(R.id.rl_search_refresh);
        focusButton = findViewById(R.id.btn_right_fun);
        nickNameText = findViewById(R.id.tv_small_name);
        headImage = findViewById(R.id.iv_small_head);
        toolbar = findViewById(R.id.tb_top_title);
        shareImage = findViewById(R.id.iv_share);
        backImage = findViewById(R.id.iv_small_back);

        // The share icon is hidden and the follow button made visible here, before any data is
        // known; updateFocusButton gives the button its text and click action once currentMessage
        // exists.
        shareImage.setVisibility(View.GONE);
        focusButton.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ToolbarHelper.setup(this, toolbar);

        // A missing extra yields 0; initData reads the same extra again before the first request.
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the callback can tell a later page
                // from page 1; if page 2 fails, loadMoreFailed moves curPage back to 1 and the
                // next pull asks for page 2 again.
                curPage++;
                UserLandHistoryActivity.reloadHistory(UserLandHistoryActivity.this, false);
            }
        });

        // Pull-to-refresh is switched off, so the list only grows through load-more.
        refreshLayout.setEnableRefresh(false);
        adapter = new HistoryMessageAdapter(this);
        recyclerView.setAdapter(adapter);

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeRouter.openHome(view.getContext(), userId);
            }
        });
    }

    /**
     * Forwards to loadMessageGroupList; isReload only decides whether a page-1 result also ends a
     * refresh animation.
     */
    public static void reloadHistory(UserLandHistoryActivity activity, boolean isReload) {
        activity.loadMessageGroupList(isReload);
    }


    public static void refreshFocusButton(UserLandHistoryActivity activity) {
        activity.updateFocusButton();
    }

    public static void focusUser(UserLandHistoryActivity activity, int sourceUid) {
        activity.requestFocus(sourceUid);
    }

    public static void cancelFocus(UserLandHistoryActivity activity, int sourceUid) {
        activity.requestCancelFocus(sourceUid);
    }

    /**
     * Sends the unfollow request; on server code 200 it sets currentMessage to not followed and
     * redraws the button, otherwise it shows the server's message. Failures go to the base
     * callback only, so the button keeps its old state.
     */
    private void requestCancelFocus(int id) {
        CancleFocusUserApi cancleFocusUserApi = new CancleFocusUserApi(id);
        EasyHttp.post(this)
                .api(cancleFocusUserApi)
                .request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<CancleFocusUserApi.Bean> data) {
                        if (data.getCode() == 200) {
                            currentMessage.focusType = 0;
                            UserLandHistoryActivity.refreshFocusButton(UserLandHistoryActivity.this);
                        } else {
                            UserLandHistoryActivity.this.toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }


    /**
     * Mirror of requestCancelFocus: on code 200 currentMessage becomes followed (1) and the button
     * is redrawn in its gray unfollow form.
     */
    private void requestFocus(int id) {
        FocusUserApi focusUserApi = new FocusUserApi(id);
        EasyHttp.post(this)
                .api(focusUserApi)
                .request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<FocusUserApi.Bean> data) {
                        if (data.getCode() == 200) {
                            currentMessage.focusType = 1;
                            UserLandHistoryActivity.refreshFocusButton(UserLandHistoryActivity.this);
                        } else {
                            UserLandHistoryActivity.this.toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }


    /**
     * Builds the page request from userId, pageSize and curPage with groupType -1, so curPage must
     * already hold the page wanted.
     */
    private void loadMessageGroupList(final boolean isReload) {
        MessageGroupListApi groupListApi = new MessageGroupListApi();
        groupListApi.userId = userId;
        groupListApi.pageSize = pageSize;
        groupListApi.curPage = curPage;
        groupListApi.groupType = -1;
        EasyHttp.post(this).api(groupListApi)
                .request(new HttpCallback<HttpData<MessageGroupListApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<MessageGroupListApi.Bean> data) {
                        if (data.getCode() == 200) {
                            // Each non-empty page, later pages included, replaces currentMessage
                            // and refills the header from its first record's sourceUser. An empty
                            // page leaves the header and button as they were.
                            if (data.getData().records.size() > 0) {
                                currentMessage = data.getData().records.get(0);
                                ImageUtils.loadCircleImageUrl(UserLandHistoryActivity.this.getContext(), data.getData().records.get(0).sourceUser.headImg, headImage);
                                nickNameText.setText(data.getData().records.get(0).sourceUser.nickName);
                                UserLandHistoryActivity.refreshFocusButton(UserLandHistoryActivity.this);
                            }

                            // Page 1 replaces the adapter contents; it neither ends a load-more
                            // nor sets the last-page flag.
                            if (curPage == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().records);
                                if (isReload) {
                                    refreshLayout.finishRefresh();
                                }

                            } else if (curPage > 1) {
                                adapter.addData(data.getData().records);
                                refreshLayout.finishLoadMore();
                                // Last page is reached once the adapter holds at least total
                                // items: with total 45 and pageSize 20, page 2 brings the count to
                                // 40 (more data), and page 3 brings it to 45, which disables
                                // further load-more.
                                adapter.setLastPage(adapter.getCount() >= data.getData().total);
                                refreshLayout.setNoMoreData(adapter.isLastPage());
                            }
                        } else {
                            // A non-200 reply counts as a failed page, so a later page's number is
                            // rolled back just as on a network failure.
                            UserLandHistoryActivity.this.toast(data.getMessage());
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        UserLandHistoryActivity.this.postDelayed(() -> {
                        }, 1000);
                        loadMoreFailed();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * A later page that fails ends the load-more and is asked for again on the next one.
     */
    private void loadMoreFailed() {
        // A failed page 1 leaves curPage at 1, and no load-more is ended because none was started.
        if (curPage > 1) {
            curPage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void updateFocusButton() {
        // Only values 0 and 1 are handled, so any other focusType leaves the button unchanged;
        // each call replaces the click listener. currentMessage must be non-null here.
        switch (currentMessage.focusType) {
            case 0: {
                focusButton.setVisibility(View.VISIBLE);
                focusButton.setText("关注");
                focusButton.setTextColor(getResources().getColor(R.color.orang_bg));
                focusButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // currentMessage is read when the click happens, so the target is the
                        // source user of the latest loaded page.
                        UserLandHistoryActivity.focusUser(UserLandHistoryActivity.this, currentMessage.sourceUser.userId);
                    }
                });
                break;
            }
            case 1: {
                focusButton.setVisibility(View.VISIBLE);
                focusButton.setText("已关注");
                focusButton.setTextColor(getResources().getColor(R.color.text_gray4));
                focusButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unfollowing needs confirmation: only onConfirm sends the request, and
                        // cancelling the dialog does nothing.
                        new ConfirmDialog.Builder(view.getContext())
                                .setMessage("是否取消关注")
                                .setPositiveText(getString(R.string.common_confirm))
                                .setNegativeText(getString(R.string.common_cancel))
                                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                    }

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        UserLandHistoryActivity.cancelFocus(UserLandHistoryActivity.this, currentMessage.sourceUser.userId);
                                    }
                                }).show();
                    }
                });
                break;
            }
        }
    }


    /**
     * Reports messages up to lastMsgId as read for this user with groupType -2; the reply is not
     * acted on, and a failure only reaches the base callback.
     */
    private void markMessagesRead() {
        MsgReadApi msgReadApi = new MsgReadApi();
        msgReadApi.lastMsgId = lastMsgId;
        msgReadApi.userId = userId;
        msgReadApi.groupType = -2;
        EasyHttp.post(this).api(msgReadApi)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        data.getCode();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }


    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {
        // All clicks routed to the activity are passed on to ClickUtils with this activity.
        ClickUtils.handleClick(this, view);
    }

    @Override
    public void initData() {
        // Registration comes before the first load so a FocusTypeEvent can reach this activity,
        // and onDestroy removes it again; the two calls must stay paired.
        EventBus.getDefault().register(this);
        lastMsgId = getIntent().getIntExtra(AppConstants.lastMsgIdKey, 0);
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        loadMessageGroupList(false);
        markMessagesRead();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which updateFocusButton needs because
     * it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusTypeEvent event) {
        // A focusType of 0 means not followed and any other value means followed; like
        // updateFocusButton this needs currentMessage to be loaded already.
        if (event.focusType == 0) {
            currentMessage.focusType = 0;
        } else {
            currentMessage.focusType = 1;
        }
        updateFocusButton();
    }
}
