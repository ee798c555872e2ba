/*
 * Mutable holder for the feedback sync status code and its fetching and limit flags.
 */
package feedback;

public final class SyncState {
    public int status;
    public boolean fetching;
    public boolean limitReached;
}
