/*
 * When the user confirms replacing a plot, opens MapLandActivtiy for the row FeedbackCallback
 * holds. The row's land area code, coordinates, code, message id and position are passed along.
 * ReplaceResultCallback is registered for the result, and cancelling leaves the row unanswered.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;

import app.constants.AppConstants;
import app.ui.dialog.ConfirmDialog;
import app.util.SpUtils;
import base.BaseDialog;

public class ReplaceLandListener implements ConfirmDialog.ConfirmDialogListener{
    public final FeedbackCallback callback;
    public ReplaceLandListener(FeedbackCallback feedbackCallback){
        this.callback=feedbackCallback;
    }
    @Override
    public void onConfirm(BaseDialog dialog) {
        Intent intent=new Intent(callback.activity.getContext(), MapLandActivtiy.class);
        intent.putExtra(AppConstants.typeKey,1);
        // The user id comes from the stored SpUtils preferences, not from the list activity's
        // intent.
        intent.putExtra(AppConstants.userIdKey, SpUtils.getDefault().getInt(AppConstants.userIdKey));
        intent.putExtra(AppConstants.areaCodeKey,callback.activity.adapter.getItem(callback.position).landVo.areaCode);
        intent.putExtra("curLat",callback.activity.adapter.getItem(callback.position).landVo.landLat);
        intent.putExtra("curLng",callback.activity.adapter.getItem(callback.position).landVo.landLng);
        intent.putExtra("curCode",callback.activity.adapter.getItem(callback.position).landVo.landCode);
        intent.putExtra("msgId",callback.activity.adapter.getItem(callback.position).msgId);
        intent.putExtra("position",callback.position);
        // The result is delivered to ReplaceResultCallback, which reaches this row again through
        // this listener's callback.
        callback.activity.startActivityForResult(intent,new ReplaceResultCallback(this));
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
