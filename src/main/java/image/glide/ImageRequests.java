package image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's request manager, which ImageLoaderFacade's getters return. Glide builds it through
 * the factory that GeneratedAppGlideModuleImpl installs.
 */
public class ImageRequests extends RequestManager {

    public ImageRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // This only forwards to RequestManager, so requests made through this type behave as
        // Glide's own.
        super(glide, lifecycle, treeNode, context);
    }
}
