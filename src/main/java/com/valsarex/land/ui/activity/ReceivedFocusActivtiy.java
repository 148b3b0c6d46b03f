/*
 * Shows follow-notification messages of one group type, page by page, and lets the user follow or
 * unfollow each message's sender, or open the sender's home by tapping the row. initData reads the
 * group type and the last message id from the intent, requests page 1, reports the messages as
 * read and registers for FocusTypeEvent. onDestroy unregisters it. curPage is shared by the
 * load-more listener, the page callback and loadMoreFailed, and follow results change the row's
 * focusType in place without reloading the list.
 */
package com.valsarex.land.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.MessageGroupListApi;
import com.valsarex.land.http.api.MsgReadApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.FocusTypeEvent;
import app.ui.adapter.FollowMessageAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.HomeRouter;
import base.BaseAdapter;
import base.BaseDialog;
import app.project.base.util.ClickUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceivedFocusActivtiy extends BaseActivity {
    public ImageView headerImage;
    public TextView titleView;
    public SmartRefreshLayout refreshLayout;
    public WrapRecyclerView searchList;
    public FollowMessageAdapter adapter;
    private LayoutInflater inflater;
    /**
     * curPage starts at 1 and changes only through load-more (+1) and loadMoreFailed (-1);
     * pageSize stays 20 for every request.
     */
    public int curPage = 1, pageSize = 20, sourceId, groupType,lastMsgId;
    public String extraName,extraText;
    @Override
    public int getLayoutId() {
        return R.layout.focus_info_activity;
    }

    @Override
    public void initData() {
        // Each intent extra defaults to 0 when absent.
        groupType=getIntent().getIntExtra("groupType",0);
        lastMsgId=getIntent().getIntExtra(AppConstants.lastMsgIdKey,0);
        sourceId=getIntent().getIntExtra(AppConstants.userIdKey,0);
        // loadMessages never reads its string argument.
        loadMessages("");

        markMessagesRead();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
         refreshLayout = findViewById(R.id.rl_search_refresh);
         searchList = findViewById(R.id.rv_search_list);
        adapter = new FollowMessageAdapter(getContext());
        inflater = LayoutInflater.from(this);
        // Pull-to-refresh is off, so page 1 is requested only from initData and later pages only
        // from load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
           @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {curPage++;loadMessages("");}});
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
               HomeRouter.openHome(itemView.getContext(),adapter.getItem(position).sourceUser.userId);


            }
        });
        adapter.setOnChildClickListener(R.id.btn_get, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
              // focusType 0 follows at once; any other value asks for confirmation first and then
              // unfollows, which sets it back to 0.
              if(adapter.getData().get(position).focusType==0){
                  followUser(true,adapter.getData().get(position).sourceUser.userId,position);}
               else{
                    new ConfirmDialog.Builder(getActivity())
                        .setMessage("确定不再关注" + adapter.getItem(position).sourceUser.nickName + "吗？")
                        .setConfirmText(getString(R.string.common_confirm))
                        .setCancelText(getString(R.string.common_cancel))
                        .setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                               // position is the index captured at click time, so the request acts
                               // on whatever row sits at that index when the user confirms.
                               unfollowUser(false,adapter.getData().get(position).sourceUser.userId,position);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }

                        }).show();
               }
            }
        });
        searchList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        ClickUtils.handleClick(this, v);
    }
    private void loadMessages(String s) {
        MessageGroupListApi api=new MessageGroupListApi();
        api.groupType=groupType;
        api.pageSize=pageSize;
        api.curPage=curPage;
        // Every page request sends userId -1, not the sourceId read from the intent.
        api.userId=-1;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<MessageGroupListApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {}
            @Override
            public void onEnd(Call call) {}
            @Override
            public void onSucceed(HttpData<MessageGroupListApi.Bean> result) {
                if(result.getCode()==200){
                    // Page 1 replaces the list; later pages append, stop the load-more spinner and
                    // work out whether this is the last page. Example: total 45, pageSize 20:
                    // after page 3 the count is 45, 45 >= 45, so no-more-data is shown and
                    // load-more stops.
                    if (curPage==1) { adapter.clearData();adapter.setData(result.getData().records);}
                    else if (curPage>1) {
                        adapter.addData(result.getData().records);
                        refreshLayout.finishLoadMore();
                        adapter.setLastPage(adapter.getCount()>=result.getData().total);
                        refreshLayout.setNoMoreData(adapter.isLastPage());}

                }else {
                    // A non-200 code shows the server message and, on later pages, undoes the page
                    // step, just as a network failure does below.
                    toast(result.getMessage());loadMoreFailed();}}


            @Override
            public void onFail(Exception e) { super.onFail(e);postDelayed(() -> { }, 1000);
                loadMoreFailed();
            }
        });
    }
    /**
     * A later page that fails ends the load-more and is asked for again on the next one.
     */
    private void loadMoreFailed() {
        // A failed page 1 changes nothing and curPage stays 1. Example: page 3 fails, curPage
        // drops back to 2, and the next load-more asks for page 3 again.
        if (curPage>1) { curPage--;refreshLayout.finishLoadMore(false);}
    }
    private void markMessagesRead(){
        MsgReadApi api=new MsgReadApi();
        // lastMsgId is 0 when the intent carried none; the reply code leads to no action in this
        // class.
        api.lastMsgId=lastMsgId;
        api.groupType=groupType;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onStart(Call call) {}
            @Override
            public void onEnd(Call call) {}
            @Override
            public void onSucceed(HttpData result) {   if(result.getCode()==200){}else{} }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }


    private void followUser(boolean add,int userId,int position){
        FocusUserApi api=new FocusUserApi(userId);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {}
            @Override
            public void onEnd(Call call) {}
            @Override
            public void onSucceed(HttpData<FocusUserApi.Bean> result) {
                // On success the row is set to followed locally; an error code only shows the
                // server message and leaves the row as it was.
                if(result.getCode()==200){
                    adapter.getData().get(position).focusType=1;
                    adapter.notifyItemChanged(position);
                }else
                    toast(result.getMessage());}
            @Override
            public void onFail(Exception e) { super.onFail(e);
            }
        });

    }
    private void unfollowUser(boolean add,int userId,int position){
        CancleFocusUserApi api=new CancleFocusUserApi(userId);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {}
            @Override
            public void onEnd(Call call) {}
            @Override
            public void onSucceed(HttpData<CancleFocusUserApi.Bean> result) {
                if(result.getCode()==200){
                    // The mirror of followUser: on success the row becomes 0 (not followed), so
                    // its next click follows again without a dialog.
                    adapter.getData().get(position).focusType=0;
                    adapter.notifyItemChanged(position);
                }else
                    toast(result.getMessage());}
            @Override
            public void onFail(Exception e) { super.onFail(e);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData, so events stop reaching a destroyed screen.
        super.onDestroy();EventBus.getDefault().unregister(this);}
    /**
     * Keeps rows in sync with follow changes made elsewhere. userId carries the user id and
     * focusType the new follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在Main线程接收
    public void onMessageEvent(FocusTypeEvent event) {
        // The break stops at the first row with that sender. If the same sender appears in several
        // rows, only the topmost one gets the new focusType.
        if(adapter.getData()!=null){
            for(int i=0;i<adapter.getData().size();i++){
                // This matches against sourceUser.userId, the user the click handlers act on.
                if(adapter.getData().get(i).sourceUser.userId==event.userId){
                    adapter.getData().get(i).focusType=event.focusType;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }

    }
}
