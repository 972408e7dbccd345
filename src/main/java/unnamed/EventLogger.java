/*
 * Logs an analytics event named by the eventName and eventId params, through ServiceRegistry's
 * analytics, only when analytics is enabled for the stored context.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

@SdkInternal
public final class EventLogger implements MessageHandler<Object> {
    private final Context context;

    public EventLogger(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Object object, Map<String, String> params) {
        if (!ServiceRegistry.getAnalytics().isEnabled(this.context)) {
            return;
        }

        // A missing key gives null, which is passed on to logEvent unchanged.
        String eventName = params.get("eventName");

        String eventId = params.get("eventId");

        ServiceRegistry.getAnalytics().logEvent(this.context, eventName, eventId);
    }
}
