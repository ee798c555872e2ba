package logging

/**
 * Passes ERROR as the threshold, though log discards every message anyway.
 */
class NullLogger : Logger2(LogLevel.ERROR) {
    override fun log(level: LogLevel, msg: String) {} // No-op: do nothing
}
