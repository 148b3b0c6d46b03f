/*
 * Lists land owners on a map screen as cards showing an avatar, a nickname and a land code, each
 * card 80% of the screen width. The mode passed to the constructor decides which extra sections a
 * card shows. Mode is read only when a holder is built, so all cards from one adapter share the
 * same sections, and binding changes only the text and the avatar.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.common.AppAdapter;
import app.util.ImageUtils;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.CityHaveLandApi;

// 地图地块列表
public final class MapLandAdapter extends AppAdapter<CityHaveLandApi.Bean> {
    /**
     * Stays 0 when the one-argument constructor is used. That value matches no branch in the
     * holder, so the sections keep the visibility the layout gives them.
     */
    private int mode;

    public MapLandAdapter(Context context) {
        super(context);
    }
    public MapLandAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @NonNull
    @Override
    public MapLandViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new MapLandViewHolder();
    }

    public final class MapLandViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView userNameText;
        private final ImageView headView;
        private final TextView landNumText;
        private final LinearLayoutCompat replaceContainer;
        private final LinearLayoutCompat secondaryLayout;
        private final LinearLayoutCompat navigationLayout;
        private final LinearLayoutCompat subgiftLayout;

        private MapLandViewHolder() {
            super(R.layout.map_land_item);
            // 使当前item宽度为屏幕的80%
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Uses the whole display width from system resources, not the parent's width. On a
            // 1080-pixel-wide screen, each card is set to 864 pixels.
            getItemView().getLayoutParams().width = (int) (width*0.8);


            userNameText = findViewById(R.id.tv_user_name);
            headView = findViewById(R.id.iv_user_head);
            landNumText = findViewById(R.id.tv_land_num);
            replaceContainer = findViewById(R.id.ll_replace);
            secondaryLayout = findViewById(R.id.ll_2);
            navigationLayout = findViewById(R.id.ll_navigation);
            subgiftLayout = findViewById(R.id.llc_subgift);
            // Mode 1 reveals the replace section and mode 2 reveals the second section. Mode 3
            // reveals the second section and the navigation section, and hides the gift section.
            if (mode ==1){
                replaceContainer.setVisibility(View.VISIBLE);
            }else if (mode==2){
                secondaryLayout.setVisibility(View.VISIBLE);
            }else if(mode==3){
                secondaryLayout.setVisibility(View.VISIBLE);
                navigationLayout.setVisibility(View.VISIBLE);
                subgiftLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindView(int position) {
            userNameText.setText(getItem(position).nickName);
            landNumText.setText("地块编号：" + getItem(position).landCode);
            // The avatar path is expanded by ImageUtils.toFullUrl and then loaded as a circle into
            // the head view.
            ImageUtils.loadCircleImageUrl(getContext(), ImageUtils.toFullUrl(getItem(position).headImg), headView);
        }
    }
}
