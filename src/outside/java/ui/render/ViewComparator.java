/*
 * kind picks the comparison: 0 hands source, as a CompareFunction, to a static helper; any other
 * value casts source to a Scorer. A source of the wrong type throws ClassCastException.
 */
package ui.render;

import functions.CompareFunction;
import scoring.Scorer;

import java.util.Comparator;

public final class ViewComparator implements Comparator {

    public final int kind;

    public final Object source;

    public ViewComparator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (kind) {
            case 0: {
                return androidx.compose.ui.platform.h_2.o((CompareFunction) source, left, right);
            }
            default:
                // Higher score sorts first
                return ((Scorer)source).score(right) - ((Scorer)source).score(left);
        }
    }
}
