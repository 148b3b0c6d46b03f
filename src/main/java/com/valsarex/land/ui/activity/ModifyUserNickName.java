/*
 * Edits the user's nickname. A text watcher enables the finish button only while
 * TextChecks.matchesName accepts the trimmed input. Either that button or the title bar's right
 * action posts the name through UpdateUserInfoApi. On a 200 reply the in-memory user takes the new
 * name and the screen closes, and the server message is toasted for every reply.
 */
package com.valsarex.land.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.aop.SingleClick;
import app.util.TextChecks;

import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.UpdateUserInfoApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.view.ClearEditText;

import com.hjq.http.EasyHttp;

import okhttp3.Call;

public class ModifyUserNickName extends BaseActivity {

    public ClearEditText nickNameInput;

    public Button finishButton;

    @Override
    public int getLayoutId() {
        return R.layout.modify_user_nickname_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        finishButton = findViewById(R.id.btn_finish);
        nickNameInput = findViewById(R.id.et_username);
        setOnClickListener(R.id.btn_finish);
        getTitleBar().setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // This path does not depend on the button being enabled; it rejects any trimmed
                // text whose TextChecks.textWidth is above 16, so 16 passes and 17 fails.
                int len = TextChecks.textWidth( nickNameInput.getText().toString().trim());
                if (len > 16) {
                    toast("昵称长度不对");
                    return;
                }
                submitName();
            }
        });
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the button's enabled state and background always
                // follow the current text.
                if (TextChecks.matchesName(nickNameInput.getText().toString().trim())) {
                    finishButton.setEnabled(true);
                    finishButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_shape2));
                } else {
                    finishButton.setEnabled(false);
                    finishButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_pink));
                }
            }
        };
        nickNameInput.addTextChangedListener(watcher);
    }
    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_finish) {
            submitName();
        }
    }
    /**
     * Sends only the nickname, with the avatar argument null. The field is read again when the
     * reply arrives, so the stored name is whatever the input holds at that moment.
     */
    private void submitName() {
        final UpdateUserInfoApi api = new UpdateUserInfoApi(null, nickNameInput.getText().toString().trim());
        EasyHttp.post(ModifyUserNickName.this).api(api).request(new HttpCallback<HttpData<String>>(ModifyUserNickName.this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<String> data) {
                if (data.getCode() == 200) {
                    AppApplication.getCurrentUser().nickName = nickNameInput.getText().toString().trim();
                    finish();
                }
                toast(data.getMessage());
            }
        });
    }
}
