/*
 * Shows a welcome screen whose only working control, tv_goto_home, takes the user into
 * MainActivity. The layout comes from getLayoutId and the tap handler is set up in initView. The
 * other overrides do nothing beyond calling the base class.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.MainActivity;

import app.base.BaseActivity;

import app.data.EnterHomeEvent;
import app.manager.ActivityStackManager;

import org.greenrobot.eventbus.EventBus;

public class WelcomeOpenActivity extends BaseActivity {



    @Override
    public int getLayoutId() {
        return R.layout.welcome_open_activity;
    }

    @Override
    public void initData() {

    }

    public TextView tvGotoHome;
    @Override
    public void initView() {
        tvGotoHome = findViewById(R.id.tv_goto_home);
        tvGotoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity, asks ActivityStackManager to finish every activity except
                // MainActivity (this one included), then posts EnterHomeEvent for any subscriber
                // that reacts to entering home.
                startActivity(new Intent(WelcomeOpenActivity.this,MainActivity.class));
                ActivityStackManager.getInstance().finishAllActivitiesExcept(MainActivity.class);
                EventBus.getDefault().post(new EnterHomeEvent());
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
