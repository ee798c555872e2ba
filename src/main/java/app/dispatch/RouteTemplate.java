/*
 * Holds shared Guava splitters on ':' and '*' plus mutable state: an offset starting at zero, a
 * cursor and a raw segment list.
 */
package app.dispatch;

import com.google.common.base.Splitter;

import java.util.ArrayList;

public final class RouteTemplate {
    public static final Splitter colonSplitter = Splitter.on(':');
    public static final Splitter starSplitter = Splitter.on('*');

    public int offset = 0;
    public int cursor;
    public final ArrayList segments = new ArrayList();
}
