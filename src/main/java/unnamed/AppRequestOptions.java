/*
 * Gives Glide's RequestOptions a subclass whose setters return AppRequestOptions, so builders and
 * request managers in this package can chain option calls without losing the type. Every setting
 * is stored by the base class. This class adds no fields; it only renames and casts.
 * AppRequestBuilder and GlideRequests convert plain options into this type through applyOptions
 * before storing them.
 */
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

    /**
     * The overrides return the base type so they still override. A caller holding a RequestOptions
     * reference still gets an AppRequestOptions object at run time.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return setPlaceholderId(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return setOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation bitmapTransformation) {
        return transformBitmap(bitmapTransformation);
    }

    /**
     * The varargs array is passed on as it is, so an empty array reaches super.transforms
     * unchanged.
     */
    @Override
    public RequestOptions transforms(Transformation... resourceTransformation) {
        return applyTransform(resourceTransformation);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return setErrorId(resourceId);
    }

    @Override
    public RequestOptions decode(Class cls) {
        // decode takes a raw Class here; setResourceClass accepts any Class<?> and passes it to
        // the base decode.
        return setResourceClass(cls);
    }

    @Override
    public RequestOptions format(DecodeFormat decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    /**
     * optionalTransform maps to setTransformation, not to transformBitmap.
     * AppRequestBuilder.setTransformationOnBuilder uses this optional variant.
     */
    @Override
    public RequestOptions optionalTransform(Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    public RequestOptions useAnimationPool(boolean useAnimationPool) {
        return setUseAnimation(useAnimationPool);
    }

    /**
     * clone() goes through cloneOptions, so a copy keeps this type.
     */
    @Override
    public RequestOptions clone() {
        return cloneOptions();
    }

    /**
     * The four scaling shortcuts and dontAnimate follow the same forward-and-cast pattern as the
     * setters above.
     */
    @Override
    public RequestOptions centerCrop() {
        return applyCenterCrop();
    }

    @Override
    public RequestOptions fitCenter() {
        return applyFitCenter();
    }

    @Override
    public RequestOptions centerInside() {
        return applyCenterInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return applyCircleCrop();
    }

    @Override
    public RequestOptions dontAnimate() {
        return applyDontAnimate();
    }

    /**
     * Throws ClassCastException if super.clone() returns a plain RequestOptions.
     */
    public final AppRequestOptions cloneOptions() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * The named setters call the base method directly through super, never through this class's
     * overrides, so an override and its forwarder cannot loop into each other.
     */
    public final AppRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final AppRequestOptions overrideSize(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    public final AppRequestOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The generic signature ties the value type to the option type. The raw override set(Option, Object)
     * passes values through unchecked.
     */
    public final <T> AppRequestOptions setOption(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * The Bitmap type parameter narrows what the raw transform override accepts; that override
     * passes any Transformation through unchecked.
     */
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

    /**
     * This method has the same name and parameter as the base method, so it overrides it directly
     * with a narrower return type. The super call keeps it from calling itself.
     */
    public final AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * Used by the placeholder override and by AppRequestBuilder.setPlaceholderIdOnBuilder;
     * setErrorId plays the same part for error.
     */
    public final AppRequestOptions setPlaceholderId(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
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

    public final AppRequestOptions setUseAnimation(boolean useAnimationPool) {
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    public final AppRequestOptions setErrorId(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    /**
     * Each shortcut returns what the base method returns, cast, so further chaining works on
     * whichever object the base method hands back.
     */
    public final AppRequestOptions applyCenterCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    public final AppRequestOptions applyFitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    public final AppRequestOptions applyCenterInside() {
        return (AppRequestOptions) super.centerInside();
    }

    public final AppRequestOptions applyCircleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    public final AppRequestOptions applyDontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }
}
