package image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Options subclass that re-declares each builder to return this type, so chained calls need no
 * cast.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Lazily built shared instances, one per preset; creation is unsynchronised, so two threads
     * may each build one.
     */
    private static ImageRequestOptions cachedOptionsA;
    private static ImageRequestOptions cachedOptionsB;
    private static ImageRequestOptions cachedOptionsC;
    private static ImageRequestOptions cachedOptionsD;
    private static ImageRequestOptions cachedOptionsE;
    private static ImageRequestOptions cachedOptionsF;

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOption(@NonNull DecodeFormat option) {
        // Each factory starts from a fresh instance, so callers never share state through it.
        return new ImageRequestOptions().format(option);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withIntValue(@IntRange(from = 0) int value) {
        // The value must be 0 or greater, per the range annotation.
        return new ImageRequestOptions().timeout(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withLongValue(@IntRange(from = 0) long value) {
        // The value must be 0 or greater.
        return new ImageRequestOptions().frame(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSize(int size) {
        return new ImageRequestOptions().override(size);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withSize(int width, int height) {
        return new ImageRequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withAlpha(@FloatRange(from = 0.0d, to = 1.0d) float alpha) {
        // Alpha is limited to 0.0 through 1.0.
        return new ImageRequestOptions().sizeMultiplier(alpha);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorRes(@DrawableRes int resId) {
        return new ImageRequestOptions().placeholder(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withError(@Nullable Drawable drawable) {
        return new ImageRequestOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withQuality(@IntRange(from = 0, to = 100) int quality) {
        // Quality runs from 0 to 100.
        return new ImageRequestOptions().encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDiskStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new ImageRequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withBoolean(boolean flag) {
        return new ImageRequestOptions().skipMemoryCache(flag);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withSignature(@NonNull Key key) {
        return new ImageRequestOptions().signature(key);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat bitmapFormat) {
        return new ImageRequestOptions().encodeFormat(bitmapFormat);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderRes(@DrawableRes int resId) {
        return new ImageRequestOptions().error(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        return new ImageRequestOptions().error(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withResourceClass(@NonNull Class<?> clazz) {
        return new ImageRequestOptions().decode(clazz);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPriority(@NonNull Priority priority) {
        return new ImageRequestOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions withOptionValue(@NonNull Option<T> option, @NonNull T value) {
        return new ImageRequestOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        return new ImageRequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTypedOption(@NonNull DownsampleStrategy option) {
        return new ImageRequestOptions().downsample(option);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions defaultOptionsA() {
        if (cachedOptionsA == null) {
            // autoClone() is called last, so the cached instance is built after the preset step; changing
            // it would affect every caller sharing it.
            cachedOptionsA = new ImageRequestOptions().fitCenter().autoClone();
        }
        return cachedOptionsA;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions defaultOptionsB() {
        if (cachedOptionsB == null) {
            // Same caching pattern as defaultOptionsA, built on centerInside().
            cachedOptionsB = new ImageRequestOptions().centerInside().autoClone();
        }
        return cachedOptionsB;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions defaultOptionsC() {
        if (cachedOptionsC == null) {
            // Built on centerCrop() and cached for reuse.
            cachedOptionsC = new ImageRequestOptions().centerCrop().autoClone();
        }
        return cachedOptionsC;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions defaultOptionsD() {
        if (cachedOptionsD == null) {
            // Built on circleCrop() and cached for reuse.
            cachedOptionsD = new ImageRequestOptions().circleCrop().autoClone();
        }
        return cachedOptionsD;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions defaultOptionsE() {
        if (cachedOptionsE == null) {
            // Built on dontTransform() and cached for reuse.
            cachedOptionsE = new ImageRequestOptions().dontTransform().autoClone();
        }
        return cachedOptionsE;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions defaultOptionsF() {
        if (cachedOptionsF == null) {
            // Built on dontAnimate() and cached for reuse.
            cachedOptionsF = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return cachedOptionsF;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions circleCrop() {
        // Each override only narrows the return type; its behaviour comes from the superclass.
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float alpha) {
        return (ImageRequestOptions) super.sizeMultiplier(alpha);
    }

    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        // The copy keeps this subclass type, so the cast holds.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions skipMemoryCache(boolean keepOriginalSize) {
        return (ImageRequestOptions) super.skipMemoryCache(keepOriginalSize);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions disallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions timeout(@IntRange(from = 0) int value) {
        return (ImageRequestOptions) super.timeout(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy compressionStrategy) {
        return (ImageRequestOptions) super.downsample(compressionStrategy);
    }

    @SafeVarargs
    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformation) {
        return (ImageRequestOptions) super.transforms(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(isTransformationAllowed);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions format(@NonNull DecodeFormat option) {
        return (ImageRequestOptions) super.format(option);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions frame(@IntRange(from = 0) long value) {
        return (ImageRequestOptions) super.frame(value);
    }

    @Override
    @NonNull
    public ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions onlyRetrieveFromCache(boolean dontTransform) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(dontTransform);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions override(int overrideHeight) {
        return (ImageRequestOptions) super.override(overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions override(int overrideWidth, int overrideHeight) {
        return (ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions placeholder(@DrawableRes int errorId) {
        return (ImageRequestOptions) super.placeholder(errorId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions placeholder(@Nullable Drawable errorDrawable) {
        return (ImageRequestOptions) super.placeholder(errorDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions signature(@NonNull Key key) {
        return (ImageRequestOptions) super.signature(key);
    }
}
