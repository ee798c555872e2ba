package app.media.util;

import function.Function;
import jobdata.Records;

import java.util.List;

/**
 * Converts the list's first record; a null or empty list yields null.
 */
public final class FirstElementExtractor implements Function {
    @Override
    public final Object apply(Object input) {
        List list = (List) input;
        return list != null && list.size() > 0 ? ((Records.Record) list.get(0)).convert() : null;
    }
}
