/*
 * Binds like-notification rows: the sender's avatar from sourceUser.headImg expanded by toFullUrl,
 * the sender's nickname, the message time and the message content. The send button is hidden on
 * every bind, so these rows never show an action. editMode is stored and exposed but does not
 * affect binding here. A single holder type serves all rows.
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

public final class LikeMessageAdapter extends AppAdapter<MessageBaseBean> {

    public boolean editMode;

    public LikeMessageAdapter(Context context) {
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
    public LikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LikeViewHolder();
    }

    public final class LikeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
    {

        private final TextView nameView = findViewById(R.id.tv_recommend_name);
        private final TextView messageView = findViewById(R.id.tv_recommend_message);
        private final TextView timeView = findViewById(R.id.tv_time);
        private final Button sendButton = findViewById(R.id.btn_sendmessage);
        private final ImageView headView = findViewById(R.id.iv_friend_head);

        private LikeViewHolder() {
            super(R.layout.received_like_item);

        }

        @Override
        public void onBindView(int position) {
            ImageUtils.loadImage(getContext(), ImageUtils.toFullUrl(getItem(position).sourceUser.headImg), headView);
            nameView.setText(getItem(position).sourceUser.nickName);
            timeView.setText(getItem(position).msgTime);
            // Hidden on every bind, so a recycled holder never shows the button.
            sendButton.setVisibility(View.GONE);
            messageView.setText(getItem(position).msgContent);
        }
    }

}
