/*
 * Binds a list of follower records into rows of the fan_item layout, each showing a round avatar,
 * a nickname, a land count and a follow button. The adapter creates one FansViewHolder per row.
 * The holder looks up its four views once in its constructor and restyles them on every bind from
 * the record at that position. Whether the button shows depends on the signed-in user id read from
 * SpUtils, and its text and style depend on the record's focusType.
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

import com.valsarex.land.http.api.FansApi;

import app.constants.AppConstants;
import app.common.AppAdapter;
import app.util.ImageUtils;
import app.util.SpUtils;
import base.BaseAdapter;

public final class FansAdapter extends AppAdapter<FansApi.Bean.Records>  {


    public boolean selectable;

    public FansAdapter(Context context) {
        super(context);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FansViewHolder();
    }

    public final class FansViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameText;
        private final TextView messageText;
        private final Button sendButton;
        private final ImageView headImage;


        private FansViewHolder() {
            super(R.layout.fan_item);
            nameText = findViewById(R.id.tv_recommend_name);
            messageText = findViewById(R.id.tv_recommend_message);
            sendButton = findViewById(R.id.btn_sendmessage);
            headImage = findViewById(R.id.iv_friend_head);
        }

        @Override
        public void onBindView(int position) {
              // The avatar path goes through ImageUtils.toFullUrl before loading, so the image is
              // fetched from the address that call builds.
              ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(getItem(position).headImg), headImage);
              nameText.setText(getItem(position).nickName);
              messageText.setText("地块　"+getItem(position).landNum);
              // The button is hidden on the signed-in user's own row, matched against the id
              // stored under AppConstants.userIdKey. Every other row sets it visible again, which
              // matters because holders are reused.
              if (getItem(position).userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)){
                  sendButton.setVisibility(View.GONE);
              }else {
                  sendButton.setVisibility(View.VISIBLE);
              }

              // focusType 0 gives a filled red "关注" button and 1 gives an outlined gray "已关注"
              // button. Any other value leaves the text and style from the holder's last bind.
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
