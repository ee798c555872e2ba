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

        // This is set before accept() runs in super, so a frame that accept() rejects still
        // becomes the reference.
        this.lastSkipFrame = eventCandidate;

        return super.tryAddEvent(eventCandidate, alwaysAdd);
    }
}
