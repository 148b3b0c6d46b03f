/*
 * Shows user search results as seach_user_item rows, each with a round avatar, a nickname, a land
 * count and a "转赠" action button. The adapter-wide transferred flag, set through setTransferred,
 * switches that button in every row between an enabled orange style and a disabled gray style. The
 * signed-in user's own row hides the button.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.valsarex.land.http.api.FansApi;

import app.constants.AppConstants;
import app.common.AppAdapter;
import app.util.ImageUtils;
import app.util.SpUtils;
import base.BaseAdapter;

public final class SearchUserAdapter extends AppAdapter<FansApi.Bean.Records> {

    /**
     * This one flag applies to all rows. setTransferred does not refresh the list, so rows pick up
     * a change only when they are bound again.
     */
    public boolean transferred;

        public SearchUserAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public SearchUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchUserViewHolder();
        }

        public void setTransferred(boolean transferred){
            this.transferred = transferred;
        }

        public final class SearchUserViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView nameText;
            private final TextView messageText;
            private final TextView sendButton;
            private final ImageView headImage;


            private SearchUserViewHolder() {
                super(R.layout.seach_user_item);
                nameText = findViewById(R.id.tv_recommend_name);
                messageText = findViewById(R.id.tv_recommend_message);
                sendButton = findViewById(R.id.btn_sendmessage);
                headImage = findViewById(R.id.iv_friend_head);
            }


            @Override
            public void onBindView(int position) {
                // The avatar path goes through ImageUtils.toFullUrl before loading, as in the
                // follower lists that use the same record type.
                ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(getItem(position).headImg), headImage);
                nameText.setText(getItem(position).nickName);
                messageText.setText("土地 "+getItem(position).landNum);

                // The record's user id is compared with the id stored under
                // AppConstants.userIdKey. Other rows set the button visible again because holders
                // are reused.
                if (getItem(position).userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)){
                    sendButton.setVisibility(View.GONE);
                }else {
                    sendButton.setVisibility(View.VISIBLE);
                }

                // Both branches set the enabled state, so a holder once disabled is enabled again
                // after transferred returns to false.
                if (transferred){
                   // The label is the same in both states; only the enabled state, the text color
                   // and the outline change.
                   sendButton.setEnabled(false);
                   sendButton.setText("转赠");
                   sendButton.setTextColor(getColor(R.color.gray));
                   sendButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                }else {
                    sendButton.setEnabled(true);
                    sendButton.setText("转赠");
                    sendButton.setTextColor(getColor(R.color.orang_bg));
                    sendButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                }
            }

        }

}
