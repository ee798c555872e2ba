package app.dispatch;

import com.google.android.gms.internal.measurement.o4_2;

import java.util.ArrayList;

/**
 * Splitters on ':' and '*' are shared; each instance keeps its own position and segments.
 */
public final class RouteTemplate {
    public static final o4_2 colonSplitter = o4_2.r(':');
    public static final o4_2 starSplitter = o4_2.r('*');

    public int offset = 0;
    public int cursor;
    public final ArrayList segments = new ArrayList();
}
