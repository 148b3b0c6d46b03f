/*
 * Shows candidate avatar images as round thumbnails in user_image_item rows and marks the one at
 * selectedPosition with a check icon.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.valsarex.land.http.api.HeadImgsApi;

import app.common.AppAdapter;
import app.util.ImageUtils;
import base.BaseAdapter;

public final class UserImageAdapter extends AppAdapter<HeadImgsApi.Bean> {

        /**
         * An int field starts at 0, so the first image shows as selected until this is changed.
         * Binding only reads it, so rows update when they are bound again.
         */
        public int selectedPosition;

        public UserImageAdapter (Context context) {
            super(context);
        }

        @NonNull
        @Override
        public UserImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserImageViewHolder();
        }



        public final class UserImageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final ImageView headImage;
            private final ImageView selectIcon;


            private UserImageViewHolder() {
                super(R.layout.user_image_item);
                headImage = findViewById(R.id.iv_user_head);
                selectIcon = findViewById(R.id.iv_select);

            }

            @Override
            public void onBindView(int position) {
                // fileUrl is loaded as given, without the ImageUtils.toFullUrl step that the other
                // adapters apply.
                ImageUtils.loadCircleImageUrl(getContext(), getItem(position).fileUrl, headImage);
                // At most one position can match. Every other row explicitly hides the icon, so a
                // reused holder drops an old mark.
                if (selectedPosition == position){
                    selectIcon.setVisibility(View.VISIBLE);
                }else {
                    selectIcon.setVisibility(View.GONE);
                }
            }
        }
}
