package logging

abstract class Logger2(private var level: LogLevel) {
    abstract fun log(level: LogLevel, msg: String)

    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

    // True when lvl is at or above this logger's threshold
    fun isEnabled(lvl: LogLevel): Boolean {
        // With threshold INFO, DEBUG gives false; INFO and ERROR give true.
        return level <= lvl
    }
}
