/*
 * Shows media items in a three-column grid. Each cell is either a video thumbnail with a selection
 * checkbox and a duration, or a camera entry when the item has no video path. The adapter keeps
 * the caller's list of selected items and checks a cell when that list contains its item.
 * Selection is changed by editing that list and refreshing the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppAdapter;
import image.glide.ImageLoaderFacade;
import app.ui.activity.MediaData;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.widget.PlayerView;

import java.util.List;

public final class VideoSelectAdapter extends AppAdapter<MediaData.MediaItem> {
    /**
     * The caller's list is stored as is, not copied, so selection state lives there rather than in
     * the adapter's own data.
     */
    private final List<MediaData.MediaItem> items;

    public VideoSelectAdapter(Context context, List<MediaData.MediaItem> items) {
        super(context);
        this.items = items;
    }

    @NonNull
    @Override
    public VideoSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoSelectViewHolder();
    }


    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    public final class VideoSelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView imageView;
        private final CheckBox checkBox;
        private final TextView durationText;
        private final TextView sizeText;
        private final FrameLayout frameLayout;

        private VideoSelectViewHolder() {
            super(R.layout.video_select_item);
            imageView = findViewById(R.id.iv_video_select_image);
            checkBox = findViewById(R.id.iv_video_select_check);
            durationText = findViewById(R.id.tv_video_select_duration);
            sizeText = findViewById(R.id.tv_video_select_size);
            frameLayout = findViewById(R.id.fl_media);
        }

        @Override
        public void onBindView(int position) {
            MediaData.MediaItem item = getItem(position);
            if (!TextUtils.isEmpty(item.getVideoPath())) {
                ImageLoaderFacade.with(getContext()).load(item.getVideoPath()).into(imageView);
                checkBox.setVisibility(View.VISIBLE);
                // contains compares with equals, which means reference identity unless MediaItem
                // overrides it.
                checkBox.setChecked(items.contains(getItem(position)));
                // A duration of zero hides the duration overlay. Otherwise, the duration is cast
                // to int before PlayerView.formatDuration formats it.
                if (item.getVideoDuration() == 0) {
                    frameLayout.setVisibility(View.GONE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    durationText.setText(PlayerView.formatDuration((int) item.getVideoDuration()));
                }

            } else {
                // 没有视频路径时显示拍摄入口
                ImageLoaderFacade.with(getContext()).load(R.mipmap.icon_carema).into(imageView);
                // The checkbox is hidden, so the camera cell can never show as selected.
                checkBox.setVisibility(View.GONE);
            }
        }
    }
}
