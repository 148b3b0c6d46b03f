package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import image.glide.ImageRequests;

/**
 * Written in place of the module that Glide's annotation processor generates for the app (the
 * build does not run it). Glide looks this class up by name at start and uses its factory, so
 * Glide.with(..) returns the app's ImageRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Glide creates this class by reflection with a Context argument, so this constructor must
     * stay even though it does not use the context.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide builds is an ImageRequests.
        return ImageRequests::new;
    }
}
