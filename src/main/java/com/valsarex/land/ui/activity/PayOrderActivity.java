/*
 * Lets the user pay for a land order by WeChat Pay, Alipay or an exchange code, while showing the
 * amount and a countdown for the order. initData takes an order bean from the intent, or calls
 * loadOrder, which either creates the order from a serialized CreateOrder2Api or, when initView
 * has already read a slot list, orders those slots through createSlotOrder. The pay button
 * branches on payType. WeChat gets pay parameters (or reuses slotPayBean) and sends a PayReq.
 * Alipay gets an order string and runs PayTask on a worker thread, whose result comes back through
 * handler. The exchange path posts the typed code. When a payment succeeds, a
 * PaymentSucceededEvent is posted, and this activity's own subscriber turns it into a
 * LabeledString.
 */
package com.valsarex.land.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import co.valsarex.land.R;

import com.alipay.sdk.app.PayTask;
import com.valsarex.land.http.api.CancleOrderApi;
import com.valsarex.land.http.api.CreateOrder2Api;
import com.valsarex.land.http.api.CreateOrderApi;
import com.valsarex.land.http.api.ExchangeCodeApi;
import com.valsarex.land.http.api.GoodLandTypeApi;
import com.valsarex.land.http.api.WXPayApi;
import com.valsarex.land.http.api.ZFBPayApi;
import com.valsarex.land.http.model.HttpData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import base.BaseDialog;
import app.project.base.util.ClickUtils;
import com.hjq.bar.OnTitleBarListener;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;

import app.constants.AppConstants;
import app.data.LabeledString;
import app.data.PaymentSucceededEvent;
import app.manager.ActivityStackManager;
import app.util.AuthResult;
import app.util.DateUtils;
import app.util.PayResult;
import app.util.SpUtils;

