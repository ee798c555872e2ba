/*
 * Runs logcat in a child process on its own thread and turns its long-format output into LogEvent
 * objects. run starts the process and reads lines into a buffer until an empty line closes a
 * record. It then hands the record to parseEvent, which reads the timestamp and level from the
 * header line and joins the lines as the message. Parsed events go to the LogcatManager filter
 * with its buffer or, when no filter is set, to the shared event list while disk memory is normal.
 * When reading stops, the last event's timestamp is saved in LogcatManager and the reader and
 * process are released.
 */
package app.logcat;

import android.text.TextUtils;

import parsing.ParseCursor;

import app.events.EventFilter;
import app.util2.AppHelpers;
import app.util2.Logger2;
import app.util2.TimeFormatter;

import com.jalvibex.library.JalvibexInternal;
import com.jalvibex.library.c_2;
import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.events.JalvibexLogLevel;
import com.jalvibex.library.logs.LogFilter;
import com.jalvibex.library.serverapi.data.event.LogEvent;
import com.jalvibex.library.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class LogcatCollector extends Thread {
    /**
     * Always true, so the header line is always rewritten without its date and time fields.
     */
    public final boolean keepOriginal = true;
    /**
     * Buffer start markers that logcat prints; run drops any line equal to one of these before
     * grouping records.
     */
    public final String[] IGNORED_HEADERS = {
        "--------- beginning of main",
        "--------- beginning of system",
        "--------- beginning of crash"
    };
    public BufferedReader reader;
    /**
     * Cleared from another thread to stop reading; it is checked before each readLine, so the loop
     * ends only after the next line arrives or the read fails.
     */
    public volatile boolean running = true;
    /**
     * Passed to logcat as the -T argument; null leaves that option out.
     */
    public final String since;
    public Process process;
    /**
     * Cursor reused by every parseEvent call; each call reads its first token from position 0, so
     * a cursor left by an earlier record does not carry over.
     */
    public final ParseCursor parser = new ParseCursor();
    /**
     * Most recently parsed event; a record with no header borrows its timestamp, and run saves it
     * to LogcatManager when reading ends.
     */
    public LogEvent lastEvent;

    public LogcatCollector(String since) {
        super("Logcat collector thread");
        this.since = since;
    }

    /**
     * Returns null, after logging, in three cases: no header is found and no earlier event exists,
     * any of the six time fields fails to parse, or an exception is thrown. A record without a
     * header becomes an event with the previous event's timestamp and no level set.
     */
    public final LogEvent parseEvent(int currentYear, ArrayList<String> lines) {
        ParseCursor parseHelper = this.parser;

        try {
            LogEvent event;
            int index = AppHelpers.indexOfBracketedItem(lines);
            if (index == -1) {
                String e = TextUtils.join(StringUtils.getLineSeparator(), lines);
                Logger2.e("LogcatThread", "Log record has invalid format: [" + e + "]");
                if (this.lastEvent == null) {
                    return null;
                }

                event = new LogEvent(LogEvent.LogSource.StdOut, this.lastEvent.timestamp);
            } else {
                String firstLine = lines.get(index);
                char[] line = firstLine.toLowerCase(Locale.ENGLISH).toCharArray();
                // Each parseNumberToken call starts at the cursor left by the previous one, so
                // month, day, hour, minute, second and millisecond are read in that order.
                AppHelpers.parseNumberToken(line, 0, parseHelper);
                Integer month = (Integer) parseHelper.value;
                AppHelpers.parseNumberToken(line, parseHelper.position, parseHelper);
                Integer day = (Integer) parseHelper.value;
                AppHelpers.parseNumberToken(line, parseHelper.position, parseHelper);
                Integer hour = (Integer) parseHelper.value;
                AppHelpers.parseNumberToken(line, parseHelper.position, parseHelper);
                Integer minute = (Integer) parseHelper.value;
                AppHelpers.parseNumberToken(line, parseHelper.position, parseHelper);
                Integer second = (Integer) parseHelper.value;
                AppHelpers.parseNumberToken(line, parseHelper.position, parseHelper);
                Integer millisecond = (Integer) parseHelper.value;
                if (month != null && day != null && hour != null && minute != null && second != null && millisecond != null) {
                    // Month is shifted down by one, e.g. a header with month 03 passes 2; the year
                    // comes from the caller, not from the log line.
                    long timestamp = TimeFormatter.toTimestamp(currentYear, month - 1, day, hour, minute, second, millisecond);
                    event = new LogEvent(LogEvent.LogSource.StdOut, timestamp);
                    int remove;
                    String string;
                    // The header keeps its first character plus the text from the cursor onward,
                    // so a line opening with '[' keeps the bracket but loses the date and time.
                    if (this.keepOriginal) {
                        remove = parseHelper.position;
                        string = firstLine.substring(remove);
                        lines.set(index, firstLine.charAt(0) + string);
                    }

                    // Two further numeric tokens are skipped so the cursor reaches the level
                    // symbol.
                    AppHelpers.parseNumberToken(line, parseHelper.position, parseHelper);
                    AppHelpers.parseNumberToken(line, parseHelper.position, parseHelper);

                    // skip the spaces before the level symbol
                    for (remove = parseHelper.position; remove < line.length && line[remove] == ' '; ++remove) {
                    }

                    // The symbol comes from the lowercased copy, so fromLogcatSymbol receives a
                    // lowercase letter; when only the last character remains, null is passed.
                    Character symbol = (remove == line.length - 1) ? null : Character.valueOf(line[remove]);
                    JalvibexLogLevel logLevel = JalvibexLogLevel.fromLogcatSymbol(symbol);
                    event.level = logLevel.getIntValue();
                } else {
                    String e = TextUtils.join(StringUtils.getLineSeparator(), lines);
                    Logger2.e("LogcatThread", "Log record has invalid format: [" + e + "]");
                    return null;
                }
            }

            // The message is every line of the record joined, including the rewritten header.
            String m = TextUtils.join(StringUtils.getLineSeparator(), lines);
            event.message = m;
            this.lastEvent = event;
            return event;
        } catch (Exception e) {
            String message = TextUtils.join(StringUtils.getLineSeparator(), lines);
            Logger2.logException("LogcatThread", "Failed to parse logcat message: " + lines, e);
            JalvibexInternal.log(message);
        }

        return null;
    }

    @Override
    public final void run() {
        super.run();
        // Counts failed process starts; the third IOException from exec ends the thread without
        // reading.
        int attempts = 0;

        // The loop repeats only after a failed exec; once logcat starts, the body runs through to
        // the return at its end.
        while(true) {
            try {
                char tag = c_2.v().t().h().getLogcatSymbol();
                ArrayList<String> command = new ArrayList();
                command.add("logcat");
                command.add("-v");
                command.add("long");
                if (this.since != null) {
                    command.add("-T");
                    command.add(this.since);
                }

                // The logcat filter spec '*:<symbol>' applies that priority threshold to every
                // tag.
                command.add("*:" + tag);
                this.process = Runtime.getRuntime().exec((String[])command.toArray(new String[command.size()]));
            } catch (IOException e) {
                Logger2.logException("LogcatThread", "run(): IOException executing logcat process, attemp = " + attempts, e);
                ++attempts;
                if (attempts >= 3) {
                    return;
                }
                continue;
            }

            // A reader already present is reused; otherwise one wraps the new process's standard
            // output.
            if (this.reader == null) {
                this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
            }

            BufferedReader reader = this.reader;
            ArrayList<String> lines = new ArrayList();

            try {
                // Calendar.get(1) is the YEAR field, read once, so every record in this run is
                // stamped with this year.
                int currentYear = Calendar.getInstance().get(1);

                while(this.running) {
                    String line = reader.readLine();
                    List<String> headers = Arrays.asList(this.IGNORED_HEADERS);
                    if (!headers.contains(line)) {
                        // An empty line ends a record only once a header line has been buffered.
                        // Before that, the empty line is put at the front of the buffer, and empty
                        // lines arriving with nothing buffered are dropped.
                        if (line.isEmpty()) {
                            if (lines.size() > 0) {
                                if (AppHelpers.indexOfBracketedItem(lines) == -1) {
                                    lines.add(0, line);
                                } else {
                                    LogEvent event = this.parseEvent(currentYear, lines);
                                    if (event != null) {
                                        LogcatManager manager = LogcatManager.getInstance();
                                        LogFilter filter = manager.filter;
                                        // Without a manager filter, events go straight to the
                                        // shared event list, but only while DiskMemoryLevel
                                        // reports normal; otherwise they are discarded.
                                        if (filter == null) {
                                            EventFilter eventFilter = c_2.v().r();
                                            if (DiskMemoryLevel.isNormal(c_2.v().p())) {
                                                eventFilter.events.add(event, false);
                                            }
                                        } else {
                                            filter.filter(event, manager.buffer);
                                        }
                                    }

                                    // The buffer is cleared even when parsing returned null, so a
                                    // bad record is never parsed twice.
                                    lines.clear();
                                }
                            }
                        } else {
                            lines.add(line);
                        }
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                // OutOfMemoryError is caught too, so the cleanup below runs however reading stops.
                Logger2.logException("LogcatThread", "readLogcat(): IOException reading logcat stream", e);
            }

            // Saved only when some event was parsed in this run, including a headerless one that
            // copied its timestamp.
            if (this.lastEvent != null) {
                long timestamp = this.lastEvent.timestamp;
                LogcatManager.getInstance().lastTimestamp = timestamp;
            }

            // Closing the reader and destroying the process clear both fields, so they are
            // released on every exit after logcat started.
            if (this.reader != null) {
                try {
                    this.reader.close();
                } catch (IOException unused) {
                }

                this.reader = null;
            }

            if (this.process != null) {
                this.process.destroy();
                this.process = null;
            }

            return;
        }
    }
}
