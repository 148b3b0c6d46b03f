/*
 * Runs a two-step phone number change: step one checks the current number (prefilled from
 * preferences) with an SMS code, and step two sends a new number together with its own code. The
 * active step is whichever ConstraintLayout is visible. The back arrow, the title-bar right
 * action, the next button and the shared watcher all branch on it. Each step has its own send-code
 * button, and sendSmsCode picks the phone field from the clicked button's id. When the change
 * returns code 200, the new number is written back under the same preference key used for
 * prefilling, and then the screen closes.
 */
package com.valsarex.land.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valsarex.land.R;

import com.hjq.bar.TitleBar;
import com.valsarex.land.http.api.GetCodeApi;
import com.valsarex.land.http.api.ModifyTelApi;
import com.valsarex.land.http.api.UserValiCodeApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.view.ClearEditText;

import com.hjq.http.EasyHttp;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.util.SpUtils;
import app.util.VerifyCodeTimer;

import okhttp3.Call;

public class ModifyTelActivity extends BaseActivity {

    public ConstraintLayout stepOneLayout, stepTwoLayout;
    public Button nextButton;
    public TitleBar titleBar;

    /**
     * phoneEdit and codeEdit belong to step one, and newPhoneEdit and newCodeEdit belong to step
     * two.
     */
    public ClearEditText phoneEdit, newPhoneEdit;
    public AppCompatEditText codeEdit, newCodeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.modify_tel_activity;
    }

    @Override
    public void initData() {
        // Prefills the current number from AppConstants.telKey, which modifyTel overwrites after a
        // successful change.
        phoneEdit.setText(SpUtils.getDefault().getString(AppConstants.telKey));
    }

    @Override
    public void initView() {

        stepOneLayout = findViewById(R.id.cl_1);
        stepTwoLayout = findViewById(R.id.cl_2);
        nextButton = findViewById(R.id.btn_next);
        titleBar = findViewById(R.id.title_bar);

        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);

        newPhoneEdit = findViewById(R.id.et_phone2);
        newCodeEdit = findViewById(R.id.et_code2);

        // Both send-code buttons and the next button go to onClick, which tells them apart by id.
        setOnClickListener(R.id.btn_next, R.id.btn_sendCode, R.id.btn_sendCode2);

        titleBar.setTitle("修改手机号");
        titleBar.setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                // From step two, back shows step one again and restores the next label; from step
                // one it closes the screen.
                if (stepTwoLayout.getVisibility() == View.VISIBLE) {
                    stepTwoLayout.setVisibility(View.GONE);
                    stepOneLayout.setVisibility(View.VISIBLE);
                    nextButton.setText("下一步");
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick(View v) {
                // Dispatches by step in the same way as the next button; the watcher never changes
                // this action's enabled state.
                if (stepOneLayout.getVisibility() == View.VISIBLE) {
                    verifyCode();
                } else {

                    modifyTel();

                }
            }
        });

        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
        newPhoneEdit.addTextChangedListener(inputWatcher);
        newCodeEdit.addTextChangedListener(inputWatcher);
    }

    /**
     * Both steps use the same rule on different fields: the phone must be exactly 11 characters
     * and the code exactly 6. For example, in step two an 11-character new number with code
     * "12345" keeps the button disabled. Edits to the hidden step's fields also trigger a
     * recompute, but only the visible step's fields are read.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isEnabled;
            if (stepOneLayout.getVisibility() == View.VISIBLE) {
                boolean isPhoneOk = phoneEdit.getText().length() == 11;
                boolean isCodeOk = codeEdit.getText().length() == 6;
                isEnabled = isPhoneOk && isCodeOk;
            } else {
                boolean isPhoneOk = newPhoneEdit.getText().length() == 11;
                boolean isCodeOk = newCodeEdit.getText().length() == 6;
                isEnabled = isPhoneOk && isCodeOk;
            }

            if (isEnabled) {
                nextButton.setEnabled(true);
                nextButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_shape2));
            } else {
                nextButton.setEnabled(false);
                nextButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_pink));
            }
        }
    };

    @Override
    public boolean isStatusBarEnabled() {
        /**
         * 是否使用沉浸式状态栏
         */
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_next:
                if (stepOneLayout.getVisibility() == View.VISIBLE) {
                    verifyCode();
                } else {
                    modifyTel();
                }
                break;
            case R.id.btn_sendCode:
            case R.id.btn_sendCode2:
                // Passes the clicked id so one method serves both steps.
                sendSmsCode(id);
                break;
        }
    }

    private void sendSmsCode(int id) {
        // The id picks the field: btn_sendCode reads the current number and btn_sendCode2 reads
        // the new one.
        AppCompatEditText telEdit = null;
        if (id == R.id.btn_sendCode) {
            telEdit = phoneEdit;
        } else if (id == R.id.btn_sendCode2) {
            telEdit = newPhoneEdit;
        }
        // Checks emptiness before length, so each case gets its own message; both return before
        // the countdown or the request.
        if (TextUtils.isEmpty(telEdit.getText())) {
            toast(getString(R.string.username_or_pwd_incomplete));
            return;
        }
        if (telEdit.getText().length() != 11) {
            toast("手机号码长度不对");
            return;
        }

        // 倒计时
        VerifyCodeTimer timer = new VerifyCodeTimer(findViewById(id), 60000, 1000);
        timer.start();

        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setPhone(telEdit.getText().toString().trim()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> { }, 1000);
                    }
                });

    }

    /**
     * 校验
     */
    private void verifyCode() {
        // Checks the current number with the step-one code. Only code 200 moves to step two;
        // otherwise this callback changes nothing on screen.
        UserValiCodeApi api = new UserValiCodeApi();
        api.code = codeEdit.getText().toString().trim();
        api.phoneNo = phoneEdit.getText().toString().trim();
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getCode() == 200) {
                            stepOneLayout.setVisibility(View.GONE);
                            stepTwoLayout.setVisibility(View.VISIBLE);
                            titleBar.setTitle("设置新号码");
                            // The new title and button label mark step two.
                            nextButton.setText("确定");
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> { }, 1000);
                    }
                });
    }

    private void modifyTel() {
        // Sends the trimmed new number and its code. On 200 it stores the new number under telKey
        // before closing, so later prefills show it; the server message is toasted on every
        // successful response.
        ModifyTelApi api = new ModifyTelApi();
        api.code = newCodeEdit.getText().toString().trim();
        api.phoneNo = newPhoneEdit.getText().toString().trim();
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getCode() == 200) {
                            SpUtils.getDefault().putString(AppConstants.telKey, newPhoneEdit.getText().toString().trim());
                            finish();
                        }
                        toast(data.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> { }, 1000);
                    }
                });
    }
}
