/*
 * Binds nearby land entries as round head images. One index is marked as selected with a
 * background, and edge spacers are hidden by the item's place in each group of three.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.NearByLandApi;

import androidx.annotation.NonNull;

import app.util.ImageUtils;
import app.common.AppAdapter;

public final class NearbyHeadAdapter extends AppAdapter<NearByLandApi.Bean.LandBean> {



    /**
     * Public and unchecked; setting it does not rebind, so the caller must notify the adapter for
     * the highlight to move.
     */
    public int selectedPosition;

    public NearbyHeadAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public NearbyHeadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NearbyHeadHolder();
    }

    public final class NearbyHeadHolder extends ViewHolder {

        private final ImageView headImage;
        private final ImageView selectedBg;
        private final View leftView;
        private final View rightView;

        private NearbyHeadHolder() {
            super(R.layout.nearby_item);
            headImage = findViewById(R.id.iv_near_by_head);
            leftView = findViewById(R.id.v_left);
            rightView = findViewById(R.id.v_right);
            selectedBg = findViewById(R.id.iv_select_bg);
        }

        @Override
        public void onBindView(int position) {
            // Both spacers are reset first because holders are reused; then position % 3 picks
            // which to hide, e.g. position 3 gives 0 and hides the left one, 4 gives 1 and shows
            // both, 5 gives 2 and hides the right one.
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            switch (position % 3) {
                case 0:
                    leftView.setVisibility(View.GONE);
                    rightView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    break;
                case 2:
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.GONE);
                    break;
            }
            // An empty or null head image shows a local location icon; a present URL is loaded as
            // given, without toFullUrl.
            if (! TextUtils.isEmpty(getItem(position).headImg)){
                ImageUtils.loadCircleImageUrl(getContext(),getItem(position).headImg,headImage);
            }else{
                headImage.setImageResource(R.mipmap.icon_location_white);
            }
            if (selectedPosition == position){
                selectedBg.setVisibility(View.VISIBLE);
            }else {
                selectedBg.setVisibility(View.GONE);
            }
        }
    }

}
