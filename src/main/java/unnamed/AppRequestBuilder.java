package unnamed;

import android.content.Context;

/**
 * Every override returns AppRequestBuilder, so chained calls can reach the OnBuilder methods
 * below.
 */
public class AppRequestBuilder<TranscodeType> extends pl<TranscodeType> implements Cloneable {
    AppRequestBuilder(pf glide, pm requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public pl a(Object obj) {
        return loadModel(obj);
    }

    @Override
    public pl a(xc requestListener) {
        return listen(requestListener);
    }

    @Override
    public pl a(xd options) {
        return applyRequestOptions(options);
    }

    @Override
    public pl b() {
        return cloneBuilder();
    }

    @Override
    public Object clone() {
        return cloneBuilder();
    }

    /**
     * When a() already returns an AppRequestOptions, that object is changed. Otherwise this.b is
     * first copied into a new AppRequestOptions. The result is stored back in this.b in both
     * cases. The two methods below follow the same rule.
     */
    public AppRequestBuilder<TranscodeType> setPlaceholderIdOnBuilder(int i) {
        AppRequestOptions requestOptions;
        if (a() instanceof AppRequestOptions) {
            requestOptions = (AppRequestOptions) a();
        } else {
            requestOptions = new AppRequestOptions().applyOptions(this.b);
        }
        this.b = requestOptions.setPlaceholderId(i);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setTransformationOnBuilder(rh transformation) {
        AppRequestOptions requestOptions;
        if (a() instanceof AppRequestOptions) {
            requestOptions = (AppRequestOptions) a();
        } else {
            requestOptions = new AppRequestOptions().applyOptions(this.b);
        }
        this.b = requestOptions.setTransformation(transformation);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setErrorIdOnBuilder(int i) {
        AppRequestOptions requestOptions;
        if (a() instanceof AppRequestOptions) {
            requestOptions = (AppRequestOptions) a();
        } else {
            requestOptions = new AppRequestOptions().applyOptions(this.b);
        }
        this.b = requestOptions.setErrorId(i);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadModel(Object obj) {
        return (AppRequestBuilder) super.a(obj);
    }

    public AppRequestBuilder<TranscodeType> listen(xc<TranscodeType> requestListener) {
        return (AppRequestBuilder) super.a(requestListener);
    }

    public AppRequestBuilder<TranscodeType> applyRequestOptions(xd options) {
        return (AppRequestBuilder) super.a(options);
    }

    /**
     * Shared by clone() and b(), so both copies keep the AppRequestBuilder type.
     */
    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        return (AppRequestBuilder) super.b();
    }
}
