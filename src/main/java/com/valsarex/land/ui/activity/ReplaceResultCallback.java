/*
 * Handles the replace screen's result. On RESULT_OK it marks the row FeedbackCallback held as
 * accepted (1), redraws it and shows a dialog with the province name, city name and land code. Any
 * other result code, including a cancel, leaves the row unanswered, so its button can still send.
 */
package com.valsarex.land.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import co.valsarex.land.R;

import app.ui.dialog.LandDialog;
import app.base.BaseActivity;

public class ReplaceResultCallback implements BaseActivity.OnActivityCallback {
     public final ReplaceLandListener landListener;

    public ReplaceResultCallback(ReplaceLandListener replaceLandListener) {
        this.landListener=replaceLandListener;
    }

    @Override
    public void onActivityResult(int resultCode, @Nullable Intent data) {
        if(resultCode== Activity.RESULT_OK){
            landListener.callback.activity.adapter.getItem(landListener.callback.position).giveFeedback=1;
            landListener.callback.activity.adapter.notifyItemChanged(landListener.callback.position);
            // The title and content are read from the row's own landVo, and the returned Intent
            // data is never read.
            new LandDialog.LandDialogBuilder(landListener.callback.activity.getContext())
                    .setTitle(landListener.callback.activity.adapter.getItem(landListener.callback.position).landVo.provName+
                            landListener.callback.activity.adapter.getItem(landListener.callback.position).landVo.cityName)
                    .setContent("地块编号：" + landListener.callback.activity.adapter.getItem(landListener.callback.position).landVo.landCode)
                    .setPositiveText("完成") .setIcon(R.mipmap.icon_right)
                    .setShowCloseButton(true)
                    .setCancelable(false)
                    .setListener(new ReplaceSuccessDialogListener(this))
                    .show();
        }

    }
}
