/*
 * Severity levels from lowest to highest; declaration order drives threshold comparisons.
 */
package logging

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR
}
