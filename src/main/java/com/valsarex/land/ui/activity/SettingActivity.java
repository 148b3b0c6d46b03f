package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LogoutApi;
import com.valsarex.land.http.model.HttpData;

import app.core.main.annotation.SingleClick;
import app.core.main.common.BaseActivity;
import app.core.main.manager.AppManager;
import app.util.SpUtils;
import app.core.widget.view.AgreementDialog;

import l.k.d.b;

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
            // The version comes from the installed package; if it is not found, the label is left
            // as in the layout.
            aboutText.setText("关于蓝湾" + " (" + versionName + ")");
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initView()
    {
        aboutText = findViewById(R.id.tv_about);
        setOnClickListeners(R.id.tv_setting_exit, R.id.tv_account_and_safe, R.id.tv_edit_user, R.id.tv_notice, R.id.tv_about);
    }

    @Override
    public void onAgreementChanged(AgreementDialog dialog, boolean accept)
    {
        // applyAgreement comes from BaseActivity; accept is passed through unchanged.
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
                // Logging out waits for the server reply; a failed request leaves the token in
                // place.
                b.j(this).a(new LogoutApi()).s(new l.k.d.l.a<HttpData<String>>(this)
                {
                    @Override
                    public void C(HttpData<String> data)
                    {
                        // Clear the stored token and go back to the welcome screen
                        SpUtils.getDefault().putString3("token", "");
                        jumpToAndFinish(WelcomeActivity.class);
                        // Closes the welcome screen that was just opened, which leaves the task to
                        // whatever activity is below it.
                        AppManager.getInstance().finishActivity(WelcomeActivity.class);
                    }
                });
                break;
        }

        // Logout sets no intent, so this only starts screens for the navigation rows.
        if (nextIntent != null)
        {
            startActivity(nextIntent);
        }

    }


}
