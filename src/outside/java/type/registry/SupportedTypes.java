/*
 * Builds, once at class initialization, an insertion-ordered set of TypeRef values for six
 * TypeNames entries, plus a separate defaultType.
 */
package type.registry;

import types.NameRef;
import types.TypeRef;

import java.util.Iterator;
import java.util.LinkedHashSet;

import lists.ListUtils;

import names.TypeNames;

public abstract class SupportedTypes {
    public static final LinkedHashSet supportedTypes;
    public static final TypeRef defaultType;

    static {
        Iterable names =
                (Iterable)
                        ListUtils.listOf(
                                new NameRef[]{
                                    TypeNames.FIRST,
                                    TypeNames.SECOND,
                                    TypeNames.THIRD,
                                    TypeNames.FOURTH,
                                    TypeNames.FIFTH,
                                    TypeNames.SIXTH
                                });
        // LinkedHashSet keeps the listed order when iterated and drops any element equal to one
        // already added.
        LinkedHashSet set = new LinkedHashSet();
        Iterator iterator = names.iterator();
        while (iterator.hasNext()) {
            Object name = iterator.next();
            set.add(TypeRef.of((NameRef) name));
        }
        supportedTypes = set;
        // defaultType is built from TypeNames.DEFAULT and is not added to supportedTypes here.
        defaultType = TypeRef.of(TypeNames.DEFAULT);
    }
}
