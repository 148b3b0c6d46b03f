/*
 * Settings screen that shows the installed version on the about row and opens the account,
 * profile, notice and about screens from their rows. The exit row logs out on the server. Once
 * that succeeds, it stores an empty token and moves to the welcome screen. Agreement dialog
 * results are passed on to applyAgreement.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LogoutApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.ActivityStackManager;
import app.util.SpUtils;
import app.ui.dialog.AgreementDialog;

import com.hjq.http.EasyHttp;

public class SettingActivity extends BaseActivity implements AgreementDialog.AgreementListener
{

    public TextView aboutText;

    @Override
    public int getLayoutId()
    {
        return R.layout.setting_activity;
    }

    @Override
    public void initData()
    {
        PackageManager pm = getPackageManager();

        try
        {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            // aboutText is only set in initView, so that method must have run first; the version
            // is read from this app's own package info.
            aboutText.setText("关于蓝湾" + " (" + versionName + ")");
        } catch (PackageManager.NameNotFoundException e)
        {
            // If the lookup fails, the label keeps whatever text the layout gives it.
            e.printStackTrace();
        }
    }

    @Override
    public void initView()
    {
        aboutText = findViewById(R.id.tv_about);
        // Routes all five rows to onClick below.
        setOnClickListener(R.id.tv_setting_exit, R.id.tv_account_and_safe, R.id.tv_edit_user, R.id.tv_notice, R.id.tv_about);
    }

    @Override
    public void onAgreementChanged(AgreementDialog dialog, boolean accept)
    {
        applyAgreement(accept);
    }

    @SingleClick
    @Override
    public void onClick(View view)
    {
        Intent nextIntent = null;

        int viewId = view.getId();

        switch (viewId)
        {
            case R.id.tv_account_and_safe:
                nextIntent = new Intent(this, AccountAndSecurityActivity.class);
                break;
            case R.id.tv_edit_user:
                nextIntent = new Intent(this, EditUserInfoActivity.class);
                break;
            case R.id.tv_notice:
                nextIntent = new Intent(this, NoticeActivity.class);
                break;
            case R.id.tv_about:
                nextIntent = new Intent(this, AboutActivity.class);
                break;
            case R.id.tv_setting_exit:
                // The exit row sets no intent; any navigation happens only inside this success
                // callback, so nothing here navigates if the request fails.
                EasyHttp.post(this).api(new LogoutApi()).request(new HttpCallback<HttpData<String>>(this)
                {
                    @Override
                    public void onSucceed(HttpData<String> data)
                    {
                        // Clear the stored token and go back to the welcome screen
                        SpUtils.getDefault().putString("token", "");
                        jumpToAndFinish(WelcomeActivity.class);
                        ActivityStackManager.getInstance().finishActivity(WelcomeActivity.class);
                    }
                });
                break;
        }

        // Only the four screen rows set nextIntent, so the exit row never reaches startActivity.
        if (nextIntent != null)
        {
            startActivity(nextIntent);
        }

    }


}
