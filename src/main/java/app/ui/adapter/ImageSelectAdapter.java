/*
 * Shows album images in a three-column grid, each with a check box. A box is ticked only when its
 * path is in the list passed to the constructor. That list is held by reference, so the caller can
 * change it and then notify the adapter to redraw the ticks.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import app.common.AppAdapter;
import image.glide.ImageLoaderFacade;

import java.util.List;

/**
 *    简述 : 相册选择适配器
 */
public final class ImageSelectAdapter extends AppAdapter<String> {

    /** 已选图片的路径 */
    private final List<String> selectedPaths;

    public ImageSelectAdapter(Context context, List<String> selectedPaths) {
        super(context);
        // The caller's list is kept as given. Whatever it holds when a row binds decides that
        // row's tick.
        this.selectedPaths = selectedPaths;
    }

    @NonNull
    @Override
    public ImageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Fixed at 3 columns, whatever getSpanCount reports.
        return new GridLayoutManager(context, 3);
    }

    public final class ImageSelectHolder extends ViewHolder {

        private final ImageView imageView;
        private final CheckBox checkView;

        private ImageSelectHolder() {
            super(R.layout.image_select_item);
            imageView = findViewById(R.id.iv_image_select_image);
            checkView = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void onBindView(int position) {
            String path = getItem(position);
            ImageLoaderFacade
                    .with(getContext())
                    .asBitmap()
                    .load(path)
                    .into(imageView);
            // Ticking uses exact string equality through List.contains, so a path written
            // differently stays unticked.
            checkView.setChecked(selectedPaths.contains(path));
        }
    }
}
