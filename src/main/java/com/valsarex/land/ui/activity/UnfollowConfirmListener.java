/*
 * Confirm callback of the unfollow dialog: confirming passes the owning listener's activity and
 * bean.userId to UserLandInfo2Activity.startCancelFollow, and cancelling does nothing.
 */
package com.valsarex.land.ui.activity;

import base.BaseDialog;
import app.ui.dialog.ConfirmDialog;

public class UnfollowConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    public final UnfollowClickListener outer;

    public UnfollowConfirmListener(UnfollowClickListener unfollowClickListener) {
        this.outer = unfollowClickListener;
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        UserLandInfo2Activity.startCancelFollow(outer.activity, outer.bean.userId);
    }
}
