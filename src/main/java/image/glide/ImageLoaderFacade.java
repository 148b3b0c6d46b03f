package image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import i.b.h1;
import i.b.n0;
import i.b.p0;

import java.io.File;

import l.f.a.c;
import l.f.a.d;

/**
 * Static entry points that forward to c; there are no instances.
 */
public final class ImageLoaderFacade {
    private ImageLoaderFacade() {
    }

    @SuppressLint("VisibleForTests")
    @h1
    public static void resetGlobal() {
        // Resets global state; marked for tests, so calling it in production drops the shared
        // instance.
        c.d();
    }

    @n0
    public static c getManager(@n0 Context context) {
        // Returns the shared manager for the context passed in.
        return c.e(context);
    }

    @p0
    public static File getCacheDir(@n0 Context context) {
        // May return null, so callers must check before using the directory.
        return c.l(context);
    }

    @p0
    public static File getCacheFile(@n0 Context context, @n0 String fileName) {
        // May return null when no cache file can be provided for the name.
        return c.m(context, fileName);
    }

    @SuppressLint("VisibleForTests")
    @h1
    public static void registerFactory(@n0 Context context, @n0 d emptyFactory) {
        // Registers the factory; meant for tests, as the annotation marks.
        c.q(context, emptyFactory);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @h1
    public static void registerComponents(c glide) {
        // Deprecated forward of a c instance.
        c.r(glide);
    }

    @SuppressLint("VisibleForTests")
    @h1
    public static void clearAllMemory() {
        // Test-only hook that clears held memory.
        c.y();
    }

    @n0
    public static ImageRequests getActivityManager(@n0 Activity activity) {
        // The cast holds only while c.C returns ImageRequests; a different type throws
        // ClassCastException.
        return (ImageRequests) c.C(activity);
    }

    @Deprecated
    @n0
    public static ImageRequests getFragmentManager(@n0 Fragment fragment) {
        // Uses the deprecated framework Fragment; the androidx variant is
        // getSupportFragmentManager.
        return (ImageRequests) c.D(fragment);
    }

    @n0
    public static ImageRequests getContextManager(@n0 Context context) {
        return (ImageRequests) c.E(context);
    }

    @n0
    public static ImageRequests getViewManager(@n0 View view) {
        return (ImageRequests) c.F(view);
    }

    @n0
    public static ImageRequests getSupportFragmentManager(@n0 androidx.fragment.app.Fragment fragment) {
        // Takes an androidx Fragment, unlike getFragmentManager.
        return (ImageRequests) c.G(fragment);
    }

    @n0
    public static ImageRequests getFragmentActivityManager(@n0 i.r.b.e activity) {
        return (ImageRequests) c.H(activity);
    }
}
