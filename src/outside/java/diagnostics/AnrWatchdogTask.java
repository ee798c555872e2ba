/*
 * One Runnable carries two behaviours chosen by kind: kind 0 is the periodic check that
 * AnrWatchdog schedules, and any other kind increments the watchdog's tick. The check compares
 * tick with the value it saw last time. It posts the incrementing task through AppExecutor only
 * while the counter keeps moving, and starts a stack dump thread on the fifth consecutive check
 * without progress.
 */
package diagnostics;

import android.os.Debug;

import app.util2.AppExecutor;

public final class AnrWatchdogTask implements Runnable {
    public final AnrWatchdog watchdog;
    public final int kind;

    public AnrWatchdogTask(AnrWatchdog watchdog, int kind) {
        this.kind = kind;
        this.watchdog = watchdog;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Periodic check whether the posted tick task has advanced the counter
                if (!watchdog.suspended && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    watchdog.disableEvents();
                } else {
                    boolean isStall = false;
                    boolean isAlive = true;

                    synchronized (watchdog) {
                        int currentTick = watchdog.tick;
                        if (watchdog.lastTick != currentTick) {
                            watchdog.stallCount = 0;
                        } else {
                            ++watchdog.stallCount;
                            isAlive = false;
                        }

                        // Equality rather than >= starts one dump per stall, since counts of 6, 7
                        // and on start no more threads until progress resets the count; at 2000 ms
                        // per check that is about 10 s without progress.
                        if (watchdog.stallCount == 5) {
                            isStall = true;
                        }

                        watchdog.lastTick = currentTick;
                    }

                    if (isStall) {
                        Thread dumpThread = new Thread(watchdog.dumpTask);
                        dumpThread.setName("Anr error thread");
                        dumpThread.start();
                    }

                    // After a missed check nothing new is posted; the increment still pending
                    // advances tick whenever it runs, and that restarts the cycle.
                    if (isAlive) {
                        AppExecutor.execute(watchdog.checkTask);
                    }
                }

                return;
            default:
                synchronized (watchdog) {
                    // Modulo keeps tick below Integer.MAX_VALUE: at MAX_VALUE - 1 the sum is
                    // MAX_VALUE and wraps to 0, so the addition never overflows.
                    watchdog.tick = (watchdog.tick + 1) % Integer.MAX_VALUE;
                }
                return;
        }
    }
}
