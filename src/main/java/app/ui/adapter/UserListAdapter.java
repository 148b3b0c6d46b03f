/*
 * Binds user search rows: avatar, nickname, a line with a fixed prefix and landNum, and a follow
 * button. The button is hidden when the row's id equals the user id stored in SpUtils under
 * AppConstants.userIdKey. Its text and style come from isfocus. editMode is only stored and
 * exposed.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppAdapter;
import app.constants.AppConstants;
import app.util.ImageUtils;
import app.util.SpUtils;

import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.FansApi;

public final class UserListAdapter extends AppAdapter<FansApi.Bean.Records> {

    public boolean editMode;

    public UserListAdapter(Context context) {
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
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FansViewHolder();
    }

    public final class FansViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
    {

        private final TextView nameView = findViewById(R.id.tv_recommend_name);
        private final TextView messageView = findViewById(R.id.tv_recommend_message);
        private final TextView actionButton = findViewById(R.id.btn_sendmessage);
        private final ImageView headView = findViewById(R.id.iv_friend_head);

        private FansViewHolder() {
            super(R.layout.seach_user_item);
        }

        @Override
        public void onBindView(int position) {
            // headImg is expanded to a full URL by ImageUtils before loading into the avatar view.
            ImageUtils.loadImage(getContext(), ImageUtils.toFullUrl(getItem(position).headImg), headView);
            nameView.setText(getItem(position).nickName);
            // The label is a fixed prefix and a space concatenated with landNum. For example,
            // landNum 5 produces the prefix followed by "5".
            messageView.setText("土地 " + getItem(position).landNum);
            // Visibility is set on every bind, so a recycled holder from the user's own row does
            // not keep the button hidden.
            actionButton.setVisibility(getItem(position).id == SpUtils.getInstance().getInt(AppConstants.userIdKey) ? View.GONE : View.VISIBLE);
            // isfocus 1 and 0 both get the same label with white text on the red shape, and 2 gets
            // the followed label in gray. Any other value leaves the text and style from the
            // holder's previous bind.
            if (getItem(position).isfocus == 1) {
                actionButton.setText("关注");
                actionButton.setTextColor(getColor(R.color.white));
                actionButton.setBackgroundResource(R.drawable.btn_red_shape_8);
            } else if (getItem(position).isfocus == 0) {
                actionButton.setText("关注");
                actionButton.setTextColor(getColor(R.color.white));
                actionButton.setBackgroundResource(R.drawable.btn_red_shape_8);
            } else if (getItem(position).isfocus == 2) {
                actionButton.setText("已关注");
                actionButton.setTextColor(getColor(R.color.black));
                actionButton.setBackgroundResource(R.drawable.btn_gray_empty_shape_8);
            }
        }
    }
}
