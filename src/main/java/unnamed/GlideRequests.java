/*
 * Replaces Glide's RequestManager so that requests from it are built as AppRequestBuilder and its
 * default options are held as AppRequestOptions. setRequestOptions converts incoming options, and
 * as() creates the typed builder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTreeNode, Context context) {
        super(glide, lifecycle, requestTreeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Anything passed on to super.setRequestOptions from here is an AppRequestOptions. Plain
        // options are copied in through applyOptions first.
        super.setRequestOptions( !(options instanceof AppRequestOptions) ? new AppRequestOptions().applyOptions(options) : options);
    }

    /**
     * The override keeps the base return type; loadObject gives callers the typed builder.
     */
    @Override
    public RequestBuilder load(Object model) {
        return loadObject(model);
    }

    public AppRequestBuilder<Drawable> loadObject(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    /**
     * Every builder created here is an AppRequestBuilder, so the casts in loadObject, asBitmap and
     * asDrawable hold while the base methods create their builders through as().
     */
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        return new AppRequestBuilder<>(this.glide, this, cls, this.context);
    }

    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }
}
