/*
 * Schedules a recurring check every 2000 ms that detects when posted work stops advancing a shared
 * tick counter, and resets the counter state when stopped. The counter fields are read and written
 * under this object's monitor, which AnrWatchdogTask also locks. enableEvents clears any earlier
 * schedule before adding a new one.
 */
package diagnostics;

import android.os.Debug;

import tasks.StackDumpTask;

import app.lifecycle.CaptureControl;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class AnrWatchdog implements CaptureControl {
    public ScheduledFuture scheduledTask = null;
    public boolean suspended;
    public int tick;
    public int lastTick;
    public int stallCount;

    public final AnrWatchdogTask tickTask = new AnrWatchdogTask(this, 0);
    public final AnrWatchdogTask checkTask = new AnrWatchdogTask(this, 1);
    public final StackDumpTask dumpTask = new StackDumpTask(1);

    @Override
    public void enableEvents() {
        // Runs when suspended is true or no debugger is attached or awaited, so a set suspended
        // flag keeps the watchdog running under a debugger.
        if (this.suspended || !Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
            this.disableEvents();
            this.scheduledTask = com.jalvibex.library.c_2.v().G().scheduleAtFixedRate(this.tickTask, 0L, 2000L,
                    TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void disableEvents() {
        if (this.scheduledTask != null) {
            this.scheduledTask.cancel(true);
            this.scheduledTask = null;
            com.jalvibex.library.c_2.v().G().purge();
        }

        synchronized(this) {
            this.tick = 0;
            // -1 differs from the starting tick of 0, so the first check after a reset counts as
            // progress.
            this.lastTick = -1;
            this.stallCount = 0;
        }
    }
}
