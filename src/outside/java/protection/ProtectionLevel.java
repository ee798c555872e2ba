/*
 * Singleton access level named protected_static with its flag set. It describes itself with a
 * fixed string and names ProtectedAccessLevel.INSTANCE as its alternative.
 */
package protection;

import common.AccessLevel;
import common.ProtectedAccessLevel;

public final class ProtectionLevel extends AccessLevel {
    public static final ProtectionLevel INSTANCE = new ProtectionLevel("protected_static", true);

    @Override
    public final String getDescription() {
        return "protected/*protected static*/";
    }

    @Override
    public final AccessLevel getAlternative() {
        return ProtectedAccessLevel.INSTANCE;
    }

    public ProtectionLevel(String name, boolean flag) {
        super(name, flag);
    }
}
