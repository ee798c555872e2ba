/*
 * Holds the listener, blacklist and lock that CrashHandler reads; a monitor installs a
 * CrashHandler only when the current default is not already one, otherwise handler stays null.
 */
package diagnostics;

public final class CrashMonitor {
    public final Object lock = new Object();
    public CrashSignatureBlacklist blacklist;
    public volatile CrashListener listener;
    public volatile boolean handlingCrash = false;
    public volatile CrashHandler handler;

    public CrashMonitor() {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            this.handler = new CrashHandler(this);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
