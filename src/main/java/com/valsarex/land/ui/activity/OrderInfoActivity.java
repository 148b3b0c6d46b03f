/*
 * Builds an order screen for land plots. A server call seeds a "selected" list with one plot at
 * quantity 1 and an "other" list with alternatives. The add and reduce buttons move plots between
 * the two adapters by changing each item's expand count, and every change reruns updateTotals to
 * recompute the price and the item count shown on the pay button. Pay hands the selected list and
 * the rounded total to PayOrderActivity. The rules text is rebuilt with custom clickable spans
 * that open the in-app browser for non-empty links.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.GoodLandTypeApi;
import com.valsarex.land.http.model.HttpData;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.adapter.LandTypeSelectAdapter;
import app.project.base.util.ClickUtils;
import base.BaseAdapter.ItemChildClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import log.Logger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 地皮类型界面
 */
public final class OrderInfoActivity extends BaseActivity {

    public TextView landIntroText;
    /**
     * Selected plots, where each item's expand is its quantity; the reduce handler moves an item
     * out as soon as its quantity reaches 0.
     */
    public LandTypeSelectAdapter landAdapter;
    /**
     * Plots not yet chosen; items sent back here by the reduce handler carry expand 0.
     */
    public LandTypeSelectAdapter otherAdapter;
    /**
     * Sum of expand times money over the selected list, rewritten by updateTotals; it stays 0
     * until the first recalculation.
     */
    public double totalPrice;
    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent, and sent to
     * GoodLandTypeApi.
     */
    public int landTypeId;
    public RecyclerView expandLimitList;
    public RecyclerView expandOtherList;
    public TextView totalPriceText;
    public TextView payButton;

    @Override
    public int getLayoutId() {
        return R.layout.order_info_activity;
    }

