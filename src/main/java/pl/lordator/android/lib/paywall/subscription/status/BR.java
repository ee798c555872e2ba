/*
 * Holds data-binding variable ids; the only one is the catch-all _all, valued 0.
 */
package pl.lordator.android.lib.paywall.subscription.status;

public class BR {
  public static final int _all = 0;
}
