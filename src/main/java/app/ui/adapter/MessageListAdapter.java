/*
 * Lists messages using the message_item layout, each row showing the sender's round avatar,
 * nickname, content and a relative time. Every bind hides the action button, so this list offers
 * no per-message action.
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
import app.util.DateUtils;
import app.util.ImageUtils;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.MessageBaseBean;

/*
* 消息列表适配
* */
public final class MessageListAdapter extends AppAdapter<MessageBaseBean> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new MessageViewHolder();
    }

    public final class MessageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView userNameText;
        private final TextView messageText;
        private final Button actionButton;
        private final ImageView headView;
        private final TextView numText;
        private final TextView timeText;

        private MessageViewHolder() {
            super(R.layout.message_item);
            userNameText = findViewById(R.id.tv_user_name);
            messageText = findViewById(R.id.tv_message);
            actionButton = findViewById(R.id.btn_get);
            timeText = findViewById(R.id.tv_time);
            headView = findViewById(R.id.iv_user_head);
            numText = findViewById(R.id.tv_num);
        }

        @Override
        public void onBindView(int position) {

            // As in FollowMessageAdapter, sourceUser is read with no null check, so every item
            // needs one.
            ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(getItem(position).sourceUser.headImg), headView);
            userNameText.setText(getItem(position).sourceUser.nickName);
            messageText.setText(getItem(position).msgContent);
            // msgTime is first parsed by DateUtils.parseDateTime, then turned into relative text
            // by DateUtils.formatRelativeTime. The string must therefore be in a format that
            // parser accepts.
            timeText.setText(DateUtils.formatRelativeTime(DateUtils.parseDateTime(getItem(position).msgTime)));

            // Set on every bind rather than once in the constructor, so the button stays hidden on
            // every reused holder.
            actionButton.setVisibility(View.GONE);

        }
    }
}