import log.Logger;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PayOrderActivity extends BaseActivity
{

    /**
     * The msg.what tags that handler switches on: pay results (the tag startAliPay sends) and auth
     * results.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Whether an order request is under way.
     */
    private boolean requesting;

    /**
     * Bound in initView. Of the three check icons, the one showing the check image marks the
     * chosen pay row.
     */
    public ImageView wxCheckIcon;
    public ImageView zfbCheckIcon;
    public ImageView dhmCheckIcon;
    public LinearLayoutCompat wxLayout;
    public LinearLayoutCompat zfbLayout;
    public LinearLayoutCompat dhmLayout;
    public Button payButton;
    public ImageView orderStatusIcon;
    public TextView moneyText;
    public TextView orderTimeText;
    public EditText exchangeCodeInput;

    /**
     * Starts at 0, so until a row is tapped the pay button takes the first branch in onClick. It
     * is set only by the row listeners in initView.
     */
    public int payType;
    //0.微信  1.支付宝  2.兑换码
    public List<GoodLandTypeApi.Bean.LandTypeGood> orderList;
    /**
     * Read from the intent in initData. landName and landCode are only logged when a pay result
     * arrives; landName and landHash are rebroadcast by onMessageEvent.
     */
    public String landName;
    public String landCode;
    public String landHash;

    /**
     * The current order, taken from the intent extra "bean" or from the loadOrder reply. While it
     * is null, cancelOrder, exchangeOrder, requestAliPayOrder and the non-slot WeChat path all
     * return without doing anything.
     */
    public CreateOrder2Api.Bean orderBean;
    /** WeChat pay parameters of the land-type slot order that createSlotOrder made. */
    public WXPayApi.Bean slotPayBean;

    /**
     * At most one timer runs at a time: startCountdown only creates a timer when this is null, and
     * onFinish sets it back to null.
     */
    public CountDownTimer countDownTimer;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Pay
     * results posted from startAliPay's worker thread are therefore handled on the main thread,
     * where dialogs can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            BaseActivity context = PayOrderActivity.this;
            String message;
            switch (what) {
                case SDK_PAY_FLAG: {
                    Logger.e(landName + " =====" +landCode);
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.parse();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The type argument 1 is passed straight to showSuccessDialog.
                        showSuccessDialog(context, "支付成功", 1);
                        // Closes the land picker and posts PaymentSucceededEvent, which this activity
                        // also receives in onMessageEvent and turns into a LabeledString
                        // broadcast.
                        ActivityStackManager.getInstance().finishActivity(NearByLandActivity.class);
                        EventBus.getDefault().post(new PaymentSucceededEvent());
                    } else {
                        // On failure, the memo text from the pay result is appended after the
                        // failure prefix, so the user sees the reason the SDK reported.
                        showMessageDialog(context, new StringBuilder("支付失败：").append(payResult.getMemo()).toString());
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        message = new StringBuilder("授权成功：").append(authResult).toString();
                    } else {
                        // 其他状态值则为授权失败
                        message = new StringBuilder("授权失败：").append(authResult).toString();
                    }
                    showMessageDialog(context, message);
                    break;
                }
            }
        }
    };

    /**
     * Static forwarders to private members, so any code holding a PayOrderActivity can reach them.
     * The anonymous callbacks below also call through them.
     */
    public static void cancelOrderAccess(PayOrderActivity activity) {
        activity.cancelOrder();
    }

    public static void startCountdownAccess(PayOrderActivity activity, CreateOrder2Api.Bean orderBean) {
        activity.startCountdown(orderBean);
    }

    public static void startWxPayAccess(PayOrderActivity activity, WXPayApi.Bean data) {
        activity.startWxPay(data);
    }

    public static void startAliPayAccess(PayOrderActivity activity, String data) {
        activity.startAliPay(data);
    }

    /**
     * Hands out the Alipay result handler; startAliPay's runnable posts its result message through
     * this.
     */
    public static Handler getHandler(PayOrderActivity activity) {
        return activity.handler;
    }

    public static void showSuccessAccess(PayOrderActivity activity, Context context, String message, int type) {
        activity.showSuccessDialog(context, message, type);
    }

    public static void showMessageAccess(PayOrderActivity activity, Context context, String message) {
        activity.showMessageDialog(context, message);
    }

    /**
     * Returns quietly when there is no orderBean, as on the slot-order path. The activity finishes
     * on reply code 200 or on a network failure; any other code leaves it open.
     */
    private void cancelOrder() {
        CancleOrderApi api = new CancleOrderApi();
        if (orderBean == null)
        {
            return;
        }
        requesting = true;
        // The server is told only the order id; nothing else about the order is sent.
        api.orderId = orderBean.orderId;
        EasyHttp.post(this)
            .api(api)
            .request(new HttpCallback<HttpData<CancleOrderApi.Bean>>(this) {

                @Override
                public void onStart(Call call) {
                }

                @Override
                public void onSucceed(HttpData<CancleOrderApi.Bean> data) {
                    if (data.getCode() == 200)
                    {
                        PayOrderActivity.this.finish();
                    }
                    requesting = false;
                }

                @Override
                public void onEnd(Call call) {
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    PayOrderActivity.this.finish();
                    requesting = false;
                }
        });
    }

    /**
     * Sends the typed code together with the order id. Code 200 closes the activity, and a network
     * failure also closes it.
     */
    private void exchangeOrder(String code) {
        ExchangeCodeApi api = new ExchangeCodeApi();
        if (orderBean == null)
        {
            return;
        }
        requesting = true;
        api.orderId = orderBean.orderId;
        api.exchangeCode = code;
        EasyHttp.post(this)
            .api(api)
            .request(new HttpCallback<HttpData<CancleOrderApi.Bean>>(this) {

                @Override
                public void onStart(Call call) {
                }

                @Override
                public void onSucceed(HttpData<CancleOrderApi.Bean> data) {
                    if (data.getCode() == 200)
                    {
                        PayOrderActivity.this.finish();
                    }
                    else
                    {
                        // A refused code (wrong, used or empty) is told why; the order stays open.
                        toast(data.getMessage());
                    }
                    requesting = false;
                }

                @Override
                public void onEnd(Call call) {
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    PayOrderActivity.this.finish();
                    requesting = false;
                }
            });
    }

    /**
     * Expects the intent extra "api" to hold a serialized CreateOrder2Api. On code 200 the reply
     * becomes orderBean and the countdown starts. On 15007 the server message is shown in a dialog
     * whose confirm opens OrderActivity and whose cancel closes this screen. Any other code is
     * only toasted, and a network failure finishes the activity.
     */
    private void loadOrder() {
        // The land-type slots chosen on OrderInfoActivity come as orderList instead of a request.
        if (orderList != null) {
            createSlotOrder();
            return;
        }
        CreateOrder2Api api = (CreateOrder2Api) getIntent().getSerializableExtra("api");

        EasyHttp.post(this)
            .api(api)
            .request(new HttpCallback<HttpData<CreateOrder2Api.Bean>>(this) {

                @Override
                public void onStart(Call call) {
                }

                @Override
                public void onSucceed(HttpData<CreateOrder2Api.Bean> data) {
                    if (data.getCode() == 200)
                    {
                        orderBean = data.getData();
                        startCountdownAccess(PayOrderActivity.this, orderBean);
                    } else if (data.getCode() == 15007) {
                        // Both buttons of this dialog end this activity. Only confirm also opens
                        // the order list first.
                        new ConfirmDialog.Builder(getContext())
                            .setMessage(data.getMessage())
                            .setPositiveButton("确定")
                            .setNegativeButton("取消")
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    finish();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    Intent intent = new Intent(getContext(), OrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();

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
                    finish();
                }
            });
    }

    /**
     * Orders all chosen land-type slots (goodsId and count each) in one request; the reply carries
     * the WeChat pay parameters, kept for the pay button, and no order id.
     */
    private void createSlotOrder() {
        // Turns each chosen slot into one goods entry. For example, a slot with id 5 and expand 2
        // becomes goodsId 5, num 2. The list keeps the order of orderList.
        List<CreateOrderApi.GoodDtoList> goods = new ArrayList<>();
        for (GoodLandTypeApi.Bean.LandTypeGood good : orderList) {
            CreateOrderApi.GoodDtoList dto = new CreateOrderApi.GoodDtoList();
            dto.goodsId = good.id;
            dto.num = good.expand;
            goods.add(dto);
        }
        // payType is read when the request is built, so tapping a different pay row later does not
        // change what this order was created with. The user id comes from stored preferences.
        CreateOrderApi api = new CreateOrderApi(goods, null, 0, "APP", payType, null, null,
                SpUtils.getInstance().getInt(AppConstants.userIdKey));
        EasyHttp.post(this)
            .api(api)
            .request(new HttpCallback<HttpData<WXPayApi.Bean>>(this) {

                @Override
                public void onSucceed(HttpData<WXPayApi.Bean> data) {
                    // On this path no countdown starts, and orderBean stays null.
                    if (data.getCode() == 200) {
                        slotPayBean = data.getData();
                        // The amount shown comes from the intent extra, not from the reply.
                        moneyText.setText(getIntent().getStringExtra(AppConstants.moneyKey));
                    } else {
                        toast(data.getMessage());
                    }
                }
            });
    }

    /**
     * Needs orderBean. The server replies with an order string, which startAliPay hands to the
     * Alipay SDK.
     */
    private void requestAliPayOrder() {
        if (orderBean == null)
        {
            return;
        }

        ZFBPayApi api = new ZFBPayApi();
        api.orderId = orderBean.orderId;
        api.payScene = "APP";

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<String> response) {
                        if (response.getCode() == 200)
                        {
                            startAliPayAccess(PayOrderActivity.this, response.getData());
                        }
                        else {
                            toast(response.getMessage());
                        }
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
     * The amount is always written. The timer is only created when none exists, so a second call
     * while one runs just refreshes the amount. countdown is multiplied by 1000 into milliseconds:
     * for example, 900 gives 900000 ms, which ticks every second from about 15:00 down, and each
     * tick is formatted by DateUtils.formatMinuteSecond.
     */
    private void startCountdown(CreateOrder2Api.Bean orderBean) {
        moneyText.setText("" + orderBean.amount);
        if (countDownTimer == null)
        {
            countDownTimer = new CountDownTimer(orderBean.countdown * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    orderTimeText.setText(new StringBuilder("").append(DateUtils.formatMinuteSecond(millisUntilFinished)).toString());
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets a later startCountdown call build a fresh timer.
                    countDownTimer = null;
                    orderTimeText.setText("00:00");
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Registers the app id with the WeChat API, then copies the server's signed parameters into a
     * PayReq. The timestamp is sent as a string and the package value is the fixed one used for
     * app payments.
     */
    private void startWxPay(WXPayApi.Bean data) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);
        // 将该app注册到微信
        msgApi.registerApp(data.appId);

        PayReq request = new PayReq();
        request.appId = data.appId;
        request.partnerId = data.mchId;
        request.prepayId = data.prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.noncestr;
        request.timeStamp = String.valueOf(data.timestamp);
        request.sign = data.paySign;

        // Without the WeChat app nothing can pay: say so instead of sending a request nobody answers.
        if (!msgApi.isWXAppInstalled()) {
            showMessageDialog(getContext(), "支付失败：未安装微信");
            return;
        }
        msgApi.sendReq(request);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its second argument
     * asks the SDK to show its loading view. The result map is wrapped in a SDK_PAY_FLAG message
     * and sent to handler, so the outcome is shown on the main thread.
     */
    private void startAliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String, String> payResult = alipay.payV2(orderInfo, true);
                Logger.e(new StringBuilder("msp=========").append(payResult.toString()).toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = payResult;
                getHandler(PayOrderActivity.this).sendMessage(msg);
            }
        };
        // 在子线程中调用支付，结果通过 handler 返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A one-button dialog for plain notices. Neither button does anything beyond closing it.
     */
    private void showMessageDialog(Context context, String message)
    {
        new ConfirmDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("好的")
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * Can be closed by its button but not by touching outside. Its cancel button closes
     * NearByLandActivity, which the pay handler has already tried to close.
     */
    private void showSuccessDialog(Context context, String message, int type)
    {
        new ConfirmDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("好的")
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        ActivityStackManager.getInstance().finishActivity(NearByLandActivity.class);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * For slot orders, the pay parameters saved by createSlotOrder are reused without another
     * request. Otherwise a server round trip with the order id fetches new parameters, and nothing
     * happens without orderBean.
     */
    private void requestWxPayOrder() {
        if (slotPayBean != null) {
            startWxPay(slotPayBean);
            return;
        }
        if (orderBean == null)
        {
            return;
        }

        WXPayApi api = new WXPayApi();
        api.orderId = orderBean.orderId;
        api.payScene = "APP";

        EasyHttp.post(this)
            .api(api)
            .request(new HttpCallback<HttpData<WXPayApi.Bean>>(this) {

                @Override
                public void onStart(Call call) {
                }

                @Override
                public void onSucceed(HttpData<WXPayApi.Bean> response) {
                    if (response.getCode() == 200)
                    {
                        startWxPayAccess(PayOrderActivity.this, response.getData());
                    }
                    else {
                        toast(response.getMessage());
                    }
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

    @Override
    public int getLayoutId() {
        return R.layout.pay_order_activity;
    }

    /**
     * Registers with EventBus before any payment can succeed, so the success event this activity
     * posts reaches onMessageEvent. With a bean in the intent, no order request is made.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        landName = getIntent().getStringExtra("landName");
        landCode = getIntent().getStringExtra(AppConstants.landCodeKey);
        landHash = getIntent().getStringExtra(AppConstants.landHashKey);
        orderBean = (CreateOrder2Api.Bean) getIntent().getSerializableExtra("bean");
        if (orderBean != null)
        {
            startCountdown(orderBean);
        }
        else {
            loadOrder();
        }
    }

    @Override
    public void initView() {
        // Binds the views that initData's callbacks, the countdown and the click listeners write
        // to.
        exchangeCodeInput = (EditText)findViewById(R.id.etv_dhm);
        wxCheckIcon = findViewById(R.id.im_choose_wx);
        zfbCheckIcon = findViewById(R.id.im_choose_zfb);
        dhmCheckIcon = findViewById(R.id.im_choose_dhm);
        wxLayout = findViewById(R.id.ll_wx);
        zfbLayout = findViewById(R.id.ll_zfb);
        dhmLayout = findViewById(R.id.ll_dhm);
        moneyText = findViewById(R.id.tv_money);
        orderStatusIcon = findViewById(R.id.iv_order_status);
        orderTimeText = findViewById(R.id.tv_order_time);
        payButton = (Button)findViewById(R.id.btn_goto_pay);

        // The land-type slots from OrderInfoActivity, which loadOrder orders.
        orderList = (ArrayList<GoodLandTypeApi.Bean.LandTypeGood>)getIntent().getSerializableExtra("orderList");

        // Routes pay button clicks to onClick.
        setOnClickListener(payButton);

        // The left title button shows the same leave dialog as the back key.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                new ConfirmDialog.Builder(getContext())
                    .setMessage("乐园地块基于现实，数量有限， 热门位置火热抢占中。")
                    .setPositiveButton("退出支付")
                    .setNegativeButton("取消")
                    .setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel(BaseDialog baseDialog) {

                        }

                        @Override
                        public void onConfirm(BaseDialog baseDialog) {
                            // finish comes before the cancel request. cancelOrder's own callbacks
                            // may call finish again once the reply arrives.
                            finish();
                            cancelOrderAccess(PayOrderActivity.this);
                        }
                    }).show();
            }

            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });

        // Each row listener sets its own icon to checked and the other two to unchecked, so
        // exactly one row shows as chosen, then records the matching payType.
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheckIcon.setImageResource(R.mipmap.icon_circle_check);
                zfbCheckIcon.setImageResource(R.mipmap.icon_circle_uncheck);
                dhmCheckIcon.setImageResource(R.mipmap.icon_circle_uncheck);

                payType = 0;
            }
        });

        zfbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheckIcon.setImageResource(R.mipmap.icon_circle_uncheck);
                zfbCheckIcon.setImageResource(R.mipmap.icon_circle_check);
                dhmCheckIcon.setImageResource(R.mipmap.icon_circle_uncheck);

                payType = 1;
            }
        });

        dhmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheckIcon.setImageResource(R.mipmap.icon_circle_uncheck);
                zfbCheckIcon.setImageResource(R.mipmap.icon_circle_uncheck);
                dhmCheckIcon.setImageResource(R.mipmap.icon_circle_check);

                payType = 2;
            }
        });
    }

    @Override
    public void onClick(View view) {
        ClickUtils.handleClick(this, view);
        if (view == payButton)
        {
            // A payType outside 0 to 2 makes the pay button do nothing.
            if (payType == 0)
            {
                requestWxPayOrder();
            }
            else if (payType == 1)
            {
                requestAliPayOrder();
            }
            else if (payType == 2)
            {
                // The input text is sent as typed, even when it is empty; the server reply decides
                // what happens.
                exchangeOrder(exchangeCodeInput.getText().toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open unless the dialog's
        // confirm closes it and cancels the order.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ConfirmDialog.Builder(getContext())
                .setMessage("乐园地块基于现实，数量有限， 热门位置火热抢占中。")
                .setPositiveButton("退出支付")
                .setNegativeButton("取消")
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(BaseDialog baseDialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog baseDialog) {
                        finish();
                        cancelOrderAccess(PayOrderActivity.this);
                    }
                }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread for every PaymentSucceededEvent posted anywhere, not only the one
     * this activity posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentSucceededEvent event)
    {
        // Re-broadcasts the land name and land hash whenever a PaymentSucceededEvent arrives, including
        // the one this activity posts after a successful payment.
        EventBus.getDefault().post(new LabeledString(landName , landHash));
    }
}
