/*
 * Keeps one shared manager that starts and stops a LogcatCollector thread on request. enableEvents
 * and disableEvents flip the running flag under lock; enabling awaits any previous collector and
 * starts a new one from the later of two timestamps, while disabling only tells the current
 * collector to stop.
 */
package app.logcat;

import com.jalvibex.library.logs.LogFilter;

import app.lifecycle.TraceSource;

import java.util.Date;
import java.util.HashMap;

import app.util2.TimeFormatter;

import listeners.FilterCallback;

public final class LogcatManager implements TraceSource {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile LogcatManager instance = null;
    public volatile boolean running;
    public final Object lock = new Object();
    /**
     * Epoch milliseconds. The collector thread writes it when it exits.
     */
    public long lastTimestamp = 0L;
    public volatile LogFilter filter;
    public LogcatCollector collector;
    public final FilterCallback buffer = new FilterCallback(1);

    /**
     * Created lazily; the class lock allows only one creation.
     */
    public static LogcatManager getInstance() {
        if (instance == null) {
            synchronized(LogcatManager.class) {
                if (instance == null) {
                    instance = new LogcatManager();
                }
            }
        }

        return instance;
    }

    @Override
    public final void enableEvents() {
        synchronized(this.lock) {
            // Repeated enable calls while running do nothing, so at most one collector is started
            // per disable and enable cycle.
            if (!this.running) {
                this.running = true;
                // A collector stopped by disableEvents may still wait for a line: its process is
                // ended and the thread awaited, so that it stores its lastTimestamp before the
                // new collector starts from it.
                LogcatCollector previous = this.collector;
                if (previous != null) {
                    Process process = previous.process;
                    if (process != null) {
                        process.destroy();
                    }
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag; the new collector still starts, possibly
                        // before the old one has stored lastTimestamp.
                        Thread.currentThread().interrupt();
                    }
                }
                long ts = com.jalvibex.library.c_2.v().C().i();
                String since;
                // With both values zero, since is null; with ts 5000 and lastTimestamp 8000, since
                // is 8000 formatted as a date.
                if (ts == 0L && this.lastTimestamp == 0L) {
                    since = null;
                } else {
                    long t = Math.max(ts, this.lastTimestamp);
                    since = TimeFormatter.LOGCAT_DATE_FORMAT.format(new Date(t));
                }

                this.collector = null;
                this.collector = new LogcatCollector(since);
                this.collector.start();
                return;
            }

        }
    }

    @Override
    public final void disableEvents() {
        synchronized(this.lock) {
            if (this.running) {
                this.running = false;
                // collector is non-null here, because running only becomes true in the same locked
                // block of enableEvents that assigns a collector.
                this.collector.running = false;
                return;
            }

        }
    }

    @Override
    public final HashMap getTraceEvents() {
        return null;
    }
}
