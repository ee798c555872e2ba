/*
 * Reports uncaught exceptions to CrashMonitor's listener, then passes them on to the handler that
 * was the default when this one was built. Reporting is skipped when no listener is set, when the
 * exception name contains either ignored marker, or when the blacklist holds every signature of
 * the crash. The blacklist is loaded lazily, once, under the monitor's lock.
 */
package diagnostics;

import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.util.StringUtils;

import app.util2.Logger2;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final CrashMonitor monitor;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(CrashMonitor monitor) {
        this.monitor = monitor;
        // When CrashMonitor creates this handler, this runs before it is installed, so it captures
        // the previous default and calls chain to that handler instead of looping back here.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void handleCrash(Thread thread, Throwable exception, boolean passToDefaultHandler) {
        monitor.handlingCrash = true;

        // do/while(false) lets each break skip straight to clearing handlingCrash and chaining to
        // the previous handler.
        do {
            if (monitor.listener == null) {
                break;
            }

            try {
                CrashInfo crashInfo = new CrashInfo(thread, exception, false, null);
                if (!StringUtils.isNullOrEmpty(crashInfo.exception.name)) {
                    if (crashInfo.exception.name.contains("JavaProxyThrowable")) {
                        Logger2.d("c", "Got JavaProxyThrowable. Ignoring.");
                        break;
                    }

                    if (crashInfo.exception.name.contains("react.common.JavascriptException")) {
                        Logger2.d("c", "Got JavascriptException. Ignoring.");
                        break;
                    }
                }

                synchronized (monitor.lock) {
                    if (monitor.blacklist == null) {
                        monitor.blacklist = com.jalvibex.library.c_2.v().B().h();
                        if (monitor.blacklist == null) {
                            monitor.blacklist = new CrashSignatureBlacklist();
                        }
                    }
                }

                // containsAll is true for an empty signature collection, so a crash with no
                // signatures counts as blacklisted.
                if (monitor.blacklist.signatures.containsAll(crashInfo.signatures)) {
                    Logger2.d("c", "Got crash from black list");
                    break;
                }

                crashInfo.timestamp = System.currentTimeMillis();
                monitor.listener.onCrash(crashInfo);
            } catch (Exception e) {
                Logger2.e("c", "Failed to handle crash", e);
            } catch (OutOfMemoryError e) {
                Logger2.e("c", "Failed to handle crash", e);
            }
        } while (false);

        monitor.handlingCrash = false;

        if (passToDefaultHandler) {
            if (defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, exception);
            }
        }
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable exception) {
        this.handleCrash(thread, exception, true);
    }
}
