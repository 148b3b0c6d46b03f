/*
 * Binds nearby land entries, the same bean type as the head strip, into rows with a round face
 * image and two text lines; it keeps no selection state.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.NearByLandApi;

import androidx.annotation.NonNull;

import app.util.ImageUtils;
import app.common.AppAdapter;

public final class NearbyLandAdapter3 extends AppAdapter<NearByLandApi.Bean.LandBean> {

    public NearbyLandAdapter3(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public NearbyLandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NearbyLandHolder();
    }

    public final class NearbyLandHolder extends ViewHolder {

        private final  TextView landName;
        private final TextView userName;
        private final ImageView faceImage;

        private NearbyLandHolder() {
            super(R.layout.neay_by_land_item);
            landName = findViewById(R.id.tv_land_name);
            userName = findViewById(R.id.tv_user_name);
            faceImage = findViewById(R.id.iv_land_faceImg);
        }

        @Override
        public void onBindView(int position) {
            // The head image path is expanded to a full URL before loading; the landName view
            // receives nickName and the userName view receives landName.
            ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(getItem(position).headImg),faceImage);
            landName.setText(getItem(position).nickName);
            userName.setText(getItem(position).landName);
        }
    }
}
