/*
 * Runs a phone-number sign-in screen that offers either password or SMS-code login, chosen by
 * which input field is visible. initView binds the views, wires the two mode toggles and the
 * WeChat button, and requests the WeChat app id. initData relies on those bound views, so it must
 * run after initView: it restores the saved phone and agreement flag and attaches the watcher that
 * gates the login button. Taps reach onClick, which sends a verification code or, once the
 * agreement box is checked, shows a confirm dialog whose confirm runs login(). login() posts the
 * fields with EasyHttp and, on code 200, stores the returned session values in SpUtils before
 * choosing the next screen.
 */
package com.valsarex.land.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import co.valsarex.land.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.hjq.bar.TitleBar;
import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.GetCodeApi;
import com.valsarex.land.http.api.LoginApi;
import com.valsarex.land.http.api.WXappIdsApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.view.ClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import base.BaseDialog;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.LoginEvent;
import app.util.SpUtils;
import app.util.SpanUtils;
import app.util.TextChecks;
import app.util.VerifyCodeTimer;
import app.manager.ActivityStackManager;
import app.aop.SingleClick;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ConfirmDialog.ConfirmDialogListener;

import okhttp3.Call;

import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;

public final class LoginActivity extends BaseActivity  {
    private static final String PHONE_KEY = "phone";
    private static final String PASSWORD_KEY = "password";

    public TextView forgotPwdView;
    public TextView switchLoginView;
    public TextView agreeTipView;
    public ClearEditText phoneEdit;
    public ClearEditText passwordEdit;
    public AppCompatEditText codeEdit;
    public AppCompatEditText shareEdit;
    public ImageView pwdVisibilityIcon, checkProtocolView, wechatView;
    /**
     * Copy of the flag stored under AppConstants.agreeKey. initData loads it, each checkbox tap
     * rewrites it, and the login button only opens the confirm dialog while it is true.
     */
    private boolean agreed;

    public Button loginButton, sendCodeButton;
    /**
     * Starts false, so the password is masked at first. The eye-icon handlers flip it inside their
     * if conditions.
     */
    public boolean passwordVisible;
    public TitleBar titleBar;
    /**
     * Stays null until the app-id request in initWechat returns code 200. The WeChat button checks
     * for null before using it.
     */
    public IWXAPI wxApi;
    /**
     * One watcher is shared by the phone, password and code fields, so an edit in any of them
     * re-evaluates the login button.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only for an 11-character phone plus either a password of at least 6
            // characters or a code of exactly 6. Both lengths are read whichever mode is shown.
            // For example, an 11-digit phone with code 12345 leaves the button disabled, while
            // 123456 enables it.
            if (phoneEdit.getText().length() == 11 && (passwordEdit.getText().length() >= 6 || codeEdit.getText().length() == 6)) {
                loginButton.setEnabled(true);
                // The background is swapped together with the enabled state so that the red and
                // gray looks always match it.
                loginButton.setBackground(getResources().getDrawable(R.drawable.sel_red_button_bg));
            } else {
                loginButton.setEnabled(false);
                loginButton.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape_15));
            }
        }
    };
    public AMapLocationClient locationClient = null;

    /**
     * Non-null only while the two-second agreement tip is showing. onFinish sets it back to null,
     * and the login branch relies on that to avoid starting a second timer.
     */
    public CountDownTimer countDownTimer;
    
    /**
     * Static route used by the confirm dialog's callback to reach the private login().
     */
    public static void loginFrom(LoginActivity loginActivity) {
        loginActivity.login();
    }

