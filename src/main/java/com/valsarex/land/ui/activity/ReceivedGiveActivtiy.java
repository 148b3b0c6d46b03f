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

import l.k.d.b;
import l.k.d.l.a;
import l.m.a.a.c.a.f;
import l.m.a.a.c.d.e;
import l.shared.app.base.BaseActivity;
import app.constants.AppConstants;
import l.shared.app.ui.adapter.GiveMessageAdapter;
import app.util.HomeRouter;
import l.shared.base.BaseAdapter;
import l.shared.base.action.ClickUtils;

import okhttp3.Call;

/**
 * Screen listing land-gift messages for one group, where the user can accept a gift. Unlike the
 * follow screen, it does not register on EventBus.
 */
public class ReceivedGiveActivtiy extends BaseActivity  {
    public ImageView headerImage;
    public SmartRefreshLayout refreshLayout;
    public WrapRecyclerView recyclerView;
    public GiveMessageAdapter adapter;
    /**
     * Paging follows the same rules as the follow screen: page 1 replaces the list and later pages
     * are appended.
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
        refreshLayout.G(false);
        // Load-more increments curPage before the request. A failure does not roll it back.
        refreshLayout.A0(new e() {
            @Override
            public void m(@NonNull f refreshLayout) {curPage++;loadMessages();}});

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                HomeRouter.openHome(itemView.getContext(),adapter.getItem(position).sourceUser.userId);
            }
        });
        adapter.setOnItemChildClickListener(R.id.btn_sendmessage, new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(RecyclerView recyclerView, View childView, int position) {
                // Only rows with giveFeedback 0 send feedback, and they always send it as an
                // accept. Any other value does nothing.
                switch (adapter.getItem(position).giveFeedback){
                    case 0:
                        // The row's position is passed through FeedbackCallback and the replace
                        // flow, so the list must not be reordered while that flow is open.
                        sendFeedback(adapter.getItem(position).msgId,true,position); break;
                }
            }
        });
        adapter.setOnItemChildClickListener(R.id.btn_sendmessage2, new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(RecyclerView recyclerView, View childView, int position) {
               // The second button only shows a toast and sends no request.
               showToast("转赠即将过期，去微信提醒朋友吧");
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
        api.userId=-1;
        b.j(this).a(api).s(new a<HttpData<MessageGroupListApi.Bean>>(this) {
            @Override
            public void N0(Call call) {}
            @Override
            public void b0(Call call) {}
            @Override
            public void C(HttpData<MessageGroupListApi.Bean> result) {
                if(result.getCode()==200){
                    // Page 1 clears the adapter and sets the new records without updating the
                    // load-end state.
                    if (curPage==1) { adapter.clear();adapter.setData(result.getData().records);}
                    else if (curPage>1) {
                        adapter.addData(result.getData().records);
                        refreshLayout.h();
                        // Loading stops once the adapter holds at least total rows.
                        adapter.setLoadEnd(adapter.getDataCount()>=result.getData().total);
                        refreshLayout.b(adapter.isLoadEnd());}

                }else
                    showToast(result.getMessage());}


            @Override
            public void z0(Exception e) { super.z0(e);postDelayed(() -> { }, 1000);
            }
        });
    }
    /**
     * Reports the group as read up to lastMsgId from the intent.
     */
    private void markMessagesRead(){
        MsgReadApi api=new MsgReadApi();
        api.lastMsgId=lastMsgId;
        api.groupType=groupType;
        b.j(this).a(api).s(new a<HttpData>(this) {
            @Override
            public void N0(Call call) {}
            @Override
            public void b0(Call call) {}
            @Override
            public void C(HttpData result) {   if(result.getCode()==200){}else{} }
            @Override
            public void z0(Exception e) {
                super.z0(e);
            }
        });
    }


    /**
     * The land code comes from the intent extra "landCode", which is null when the extra is
     * absent. A toast shows the server message whatever the result code.
     */
    private void giveLand(int fansId){
        GiveLandApi api=new GiveLandApi();
        api.fansId=fansId;
        api.landCode= getIntent().getStringExtra("landCode");
        b.j(this).a(api).s(new a<HttpData<GiveLandApi.Bean>>(this) {
            @Override
            public void N0(Call call) {}
            @Override
            public void b0(Call call) {}
            @Override
            public void C(HttpData<GiveLandApi.Bean> result) {
                if(result.getCode()==200){

                }

                showToast(result.getMessage());}

            @Override
            public void z0(Exception e) { super.z0(e);
            }
        });
    }

    /**
     * Sends the accept or reject for msgId. This uses b.k instead of the b.j used for the other
     * requests.
     */
    public void sendFeedback( int msgId,boolean accept,int position) {
        MsgFeedbackApi api = new MsgFeedbackApi();
        api.accept = accept;
        api.msgId = msgId;
        b.k(this).a(api).s(new FeedbackCallback(this,this,accept,position));
    }
}
