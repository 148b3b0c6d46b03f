/*
 * Runs the first-launch flow: a privacy consent dialog, a four-page guide, and a hand-off to
 * login. initData jumps to the nearby-lands screen when a token is stored and the first-launch
 * flag is false. The step field drives updateStepView: the next and login texts raise it, the
 * title bar back button lowers it, and on the last page either text opens the login screen.
 * onCreate passes the stored consent state to the map SDK and shows the consent dialog until the
 * "APPFirst" flag has been saved as true.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valsarex.land.R;

import com.amap.api.maps.MapsInitializer;
import com.hjq.bar.TitleBar;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.dialog.ConfirmDialog;
import app.util.SpUtils;

import base.BaseDialog;

import com.hjq.bar.OnTitleBarListener;

public class WelcomeActivity extends BaseActivity {

    /**
     * Guide page from 1 to 4. updateStepView treats any value other than 1, 2 or 3 as the final
     * page.
     */
    public int step;
    public ImageView guideImage;
    public TextView tipView;

    public LinearLayout bottomLayout;

    public TextView nextView;
    public TextView loginView;
    public TitleBar titleBar;

    public ConfirmDialog.Builder privacyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.welcome_activity;
    }

    @Override
    public void initData() {
        String token = SpUtils.getDefault().getString("token");
        // Both conditions must hold: a non-empty token and a firstKey flag stored as false.
        // firstKey defaults to true, so without the stored flag the guide is shown.
        if (!TextUtils.isEmpty(token) && !SpUtils.getDefault().getBoolean(AppConstants.firstKey, true)){
            startActivity(new Intent(WelcomeActivity.this, NearByLandActivity.class));
            finish();
        }
    }

    @Override
    public void initView() {
        bottomLayout = findViewById(R.id.ll4);
        loginView = findViewById(R.id.tv_goto_login);
        nextView = findViewById(R.id.tv_next);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At step 4 a tap opens login instead of advancing, so this button never takes
                // step above 4.
                if (step >= 4) {
                    goToLogin();
                    return;
                }
                step += 1;

                WelcomeActivity.refreshStep(WelcomeActivity.this);
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same step logic as the next button, so either view advances the guide
                // and opens login from the last page.
                if (step >= 4) {
                    goToLogin();
                    return;
                }
                step += 1;

                WelcomeActivity.refreshStep(WelcomeActivity.this);
            }
        });

        this.titleBar = findViewById(R.id.title_bar);

        guideImage = findViewById(R.id.iv_show_guide);

        tipView = findViewById(R.id.tv_guide_tip);

        step = 1;
        updateStepView();

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar is INVISIBLE on step 1 and invisible views get no clicks, so this
                // lowers step only from 2, 3 or 4.
                step -= 1;
                WelcomeActivity.refreshStep(WelcomeActivity.this);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    private void updateStepView(){
        if (step == 1) {
            nextView.setText("有");
            bottomLayout.setVisibility(View.GONE);

            titleBar.setVisibility(View.INVISIBLE);
            tipView.setText("有没有这样一个地方？\n让你难忘\n充满快乐。");
            guideImage.setImageResource(R.mipmap.icon_splash1);
        } else if (step == 2){
            nextView.setText("想");
            bottomLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            tipView.setText("你想不想永久拥有\n这个地方？");
            guideImage.setImageResource(R.mipmap.icon_splash2);
        } else if (step == 3) {
            nextView.setText("是");
            bottomLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            tipView.setText("你是否想在这个地方\n打造专属于你的\n数字空间？");
            guideImage.setImageResource(R.mipmap.icon_splash3);
        } else {
            nextView.setText("登录星海，抢占土地");
            bottomLayout.setVisibility(View.VISIBLE);

            titleBar.setVisibility(View.VISIBLE);
            guideImage.setImageResource(0);
            tipView.setText("");
        }
    }

    public static void refreshStep(WelcomeActivity activity) {
        activity.updateStepView();
    }

    public void goToLogin(){
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        // This screen is not finished here, so back from login returns to the last guide page.
        startActivity(new Intent(loginIntent));
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK hears of agreement only once the user has agreed in the dialog below.
        MapsInitializer.updatePrivacyAgree(this.getContext(), SpUtils.getDefault().getBoolean("APPFirst"));
        MapsInitializer.updatePrivacyShow(this.getContext(), true, true);
        // While the stored "APPFirst" flag is not true, the dialog appears every time this screen
        // is created; only the agree button saves it.
        boolean first = SpUtils.getDefault().getBoolean("APPFirst");
        if (!first) {
            // Not cancelable, so the user has to press one of the two buttons.
            privacyDialog = new ConfirmDialog.Builder(getContext()).setTitle("温馨提示")
                    .setContent("亲爱的用户，欢迎您使用星海APP！我们非常重视您的隐私和个人信息保护，为向您提供更好的服务和更优的客户体验，在您使用星海APP前，请您务必认真阅读《星海用户协议》、《星海隐私政策》全部条款，您同意并接受前述协议后可开始使用我们的服务。")
                    .setPositiveText("同意并继续")
                    .setNegativeText("不同意")
                    .setCancelable(false);

            privacyDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onPositive(BaseDialog dialog) {

                    // The flag is saved first, so the next onCreate passes true to
                    // updatePrivacyAgree and skips the dialog.
                    SpUtils.getDefault().putBoolean("APPFirst", true);
                    MapsInitializer.updatePrivacyAgree(getContext(), true);
                }

                // Declining opens a second dialog that cannot be cancelled: its positive button
                // shows the consent dialog again, and its negative button finishes this screen.
                @Override
                public void onNegative(BaseDialog dialog) {
                    (new ConfirmDialog.Builder(getContext()).setTitle("请您先同意相关协议和隐私政策再继续").setMessage("若您不同意本隐私政策，很遗憾我们将无法为您提供服务")
                            .setPositiveText("下一步")
                            .setNegativeText("退出应用")
                            .setCancelable(false)).setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onPositive(BaseDialog dialog) {
                            privacyDialog.show();
                        }

                        @Override
                        public void onNegative(BaseDialog dialog) {
                            finish();
                        }
                    }).show();
                }
            });

            privacyDialog.show();

        }
    }

}
