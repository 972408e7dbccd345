/*
 * Stand-in for the ad SDK's internal message handler interface (not available for this build),
 * which EventLogger implements: handles one message with its string parameters.
 */
package unnamed;

import java.util.Map;

public interface MessageHandler<T> {
    void handle(T object, Map<String, String> params);
}
