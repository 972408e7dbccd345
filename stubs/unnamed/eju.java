/*
 * Stand-in for Firebase Messaging's message class (its obfuscated name eju is what the app's
 * code uses): a() is the sender, b() the data entries, c() the notification (null when the
 * message has none) whose a() is its body. FirebaseMessagingService builds it from an Intent.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class eju {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public eju(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notificationBody != null ? new Notification(notificationBody) : null;
    }

    public String a() {
        return from;
    }

    public Map<String, String> b() {
        return data;
    }

    public Notification c() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String a() {
            return body;
        }
    }
}
