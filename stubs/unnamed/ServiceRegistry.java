/*
 * Stand-in for the ad SDK's internal service registry (not available for this build), which
 * EventLogger uses. getAnalytics() gives the analytics service; this one writes each event to
 * the Android log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class ServiceRegistry {
    private static final Analytics analytics = new Analytics();

    private ServiceRegistry() {
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static class Analytics {
        public boolean isEnabled(Context context) {
            return context != null;
        }

        public void logEvent(Context context, String eventName, String eventId) {
            Log.i("Analytics", "event " + eventName + " (" + eventId + ") from " + context.getPackageName());
        }
    }
}
