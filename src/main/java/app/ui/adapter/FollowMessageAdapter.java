/*
 * Shows follow messages in a list, each with the sender's round avatar, nickname, content with
 * time, and an action button. The button's label, text color and outline are chosen from the
 * message's type and status. Each bind first makes the button visible and then picks its look:
 * from giveFeedback when msgType is 2, and from focusType when msgType is 0.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppAdapter;
import app.util.ImageUtils;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.MessageBaseBean;

/*
关注消息列表
* */
public final class FollowMessageAdapter extends AppAdapter<MessageBaseBean> {

    public FollowMessageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FollowMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new FollowMessageViewHolder();
    }
    public final class FollowMessageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView userNameText;
        private final TextView messageText;
        private final Button actionButton;
        private final ImageView headView;

        /**
         * Views are found once per holder, and the holder is reused across positions, so every
         * bind has to set any state it depends on.
         */
        private FollowMessageViewHolder() {
            super(R.layout.msg_item);
            userNameText = findViewById(R.id.tv_user_name);
            messageText = findViewById(R.id.tv_message);
            actionButton = findViewById(R.id.btn_get);
            headView = findViewById(R.id.iv_user_head);
        }

        @Override
        public void onBindView(int position) {
            // The avatar path goes through ImageUtils.toFullUrl before it is loaded as a circle.
            // sourceUser is read with no null check, so every item needs one.
            ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(getItem(position).sourceUser.headImg), headView);
            userNameText.setText(getItem(position).sourceUser.nickName);
            // Content and time are joined by a full-width space.
            messageText.setText(getItem(position).msgContent+"　"+getItem(position).msgTime);
            // Reset on every bind because a recycled holder may come from a row where focusType 2
            // hid the button. Without this reset, later rows bound to that holder would stay
            // without a button.
            actionButton.setVisibility(View.VISIBLE);
            /*
                消息类型 2: 按处理结果显示；0: 按关注状态显示
             */
            if(getItem(position).msgType==2){
                // giveFeedback 0 gets orange text with an orange outline, while 1 and 2 get gray.
                // Any other value, including a negative one, falls through to the last gray
                // branch.
                if(getItem(position).giveFeedback==0){
                    actionButton.setText("待处理");
                    actionButton.setTextColor(getColor(R.color.orang_bg));
                    actionButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                }else if(getItem(position).giveFeedback==1){
                    actionButton.setText("已同意");
                    actionButton.setTextColor(getColor(R.color.text_gray4));
                    actionButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                }else if(getItem(position).giveFeedback==2){
                    actionButton.setText("拒绝");
                    actionButton.setTextColor(getColor(R.color.text_gray4));
                    actionButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                }else{
                    actionButton.setText("过期");
                    actionButton.setTextColor(getColor(R.color.text_gray4));
                    actionButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                }

            }else if(getItem(position).msgType==0){
                // focusType 0 is drawn orange and 1 gray, while 2 hides the button for this row
                // only; the next bind makes it visible again.
                if(getItem(position).focusType==0){
                    actionButton.setText("关注");
                    actionButton.setTextColor(getColor(R.color.orang_bg));
                    actionButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                }else if(getItem(position).focusType==1){
                    actionButton.setText("已关注");
                    actionButton.setTextColor(getColor(R.color.text_gray4));
                    actionButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                }else if(getItem(position).focusType==2){
                    actionButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
