/*
 * Keeps an ordered list of RectInfo entries, each a rect with an orientation and a timestamp.
 * appendIfChanged skips a rect that matches the entry it is compared against in both rect and
 * orientation. append and removeFirst are non-final, so subclasses can act whenever entries enter
 * or leave.
 */
package app.secure;

import android.graphics.Rect;

import java.util.ArrayList;

public class ViewportHistory {
    public final ArrayList rects = new ArrayList();

    // Adds a new entry only when the rect or orientation differs from the last one.
    public final void appendIfChanged(long timestamp, Rect rect, int orientation) {
        RectInfo rectInfo;
        // With an empty list there is nothing to compare, so the first rect is always stored.
        if (this.rects.size() == 0) {
            rectInfo = null;
        } else {
            rectInfo = (RectInfo) android.support.v4.media.c_2.e(1, this.rects);
        }
        if (rectInfo == null || !rectInfo.rect.equals(rect) || rectInfo.orientation != orientation) {
            append(new RectInfo(timestamp, rect, orientation));
        }
    }

    public void append(RectInfo rectInfo) {
        this.rects.add(rectInfo);
    }

    /**
     * On an empty list ArrayList.remove(0) throws IndexOutOfBoundsException, so callers must check
     * the size first.
     */
    public void removeFirst() {
        this.rects.remove(0);
    }
}
