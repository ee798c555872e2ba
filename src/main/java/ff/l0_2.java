/*
 * Binder interface whose only method hands a list to its implementer.
 */
package ff;

import android.os.IInterface;

import java.util.List;

public interface l0_2 extends IInterface {
    public void A0(List list);
}
