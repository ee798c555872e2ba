package app.events;

import com.jalvibex.library.data.SkipFrameEvent;
import com.jalvibex.library.serverapi.data.event.Event;

public final class SkipFrameEventStore extends EventStore {
    public SkipFrameEvent lastSkipFrame;

    public SkipFrameEventStore(String tag) {
        super(tag);
    }

    // Synthetic frames are kept only when they change the type of the last recorded frame
    @Override
    public final boolean tryAddEvent(Event event, boolean alwaysAdd) {
        SkipFrameEvent eventCandidate = (SkipFrameEvent) event;
        // A synthetic frame is also dropped when no frame has been recorded yet.
        if (eventCandidate.isSynthetic && (this.lastSkipFrame == null || this.lastSkipFrame.type == eventCandidate.type))
            return false;

        // This is set only after super has added the frame, so a frame that accept() rejects
        // never becomes the reference.
        boolean added = super.tryAddEvent(eventCandidate, alwaysAdd);
        if (added)
            this.lastSkipFrame = eventCandidate;

        return added;
    }
}
