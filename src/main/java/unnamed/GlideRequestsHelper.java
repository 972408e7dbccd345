package unnamed;

import android.content.Context;

/**
 * Casts the result of pf.b(context). Any other return type throws ClassCastException.
 */
public final class GlideRequestsHelper {
    public static GlideRequests getGlideRequests(Context context) {
        return (GlideRequests) pf.b(context);
    }
}
