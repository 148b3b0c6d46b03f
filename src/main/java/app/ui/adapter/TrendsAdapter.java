/*
 * Shows user dynamics as photo tiles. Each tile's image and play icon are picked by dynamicType,
 * and a friend tag is shown on the first tile only.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.valsarex.land.http.api.TrendsListApi;

import app.common.AppAdapter;
import app.util.ImageUtils;

public final class TrendsAdapter extends AppAdapter<TrendsListApi.Bean.UserDynamicVoList> {

    public TrendsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TrendsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrendsHolder();
    }

    public final class TrendsHolder extends ViewHolder {

        private final ImageView playIcon;
        private final ImageView faceImage;
        private final ShapeLinearLayout friendTag;
        private TrendsHolder() {
            super(R.layout.trends_photo_item);
            playIcon = findViewById(R.id.im_play);
            faceImage = findViewById(R.id.iv_land_faceImg);
            friendTag = findViewById(R.id.sll_is_friend);
        }

        /**
         * Type 0 loads dynamicFileUrl and hides the play icon. Type 1 loads videoFaceUrl and shows
         * the icon. Both URLs pass through ImageUtils.toFullUrl first. For any other type, neither
         * the image nor the icon is touched, so a recycled holder keeps what it showed before.
         */
        @Override
        public void onBindView(int position) {

            if(getItem(position).dynamicType==0){
                ImageUtils.loadImage(getContext(), ImageUtils.toFullUrl(getItem(position).dynamicFileUrl), faceImage);
            }else if(getItem(position).dynamicType==1){
                ImageUtils.loadImage(getContext(), ImageUtils.toFullUrl(getItem(position).videoFaceUrl), faceImage);
            }

            // The tag depends on position alone, not on the item, and it is set on every bind so a
            // recycled holder doesn't keep it.
            if(position==0){
                friendTag.setVisibility(View.VISIBLE);
            }else{
                friendTag.setVisibility(View.GONE);
            }

            if(getItem(position).dynamicType==0){
                playIcon.setVisibility(View.GONE);
            }else if(getItem(position).dynamicType==1){
                playIcon.setVisibility(View.VISIBLE);
            }

        }
    }
}
