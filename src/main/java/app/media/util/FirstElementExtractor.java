/*
 * Maps a list to the work info of its first WorkSpec.WorkInfoPojo, or null when the list is null
 * or empty.
 */
package app.media.util;

import androidx.arch.core.util.Function;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

public final class FirstElementExtractor implements Function {
    @Override
    public final Object apply(Object input) {
        List list = (List) input;
        return list != null && list.size() > 0 ? ((WorkSpec.WorkInfoPojo) list.get(0)).toWorkInfo() : null;
    }
}
