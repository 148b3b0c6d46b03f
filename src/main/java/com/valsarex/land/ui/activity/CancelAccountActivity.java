/*
 * Two-step account cancellation: step one checks the user's phone with an SMS code, step two
 * confirms and sends the cancellation request. Both steps are layouts in one screen, and which one
 * is visible is the shared state that the title-bar back button, the text watcher and the Next
 * button all read to decide what to do. A code check answered with 200 in verifyCode switches to
 * step two; confirming the dialog there calls submitCancelRequest, which on 200 clears the saved
 * token, opens WelcomeActivity and finishes every other activity.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valsarex.land.R;

import com.hjq.bar.TitleBar;
import com.valsarex.land.http.api.GetCodeApi;
import com.valsarex.land.http.api.UserCancelApi;
import com.valsarex.land.http.api.UserValiCodeApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.view.ClearEditText;

import com.hjq.http.EasyHttp;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.ActivityStackManager;
import app.ui.dialog.ConfirmDialog;
import app.util.SpUtils;
import app.util.VerifyCodeTimer;
import app.util.SpanUtils;
import app.util.TextChecks;
import base.BaseDialog;

import okhttp3.Call;

public class CancelAccountActivity extends BaseActivity {

    public TitleBar titleBar;
    public ClearEditText phoneEdit;
    public AppCompatEditText codeEdit,pwdEdit;
    public ConstraintLayout stepOneLayout ;
    public LinearLayoutCompat stepTwoLayout;
    public Button nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.cancel_account_activity;
    }
    @Override
    public void initData() {
        // Prefills the phone field with the number saved under "tel"; phoneEdit must already have
        // been found in initView.
        phoneEdit.setText(SpUtils.getDefault().getString("tel"));
    }

    @Override
    public void initView() {
        stepOneLayout = findViewById(R.id.cl_1);
        stepTwoLayout = findViewById(R.id.cl_2);
        // The screen always opens on step one, whatever visibility the layout file gives the two
        // steps.
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
        nextButton = findViewById(R.id.btn_next);
        titleBar = findViewById(R.id.title_bar);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        pwdEdit = findViewById(R.id.et_pwd);
        setOnClickListener(R.id.btn_next, R.id.btn_sendCode);
        titleBar.setTitle("身份验证");
        titleBar.setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // On step two, back returns to step one and restores the button text instead of
                // closing; on step one it closes the screen.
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

            }
        });

        // One watcher serves both the phone and the code field, so editing either one re-checks
        // the Next button against the step that is showing.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (stepOneLayout.getVisibility() == View.VISIBLE) {
                    // Next is enabled only with an 11-character phone and a 6-character code; for
                    // example 11 and 5 characters keep it disabled with the pink background.
                    if (phoneEdit.getText().length() == 11 && codeEdit.getText().length() == 6) {
                        nextButton.setEnabled(true);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.sel_red_button_bg));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_pink2));

                    }
                } else {
                    if (TextChecks.isValidPassword(codeEdit.getText().toString().trim())) {
                        nextButton.setEnabled(true);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_shape2));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_pink2));
                    }
                }
            }
        };

        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                // Next does different work per step: on step one it asks the server to check the
                // code, on step two it asks the user to confirm first.
                if (stepOneLayout.getVisibility() == View.VISIBLE) {
                    verifyCode();
                } else {
                    // The cancellation request is sent only after the user confirms this dialog.
                    new ConfirmDialog.Builder(getContext())
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // 调用注销账号接口
                                    submitCancelRequest();
                                }
                            })
                            .show();
                }
                break;
            }
            case R.id.btn_sendCode: {
                sendVerificationCode();
                break;
            }
        }
    }

    private void submitCancelRequest() {
        EasyHttp.post(this)
                .api(new UserCancelApi())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onEnd(Call call) {

                    }
                    @Override
                    public void onStart(Call call) {

                    }
                    @Override
                    public void onSucceed(HttpData data) {
                        // Only code 200 logs out: the token is blanked, the welcome screen is
                        // started first, and then every other activity is finished so no signed-in
                        // screen stays in the back stack. The server message is shown for any
                        // code.
                        if (data.getCode() == 200) {
                            SpUtils.getDefault().putString("token", "");
                            startActivity(WelcomeActivity.class);
                            ActivityStackManager.getInstance().finishAllActivitiesExcept(WelcomeActivity.class);
                        }
                        toast(data.getMessage());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> { }, 1000);
                    }
                });
    }

    private void sendVerificationCode() {
        // Both phone checks run before the countdown, so an empty or wrong-length number neither
        // locks the send button nor sends a request.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            toast(getString(R.string.username_or_pwd_incomplete));
            return;
        }
        if (phoneEdit.getText().length() !=11) {
            toast("手机号码长度不对");
            return;
        }
        // Counts down on the send button for 60 000 ms in 1000 ms ticks, about 60 steps; it starts
        // when the request is sent, whatever the request's result.
        new VerifyCodeTimer(findViewById(R.id.btn_sendCode), 60 * 1000, 1000).start();

        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setPhone(phoneEdit.getText().toString())
                        .setType(1))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onEnd(Call call) {

                    }
                    @Override
                    public void onStart(Call call) {

                    }
                    @Override
                    public void onSucceed(HttpData data) {

                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> { }, 1000);
                    }
                });
    }

    /**
     * The server's answer decides the step: only a 200 reply moves the screen to step two.
     */
    private void verifyCode() {
        UserValiCodeApi api = new UserValiCodeApi();
        api.code = codeEdit.getText().toString().trim();
        api.phoneNo = phoneEdit.getText().toString().trim();
        api.cancel = 1;
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onEnd(Call call) {

                    }
                    @Override
                    public void onStart(Call call) {

                    }
                    @Override
                    public void onSucceed(HttpData data) {
                        // On any other code the screen stays on step one and the fields keep their
                        // text.
                        if (data.getCode() == 200) {
                            stepOneLayout.setVisibility(View.GONE);
                            stepTwoLayout.setVisibility(View.VISIBLE);
                            titleBar.setTitle("注销申请");
                            nextButton.setText("注销账号");
                            // 设置橙色的按钮样式
                            nextButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_shape2));
                            // Step two also builds the notice link shown below its form.
                            showCancelProtocol();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> { }, 1000);
                    }
                });
    }

    /**
     * Builds a clickable span for the notice title; onItemClick receives the index of the tapped
     * part, 0 for the only part given here, and opens BrowserActivity.
     */
    public void showCancelProtocol() {
        TextView tv = findViewById(R.id.tv_cancel_protocol);
        SpanUtils.newBuilder().appendClickable("请阅读《示例账号注销须知》", getResources().getColor(R.color.orang_bg),
                new SpanUtils.IndexClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        if (index == 0) {
                            intent.putExtra("url", "");
                        }
                        startActivity(intent);
                    }
                }, "《示例账号注销须知》").into(tv);
    }
}
