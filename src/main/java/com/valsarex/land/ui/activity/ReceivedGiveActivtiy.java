/*
 * Shows land-gift messages of one group type, page by page, and lets the user accept a gift from
 * its row. Paging works as in ReceivedFocusActivtiy: load-more raises curPage and the callback
 * appends the page or rolls curPage back on error. An accept goes through sendFeedback to
 * FeedbackCallback, which updates the row and can lead on to ReplaceLandListener and
 * MapLandActivtiy. Row state lives in each item's giveFeedback, which FeedbackCallback and
 * ReplaceResultCallback set through the public adapter field.
 */
package com.valsarex.land.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.GiveLandApi;
import com.valsarex.land.http.api.MessageGroupListApi;
import com.valsarex.land.http.api.MsgFeedbackApi;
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
import app.ui.adapter.GiveMessageAdapter;
import app.util.HomeRouter;
import base.BaseAdapter;
import app.project.base.util.ClickUtils;

import okhttp3.Call;

public class ReceivedGiveActivtiy extends BaseActivity  {
    public ImageView headerImage;
    public SmartRefreshLayout refreshLayout;
    public WrapRecyclerView recyclerView;
    public GiveMessageAdapter adapter;
    /**
     * Each intent extra read in initData defaults to 0 when absent; curPage starts at 1 and page
     * size stays 20.
     */
    public int curPage = 1, pageSize = 20, sourceId, groupType,lastMsgId;
    public String extraName;
    @Override
    public int getLayoutId() {
        return R.layout.received_give_activity;
    }

    @Override
    public void initData() {
        groupType=getIntent().getIntExtra("groupType",0);
        lastMsgId=getIntent().getIntExtra(AppConstants.lastMsgIdKey,0);
        sourceId=getIntent().getIntExtra(AppConstants.userIdKey,0);
        loadMessages();
        markMessagesRead();
    }

    @Override
    public void initView() {
         refreshLayout = findViewById(R.id.rl_search_refresh);
         recyclerView = findViewById(R.id.rv_search_list);
        adapter = new GiveMessageAdapter(getContext());
        refreshLayout.setEnableRefresh(false);
        // Load-more increments curPage before the request. A failure rolls it back.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {curPage++;loadMessages();}});

        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                HomeRouter.openHome(itemView.getContext(),adapter.getItem(position).sourceUser.userId);
            }
        });
        adapter.setOnChildClickListener(R.id.btn_sendmessage, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                // Only giveFeedback 0 sends an accept. Rows at 1 (accepted) or 2 (rejected) ignore
                // the tap, so one gift cannot be answered twice from this list.
                switch (adapter.getItem(position).giveFeedback){
                    case 0:
                        sendFeedback(adapter.getItem(position).msgId,true,position); break;
                }
            }
        });
        adapter.setOnChildClickListener(R.id.btn_sendmessage2, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
               // The second button only shows a toast and sends no request.
               toast("转赠即将过期，去微信提醒朋友吧");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        ClickUtils.handleClick(this, v);
    }
    private void loadMessages() {
        MessageGroupListApi api=new MessageGroupListApi();
        api.groupType=groupType;
        api.pageSize=pageSize;
        api.curPage=curPage;
        // Every page request sends userId -1, not sourceId.
        api.userId=-1;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<MessageGroupListApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {}
            @Override
            public void onEnd(Call call) {}
            @Override
            public void onSucceed(HttpData<MessageGroupListApi.Bean> result) {
                if(result.getCode()==200){
                    // Page 1 replaces the list; later pages append and check the total. Example:
                    // total 30, pageSize 20: page 2 brings the count to 30, and 30 >= 30 marks the
                    // last page.
                    if (curPage==1) { adapter.clearData();adapter.setData(result.getData().records);}
                    else if (curPage>1) {
                        adapter.addData(result.getData().records);
                        refreshLayout.finishLoadMore();
                        adapter.setLastPage(adapter.getCount()>=result.getData().total);
                        refreshLayout.setNoMoreData(adapter.isLastPage());}

                }else {
                    // A non-200 code shows the server message and, for pages after 1, rolls
                    // curPage back.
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
        // A failed page 1 is not rolled back. Example: page 2 fails, curPage returns to 1, and the
        // next load-more asks for page 2 again.
        if (curPage>1) { curPage--;refreshLayout.finishLoadMore(false);}
    }
    private void markMessagesRead(){
        MsgReadApi api=new MsgReadApi();
        // lastMsgId is 0 when the intent had none; nothing in this class acts on the reply.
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


    private void giveLand(int fansId){
        GiveLandApi api=new GiveLandApi();
        api.fansId=fansId;
        // landCode is read from the launching intent on every call. The server message is shown
        // whatever the code, and a 200 reply adds nothing more.
        api.landCode= getIntent().getStringExtra("landCode");
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<GiveLandApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {}
            @Override
            public void onEnd(Call call) {}
            @Override
            public void onSucceed(HttpData<GiveLandApi.Bean> result) {
                if(result.getCode()==200){

                }

                toast(result.getMessage());}

            @Override
            public void onFail(Exception e) { super.onFail(e);
            }
        });
    }

    /**
     * Sends the accept or reject for msgId. This uses EasyHttp.put instead of the EasyHttp.post used for the
     * other requests.
     */
    public void sendFeedback( int msgId,boolean accept,int position) {
        MsgFeedbackApi api = new MsgFeedbackApi();
        api.accept = accept;
        api.msgId = msgId;
        // The activity is passed both as the target and as the HTTP listener. accept and position
        // go with the callback so that the reply updates the same row.
        EasyHttp.put(this).api(api).request(new FeedbackCallback(this,this,accept,position));
    }
}
