/*
 * Mutable holder of seven public long values with no behavior.
 */
package ff;

public final class k_2 {
    public long a;
    public long b;
    public long c;
    public long d;
    public long e;
    public long f;
    public long g;
}
