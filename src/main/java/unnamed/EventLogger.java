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
    public final void handle(Object object, Map<String, String> map) {
        if (!ServiceRegistry.getAnalytics().isEnabled(this.context)) {
            return;
        }

        String eventName = map.get("eventName");

        String eventId = map.get("eventId");

        ServiceRegistry.getAnalytics().logEvent(this.context, eventName, eventId);
    }
}
