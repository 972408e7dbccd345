package unnamed;

import android.graphics.Bitmap;

/**
 * Each xd override forwards to a named method that casts the base result back to
 * AppRequestOptions, so chained calls keep this type. The casts hold only while the base methods
 * return an AppRequestOptions, either this object or a copy of it.
 */
public final class AppRequestOptions extends xd implements Cloneable {

    @Override
    public xd a() {
        return cloneAuto();
    }

    @Override
    public xd a(float f) {
        return setSizeMultiplier(f);
    }

    @Override
    public xd a(int i) {
        return setPlaceholderId(i);
    }

    @Override
    public xd a(int i, int i2) {
        return overrideSize(i, i2);
    }

    @Override
    public xd a(pj diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public xd a(qe option, Object obj) {
        return setOption(option, obj);
    }

    @Override
    public xd a(qi bitmapTransformation) {
        return transformBitmap(bitmapTransformation);
    }

    @Override
    public xd a(ul resourceTransformation) {
        return applyTransform(resourceTransformation);
    }

    @Override
    public xd a(xd options) {
        return applyOptions(options);
    }

    @Override
    public xd a(boolean z) {
        return skipMemoryCache(z);
    }

    @Override
    public xd b(int i) {
        return setErrorId(i);
    }

    @Override
    public xd b(Class cls) {
        return setResourceClass(cls);
    }

    @Override
    public xd b(qd decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    public xd b(rh transformation) {
        return setTransformation(transformation);
    }

    @Override
    public xd b(boolean z) {
        return setUseAnimation(z);
    }

    /**
     * Both clone() and a() go through cloneAuto, so copying yields the same type either way.
     */
    @Override
    public Object clone() {
        return cloneAuto();
    }

    @Override
    public xd d() {
        return cloneD();
    }

    @Override
    public xd e() {
        return cloneE();
    }

    @Override
    public xd f() {
        return cloneF();
    }

    @Override
    public xd g() {
        return cloneG();
    }

    @Override
    public xd h() {
        return cloneH();
    }

    /**
     * Throws ClassCastException if super.a() returns a plain xd.
     */
    public final AppRequestOptions cloneAuto() {
        return (AppRequestOptions) super.a();
    }

    public final AppRequestOptions setSizeMultiplier(float f) {
        return (AppRequestOptions) super.a(f);
    }

    public final AppRequestOptions overrideSize(int i, int i2) {
        return (AppRequestOptions) super.a(i, i2);
    }

    public final AppRequestOptions setDiskCacheStrategy(pj diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    /**
     * The generic signature ties the value type to the option type. The raw override a(qe, Object)
     * passes values through unchecked.
     */
    public final <T> AppRequestOptions setOption(qe<T> option, T t) {
        return (AppRequestOptions) super.a(option, t);
    }

    public final AppRequestOptions transformBitmap(qi<Bitmap> bitmapTransformation) {
        return (AppRequestOptions) super.a(bitmapTransformation);
    }

    public final AppRequestOptions applyTransform(ul resourceTransformation) {
        return (AppRequestOptions) super.a(resourceTransformation);
    }

    /**
     * GlideRequests and AppRequestBuilder use this to turn a plain xd into an AppRequestOptions.
     */
    public final AppRequestOptions applyOptions(xd options) {
        return (AppRequestOptions) super.a(options);
    }

    public final AppRequestOptions skipMemoryCache(boolean z) {
        return (AppRequestOptions) super.a(z);
    }

    public final AppRequestOptions setPlaceholderId(int i) {
        return (AppRequestOptions) super.a(i);
    }

    public final AppRequestOptions setResourceClass(Class<?> cls) {
        return (AppRequestOptions) super.b(cls);
    }

    public final AppRequestOptions setDecodeFormat(qd decodeFormat) {
        return (AppRequestOptions) super.b(decodeFormat);
    }

    public final AppRequestOptions setTransformation(rh transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    public final AppRequestOptions setUseAnimation(boolean z) {
        return (AppRequestOptions) super.b(z);
    }

    public final AppRequestOptions setErrorId(int i) {
        return (AppRequestOptions) super.b(i);
    }

    public final AppRequestOptions cloneD() {
        return (AppRequestOptions) super.d();
    }

    public final AppRequestOptions cloneE() {
        return (AppRequestOptions) super.e();
    }

    public final AppRequestOptions cloneF() {
        return (AppRequestOptions) super.f();
    }

    public final AppRequestOptions cloneG() {
        return (AppRequestOptions) super.g();
    }

    public final AppRequestOptions cloneH() {
        return (AppRequestOptions) super.h();
    }
}
