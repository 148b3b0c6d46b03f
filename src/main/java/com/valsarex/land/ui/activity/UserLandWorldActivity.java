package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.UserLandWorldApi;
import com.valsarex.land.http.model.HttpData;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.util.ImageUtils;

import app.project.base.util.ClickUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import okhttp3.Call;

/**
 * Screen for one land: loads its face image and title from the server and opens the order or
 * manager screens for the same land type.
 */
public final class UserLandWorldActivity extends BaseActivity {
    public ImageView faceImage;
    public LinearLayout managerLayout;
    public LinearLayout openLayout;
    public TextView expandView;
    public int landType;

    private void loadLandWorld(){

        // The callback only acts on code 200; any other code leaves the image and title as they
        // were.
        EasyHttp.post(this).api(new UserLandWorldApi(this.landType)).request(new HttpCallback<HttpData<UserLandWorldApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserLandWorldApi.Bean> data) {
                if (data.getCode() == 200) {
                    ImageUtils.loadImage(UserLandWorldActivity.this.getContext(), data.getData().landformsFaceImg, faceImage);
                    UserLandWorldActivity.this.getTitleBar().setTitle(String.format("我的%s世界", data.getData().landformsName));
                }
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_land_world_activity;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives landType 0, which is still sent to the server and passed on to the
        // next screens.
        this.landType = intent.getIntExtra(AppConstants.landFormsTypeKey, 0);

        this.loadLandWorld();
    }

    @Override
    public void initView() {
        openLayout = findViewById(R.id.ll_open);
        faceImage = findViewById(R.id.iv_land_img);
        managerLayout = findViewById(R.id.ll_manager);
        expandView = findViewById(R.id.tv_expand_land);
        setOnClickListener(expandView, managerLayout);
    }

    @Override
    public void onClick(View view) {
        // The screen opens whether or not the double-click check passes, because its result is not
        // used.
        ClickUtils.handleClick(this, view);
        Intent intent = null;
        if (view == expandView) {
            intent = new Intent(getContext(), OrderInfoActivity.class);
        } else if (view == openLayout){
            // the open layout has no action
        } else if (view == managerLayout){
            intent = new Intent(getContext(), ManagerLandActivity.class);
        }
        if (intent != null) {
            // Both target screens receive the land type under the same key this screen read it from.
            intent.putExtra(AppConstants.landFormsTypeKey, this.landType);
            startActivity(intent);
        }
    }
}
