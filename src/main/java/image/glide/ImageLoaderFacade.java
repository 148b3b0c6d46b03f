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
    public static void resetGlobal() {
        // Resets global state; marked for tests, so calling it in production drops the shared
        // instance.
        Glide.enableHardwareBitmaps();
    }

    @NonNull
    public static Glide getManager(@NonNull Context context) {
        // Returns the shared manager for the context passed in.
        return Glide.get(context);
    }

    @Nullable
    public static File getCacheDir(@NonNull Context context) {
        // May return null, so callers must check before using the directory.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getCacheFile(@NonNull Context context, @NonNull String fileName) {
        // May return null when no cache file can be provided for the name.
        return Glide.getPhotoCacheDir(context, fileName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void registerFactory(@NonNull Context context, @NonNull GlideBuilder emptyFactory) {
        // Registers the factory; meant for tests, as the annotation marks.
        Glide.init(context, emptyFactory);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void registerComponents(Glide glide) {
        // Deprecated forward of a Glide instance.
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void clearAllMemory() {
        // Test-only hook that clears held memory.
        Glide.tearDown();
    }

    @NonNull
    public static ImageRequests getActivityManager(@NonNull Activity activity) {
        // The cast holds only while Glide.with returns ImageRequests; a different type throws
        // ClassCastException.
        return (ImageRequests) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static ImageRequests getFragmentManager(@NonNull Fragment fragment) {
        // Uses the deprecated framework Fragment; the androidx variant is
        // getSupportFragmentManager.
        return (ImageRequests) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequests getContextManager(@NonNull Context context) {
        return (ImageRequests) Glide.with(context);
    }

    @NonNull
    public static ImageRequests getViewManager(@NonNull View view) {
        return (ImageRequests) Glide.with(view);
    }

    @NonNull
    public static ImageRequests getSupportFragmentManager(@NonNull androidx.fragment.app.Fragment fragment) {
        // Takes an androidx Fragment, unlike getFragmentManager.
        return (ImageRequests) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequests getFragmentActivityManager(@NonNull androidx.fragment.app.FragmentActivity activity) {
        return (ImageRequests) Glide.with(activity);
    }
}
