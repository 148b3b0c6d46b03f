/*
 * Shows the current user's avatar, nickname and app version, and sends each settings row to its
 * own screen or to logout. initView binds the three views and registers six clickable ids.
 * initData fills the version label from the package manager. onResume reloads avatar and nickname
 * from the application's current user on every return, so changes made on the screens it opens
 * appear when the user comes back. Logout posts to the server, and only when that succeeds does it
 * clear the stored token and reduce the activity stack to the welcome screen.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.LogoutApi;
import com.valsarex.land.http.model.HttpData;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.ActivityStackManager;
import app.util.ImageUtils;
import app.constants.AppConstants;
import app.util.SpUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class EditUserInfoActivity extends BaseActivity{

    public TextView nicknameText,versionText;
    public ImageView headImage;

    @Override
    public int getLayoutId() {
        return R.layout.edit_user_info_activity;
    }

    @Override
    public void initData() {
        PackageManager packageManager = getPackageManager();
        try {
            // Flags of 0 ask only for basic package info; a versionName of x is shown as "(x)".
            String version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("("+version+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        nicknameText = findViewById(R.id.tv_modify_nickname);
        versionText = findViewById(R.id.tv_about_version);
        headImage = findViewById(R.id.iv_user_head);
        // Each id registered here has a branch in onClick; an id without a branch would leave
        // intent null and do nothing.
        setOnClickListener(R.id.tv_modify_head,R.id.ll_edit_username,R.id.tv_account_and_safe,R.id.tv_notice,R.id.tv_about,
                R.id.tv_setting_exit);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Stays null for the logout row, so only the navigation branches reach startActivity
        // below.
        Intent intent = null;
        if(v.getId() == R.id.tv_modify_head){
            intent = new Intent(this,ModifyUserHead.class);
        }else if(v.getId() == R.id.ll_edit_username){
            intent = new Intent(this,ModifyUserNickName.class);
        }else if(v.getId() == R.id.tv_account_and_safe){
            intent = new Intent(this,AccountAndSecurityActivity.class);
        }else if(v.getId() == R.id.tv_notice){
            intent = new Intent(this, NoticeActivity.class);
        }else if(v.getId() == R.id.tv_about){
            intent = new Intent(this, AboutActivity.class);
        }else if(v.getId() == R.id.tv_setting_exit){
            // Starts no screen itself; navigation happens in the callback once the server answers.
            requestLogout();
        }
        if(intent != null){
            startActivity(intent);
        }
    }

    private void requestLogout() {
        EasyHttp.post(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Runs only on success, so a failed request leaves the token stored and
                        // the user on this screen.
                        SpUtils.getDefault().putString(AppConstants.tokenKey,"");
                        // Welcome is started before the stack is cleared, so one activity remains
                        // after all the others, this one included, are finished.
                        startActivity(WelcomeActivity.class);
                        ActivityStackManager.getInstance().finishAllActivitiesExcept(WelcomeActivity.class);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty covers both null and "", so either skips the load and leaves headImage
        // unchanged.
        if(!TextUtils.isEmpty(AppApplication.getCurrentUser().headImageUrl)) {
            ImageUtils.loadCircleImageUrl(getContext(),AppApplication.getCurrentUser().headImageUrl, headImage);
        }
        nicknameText.setText(AppApplication.getCurrentUser().nickName);
    }
}
