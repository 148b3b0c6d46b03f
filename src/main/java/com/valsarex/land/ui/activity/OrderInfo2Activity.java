/*
 * Order page for a city land plot. It reads the land and area codes from the starting intent,
 * loads the plot's goods info, and shows its price with a discount the user can switch on and off.
 * goodInfo and checked are the shared state: the check-icon listener and the load callback both
 * repaint the price views from them. The pay button turns the same state into a CreateOrder2Api
 * request handed to PayOrderActivity. Both click listeners do nothing until goodInfo has arrived,
 * and a footer link to the plot rules opens BrowserActivity.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valsarex.land.R;

import com.valsarex.land.http.api.CreateOrder2Api;
import com.valsarex.land.http.api.GetGoodInfoApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;

import java.text.DecimalFormat;

import app.base.BaseActivity;
import app.project.base.util.ClickUtils;
import app.constants.AppConstants;
import app.ui.dialog.ConfirmDialog;
import app.util.RegionNameFormatter;
import app.util.SpanUtils;

import com.hjq.http.EasyHttp;
import base.BaseDialog;

import okhttp3.Call;

/**
 * 城市地块下单页面
 */
public final class OrderInfo2Activity extends BaseActivity {

    /**
     * Null until loadGoodInfo succeeds with code 200, and the click guards rely on that.
     */
    public GetGoodInfoApi.Bean goodInfo;
    /**
     * Whether the discount is applied. It is set from isHaveActivity on load and flipped by the
     * check icon. It picks both the total shown and the coupon flag sent with the order.
     */
    private boolean checked;

    public String landCode;
    public String areaCode;

    @Override
    public int getLayoutId() {
        return R.layout.order_info2_activity;
    }

    @Override
    public void initView() {
    }
    public TextView  landCodeText;
    public ConstraintLayout oldPriceLayout;
    public TextView nameText;
    public TextView priceText;
    public TextView activityText;
    public TextView activityTipText;
    public TextView activitySubText;
    public ImageView checkIcon;
    public TextView totalPriceText;
    public LinearLayoutCompat payButton;
    public double landPrice;

