package pl.lordator.android.lib.toolkit.basic;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The libraries' logger: writes to logcat under a tag (L by default, or the tag given to flow) and
 * passes every line to the registered CustomLoggers. Levels 0..4: verbose, debug, info, warning,
 * error.
 */
public final class L {

  public static final int VERBOSE = 0;
  public static final int DEBUG = 1;
  public static final int INFO = 2;
  public static final int WARNING = 3;
  public static final int ERROR = 4;

  /** Receives each logged line besides logcat. */
  public interface CustomLogger {
    void log(int level, String msg);

    void log(int level, String msg, Throwable tr);
  }

  /** Logs under its own tag. */
  public static final class Flow {
    private final String tag;

    private Flow(String tag) {
      this.tag = tag;
    }

    public void e(String msg, Throwable tr) {
      write(tag, ERROR, msg, tr);
    }
  }

  private static final String DEFAULT_TAG = "L";
  private static final List<CustomLogger> loggers = new CopyOnWriteArrayList<>();

  private L() {
  }

  public static void registerLogger(CustomLogger logger) {
    if (logger != null && !loggers.contains(logger)) {
      loggers.add(logger);
    }
  }

  /** A logger that writes under the given tag. */
  public static Flow flow(String tag) {
    return new Flow(tag);
  }

  public static void d(String msg) {
    write(DEFAULT_TAG, DEBUG, msg, null);
  }

  public static void d(String msg, Throwable tr) {
    write(DEFAULT_TAG, DEBUG, msg, tr);
  }

  public static void i(String msg) {
    write(DEFAULT_TAG, INFO, msg, null);
  }

  public static void e(String msg) {
    write(DEFAULT_TAG, ERROR, msg, null);
  }

  public static void e(String msg, Throwable tr) {
    write(DEFAULT_TAG, ERROR, msg, tr);
  }

  private static void write(String tag, int level, String msg, Throwable tr) {
    switch (level) {
      case VERBOSE: Log.v(tag, String.valueOf(msg), tr); break;
      case DEBUG: Log.d(tag, String.valueOf(msg), tr); break;
      case INFO: Log.i(tag, String.valueOf(msg), tr); break;
      case WARNING: Log.w(tag, String.valueOf(msg), tr); break;
      default: Log.e(tag, String.valueOf(msg), tr); break;
    }
    for (CustomLogger logger : loggers) {
      if (tr == null) {
        logger.log(level, msg);
      } else {
        logger.log(level, msg, tr);
      }
    }
  }
}
