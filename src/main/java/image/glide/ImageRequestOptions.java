package image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import i.b.e0;
import i.b.j_2;
import i.b.n0;
import i.b.p0;
import i.b.u_2;
import i.b.v;

import l.f.a.s.n_2;
import l.f.a.s.r.d.p_2;
import l.f.a.w.a;
import l.f.a.w.i_2;

/**
 * Options subclass that re-declares each builder to return this type, so chained calls need no
 * cast.
 */
public final class ImageRequestOptions extends i_2 implements Cloneable {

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

    @j_2
    @n0
    public static ImageRequestOptions withOption(@n0 l.f.a.s.b option) {
        // Each factory starts from a fresh instance, so callers never share state through it.
        return new ImageRequestOptions().D(option);
    }

    @j_2
    @n0
    public static ImageRequestOptions withIntValue(@e0(from = 0) int value) {
        // The value must be 0 or greater, per the range annotation.
        return new ImageRequestOptions().J0(value);
    }

    @j_2
    @n0
    public static ImageRequestOptions withLongValue(@e0(from = 0) long value) {
        // The value must be 0 or greater.
        return new ImageRequestOptions().E(value);
    }

    @j_2
    @n0
    public static ImageRequestOptions withOverrideSize(int size) {
        return new ImageRequestOptions().v0(size);
    }

    @j_2
    @n0
    public static ImageRequestOptions withSize(int width, int height) {
        return new ImageRequestOptions().w0(width, height);
    }

    @j_2
    @n0
    public static ImageRequestOptions withAlpha(@v(from = 0.0d, to = 1.0d) float alpha) {
        // Alpha is limited to 0.0 through 1.0.
        return new ImageRequestOptions().G0(alpha);
    }

    @j_2
    @n0
    public static ImageRequestOptions withErrorRes(@u_2 int resId) {
        return new ImageRequestOptions().x0(resId);
    }

    @j_2
    @n0
    public static ImageRequestOptions withError(@p0 Drawable drawable) {
        return new ImageRequestOptions().y0(drawable);
    }

    @j_2
    @n0
    public static ImageRequestOptions withQuality(@e0(from = 0, to = 100) int quality) {
        // Quality runs from 0 to 100.
        return new ImageRequestOptions().w(quality);
    }

    @j_2
    @n0
    public static ImageRequestOptions withDiskStrategy(@n0 l.f.a.s.p.j_2 diskCacheStrategy) {
        return new ImageRequestOptions().r(diskCacheStrategy);
    }

    @j_2
    @n0
    public static ImageRequestOptions withBoolean(boolean flag) {
        return new ImageRequestOptions().H0(flag);
    }

    @j_2
    @n0
    public static ImageRequestOptions withSignature(@n0 l.f.a.s.g key) {
        return new ImageRequestOptions().F0(key);
    }

    @j_2
    @n0
    public static ImageRequestOptions withCompressFormat(@n0 Bitmap.CompressFormat bitmapFormat) {
        return new ImageRequestOptions().v(bitmapFormat);
    }

    @j_2
    @n0
    public static ImageRequestOptions withPlaceholderRes(@u_2 int resId) {
        return new ImageRequestOptions().y(resId);
    }

    @j_2
    @n0
    public static ImageRequestOptions withPlaceholder(@p0 Drawable drawable) {
        return new ImageRequestOptions().z(drawable);
    }

    @j_2
    @n0
    public static ImageRequestOptions withResourceClass(@n0 Class<?> clazz) {
        return new ImageRequestOptions().o(clazz);
    }

    @j_2
    @n0
    public static ImageRequestOptions withPriority(@n0 l.f.a.j_2 priority) {
        return new ImageRequestOptions().z0(priority);
    }

    @j_2
    @n0
    public static <T> ImageRequestOptions withOptionValue(@n0 l.f.a.s.i_2<T> option, @n0 T value) {
        return new ImageRequestOptions().E0(option, value);
    }

    @j_2
    @n0
    public static ImageRequestOptions withTransform(@n0 n_2<Bitmap> transformation) {
        return new ImageRequestOptions().K0(transformation);
    }

    @j_2
    @n0
    public static ImageRequestOptions withTypedOption(@n0 p_2 option) {
        return new ImageRequestOptions().u(option);
    }

    @j_2
    @n0
    public static ImageRequestOptions defaultOptionsA() {
        if (cachedOptionsA == null) {
            // b() is called last, so the cached instance is built after the preset step; changing
            // it would affect every caller sharing it.
            cachedOptionsA = new ImageRequestOptions().C().b();
        }
        return cachedOptionsA;
    }

    @j_2
    @n0
    public static ImageRequestOptions defaultOptionsB() {
        if (cachedOptionsB == null) {
            // Same caching pattern as defaultOptionsA, built on j().
            cachedOptionsB = new ImageRequestOptions().j().b();
        }
        return cachedOptionsB;
    }

    @j_2
    @n0
    public static ImageRequestOptions defaultOptionsC() {
        if (cachedOptionsC == null) {
            // Built on i() and cached for reuse.
            cachedOptionsC = new ImageRequestOptions().i().b();
        }
        return cachedOptionsC;
    }

    @j_2
    @n0
    public static ImageRequestOptions defaultOptionsD() {
        if (cachedOptionsD == null) {
            // Built on m() and cached for reuse.
            cachedOptionsD = new ImageRequestOptions().m().b();
        }
        return cachedOptionsD;
    }