    private void initLocation() {
        AMapLocationClient.updatePrivacyShow(getActivity().getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getActivity().getApplicationContext(), true);
        try {
            locationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置定位监听
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (null != loc) {
                    int errorCode = loc.getErrorCode();
                    // errorCode 等于0代表定位成功 其他的为定位失败
                    if (errorCode == 0) {
                        Timber.e(loc.getProvince() + "==" +loc.getAddress());
                    }
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * Fetches the app id from the server, saves it under AppConstants.wxAppIdKey, builds wxApi
     * from it and registers a receiver that registers the app again each time the refresh
     * broadcast arrives.
     */
    private void initWechat() {
        EasyHttp.get(this).api(new WXappIdsApi())
                .request(new HttpCallback<HttpData<WXappIdsApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<WXappIdsApi.Bean> data) {
                        // Any code other than 200 returns here and leaves wxApi null, which keeps
                        // the WeChat button in its unavailable branch.
                        if (data.getCode() != 200) return;
                        SpUtils.getDefault().putString(AppConstants.wxAppIdKey, data.getData().appAppId);
                        // The final true argument asks the SDK to check the app signature.
                        wxApi = WXAPIFactory.createWXAPI(getContext(), data.getData().appAppId, true);
                        // The receiver captures data, so every broadcast registers the same id
                        // fetched by this request.
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // 将该app注册到微信
                                wxApi.registerApp(data.getData().appAppId);
                            }
                        };
                        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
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

    /**
     * Both branches send the same four trimmed field values. Only the sms flag differs: a visible
     * password field means password login (false), anything else means SMS-code login (true).
     */
    private void login() {
        LoginApi api;
        boolean sms;
        if (passwordEdit.getVisibility() == View.VISIBLE) {
            api = new LoginApi().setPhoneNo(phoneEdit.getText().toString().trim())
                    .setLoginPwd(passwordEdit.getText().toString().trim())
                    .setCode(codeEdit.getText().toString().trim())
                    .setShareNo(shareEdit.getText().toString().trim());
            sms = false;
        } else {
            api = new LoginApi().setPhoneNo(phoneEdit.getText().toString().trim())
                    .setLoginPwd(passwordEdit.getText().toString().trim())
                    .setCode(codeEdit.getText().toString().trim())
                    .setShareNo(shareEdit.getText().toString().trim());
            sms = true;
        }
        // setSms is applied here, just before posting, so the flag matches the mode chosen above.
        EasyHttp.post(this)
                .api(api.setSms(sms))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data) {
                        // Only code 200 counts as success. Any other code shows the server's
                        // message and leaves the user on this screen.
                        if (data.getCode() == 200) {
                            // The share number goes both to the in-memory current user and to
                            // SpUtils, so readers of either source see the same value.
                            AppApplication.getCurrentUser().shareNo = data.getData().shareNo;
                            SpUtils.getDefault().putString(AppConstants.shareNoKey, data.getData().shareNo);
                            // The phone is saved as the raw field text, while the request above
                            // sent the trimmed value.
                            SpUtils.getDefault().putString(AppConstants.telKey, phoneEdit.getText().toString());
                            SpUtils.getDefault().putInt(AppConstants.userIdKey, data.getData().userId);
                            SpUtils.getDefault().putString(AppConstants.userCodeKey, data.getData().userCode);
                            SpUtils.getDefault().putString(AppConstants.userTypeKey, data.getData().userType);
                            // The token, ids and flags are all written before any next activity is
                            // started, so that screen can read them from SpUtils.
                            SpUtils.getDefault().putString(AppConstants.tokenKey, data.getData().token);
                            SpUtils.getDefault().putBoolean(AppConstants.firstKey, data.getData().first);
                            SpUtils.getDefault().putString(AppConstants.nickNameKey, data.getData().nickName);
                            // A first login goes to LoginSettingActivity and leaves this screen on
                            // the stack. Otherwise NearByLandActivity is started, the
                            // LoginEvent is posted, and every other activity is
                            // finished, this one included.
                            if (data.getData().first) {
                                Intent intent = new Intent(LoginActivity.this, LoginSettingActivity.class);
                                // The land granted at sign-up is shown first (StartMapActivity reads it
                                // from FirstLand_*); its "next" goes on to LoginSettingActivity.
                                LoginApi.Bean.FirstLand firstLand = data.getData().firstLand;
                                // Without firstLand no FirstLand_* keys are written, and the
                                // intent still points at LoginSettingActivity.
                                if (firstLand != null) {
                                    // The coordinates are stored as strings through
                                    // String.valueOf, so readers must parse them back into
                                    // numbers.
                                    SpUtils.getDefault().putString("FirstLand_lat", String.valueOf(firstLand.landLat));
                                    SpUtils.getDefault().putString("FirstLand_lng", String.valueOf(firstLand.landLng));
                                    SpUtils.getDefault().putString("FirstLand_landHash", firstLand.landHash);
                                    SpUtils.getDefault().putString("FirstLand_provName", firstLand.provName);
                                    SpUtils.getDefault().putString("FirstLand_cityName", firstLand.cityName);
                                    intent = new Intent(LoginActivity.this, StartMapActivity.class);
                                }
                                // A copy of whichever intent was chosen is started. This screen is
                                // not finished on this path.
                                startActivity(new Intent(intent));
                            } else {
                                startActivity(new Intent(LoginActivity.this, NearByLandActivity.class));
                                // The event is posted after NearByLandActivity is started and
                                // before the other activities are finished, so they still exist
                                // when it goes out.
                                EventBus.getDefault().post(new LoginEvent());
                                ActivityStackManager.getInstance().finishAllActivitiesExcept(NearByLandActivity.class);
                            }

                        } else {
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    /**
     * The saved phone is restored only when it is non-empty. It is then written back, so telKey
     * holds what the field now shows, including an empty string.
     */
    @Override
    public void initData() {
        if (!TextUtils.isEmpty(SpUtils.getDefault().getString(AppConstants.telKey))) {
            phoneEdit.setText(SpUtils.getDefault().getString(AppConstants.telKey));
        }
        SpUtils.getDefault().putString(AppConstants.telKey, phoneEdit.getText().toString());
        // The checkbox icon is set from whatever value is stored, so the screen opens in the
        // agreement state the user last left.
        agreed = SpUtils.getDefault().getBoolean(AppConstants.agreeKey);
        if (agreed) {
            checkProtocolView.setImageResource(R.mipmap.icon_circle_check);
        } else {
            checkProtocolView.setImageResource(R.mipmap.icon_circle_uncheck);
        }
        // The watchers are added after setText above, so restoring the phone does not run the
        // rule. The button therefore starts disabled until the user edits a field.
        phoneEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
        loginButton.setEnabled(false);

    }

    /**
     * The views are bound first because every listener below uses them. The form opens in SMS-code
     * mode because the password field and its eye icon are hidden.
     */
    @Override
    public void initView() {
        agreeTipView = findViewById(R.id.tv_agree_tip);
        titleBar = findViewById(R.id.title_bar);
        wechatView = findViewById(R.id.iv_wechat);
        phoneEdit = findViewById(R.id.et_name);
        passwordEdit = findViewById(R.id.et_pwd);
        switchLoginView = findViewById(R.id.tv_switch_login);
        codeEdit = findViewById(R.id.et_code);
        shareEdit = findViewById(R.id.et_share);
        pwdVisibilityIcon = findViewById(R.id.iv_see_pwd);
        loginButton = findViewById(R.id.btn_login);
        sendCodeButton = findViewById(R.id.btn_sendCode);
        forgotPwdView = findViewById(R.id.tv_forgot_pwd);
        checkProtocolView = findViewById(R.id.iv_check_protocol);
        // Only these five views are routed to onClick. The switch link and the WeChat icon get
        // their own listeners below.
        setOnClickListener(loginButton, sendCodeButton, pwdVisibilityIcon, forgotPwdView, checkProtocolView);
        initProtocol();
        passwordEdit.setVisibility(View.GONE);
        pwdVisibilityIcon.setVisibility(View.GONE);
        // The title bar's right action performs the same mode swap as the switch link, but it
        // relabels the title bar instead of the link.
        getTitleBar().setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // A visible password field is the same mode test that login() uses, so swapping
                // visibility here is what changes the request's sms flag.
                if (passwordEdit.getVisibility() == View.VISIBLE) {
                    codeEdit.setVisibility(View.VISIBLE);
                    sendCodeButton.setVisibility(View.VISIBLE);
                    passwordEdit.setVisibility(View.GONE);
                    pwdVisibilityIcon.setVisibility(View.GONE);
                    titleBar.setRightTitle("密码登录");
                } else {
                    codeEdit.setVisibility(View.GONE);
                    sendCodeButton.setVisibility(View.GONE);
                    passwordEdit.setVisibility(View.VISIBLE);
                    pwdVisibilityIcon.setVisibility(View.VISIBLE);
                    titleBar.setRightTitle("验证码登录");

                }
            }
        });

        switchLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordEdit.getVisibility() == View.VISIBLE) {
                    codeEdit.setVisibility(View.VISIBLE);
                    sendCodeButton.setVisibility(View.VISIBLE);
                    passwordEdit.setVisibility(View.GONE);
                    pwdVisibilityIcon.setVisibility(View.GONE);
                    switchLoginView.setText("密码登录");
                } else {
                    codeEdit.setVisibility(View.GONE);
                    sendCodeButton.setVisibility(View.GONE);
                    passwordEdit.setVisibility(View.VISIBLE);
                    pwdVisibilityIcon.setVisibility(View.VISIBLE);
                    switchLoginView.setText("验证码登录");

                }
            }
        });

        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wxApi is only set once the app-id request succeeds. Until then there is no
                // WeChat sign-in to start.
                if (wxApi == null) {
                    toast("微信登录暂不可用");
                    return;
                }
                if (!wxApi.isWXAppInstalled()) {
                    toast("未安装微信客户端");
                    return;
                }
                // The scope requests user-info access. The reply is not handled in this class.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test_neng";
                wxApi.sendReq(req);
            }
        });

        // Called last, after the WeChat listener is set. Taps made before the response arrives
        // fall into the null check.
        initWechat();
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Keeps the base status-bar settings and only makes the navigation bar white.
        return super.createStatusBarConfig().navigationBarColor(R.color.white);
    }

    public void onLoginCancelled() {

    }

    public void initProtocol() {
        // The clickable labels are passed after the listener, and each label's index is the
        // position that onItemClick receives.
        TextView protocolView = findViewById(R.id.tv_protocol);
        SpanUtils.newBuilder()
                .appendClickable(getResources().getString(R.string.protocols), getResources().getColor(R.color.text_red3), new SpanUtils.IndexClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
                        switch (position) {
                            case 0:
                                // Position 0 and 1 match the order of the clickable labels passed
                                // below. Any other position starts BrowserActivity with no url extra.
                                intent.putExtra("url", "https://portal.example/agreement.html");
                                break;
                            case 1:
                                intent.putExtra("url", "https://portal.example/privacy.html");
                                break;
                            default:
                                break;
                        }
                        startActivity(intent);
                    }
                }, "用户协议", "隐私政策")
                .into(protocolView);
    }

    /**
     * Finds the views by id instead of using the bound fields. It shares the passwordVisible flag
     * with onClick, so both paths flip the same state.
     */
    public void togglePasswordVisible() {
        EditText pwdText = findViewById(R.id.et_pwd);
        ImageView pwdIcon = findViewById(R.id.iv_see_pwd);
        // The assignment flips the flag and tests its new value in one step: false becomes true,
        // and the text is shown.
        if (passwordVisible = !passwordVisible) {
            pwdText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_off));
        } else {
            pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_on));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRightClick(View view) {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Compares the clicked view by identity against the fields bound in initView. Any view not
        // listed here does nothing.
        if (view == pwdVisibilityIcon) {
            // Same flip-and-test as in togglePasswordVisible. On true the field switches to
            // visible-password input; otherwise it returns to masked text.
            if (passwordVisible = !passwordVisible) {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdVisibilityIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_on));
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdVisibilityIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_off));
            }
            TextChecks.isValidPassword(passwordEdit.getText().toString().trim());
            Timber.e("==============" + TextChecks.isValidPassword(passwordEdit.getText().toString().trim()));
        } else if (view == checkProtocolView) {
            // The flag, the icon and the stored value change together, so initData restores the
            // same state next time.
            if (agreed) {
                agreed = false;
                checkProtocolView.setImageResource(R.mipmap.icon_circle_uncheck);
                SpUtils.getDefault().putBoolean(AppConstants.agreeKey, false);
            } else {
                agreed = true;
                checkProtocolView.setImageResource(R.mipmap.icon_circle_check);
                SpUtils.getDefault().putBoolean(AppConstants.agreeKey, true);
            }
        } else if (view == forgotPwdView) {

        } else if (view == sendCodeButton) {

            // An empty phone shows the incomplete-input toast. A non-empty phone must be exactly
            // 11 characters before a code is requested.
            if (!TextUtils.isEmpty(phoneEdit.getText())) {
                if (phoneEdit.getText().length() != 11) {
                    toast("手机号码长度不对");
                    return;
                }
                //发送验证码；
                VerifyCodeTimer timer = new VerifyCodeTimer(findViewById(R.id.btn_sendCode), 60000, 1000);
                // The 60000 ms timer with 1000 ms steps starts before the request is sent, so it
                // runs whatever the request's outcome.
                timer.start();
                EasyHttp.post(this)
                        .api(new GetCodeApi().setPhone(phoneEdit.getText().toString()))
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
                                postDelayed(() -> {
                                }, 1000);
                            }
                        });
            } else {
                toast(getString(R.string.username_or_pwd_incomplete));
            }

        } else if (view == loginButton) {
            // Without agreement the tip shows for about two seconds: ticks from
            // CountDownTimer(2000, 1000) keep it visible and onFinish hides it. A tap within those
            // two seconds does nothing because countDownTimer is still set.
            if (!agreed) {
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(2000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            agreeTipView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFinish() {
                            agreeTipView.setVisibility(View.GONE);
                            countDownTimer = null;
                        }
                    }.start();
                }
            } else {
                // The button is hidden while the dialog is open, and the dismiss listener shows it
                // again, so it cannot be tapped twice in the meantime.
                loginButton.setVisibility(View.GONE);
                BaseDialog.DialogBuilder builder = new ConfirmDialog.Builder(getContext())
                        .setListener(new ConfirmDialogListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Hides the keyboard for the focused view before login() sends the
                                // request.
                                LoginActivity.this.hideKeyboard(LoginActivity.this.getCurrentFocus());
                                loginFrom(LoginActivity.this);
                            }
                        });
                builder.setOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        loginButton.setVisibility(View.VISIBLE);

                    }
                });
                builder.show();
            }
        }
    }
}
