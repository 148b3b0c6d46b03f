/*
 * Presents a bottom-sheet style screen that asks the user to claim a free plot in the area whose
 * code arrives in the intent. Cancel closes it. The other button posts FreeLandApi with that code,
 * and on a 200 response shows a LandDialog titled with the province and city and showing the plot
 * code. Either dialog button finishes the screen. onCreate and finish both override the
 * transition, so the sheet slides in and out from the bottom.
 */
package com.valsarex.land.ui.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.FreeLandApi;
import com.valsarex.land.http.model.HttpData;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.dialog.LandDialog;
import base.BaseDialog;
import app.project.base.util.ClickUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import okhttp3.Call;

public final class GetFreeLandDialogActivity extends BaseActivity {

    public TextView cancelButton,getLandButton;

    @Override
    public int getLayoutId() {
        return R.layout.get_free_land_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Show as a bottom sheet covering 80% of the screen height
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp =  getWindow().getAttributes();
        // With a display 2000 px high, the window becomes 1600 px; the cast truncates any
        // fraction.
        lp.height = (int) (display.getHeight()*0.8);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Bottom gravity anchors the shortened window to the lower edge, so the top 20% shows what
        // is behind it.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(lp);

        cancelButton = findViewById(R.id.tv_cancle);
        getLandButton = findViewById(R.id.tv_getland);
        // Listeners are set on these view objects, and onClick compares by reference, so the
        // fields must keep holding these same views.
        setOnClickListener(cancelButton,getLandButton);
    }

    @Override
    public void onClick(View v) {
        ClickUtils.handleClick(this,v);
        if(v == cancelButton){
            finish();
        }else if(v == getLandButton){
            requestFreeLand();
        }
    }

    private void requestFreeLand() {
        EasyHttp.post(this)
                .api(new FreeLandApi(getIntent().getStringExtra(AppConstants.areaCodeKey)))
                .request(new HttpCallback<HttpData<FreeLandApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<FreeLandApi.Bean> result) {
                        // Only code 200 shows the result; any other code shows nothing here and
                        // leaves the sheet open.
                        if(result.getCode() == 200){
                            new LandDialog.LandDialogBuilder(getContext())
                                    .setTitle(result.getData().provName + result.getData().cityName)
                                    .setMessage("地块编号：" + result.getData().landCode)
                                    .setConfirm("好的")
                                    .setCancelable(false).setCanceledOnTouchOutside(true)
                                    .setListener(new LandDialog.LandDialogListener() {

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // Confirming closes the sheet along with the dialog.
                                            finish();
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            // Cancelling also finishes, so neither dialog button
                                            // leaves the sheet open behind it.
                                            finish();
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Keeps HttpCallback's default failure handling; the sheet stays open
                        // after a failed request.
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied right after super.onCreate so the opening transition uses the bottom slide.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish() to replace the closing transition; overriding finish
        // covers every way out: cancel and both dialog buttons.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