    @j_2
    @n0
    public static ImageRequestOptions defaultOptionsE() {
        if (cachedOptionsE == null) {
            // Built on t() and cached for reuse.
            cachedOptionsE = new ImageRequestOptions().t().b();
        }
        return cachedOptionsE;
    }

    @j_2
    @n0
    public static ImageRequestOptions defaultOptionsF() {
        if (cachedOptionsF == null) {
            // Built on s() and cached for reuse.
            cachedOptionsF = new ImageRequestOptions().s().b();
        }
        return cachedOptionsF;
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions m() {
        // Each override only narrows the return type; its behaviour comes from the superclass.
        return (ImageRequestOptions) super.m();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions G0(@v(from = 0.0d, to = 1.0d) float alpha) {
        return (ImageRequestOptions) super.G0(alpha);
    }

    @Override
    @j_2
    public ImageRequestOptions clone() {
        // The copy keeps this subclass type, so the cast holds.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions H0(boolean keepOriginalSize) {
        return (ImageRequestOptions) super.H0(keepOriginalSize);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions o(@n0 Class<?> resourceClass) {
        return (ImageRequestOptions) super.o(resourceClass);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions I0(@p0 Resources.Theme theme) {
        return (ImageRequestOptions) super.I0(theme);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions p() {
        return (ImageRequestOptions) super.p();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions J0(@e0(from = 0) int value) {
        return (ImageRequestOptions) super.J0(value);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions r(@n0 l.f.a.s.p.j_2 strategy) {
        return (ImageRequestOptions) super.r(strategy);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions K0(@n0 n_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.K0(transformation);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions s() {
        return (ImageRequestOptions) super.s();
    }

    @Override
    @j_2
    @n0
    public <Y> ImageRequestOptions N0(@n0 Class<Y> resourceClass, @n0 n_2<Y> transformation) {
        return (ImageRequestOptions) super.N0(resourceClass, transformation);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions t() {
        return (ImageRequestOptions) super.t();
    }

    @SafeVarargs
    @Override
    @j_2
    @n0
    public final ImageRequestOptions P0(@n0 n_2<Bitmap>... transformation) {
        return (ImageRequestOptions) super.P0(transformation);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions u(@n0 p_2 compressionStrategy) {
        return (ImageRequestOptions) super.u(compressionStrategy);
    }

    @SafeVarargs
    @Override
    @Deprecated
    @j_2
    @n0
    public final ImageRequestOptions Q0(@n0 n_2<Bitmap>... transformation) {
        return (ImageRequestOptions) super.Q0(transformation);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions R0(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.R0(isTransformationRequired);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions v(@n0 Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.v(format);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions S0(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.S0(isTransformationAllowed);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions w(@e0(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.w(quality);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions y(@u_2 int resourceId) {
        return (ImageRequestOptions) super.y(resourceId);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions z(@p0 Drawable drawable) {
        return (ImageRequestOptions) super.z(drawable);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions A(@u_2 int resourceId) {
        return (ImageRequestOptions) super.A(resourceId);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions B(@p0 Drawable drawable) {
        return (ImageRequestOptions) super.B(drawable);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions C() {
        return (ImageRequestOptions) super.C();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions D(@n0 l.f.a.s.b option) {
        return (ImageRequestOptions) super.D(option);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions E(@e0(from = 0) long value) {
        return (ImageRequestOptions) super.E(value);
    }

    @Override
    @n0
    public ImageRequestOptions l0() {
        return (ImageRequestOptions) super.l0();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions m0(boolean dontTransform) {
        return (ImageRequestOptions) super.m0(dontTransform);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions n0() {
        return (ImageRequestOptions) super.n0();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions o0() {
        return (ImageRequestOptions) super.o0();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions p0() {
        return (ImageRequestOptions) super.p0();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions q0() {
        return (ImageRequestOptions) super.q0();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions s0(@n0 n_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.s0(transformation);
    }

    @Override
    @j_2
    @n0
    public <Y> ImageRequestOptions u0(@n0 Class<Y> resourceClass, @n0 n_2<Y> transformation) {
        return (ImageRequestOptions) super.u0(resourceClass, transformation);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions v0(int overrideHeight) {
        return (ImageRequestOptions) super.v0(overrideHeight);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions w0(int overrideWidth, int overrideHeight) {
        return (ImageRequestOptions) super.w0(overrideWidth, overrideHeight);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions x0(@u_2 int errorId) {
        return (ImageRequestOptions) super.x0(errorId);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions y0(@p0 Drawable errorDrawable) {
        return (ImageRequestOptions) super.y0(errorDrawable);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions a(@n0 a<?> options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    @n0
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions z0(@n0 l.f.a.j_2 priority) {
        return (ImageRequestOptions) super.z0(priority);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions i() {
        return (ImageRequestOptions) super.i();
    }

    @Override
    @j_2
    @n0
    public <Y> ImageRequestOptions E0(@n0 l.f.a.s.i_2<Y> option, @n0 Y value) {
        return (ImageRequestOptions) super.E0(option, value);
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    @j_2
    @n0
    public ImageRequestOptions F0(@n0 l.f.a.s.g key) {
        return (ImageRequestOptions) super.F0(key);
    }
}
