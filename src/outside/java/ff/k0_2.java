/*
 * Abstract base bound to a w1_2 host, held in the inherited field b.
 */
package ff;

public abstract class k0_2 extends cq.b_2 {
    @Override // cq.b_2
    public final void T2() {
        // T2 forwards to the host's j component.
        q1_2 inner = ((w1_2) this.b).j;
        w1_2.f(inner);
        inner.T2();
    }

    public k0_2(w1_2 host) {
        super(host);
    }

    /**
     * Each accessor fetches one component from the host and passes it to w1_2.d before returning
     * it.
     */
    public final b3_2 V2() {
        b3_2 helper = ((w1_2) this.b).o;
        w1_2.d(helper);
        return helper;
    }

    public final u3_2 W2() {
        u3_2 helper = ((w1_2) this.b).k;
        w1_2.d(helper);
        return helper;
    }

    public final l2_2 U2() {
        l2_2 helper = ((w1_2) this.b).p;
        w1_2.d(helper);
        return helper;
    }
}
