/*
 * Handles the server's reply to an accept sent for one row of ReceivedGiveActivtiy, updating that
 * row and showing a result dialog. The activity, accept flag and position stored here are read
 * later by ReplaceLandListener and ShowSuccessDialogListener, so every later dialog and the
 * replace screen act on the same adapter row.
 */
package com.valsarex.land.ui.activity;

import co.valsarex.land.R;

import com.valsarex.land.http.api.MsgFeedbackApi;
import com.valsarex.land.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import app.data.LandGiftEvent;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.LandDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FeedbackCallback extends HttpCallback<HttpData<MsgFeedbackApi.Bean>> {
    public final ReceivedGiveActivtiy activity;
    public final boolean accept;
    public final int position;

    public FeedbackCallback(ReceivedGiveActivtiy activity, OnHttpListener listener,boolean accept,int position) {
        super(listener);
        this.activity=activity;
        this.accept=accept;
        this.position=position;
    }

    @Override
    public void onStart(Call call) {

    }

    @Override
    public void onEnd(Call call) {

    }

    @Override
    public void onSucceed(HttpData<MsgFeedbackApi.Bean> result) {
        if(result.getCode()== 200){

            // Accept marks the row 1, so the activity's send button stops sending for it (it sends
            // only while giveFeedback is 0), posts a LandGiftEvent and shows the returned area
            // name and land code.
            if(accept){
                activity.adapter.getItem(position).giveFeedback=1;
                EventBus.getDefault().post(new LandGiftEvent());
                new LandDialog.LandDialogBuilder(activity.getContext())
                        .setTitle(result.getData().areaName)
                        .setContent("地块编号：" + result.getData().landCode)
                        .setPositiveText("完成") .setIcon(R.mipmap.icon_right)
                        .setShowCloseButton(true)
                        .setCancelable(false)
                        .setListener(new ShowSuccessDialogListener(this))
                        .show();
            }else{
                // Reject marks the row 2; either way only that row is redrawn.
                activity.adapter.getItem(position).giveFeedback=2;
            }
            activity.adapter.notifyItemChanged(position);
        }else{
            // Other codes are ignored unless the code is 15003 and the message contains that text;
            // that case offers to replace an existing plot and leaves the row unchanged.
            if(result.getCode()==15003&&result.getMessage().contains("已达上限")){
                new ConfirmDialog.Builder(activity.getActivity())
                        .setMessage("您在本市的地块数量已达3个， 需选择已有地块进行替换。")
                        .setConfirmText("替换")
                        .setCancelText("取消")
                        .setListener(new ReplaceLandListener(this))
                        .show();
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
    }
}
