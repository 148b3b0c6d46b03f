/*
 * Binds order records into list rows whose icon, texts, buttons and countdown depend on orderType
 * and orderStatus. Pending rows start a per-second CountDownTimer through updateCountdown. That
 * method keeps the timer both in countdownTimers under the row position and as the tag of the time
 * view, so a later bind can stop it by either route. When any timer runs out, an event is posted
 * on the default EventBus instead of changing the row, leaving the refresh to its subscribers.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.OrderListApi;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.data.CountdownFinishEvent;
import app.util.DateUtils;
import app.util.SpUtils;
import app.common.AppAdapter;
import org.greenrobot.eventbus.EventBus;

public final class OrderAdapter extends AppAdapter<OrderListApi.Bean.Records> {

    /**
     * Keyed by adapter position, not by order, so a timer follows the row slot; a holder also
     * stops the timer of the order it showed before when it is bound again.
     */
    public Map<Integer, CountDownTimer> countdownTimers = new HashMap<>();
    /**
     * Holds the most recently started timer; after a cancel it is set back to null.
     */
    public CountDownTimer currentTimer;
    /**
     * Read once from SpUtils when the adapter is built.
     */
    public int userId = SpUtils.getDefault().getInt(AppConstants.userIdKey);

    public OrderAdapter(Context context) {
        super(context);
    }
    

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder();
    }

    public final class OrderHolder extends ViewHolder {

        private final TextView nameText;
        private final TextView landNumText;
        private final TextView timeText;
        private final TextView payText;
        private final TextView cancelText;
        private final TextView payTimeText;
        private final ImageView statusIcon;

        private OrderHolder() {
            super(R.layout.order_item);
            nameText = findViewById(R.id.tv_order_name);
            landNumText = findViewById(R.id.tv_order_land_num);
            timeText = findViewById(R.id.tv_order_time);
            payText = findViewById(R.id.tv_order_pay);
            cancelText = findViewById(R.id.tv_order_cancle);
            payTimeText = findViewById(R.id.tv_order_pay_time);
            statusIcon = findViewById(R.id.iv_order_status);
        }

        @Override
        public void onBindView(int position) {
            // Each view that some branch changes is first reset to its default, because holders
            // are reused across positions.
            nameText.setText("城市：" + getItem(position).goodsName);
            landNumText.setText("地块编号：" + getItem(position).goodsHash);
            timeText.setText(getItem(position).createTime);
            timeText.setVisibility(View.VISIBLE);
            payText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            payTimeText.setTextColor(getResources().getColor(R.color.text_gray4));
            // A timer started for the order this holder showed before must not write into it now.
            if (payTimeText.getTag() instanceof CountDownTimer) {
                ((CountDownTimer) payTimeText.getTag()).cancel();
            }

            // Order type 0: status 0 shows the pay and cancel buttons with a countdown prefixed
            // 订单; statuses 1, 2 and 3 show a fixed icon and text with no timer.
            if (getItem(position).orderType == 0){
                if (getItem(position).orderStatus == 0){
                    timeText.setVisibility(View.GONE);
                    payText.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.VISIBLE);
                    payText.setText("去支付");
                    cancelText.setText("取消订单");
                    payTimeText.setTextColor(getResources().getColor(R.color.orang_bg));
                    statusIcon.setImageResource(R.mipmap.icon_order_time);
                    updateCountdown(payTimeText,getItem(position).countdown,statusIcon,"订单",position);
                }else if (getItem(position).orderStatus == 1){
                    statusIcon.setImageResource(R.mipmap.icon_order_finish);
                    payTimeText.setText("已完成");
                }else if (getItem(position).orderStatus ==2 ){
                    statusIcon.setImageResource(R.mipmap.icon_order_time_out);
                    payTimeText.setText("已超时");
                }else if (getItem(position).orderStatus == 3){
                    statusIcon.setImageResource(R.mipmap.icon_order_cancel);
                    payTimeText.setText("已取消");
                }
            }else {
                // Other order types: statuses 2, 3 and 5 show fixed text and status 4 runs a
                // countdown; statuses 3 and 5 first cancel any timer stored for this position.
                if (getItem(position).orderStatus ==2){
                    statusIcon.setImageResource(R.mipmap.icon_order_time_out);
                    payTimeText.setText("已超时");
                }else if (getItem(position).orderStatus == 3){
                    statusIcon.setImageResource(R.mipmap.icon_order_cancel);
                    if (countdownTimers.get(position) != null){
                        currentTimer = countdownTimers.get(position);
                        countdownTimers.get(position).cancel();
                        currentTimer = null;
                    }

                    if (getItem(position).orderType == 1){
                        // Type 1 uses fixed text without the nickname; other types put the
                        // nickname into %s.
                        payTimeText.setText(String.format("你已拒绝转赠",getItem(position).nickName));
                    }else {
                        payTimeText.setText(String.format("%s已拒绝转赠",getItem(position).nickName));
                    }

                }else if (getItem(position).orderStatus == 4){
                    timeText.setVisibility(View.GONE);
                    payTimeText.setTextColor(getResources().getColor(R.color.orang_bg));
                    statusIcon.setImageResource(R.mipmap.icon_order_cancel);
                    // Type 2 shows the outgoing text with only a countdown; any other type also
                    // shows accept and reject buttons. Both pass the nickname-filled text as the
                    // countdown prefix.
                    if (getItem(position).orderType==2){
                        payTimeText.setText(String.format("土地转让给%s",getItem(position).nickName));
                        updateCountdown(payTimeText,getItem(position).countdown,statusIcon,String.format("土地转让给%s,",getItem(position).nickName),position);

                    }else {
                        payTimeText.setText(String.format("来自%s的土地转让",getItem(position).nickName));
                        payText.setVisibility(View.VISIBLE);
                        payText.setText("接受");
                        cancelText.setText("拒绝");
                        cancelText.setVisibility(View.VISIBLE);
                        updateCountdown(payTimeText,getItem(position).countdown,statusIcon,String.format("来自%s的土地转让,",getItem(position).nickName),position);
                    }
                }else if(getItem(position).orderStatus == 5){
                    statusIcon.setImageResource(R.mipmap.icon_order_cancel);
                    if (countdownTimers.get(position) != null){
                        currentTimer = countdownTimers.get(position);
                        countdownTimers.get(position).cancel();
                        currentTimer = null;
                    }

                    if (getItem(position).orderType == 1){
                        payTimeText.setText(String.format("你已接收转赠",getItem(position).nickName));
                    }else {
                        payTimeText.setText(String.format("%s已接收转赠",getItem(position).nickName));
                    }
                }
            }
        }
    }

    /**
     * Replaces the countdown for a position: any timer stored for it is cancelled first, so at
     * most one stored timer per position keeps running.
     */
    private void updateCountdown(TextView payTimeText,long timer,ImageView iconImage,String text,int positon) {

        if (countdownTimers.get(positon) != null){
            currentTimer = countdownTimers.get(positon);
            countdownTimers.get(positon).cancel();
            currentTimer = null;
        }

        // A zero countdown shows the prefix alone and starts no timer, leaving the cancelled timer
        // in the map.
        if (timer == 0){
            payTimeText.setText(text);

        }else {
            // The countdown is in seconds and ticks each second, e.g. 90 gives 90000 ms, and the
            // text updates roughly once a second with the prefix plus the remaining time formatted
            // by DateUtils.
            currentTimer = new CountDownTimer(timer * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    payTimeText.setText(text+"剩余时间："+ DateUtils.formatMinuteSecond(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // The row text is not changed on finish; subscribers to CountdownFinishEvent
                    // decide how to refresh.
                    EventBus.getDefault().post(new CountdownFinishEvent());
                }
            };

            currentTimer.start();
            // Storing the timer in the tag lets the next bind of this view cancel it even after
            // the view has moved to another position.
            payTimeText.setTag(currentTimer);
            countdownTimers.put(positon, currentTimer);;
        }
    }
}
