/*
 * Account and security menu: shows the saved phone number with its middle digits masked, and sends
 * three rows to the password, phone-number and account-cancellation screens. initView finds the
 * phone label and registers the clicks. onResume fills the label each time the screen comes back,
 * so a number saved by another screen shows on return.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.valsarex.land.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.util.SpUtils;

public class AccountAndSecurityActivity extends BaseActivity {

    public TextView phoneText;

    @Override
    public int getLayoutId() {
        return R.layout.account_and_security_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void initView() {
        phoneText = findViewById(R.id.tv_tel);
        setOnClickListener(R.id.tv_modify_pwd, R.id.ll_modify_tel,R.id.tv_cancel_account);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved "tel" value must have at least 11 characters, because substring(7, 11) reads
        // up to index 11; for example 13812345678 shows as +86 138****5678.
        String phone = SpUtils.getDefault().getString("tel");
        // 中间四位打码显示
        phoneText.setText("+86 " + phone.substring(0, 3) + "****" + phone.substring(7, 11));
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Unknown ids return before startActivity, so intent is only used after one of the three
        // branches has set it.
        Intent intent;
        int vId = v.getId();
        if(vId == R.id.tv_modify_pwd){
            intent = new Intent(this, ModifyPwdActivity.class);
        }else if (vId == R.id.ll_modify_tel){
            intent = new Intent(this, ModifyTelActivity.class);
        }else if (vId == R.id.tv_cancel_account){
            intent = new Intent(this, CancelAccountActivity.class);
        }else return;
        startActivity(intent);
    }
}
