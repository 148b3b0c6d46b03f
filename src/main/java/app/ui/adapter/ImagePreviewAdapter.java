/*
 * Pages through image sources, one full-size zoomable PhotoView per item, with each String item
 * handed to ImageLoaderFacade at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.github.chrisbanes.photoview.PhotoView;

import app.common.AppAdapter;
import image.glide.ImageLoaderFacade;

public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ImagePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewHolder();
    }

    public final class ImagePreviewHolder extends ViewHolder {

        private final PhotoView photoView;

        private ImagePreviewHolder() {
            super(R.layout.image_preview_item);
            // The inflated layout's root view is cast directly, so image_preview_item must have a
            // PhotoView as its root, or this throws ClassCastException.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            ImageLoaderFacade
                    .with(getContext())
                    .load(getItem(position))
                    .into(photoView);
        }
    }
}