    @Override
    public void initData() {
        landCodeText  =findViewById(R.id.tv_land_code);
        oldPriceLayout = findViewById(R.id.cl_old_price);
        nameText = findViewById(R.id.tv_order_name);
        priceText = findViewById(R.id.tv_order_price);
        activityText = findViewById(R.id.tv_activity_content);
        activitySubText = findViewById(R.id.tv_activity_submsg);
        checkIcon = findViewById(R.id.iv_activity_cheek);
        // This listener reads totalPriceText, which is only assigned further down. That works
        // because a click can only happen after initData has returned.
        checkIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (goodInfo == null) return;
                checked = !checked;
                // When checked, the old-price row shows the land price and the total shows the
                // discount price. When unchecked, that row is hidden and the total falls back to
                // the land price.
                if (checked) {
                    oldPriceLayout.setVisibility(View.VISIBLE);
                    checkIcon.setImageResource(R.mipmap.icon_circle_check2);
                    priceText.setText("￥"+ goodInfo.landPrice + "");
                    totalPriceText.setText("￥" + goodInfo.discountPrice + "");
                }else{
                    oldPriceLayout.setVisibility(View.GONE);
                    checkIcon.setImageResource(R.mipmap.icon_circle_uncheck);
                    totalPriceText.setText("￥" +goodInfo.landPrice + "");
                }
            }
        });
        totalPriceText = findViewById(R.id.tv_total_price);
        payButton = findViewById(R.id.tv_go_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodInfo == null) return;
                CreateOrder2Api request = new CreateOrder2Api();
                CreateOrder2Api.GoodDto goodDto = new CreateOrder2Api.GoodDto();
                Intent intent = new Intent(getContext(), PayOrderActivity.class);
                // The amount passed on and isUseCoupon follow the check state: checked sends the
                // discount price and 2, unchecked sends the land price and 1. The amount travels
                // as the string form of the number.
                if (checked) {
                    intent.putExtra(AppConstants.moneyKey, goodInfo.discountPrice + "");
                    request.isUseCoupon = 2;
                } else {
                    intent.putExtra(AppConstants.moneyKey, goodInfo.landPrice + "");
                    request.isUseCoupon = 1;
                }
                goodDto.areaCode = areaCode;
                goodDto.landCode = landCode;
                goodDto.lat = goodInfo.landLat;
                goodDto.lng = goodInfo.landLng;
                // One plot per order. Its position comes from the loaded goods info, while both
                // codes come from the starting intent.
                goodDto.num = 1;
                request.goodDto = goodDto;
                request.title = "购买城市地块 ";
                intent.putExtra("api", request);
                // Unlike the title on screen, the land name passed on is the raw province and city
                // text, not run through RegionNameFormatter.
                intent.putExtra("landName", goodInfo.provName+goodInfo.cityName);
                intent.putExtra(AppConstants.landCodeKey, landCode);
                intent.putExtra(AppConstants.landHashKey, goodInfo.goodsHash);
                startActivity(intent);
            }
        });
        // These are read after the listeners are set but before loadGoodInfo, which sends them as
        // request parameters. A missing extra leaves them null.
        landCode = getIntent().getStringExtra(AppConstants.landCodeKey);
        areaCode = getIntent().getStringExtra(AppConstants.areaCodeKey);
        setupProtocolText();
        loadGoodInfo();
    }



    private void loadGoodInfo() {
        GetGoodInfoApi api = new GetGoodInfoApi();
        api.areaCode = areaCode;
        api.landCode = landCode;
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<GetGoodInfoApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<GetGoodInfoApi.Bean> result) {
                if (result.getCode() == 200) {
                    goodInfo = result.getData();
                    nameText.setText(RegionNameFormatter.stripAdministrativeSuffix(result.getData().provName + result.getData().cityName));
                    // Only isHaveActivity 1 starts with the discount selected; any other value
                    // starts unchecked.
                    if (result.getData().isHaveActivity == 1) {
                        checked = true;
                    } else {
                        checked = false;
                    }

                    // This repaint mirrors the check-icon listener, so a change to either branch
                    // has to be made in both places.
                    if (checked) {
                        oldPriceLayout.setVisibility(View.VISIBLE);
                        checkIcon.setImageResource(R.mipmap.icon_circle_check2);
                        priceText.setText("￥"+ goodInfo.landPrice + "");
                        totalPriceText.setText("￥" + goodInfo.discountPrice + "");
                    }else{
                        oldPriceLayout.setVisibility(View.GONE);
                        checkIcon.setImageResource(R.mipmap.icon_circle_uncheck);
                        totalPriceText.setText("￥" +goodInfo.landPrice + "");
                    }
                    landCodeText.setText("地块编号: "+result.getData().goodsHash);

                } else if (result.getCode() == 15007) {
                    // Code 15007 shows the server message in a dialog. Cancel closes this page;
                    // confirm opens OrderActivity and then closes this page.
                    new ConfirmDialog
                            .Builder(OrderInfo2Activity.this.getContext())
                            .setMessage(result.getMessage())
                            .setConfirm("确定")
                            .setCancel("取消")
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    finish();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    Intent intent = new Intent(getContext(),OrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .show();
                } else {
                    // For any other code the message is only toasted. goodInfo stays null, so the
                    // check icon and the pay button keep doing nothing.
                    OrderInfo2Activity.this.toast(result.getMessage());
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



    private  double roundPrice(double price){
        // The price is formatted to two decimals and parsed back, so 3.14159 comes back as 3.14.
        DecimalFormat df =new DecimalFormat("#.00");
        return Double.valueOf(df.format(price));

    }

    @Override
    public void onClick(View view) {
        // Clicks routed to the activity are handed to ClickUtils.handleClick together with the
        // activity.
        ClickUtils.handleClick(this, view);
    }


    /**
     * Clickable link that opens its URL in BrowserActivity, drawn in the brand orange without an
     * underline.
     */
    public class UrlSpan extends ClickableSpan {

        public String url;

        private UrlSpan(URLSpan span) {
            // The URL is copied once, when the span is built from the URLSpan.
            url = span.getURL();
        }

        @Override
        public void onClick(View view) {
            // With an empty URL the click does nothing.
            if (url.length() > 0) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {  //去掉下划线
            // super runs first, so the underline and colour set after it replace the default link
            // styling.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.orang_bg));
        }
    }


    public void setupProtocolText() {
        TextView protocol = findViewById(R.id.tv_protocol);
        // The link uses the same brand orange as UrlSpan. The title passed as the last argument is
        // the same text that ends the full sentence.
        SpanUtils.newBuilder().appendClickable("更多云帆地块规则与价格详见 《云帆地块规则》", getResources().getColor(R.color.orang_bg), new SpanUtils.IndexClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(getContext(), BrowserActivity.class);
                // Index 0 is the first clickable segment, which is the rules title. Any other
                // index starts BrowserActivity with no "url" extra.
                if (position == 0) {
                    intent.putExtra("url", "https://app.example/agreement.html");
                }

                startActivity(intent);

            }
        },
                "《云帆地块规则》")
                .into(protocol);
    }

}
