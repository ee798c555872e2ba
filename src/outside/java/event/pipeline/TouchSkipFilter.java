/*
 * Removes touch events whose timestamps fall inside skipped stretches. skipFrames is read as
 * timestamp-ordered Start/End markers, and the filter never reports itself as accumulating.
 */
package event.pipeline;

import com.jalvibex.library.data.SkipFrameEvent;
import com.jalvibex.library.serverapi.data.event.TouchEvent;

import json.JsonSerializable;
import util.CollectionUtils;

import java.util.ArrayList;

public final class TouchSkipFilter implements EventFilter {
    public ArrayList skipFrames;

    // Drops touches that fall outside the recorded range or inside a Start/End pair (margin of 50).
    @Override
    public final Object apply(JsonSerializable event) {
        TouchEvent touch = (TouchEvent) event;
        ArrayList frames = skipFrames;
        if (!CollectionUtils.isEmpty(frames) && touch != null) {
            int i = 0;
            while (i < frames.size()) {
                SkipFrameEvent frame = (SkipFrameEvent) frames.get(i);
                // A leading End means the range opened mid-skip, and a trailing Start means it
                // closed mid-skip. Touches more than 50 before that End, or more than 50 after
                // that Start, are dropped.
                if ((i == 0
                                && frame.type == SkipFrameEvent.Type.End
                                && touch.timestamp < frame.timestamp - 50L)
                        || (i == frames.size() - 1
                                && frame.type == SkipFrameEvent.Type.Start
                                && touch.timestamp > frame.timestamp + 50L)) {
                    return null;
                }
                int next = i + 1;
                // Only a Start with a following entry opens a pair. Any other frame advances by
                // one, while a pair advances by two.
                if (next >= frames.size() || frame.type != SkipFrameEvent.Type.Start) {
                    i = next;
                    continue;
                }
                SkipFrameEvent end = (SkipFrameEvent) frames.get(next);
                long timestamp = touch.timestamp;
                // Example: Start at 1000 and End at 2000 drops a touch at 1500 but keeps touches
                // at 1040 and 1960, since both bounds are strict.
                if (timestamp > frame.timestamp + 50L && timestamp < end.timestamp - 50L) {
                    return null;
                }
                i += 2;
            }
        }
        return touch;
    }

    @Override
    public final boolean isAccumulating() {
        return false;
    }
}
