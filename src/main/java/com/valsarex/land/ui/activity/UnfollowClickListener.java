/*
 * Handles taps on the focus button when the shown user is already followed. It opens a confirm
 * dialog; confirming runs UnfollowConfirmListener, which asks the captured activity to unfollow
 * bean.userId. Cancelling leaves the follow state unchanged.
 */
package com.valsarex.land.ui.activity;

import android.view.View;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LandModelApi;

import app.ui.dialog.ConfirmDialog;

/**
 * Keeps the activity and bean from construction so the later confirm callback can still reach
 * them.
 */
public class UnfollowClickListener implements View.OnClickListener {

    public final UserLandInfo2Activity activity;
    public final LandModelApi.Bean bean;

    public UnfollowClickListener(UserLandInfo2Activity activity, LandModelApi.Bean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog.Builder(v.getContext())
                .setTitle("是否取消关注")
                .setConfirm(activity.getString(R.string.common_confirm))
                .setCancel(activity.getString(R.string.common_cancel))
                .setListener(new UnfollowConfirmListener(this))
                .show();
    }
}
