/*
 * Extends Glide's RequestBuilder so that chained calls return AppRequestBuilder, and so that
 * placeholder, error and transformation settings can be written through AppRequestOptions. Each
 * overridden base method (load, listener, apply, clone) forwards to a named method, which calls
 * the base version and casts the result back. The three set...OnBuilder methods share one pattern.
 * They obtain an AppRequestOptions, change it, and write it to the inherited requestOptions field
 * before returning this.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so builders are created from inside this package; GlideRequests.as() is the
     * caller shown.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    /**
     * The four overrides keep the raw RequestBuilder return type so they still match the base
     * signatures. The named methods they call give the typed AppRequestBuilder to callers that use
     * them directly.
     */
    @Override
    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        return listen(requestListener);
    }

    @Override
    public RequestBuilder apply(RequestOptions options) {
        return applyRequestOptions(options);
    }

    @Override
    public RequestBuilder clone() {
        return cloneBuilder();
    }

    /**
     * When getMutableOptions() already returns an AppRequestOptions, that object is changed.
     * Otherwise this.requestOptions is first copied into a new AppRequestOptions. The result is
     * stored back in this.requestOptions in both cases. The two methods below follow the same rule.
     */
    public AppRequestBuilder<TranscodeType> setPlaceholderIdOnBuilder(int resourceId) {
        AppRequestOptions requestOptions;
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = (AppRequestOptions) getMutableOptions();
        } else {
            requestOptions = new AppRequestOptions().applyOptions(this.requestOptions);
        }
        // Assigning back matters in the copy branch, where the changed options would otherwise be
        // lost.
        this.requestOptions = requestOptions.setPlaceholderId(resourceId);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setTransformationOnBuilder(Transformation transformation) {
        AppRequestOptions requestOptions;
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = (AppRequestOptions) getMutableOptions();
        } else {
            requestOptions = new AppRequestOptions().applyOptions(this.requestOptions);
        }
        this.requestOptions = requestOptions.setTransformation(transformation);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setErrorIdOnBuilder(int resourceId) {
        AppRequestOptions requestOptions;
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = (AppRequestOptions) getMutableOptions();
        } else {
            requestOptions = new AppRequestOptions().applyOptions(this.requestOptions);
        }
        this.requestOptions = requestOptions.setErrorId(resourceId);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadModel(Object model) {
        // The cast holds only while super.load returns this builder or another AppRequestBuilder.
        // The same applies to the casts in listen and applyRequestOptions.
        return (AppRequestBuilder) super.load(model);
    }

    public AppRequestBuilder<TranscodeType> listen(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder) super.listener(requestListener);
    }

    public AppRequestBuilder<TranscodeType> applyRequestOptions(RequestOptions options) {
        return (AppRequestBuilder) super.apply(options);
    }

    /**
     * Used by clone(), so a copy keeps the AppRequestBuilder type.
     */
    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        return (AppRequestBuilder) super.clone();
    }
}
