/*
 * Lists past messages using the user_land_history_item layout, each row showing a
 * MessageBaseBean's content and time as plain text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppAdapter;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.MessageBaseBean;

/**
 * desc   : 历史信息
 */
public final class HistoryMessageAdapter extends AppAdapter<MessageBaseBean> {

    public HistoryMessageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HistoryMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryMessageViewHolder();
    }

    public final class HistoryMessageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView timeText;
        private final TextView contentText;

        /**
         * Both text views are found once here, and each bind only replaces their text.
         */
        private HistoryMessageViewHolder() {
            super(R.layout.user_land_history_item);
            timeText = findViewById(R.id.tv_message_time);
            contentText = findViewById(R.id.tv_message_content);
        }


        @Override
        public void onBindView(int position) {
            contentText.setText(getItem(position).msgContent);
            // msgTime is shown as received, with no parsing; MessageListAdapter instead turns the
            // same field into relative time.
            timeText.setText(getItem(position).msgTime);
        }
    }
}
