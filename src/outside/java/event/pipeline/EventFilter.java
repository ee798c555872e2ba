/*
 * Filter contract: apply returns the event to keep, or null to drop it.
 */
package event.pipeline;

import json.JsonSerializable;

public interface EventFilter {
    Object apply(JsonSerializable event);

    boolean isAccumulating();
}
