/*
 * Shows a notification on/off row above an embedded message list. Tapping the row draws the icon
 * for the state that toggling should produce and then calls NotificationUtils.toggle. onResume
 * redraws the icon from the actual setting through updateIcon, so the icon matches that setting
 * whenever the screen comes back.
 */
package com.valsarex.land.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.aop.SingleClick;
import app.core.base.util.NotificationUtils;
import app.message.ui.MessageFragment;
import timber.log.Timber;

public class NoticeActivity extends BaseActivity {

    public TextView noticeText;
    public  Drawable iconDrawable;
    public int noticeState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.notice_activity;
    }

    @Override
    public void initData() {
        Timber.e("----------------------" + NotificationUtils.isEnabled(getContext()));
    }

    @Override
    public void initView() {
        noticeText = findViewById(R.id.tv_notice);
        setOnClickListener(R.id.tv_notice);
        // Under the switch, the messages it is about: the message centre.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_notice_messages, MessageFragment.newInstance()).commit();

    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_notice) {

            // The condition is inverted because the icon shows the state after the toggle:
            // notifications currently off give the "on" icon.
            iconDrawable = !NotificationUtils.isEnabled(getContext()) ?
                    getResources().getDrawable(R.mipmap.icon_turn_on):
                    getResources().getDrawable(R.mipmap.icon_turn_off);
            // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
            // intrinsic minimum size first.
            iconDrawable.setBounds(0,0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            noticeText.setCompoundDrawables(null, null ,iconDrawable  ,null);
            NotificationUtils.toggle(getActivity());
        }
    }

    /**
     * Draws the icon for the current setting; onResume calls it so the icon is right on first show
     * and after returning to the screen.
     */
    private void updateIcon() {
        iconDrawable = NotificationUtils.isEnabled(getContext()) ?
                    getResources().getDrawable(R.mipmap.icon_turn_on):
                    getResources().getDrawable(R.mipmap.icon_turn_off);
        iconDrawable.setBounds(0,0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        noticeText.setCompoundDrawables(null, null ,iconDrawable  ,null);
    }
    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
    }
}
