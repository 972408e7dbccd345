package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class GlideRequests extends pm {
    public GlideRequests(pf glide, we lifecycle, wj requestTreeNode, Context context) {
        super(glide, lifecycle, requestTreeNode, context);
    }

    @Override
    protected void a(xd options) {
        // Anything passed on to super.a from here is an AppRequestOptions. Plain options are
        // copied in through applyOptions first.
        super.a( !(options instanceof AppRequestOptions) ? new AppRequestOptions().applyOptions(options) : options);
    }

    @Override
    public pl a(Class cls) {
        return as(cls);
    }

    @Override
    public pl a(Object obj) {
        return loadObject(obj);
    }

    @Override
    public pl f() {
        return asBitmap();
    }

    @Override
    public pl g() {
        return asDrawable();
    }

    public AppRequestBuilder<Drawable> loadObject(Object obj) {
        return (AppRequestBuilder) super.a(obj);
    }

    /**
     * The casts in loadObject, asBitmap and asDrawable hold only if those super calls build their
     * builders through as().
     */
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        return new AppRequestBuilder<>(this.a, this, cls, this.b);
    }

    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder) super.f();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder) super.g();
    }
}
