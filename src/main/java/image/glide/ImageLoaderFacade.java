package image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Static entry points that forward to Glide; there are no instances.
 */
public final class ImageLoaderFacade {
    private ImageLoaderFacade() {
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        // Returns the shared manager for the context passed in.
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // May return null, so callers must check before using the directory.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        // May return null when no cache directory can be provided for the name.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Registers the builder; meant for tests, as the annotation marks.
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        // Deprecated forward of a Glide instance.
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // Test-only hook that drops the shared instance.
        Glide.tearDown();
    }

    @NonNull
    public static ImageRequests with(@NonNull Activity activity) {
        // The cast holds only while Glide.with returns ImageRequests; a different type throws
        // ClassCastException.
        return (ImageRequests) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static ImageRequests with(@NonNull Fragment fragment) {
        // Uses the deprecated framework Fragment; another variant takes the androidx Fragment.
        return (ImageRequests) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequests with(@NonNull Context context) {
        return (ImageRequests) Glide.with(context);
    }

    @NonNull
    public static ImageRequests with(@NonNull View view) {
        return (ImageRequests) Glide.with(view);
    }

    @NonNull
    public static ImageRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
        // Takes an androidx Fragment, unlike the deprecated variant.
        return (ImageRequests) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequests with(@NonNull androidx.fragment.app.FragmentActivity activity) {
        return (ImageRequests) Glide.with(activity);
    }
}
