/*
 * Binds ranking entries into rows with rank, nickname, land count and a round head image. The row
 * whose userId equals the id stored under userIdKey is highlighted.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import co.valsarex.land.R;

import com.valsarex.land.http.api.RankingBean;

import androidx.annotation.NonNull;

import app.constants.AppConstants;
import app.util.ImageUtils;
import app.util.SpUtils;
import app.common.AppAdapter;

public final class RankingAdapter extends AppAdapter<RankingBean> {

    /**
     * Read once from SpUtils in the constructor, so a later change to the stored id is not seen by
     * this adapter.
     */
    public int currentUserId;
    public RankingAdapter(Context context) {
        super(context);
        currentUserId = SpUtils.getDefault().getInt(AppConstants.userIdKey);
    }

    @NonNull
    @Override
    public RankingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankingHolder();
    }

    public final class RankingHolder extends ViewHolder {
        private final TextView rankingIndex;
        private final TextView username;
        private final ImageView headImage;
        private final ImageView flagImage;
        private final ImageView crownIcon;
        private final TextView landText;
        private final LinearLayoutCompat background;

        private RankingHolder() {
            super(R.layout.ranking_item);
            rankingIndex = findViewById(R.id.tv_ranking_index);
            username = findViewById(R.id.tv_ranking_username);
            headImage = findViewById(R.id.iv_user_head);
            flagImage = findViewById(R.id.iv_flag);
            crownIcon = findViewById(R.id.iv_user_ranking_1);
            landText = findViewById(R.id.tv_ranking_land);
            background = findViewById(R.id.ll_item_background);
        }

        @Override
        public void onBindView(int position) {
            // The crown goes by list position, not by the ranking field, so only the first row
            // shows it.
            crownIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // Both branches set the flag, background and both text colors, so a reused holder
            // never keeps the other row's look; e.g. an entry whose userId equals currentUserId
            // gets the black shape and white text.
            if (getItem(position).userId == currentUserId){
                flagImage.setImageResource(R.mipmap.icon_flag);
                background.setBackgroundResource(R.drawable.btn_black_shape_40);
                username.setTextColor(getResources().getColor(R.color.white));
                landText.setTextColor(getResources().getColor(R.color.white));
            }else {
                flagImage.setImageResource(R.mipmap.icon_land_flag);
                background.setBackgroundResource(R.drawable.btn_gray_shape_40);
                username.setTextColor(getResources().getColor(R.color.black));
                landText.setTextColor(getResources().getColor(R.color.black));
            }
            // The head URL is loaded as given, with no toFullUrl.
            ImageUtils.loadCircleImageUrl(getContext(),getItem(position).headImg, headImage);
            // Ranking and land count are written as text by concatenating them with an empty
            // string.
            rankingIndex.setText(""+getItem(position).ranking);
            landText.setText(""+getItem(position).landNum);
            username.setText(getItem(position).nickName);
        }
    }

}
