/*
 * Binds nearby land plots into cards that show a cover image, a formatted distance and a friend
 * badge, and enlarges the card at selectedPosition. Each NearbyLandViewHolder finds its views
 * once. onBindView first decides the badge text and which badge is visible, then applies either
 * the selected or the normal scale, margin and background. The badge exists twice, friendLayout
 * for normal cards and friendLayoutAlt for the selected card, and the selection step moves
 * visibility between them. selectedPosition is only read at bind time, so a change shows on a row
 * only once that row is bound again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valsarex.land.R;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.valsarex.land.http.api.NearByLandApi;

import app.constants.AppConstants;
import app.common.AppAdapter;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.SpUtils;
import base.BaseAdapter;

public final class NearbyLandAdapter extends AppAdapter<NearByLandApi.Bean.LandBean> {


        /**
         * -1 matches no position, so every card starts at normal size.
         */
        public int selectedPosition = -1;

        public NearbyLandAdapter (Context context) {
            super(context);
        }

        @NonNull
        @Override
        public NearbyLandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NearbyLandViewHolder();
        }


        public final class NearbyLandViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView distanceText;
            private final TextView statusText;
            private final TextView altStatusText;
            private final ImageView faceImage;
            private final ShapeLinearLayout friendLayout;
            private final ShapeLinearLayout friendLayoutAlt;
            private final ShapeLinearLayout faceLayout;
            private final ShapeLinearLayout faceBgLayout;

            private NearbyLandViewHolder() {
                super(R.layout.surrounding_land_item);
                distanceText = findViewById(R.id.tv_distance);
                statusText = findViewById(R.id.tv_friend_status);
                altStatusText = findViewById(R.id.tv_friend_status2);
                faceImage = findViewById(R.id.iv_land_faceImg);
                friendLayout = findViewById(R.id.sll_is_friend);
                friendLayoutAlt = findViewById(R.id.sll_is_friend2);
                faceLayout = findViewById(R.id.sll_land_faceImg);
                faceBgLayout = findViewById(R.id.sll_land_faceImg_bg);
            }

            @Override
            public void onBindView(int position) {
                //加载地块封面
                ImageUtils.loadRoundedCorners(getContext(), ImageUtils.toFullUrl(getItem(position).landFaceImg), faceImage);
                //地块距离
                distanceText.setText(LocationUtils.formatDistance(getItem(position).landDistance));
                //是否是好友
                String statusStr = "";
                // isFriendLand 1 labels the card as a friend's plot. Otherwise, a plot owned by
                // the user id saved under AppConstants.userIdKey gets the "我" label, and any other
                // plot hides both badges and keeps an empty label.
                if (getItem(position).isFriendLand == 1){
                    statusStr = "好友";
                    friendLayout.setVisibility(View.VISIBLE);
                }else {
                    if (SpUtils.getDefault().getInt(AppConstants.userIdKey) == getItem(position).userId){
                        statusStr = "我";
                        friendLayout.setVisibility(View.VISIBLE);
                    }else {
                        friendLayout.setVisibility(View.GONE);
                        friendLayoutAlt.setVisibility(View.GONE);
                    }
                }
                // Both badge texts get the same label, so whichever badge the selection step
                // leaves visible reads the same.
                statusText.setText(statusStr);
                altStatusText.setText(statusStr);

                ConstraintLayout.LayoutParams  layoutParams;
                // For the selected card, the cover and its frame scale to 1.2, the background ring
                // scales to 1.1 and is shown, and the frame's bottom margin becomes dp_18 instead
                // of dp_10. A visible friend badge is swapped for the alternate one. For example,
                // a friend's plot at the selected position ends with friendLayout gone and
                // friendLayoutAlt showing "好友".
                if (selectedPosition == position){
                    faceImage.setScaleX(1.2f);
                    faceImage.setScaleY(1.2f);
                    faceLayout.setScaleX(1.2f);
                    faceLayout.setScaleY(1.2f);
                    faceBgLayout.setScaleX(1.1f);
                    faceBgLayout.setScaleY(1.1f);
                    faceBgLayout.setVisibility(View.VISIBLE);
                    layoutParams = (ConstraintLayout.LayoutParams) faceLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.dp_18));
                    if (friendLayout.getVisibility() == View.VISIBLE){
                        friendLayoutAlt.setVisibility(View.VISIBLE);
                        friendLayout.setVisibility(View.GONE);
                    }
                }else {
                    // For a normal card, every scale returns to 1 and the background is hidden,
                    // which undoes a selected bind on a reused holder. The label branches above
                    // never show friendLayoutAlt, so an alternate badge still visible here comes
                    // from an earlier selected bind and is moved back to friendLayout.
                    layoutParams = (ConstraintLayout.LayoutParams) faceLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.dp_10));
                    faceImage.setScaleX(1f);
                    faceImage.setScaleY(1f);
                    faceLayout.setScaleX(1f);
                    faceLayout.setScaleY(1f);
                    faceBgLayout.setScaleX(1f);
                    faceBgLayout.setScaleY(1f);
                    faceBgLayout.setVisibility(View.GONE);
                    if (friendLayoutAlt.getVisibility() == View.VISIBLE){
                        friendLayoutAlt.setVisibility(View.GONE);
                        friendLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
}
