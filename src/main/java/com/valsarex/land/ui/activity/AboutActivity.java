/*
 * Shows the about screen and opens the agreement or privacy page in BrowserActivity when one of
 * those rows is tapped. BaseActivity supplies the lifecycle: getLayoutId names the layout, and
 * initView registers this activity as click listener for three rows so that their taps reach
 * onClick.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;

import co.valsarex.land.R;

import app.aop.SingleClick;
import app.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    public int counter = 0;

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Only these three ids are routed to onClick; a row left out here never reaches the switch
        // below.
        setOnClickListener(R.id.tv_contact_us,
                R.id.tv_land_protocol,
                R.id.tv_land_privacy);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.tv_contact_us:
              break;

            case R.id.tv_land_protocol:
                intent = new Intent(this, BrowserActivity.class);
                // The address travels in the "url" extra, the same key BrowserActivity.start
                // writes, so the browser screen finds it in the same place.
                intent.putExtra("url", "https://app.example/agreement.html");
                startActivity(intent);
                break;

            case R.id.tv_land_privacy:
                intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("url", "https://app.example/privacy.html");
                startActivity(intent);
                break;

            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
