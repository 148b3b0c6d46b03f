/*
 * Runs a two-step password change screen: step one takes the phone number (prefilled from stored
 * preferences) and an SMS code, and step two takes the new password. The active step is held only
 * by which of the two ConstraintLayouts is visible. The back arrow, the title-bar right action,
 * the next button and the shared TextWatcher all branch on whether the first layout is visible. A
 * code check that returns 200 swaps the layouts, and a password request that returns 200 closes
 * the screen. Each step change reruns the watcher by hand, because swapping visibility fires no
 * text event.
 */
package com.valsarex.land.ui.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valsarex.land.R;

import com.hjq.bar.TitleBar;
import com.valsarex.land.http.api.GetCodeApi;
import com.valsarex.land.http.api.ModifyPwdApi;
import com.valsarex.land.http.api.UserValiCodeApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.view.ClearEditText;

import com.hjq.http.EasyHttp;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.util.SpUtils;
import app.util.TextChecks;
import app.util.VerifyCodeTimer;

import okhttp3.Call;

public class ModifyPwdActivity extends BaseActivity {

    public ConstraintLayout stepOneLayout, stepTwoLayout;
    public Button nextButton;
    public TitleBar titleBar;
    public ClearEditText phoneEdit;
    public AppCompatEditText codeEdit, pwdEdit;
    public ImageView seePwdIcon;
    /**
     * Whether the password is shown as plain text; it starts false, so the first toggle reveals
     * it.
     */
    public boolean pwdVisible;

    @Override
    public int getLayoutId() {
        return R.layout.modify_pwd_activity;
    }

    @Override
    public void initData() {
        // Prefills the phone field from the value stored under AppConstants.telKey; it uses
        // phoneEdit, which initView binds, so it needs initView to have run first.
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
        pwdEdit = findViewById(R.id.et_pwd);
        seePwdIcon = findViewById(R.id.iv_see_pwd);
        seePwdIcon.setOnClickListener(v -> togglePwdVisible());

        // Sends clicks on the next button and the send-code button to onClick below.
        setOnClickListener(R.id.btn_next, R.id.btn_sendCode);

        titleBar.setTitle("修改密码");
        titleBar.setRightTitle("下一步");
        titleBar.setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                // From step two, back returns to step one instead of closing; it restores the
                // step-one labels and reruns the watcher so the button is judged by the phone and
                // code fields again rather than the password rule. The text passed in only
                // triggers the watcher, which ignores its argument.
                if (stepTwoLayout.getVisibility() == View.VISIBLE) {
                    stepTwoLayout.setVisibility(View.GONE);
                    stepOneLayout.setVisibility(View.VISIBLE);
                    nextButton.setText("下一步");
                    titleBar.setRightTitle("下一步");
                    inputWatcher.afterTextChanged(codeEdit.getText());
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick(View v) {
                // Dispatches by step in the same way as the next button; the watcher never changes
                // this action's enabled state, only nextButton's.
                if (stepOneLayout.getVisibility() == View.VISIBLE) {
                    verifyCode();
                } else {
                    modifyPassword();
                }
            }
        });

        // The enabled state is recalculated when these three fields change or the step changes.
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
        pwdEdit.addTextChangedListener(inputWatcher);
    }

    /**
     * Ignores which field changed and recomputes from all fields of the visible step. In step one
     * the phone must be exactly 11 characters and the code exactly 6; for example, a 10-character
     * phone keeps the button disabled whatever the code holds. In step two only
     * TextChecks.isValidPassword on the trimmed password counts. The background drawable is
     * swapped together with the enabled flag, so the two always match.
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
                isEnabled = TextChecks.isValidPassword(pwdEdit.getText().toString().trim());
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

    public void togglePwdVisible() {
        AppCompatEditText pwdEdit = findViewById(R.id.et_pwd);
        // Flips the flag first, so the branch below applies the new state.
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            seePwdIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_on));
        } else {
            // The masked case combines TYPE_CLASS_TEXT with the password variation, while the
            // visible case sets only the visible-password variation.
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            seePwdIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_off));
        }
    }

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
            // Same step dispatch as the title-bar right action.
            case R.id.btn_next:
                if (stepOneLayout.getVisibility() == View.VISIBLE) {
                    verifyCode();
                } else {
                    modifyPassword();
                }
                break;
            case R.id.btn_sendCode:
                sendSmsCode();
                break;
        }
    }

    private void sendSmsCode() {
        // Emptiness is checked before length, so an empty field gets the incomplete-input message
        // and any other length but 11 gets the length message; both return before the countdown
        // starts or a request goes out.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            toast(getString(R.string.username_or_pwd_incomplete));
            return;
        }
        if (phoneEdit.getText().length() != 11) {
            toast("手机号码长度不对");
            return;
        }

        // 倒计时
        VerifyCodeTimer timer = new VerifyCodeTimer(findViewById(R.id.btn_sendCode), 60000, 1000);
        timer.start();

        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setPhone(phoneEdit.getText().toString()))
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
                        // Leaves failure handling to the HttpCallback base class.
                        super.onFail(e);
                        postDelayed(() -> { }, 1000);

                    }
                });

    }

    /**
     * 校验
     */
    private void verifyCode() {
        // Sends the trimmed code and phone. Only a response code of 200 moves to step two; any
        // other code leaves step one as it is and shows no message here.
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
                            titleBar.setTitle("设置新密码");
                            nextButton.setText("确定");
                            titleBar.setRightTitle("完成");
                            // Reruns the watcher so the button follows the password rule at once;
                            // for example, an empty password field disables a button that the
                            // step-one inputs had enabled.
                            inputWatcher.afterTextChanged(pwdEdit.getText());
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

    private void modifyPassword() {
        // Sets only the trimmed new password on the request. The screen closes only on code 200,
        // but the server message is toasted on every successful response.
        ModifyPwdApi api = new ModifyPwdApi();
        api.accountPwd = pwdEdit.getText().toString().trim();
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getCode() == 200) {
                            finish();
                        }
                        // Still runs after finish(), because finish() only asks for the activity
                        // to close and does not end this callback.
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
