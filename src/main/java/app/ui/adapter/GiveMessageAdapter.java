/*
 * Binds rows for gift messages: the sender's avatar and nickname, the message text, and a status
 * button. The button's label, colour and which of two buttons shows depend on giveFeedback and on
 * whether the sender's userId equals the id stored in SpUtils under AppConstants.userIdKey. Every
 * bind first resets visibility and the second name, because recycled holders keep the previous
 * row's state. editMode is only stored and exposed.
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
import app.constants.AppConstants;
import app.util.ImageUtils;
import app.util.SpUtils;

import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.MessageBaseBean;

public final class GiveMessageAdapter extends AppAdapter<MessageBaseBean> {

    public boolean editMode;

    public GiveMessageAdapter(Context context) {
        super(context);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @NonNull
    @Override
    public GiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiveViewHolder();
    }

    public final class GiveViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
            {

        private final TextView nameView = findViewById(R.id.tv_recommend_name);
        private final TextView nameView2 = findViewById(R.id.tv_recommend_name2);
        private final TextView messageView = findViewById(R.id.tv_recommend_message);
        private final Button sendButton = findViewById(R.id.btn_sendmessage);
        private final Button sendButton2 = findViewById(R.id.btn_sendmessage2);
        private final ImageView headView = findViewById(R.id.iv_friend_head);

        private GiveViewHolder() {
            super(R.layout.received_give_item);

        }

        @Override
        public void onBindView(int position) {
            // The avatar path from sourceUser.headImg is turned into a full URL before loading.
            ImageUtils.loadImage(getContext(), ImageUtils.toFullUrl(getItem(position).sourceUser.headImg), headView);
            nameView.setText(getItem(position).sourceUser.nickName);

            // These defaults undo anything a previous bind changed. The branches below only
            // override them.
            sendButton.setVisibility(View.VISIBLE);
            sendButton2.setVisibility(View.GONE);
            messageView.setText(getItem(position).msgContent);
            nameView2.setText("");
            // When the current user is the sender, the name line shows a fixed prefix followed by
            // the item's own nickName instead of the sender's.
            if (getItem(position).sourceUser.userId == SpUtils.getInstance().getInt(AppConstants.userIdKey)) {
                nameView.setText("我向");
                nameView2.setText(getItem(position).nickName);
            }
            // giveFeedback 0 means no response yet. The sender sees only sendButton2 with a
            // reminder label, and the receiver sees sendButton with an accept label.
            if (getItem(position).giveFeedback == 0) {
                if (getItem(position).sourceUser.userId == SpUtils.getInstance().getInt(AppConstants.userIdKey)) {
                    sendButton2.setText("提醒对方");
                    sendButton2.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    sendButton2.setTextColor(getColor(R.color.orang_bg));
                    sendButton2.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                } else {
                    sendButton.setText("接收");
                }
                // This orange styling is applied to sendButton even in the sender case, where it
                // is hidden.
                sendButton.setTextColor(getColor(R.color.orang_bg));
                sendButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
            } else {
                // 1 and 2 each have their own label, and any other nonzero value gets the third
                // label. Every answered state uses the gray style.
                sendButton.setText(getItem(position).giveFeedback == 1 ? "已接收" : getItem(position).giveFeedback == 2 ? "拒绝" : "已过期");
                sendButton.setTextColor(getColor(R.color.text_gray4));
                sendButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
            }
        }
    }
}
