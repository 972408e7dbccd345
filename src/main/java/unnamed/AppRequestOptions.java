package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each RequestOptions override forwards to a named method that casts the base result back to
 * AppRequestOptions, so chained calls keep this type. The casts hold only while the base methods
 * return an AppRequestOptions, either this object or a copy of it.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    // clone() below overrides RequestOptions' own; a() only forwards.
    public RequestOptions a() {
        return cloneAuto();
    }

    @Override
    public RequestOptions sizeMultiplier(float f) {
        return setSizeMultiplier(f);
    }

    @Override
    public RequestOptions placeholder(int i) {
        return setPlaceholderId(i);
    }

    @Override
    public RequestOptions override(int i, int i2) {
        return overrideSize(i, i2);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions set(Option option, Object obj) {
        return setOption(option, obj);
    }

    @Override
    public RequestOptions transform(Transformation bitmapTransformation) {
        return transformBitmap(bitmapTransformation);
    }

    @Override
    public RequestOptions transforms(Transformation... resourceTransformation) {
        return applyTransform(resourceTransformation);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    // skipMemoryCache() below overrides RequestOptions' own; a(boolean) only forwards.
    public RequestOptions a(boolean z) {
        return skipMemoryCache(z);
    }

    @Override
    public RequestOptions error(int i) {
        return setErrorId(i);
    }

    @Override
    public RequestOptions decode(Class cls) {
        return setResourceClass(cls);
    }

    @Override
    public RequestOptions format(DecodeFormat decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    public RequestOptions optionalTransform(Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    public RequestOptions useAnimationPool(boolean z) {
        return setUseAnimation(z);
    }

    /**
     * Both clone() and a() go through cloneAuto, so copying yields the same type either way.
     */
    @Override
    public RequestOptions clone() {
        return cloneAuto();
    }

    @Override
    public RequestOptions centerCrop() {
        return cloneD();
    }

    @Override
    public RequestOptions fitCenter() {
        return cloneE();
    }

    @Override
    public RequestOptions centerInside() {
        return cloneF();
    }

    @Override
    public RequestOptions circleCrop() {
        return cloneG();
    }

    @Override
    public RequestOptions dontAnimate() {
        return cloneH();
    }

    /**
     * Throws ClassCastException if super.clone() returns a plain RequestOptions.
     */
    public final AppRequestOptions cloneAuto() {
        return (AppRequestOptions) super.clone();
    }

    public final AppRequestOptions setSizeMultiplier(float f) {
        return (AppRequestOptions) super.sizeMultiplier(f);
    }

    public final AppRequestOptions overrideSize(int i, int i2) {
        return (AppRequestOptions) super.override(i, i2);
    }

    public final AppRequestOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The generic signature ties the value type to the option type. The raw override set(Option, Object)
     * passes values through unchecked.
     */
    public final <T> AppRequestOptions setOption(Option<T> option, T t) {
        return (AppRequestOptions) super.set(option, t);
    }

    public final AppRequestOptions transformBitmap(Transformation<Bitmap> bitmapTransformation) {
        return (AppRequestOptions) super.transform(bitmapTransformation);
    }

    public final AppRequestOptions applyTransform(Transformation... resourceTransformation) {
        return (AppRequestOptions) super.transforms(resourceTransformation);
    }

    /**
     * GlideRequests and AppRequestBuilder use this to turn a plain RequestOptions into an AppRequestOptions.
     */
    public final AppRequestOptions applyOptions(RequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    public final AppRequestOptions skipMemoryCache(boolean z) {
        return (AppRequestOptions) super.skipMemoryCache(z);
    }

    public final AppRequestOptions setPlaceholderId(int i) {
        return (AppRequestOptions) super.placeholder(i);
    }

    public final AppRequestOptions setResourceClass(Class<?> cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    public final AppRequestOptions setDecodeFormat(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.format(decodeFormat);
    }

    public final AppRequestOptions setTransformation(Transformation transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    public final AppRequestOptions setUseAnimation(boolean z) {
        return (AppRequestOptions) super.useAnimationPool(z);
    }

    public final AppRequestOptions setErrorId(int i) {
        return (AppRequestOptions) super.error(i);
    }

    public final AppRequestOptions cloneD() {
        return (AppRequestOptions) super.centerCrop();
    }

    public final AppRequestOptions cloneE() {
        return (AppRequestOptions) super.fitCenter();
    }

    public final AppRequestOptions cloneF() {
        return (AppRequestOptions) super.centerInside();
    }

    public final AppRequestOptions cloneG() {
        return (AppRequestOptions) super.circleCrop();
    }

    public final AppRequestOptions cloneH() {
        return (AppRequestOptions) super.dontAnimate();
    }
}
