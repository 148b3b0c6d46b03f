/*
 * Shows picked media thumbnails in a three-column grid with one extra add tile, capped by a
 * maximum count. getCount adds the add tile and clamps the total to maxCount. Binding shows a
 * thumbnail and a delete button when the position has an item with a path, and the add icon
 * otherwise.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import androidx.annotation.NonNull;

import java.util.List;

import app.ui.activity.MediaData;
import image.glide.ImageLoaderFacade;
import app.common.AppAdapter;

public final class PhotoGridAdapter extends AppAdapter<MediaData.MediaItem> {

    private final List<MediaData.MediaItem> photos;
    /**
     * Defaults to 9; a new value only changes what getCount returns, so the grid needs a refresh
     * to reflect it.
     */
    private int maxCount = 9;

    public PhotoGridAdapter(Context context,List<MediaData.MediaItem> photos) {
        super(context);
        this.photos = photos;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    @Override
    public int getCount() {
        int count;
        if (getData() != null) {
         count = getData().size() + 1;
        }else {
            count = 1;
        }

        // Clamp, e.g. with maxCount 9: 8 items give 9, all photos plus the add tile; 9 items give
        // 10 then 9, all photos and no add tile; 12 items still give 9.
        if (count >= this.maxCount) {
            return maxCount;
        }else {
            return count;
        }
    }

    /**
     * 设置最大个数
     */
    public void setMaxCount(int count) {
        maxCount = count;
    }

    /**
     * 获取设置的最大个数
     */
    public int getMaxCount() {
        return maxCount;
    }

    public final class PhotoHolder extends ViewHolder {

        private final ImageView thumbnail;
        private final ImageView deleteButton;
        private final TextView durationText;

        private PhotoHolder() {
            super(R.layout.photo_item);
            thumbnail = findViewById(R.id.iv_video_select_image);
            deleteButton = findViewById(R.id.iv_delete);
            durationText = findViewById(R.id.tv_video_select_duration);
        }

        @Override
        public void onBindView(int position) {
            // The last slot can lie past the data; a null item, an empty path or any exception
            // from getItem shows the add icon and hides the delete button.
            try {
                MediaData.MediaItem item = getItem(position);
                if (item != null && !TextUtils.isEmpty(item.getPath())) {
                    ImageLoaderFacade.with(getContext())
                            .load(item.getPath()).into(thumbnail);
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    thumbnail.setImageResource(R.mipmap.icon_add);
                    deleteButton.setVisibility(View.GONE);
                }
            }catch (Exception e){
                thumbnail.setImageResource(R.mipmap.icon_add);
                deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
