/*
 * Binds followed-user records into the same fan_item row layout used for followers: a round
 * avatar, a nickname, a land count and a follow button. Each FocusViewHolder finds its views once
 * and restyles them on every bind from the record at that position. The button is hidden on the
 * signed-in user's own row. Its style starts from a gray "已关注" default, which focusType can then
 * overwrite.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.valsarex.land.http.api.FocusApi;

import app.constants.AppConstants;
import app.common.AppAdapter;
import app.util.ImageUtils;
import app.util.SpUtils;
import base.BaseAdapter;

public final class FocusAdapter extends AppAdapter<FocusApi.Bean.Records>  {


    public FocusAdapter(Context context) {
        super(context);
    }
    @NonNull
    @Override
    public FocusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FocusViewHolder();
    }

    public final class FocusViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameText;
        private final TextView messageText;
        private final Button sendButton;
        private final ImageView headImage;

        private FocusViewHolder() {
            super(R.layout.fan_item);
            nameText = findViewById(R.id.tv_recommend_name);
            messageText = findViewById(R.id.tv_recommend_message);
            sendButton = findViewById(R.id.btn_sendmessage);
            headImage = findViewById(R.id.iv_friend_head);
        }


        @Override
        public void onBindView(int position) {
            ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(getItem(position).headImg), headImage);
            nameText.setText(getItem(position).nickName);
            messageText.setText("地块　"+getItem(position).landNum);

            // This gray outlined style is what remains when focusType is neither 0 nor 1, because
            // both known values replace it below.
            sendButton.setText("已关注");
            sendButton.setTextColor(getColor(R.color.text_gray4));
            sendButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
            // Rows for the id saved under AppConstants.userIdKey hide the button. Every other row
            // resets it to visible because holders are reused.
            if (getItem(position).userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)){
                sendButton.setVisibility(View.GONE);
            }else {
                sendButton.setVisibility(View.VISIBLE);
            }

            // 0 gives a filled red "关注" button, and 1 gives a black-text "已关注" button on the
            // outlined _8 background.
            if (getItem(position).focusType == 0){
                sendButton.setText("关注");
                sendButton.setTextColor(getColor(R.color.white));
                sendButton.setBackgroundResource(R.drawable.btn_red_shape_8);
            }else if (getItem(position).focusType == 1){
                sendButton.setText("已关注");
                sendButton.setTextColor(getColor(R.color.black));
                sendButton.setBackgroundResource(R.drawable.btn_gray_empty_shape_8);
            }
        }

    }
}
