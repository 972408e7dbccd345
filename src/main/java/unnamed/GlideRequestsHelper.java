package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.renmebex.reiki_music_free.GlideRequests;

/**
 * Casts the result of Glide.with(context) to the GlideRequests generated from MyGlideModule. Any
 * other return type throws ClassCastException.
 */
public final class GlideRequestsHelper {
    public static GlideRequests getGlideRequests(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
