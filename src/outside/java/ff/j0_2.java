/*
 * Remote operation set exchanged across a binder; most calls carry an l4_2 describing the app,
 * some return lists selected by string arguments, and some are fire-and-forget.
 */
package ff;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface j0_2 extends IInterface {
    String w(l4_2 info);

    List J0(String first, String second, String third);

    i_2 I(l4_2 info);

    List i0(String first, String second, l4_2 info);

    List Q(String first, String second, String third, boolean flag);

    void M(l4_2 info, d data);

    byte[] e1(y_2 event, String appId);

    void F0(long timestamp, String appId, String origin, String name);

    void F1(e_2 entry, l4_2 info);

    List a(Bundle bun, l4_2 info);

    void m1(y_2 eventPacket, l4_2 info);

    void a_6(Bundle bun, l4_2 info);

    void D1(l4_2 info);

    void I0(l4_2 info);

    void Q1(l4_2 info);

    void U(l4_2 info);

    void X0(l4_2 info);

    void S0(o4_2 value, l4_2 info);

    void m0(l4_2 info);

    void o1(l4_2 info);

    /**
     * Results come back later through the l0_2 callback, such as j3_2.
     */
    void Y(l4_2 info, Bundle bun, l0_2 callback);

    /**
     * Results come back later through the o0_2 callback, such as l3_2.
     */
    void D(l4_2 info, c4_2 batches, o0_2 callback);

    List D0(String appId, String origin, boolean includeInternal, l4_2 info);
}