    @Override
    public void initView() {

        landIntroText = findViewById(R.id.tv_land_int);
        expandLimitList = findViewById(R.id.rv_expand_limit);
        expandOtherList = findViewById(R.id.rv_expand_other);
        totalPriceText = findViewById(R.id.tv_total_price);
        payButton = findViewById(R.id.tv_go_pay);

        payButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // An empty selection only shows a toast, so PayOrderActivity is never started with
                // an empty order list.
                if(landAdapter.getCount() > 0) {
                    Intent intent = new Intent(getContext(), PayOrderActivity.class);
                    // The cast needs the adapter's list to be Serializable; otherwise a
                    // ClassCastException is thrown here.
                    intent.putExtra("orderList", (Serializable) landAdapter.getData());
                    // The total is rounded and then turned into text, e.g. 12.5 becomes "12.50",
                    // is parsed back to 12.5, and is sent as "12.5".
                    intent.putExtra(AppConstants.moneyKey, formatPrice(OrderInfoActivity.this, totalPrice) + "");
                    startActivity(intent);
                }else{
                    OrderInfoActivity.this.toast("没有购买地块");
                }

            }
        });

        landTypeId = getIntent().getIntExtra(AppConstants.landFormsTypeKey,0);

        landAdapter = new LandTypeSelectAdapter(getContext(),true);
        otherAdapter = new LandTypeSelectAdapter(getContext(),false);
        // Adding from the other list raises the count from 0 to 1, appends the item to the
        // selected list, removes it from the other list, and then recomputes the totals.
        otherAdapter.setOnChildClickListener(R.id.btn_add, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                otherAdapter.getItem(position).expand += 1;
                landAdapter.addItem(otherAdapter.getItem(position));
                otherAdapter.removeItem(position);
                otherAdapter.notifyItemChanged(position);
                landAdapter.notifyDataSetChanged();
                updateTotals();

            }
        });
        landAdapter.setOnChildClickListener(R.id.btn_add, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // Items already selected only gain one unit and are redrawn in place.
                landAdapter.getItem(position).expand += 1;
                landAdapter.notifyItemChanged(position);
                updateTotals();

            }
        });
        landAdapter.setOnChildClickListener(R.id.btn_reduce, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // A count of 2 drops to 1 and the row is redrawn. A count of 1 drops to 0, and the
                // plot moves back to the other list.
                landAdapter.getItem(position).expand -= 1;
                if(landAdapter.getItem(position).expand == 0){
                    landAdapter.getItem(position).expand = 0;
                    // The item is fetched by position before removeItem runs, because after
                    // removal that position points at the next item or at nothing.
                    otherAdapter.addItem(landAdapter.getItem((position)));
                    otherAdapter.notifyDataSetChanged();
                    landAdapter.removeItem((position));
                }else {
                    landAdapter.notifyItemChanged(position);
                }
                updateTotals();

            }

        });

        setupLinkText();

        // The request is asynchronous; the adapters attached below are filled in its callback.
        loadLandTypes(landTypeId);


        expandLimitList.setAdapter(landAdapter);
        expandOtherList.setAdapter(otherAdapter);


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        ClickUtils.handleClick(this, view);
    }

    public static double formatPrice(OrderInfoActivity activity,double price   ){
        return activity.roundPrice(price);
    }

    private void loadLandTypes(int landType){
        EasyHttp.post(this).api(new GoodLandTypeApi(landType)).request(new HttpCallback<HttpData<GoodLandTypeApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<GoodLandTypeApi.Bean> data) {
                // Only code 200 fills the lists; any other code shows the server message and
                // leaves the lists unchanged.
                if (data.getCode() == 200) {
                    ArrayList<GoodLandTypeApi.Bean.LandTypeGood> tmpList = new ArrayList<>();
                    // The main plot from the response becomes the only selected item at quantity
                    // 1, so the first total equals its money.
                    tmpList.add(data.getData().landTypeGood);
                    tmpList.get(0).expand = 1;
                    landAdapter.setData(tmpList);
                    otherAdapter.setData(data.getData().landTypeGoodList);
                    updateTotals();
                } else {
                    OrderInfoActivity.this.toast(data.getMessage());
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

    public static void refreshTotals(OrderInfoActivity activity){
        activity.updateTotals();
    }

    private void updateTotals(){
        totalPrice = 0;
        int number = 0;
        // Example: plots with expand 2 at money 10.5 and expand 1 at money 3 give number 3 and
        // total 24.0, which is shown as "24.0".
        for(int i=0;i<landAdapter.getCount();i++){
            number += landAdapter.getItem(i).expand;
            totalPrice += landAdapter.getItem(i).expand*landAdapter.getItem(i).money;

        }
        totalPriceText.setText(roundPrice(totalPrice)+"");
        payButton.setText("去支付"+" ("+number+")");
    }

    /**
     * Formats with "#.00" and parses the text back, leaving at most two decimals, e.g. 3.14159
     * gives "3.14" and then 3.14; DecimalFormat rounds half-even by default.
     */
    private double roundPrice(double price) {
        DecimalFormat df = new DecimalFormat("#.00");
        return Double.valueOf(df.format(price));
    }

    private void setupLinkText() {
        // Each rule number is an anchor with an empty href so that it is styled like the final
        // link; only the last anchor has a real target.
        landIntroText.setText(Html.fromHtml("<a href='' >1、</a>" + "同一地貌的地块数≥3，可解锁其出租功能。" +
                "<br /><a href='' >2、</a>" + "地块对应现实位置越热门，商业价值越高。" +
                "<br /><a href='' >3、</a>" + "地块出租功能将于2023年3月1日上线。" + "<br /><a href='' >4、</a>" +
                "更多地块规则相见<a href='https://www.baidu.com' >" + "《乐园土地规则》" + "。</a>"));
        landIntroText.setMovementMethod(LinkMovementMethod.getInstance());   //开始响应点击事件
        //设置超链接文本颜色
        CharSequence text = landIntroText.getText();

        // Each URLSpan is replaced by a WebLinkSpan over the same range, so clicks go to the
        // in-app browser and use the custom drawing.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) landIntroText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // Span positions are read from sp, not from style, because clearing removes every
            // copied span, including the URLSpans.
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                WebLinkSpan myURLSpan = new WebLinkSpan(url);
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            landIntroText.setText(style);
        }
    }

    /**
     * Keeps the URL of the span it replaces, draws with no underline in the orange color, and
     * opens BrowserActivity on click.
     */
    public class WebLinkSpan extends ClickableSpan {
        public String url;

        private WebLinkSpan(URLSpan span) {
            url = span.getURL();
        }

        @Override
        public void onClick(View widget) {
            // Anchors with an empty href give a zero-length URL, so clicking them does nothing.
            if (url.length()>0) {

                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            Logger.e("dddddddd==" + url);
            ds.setUnderlineText(false);//设置是否有下划线文本，setColor：设置颜色
            ds.setColor(getResources().getColor(R.color.orang_bg));
        }
    }

}
