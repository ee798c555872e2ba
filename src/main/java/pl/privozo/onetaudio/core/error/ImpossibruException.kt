/*
 * Runtime exception whose message is prefixed with "Impossibru ", optionally carrying a cause.
 */
package pl.privozo.onetaudio.core.error

class ImpossibruException : RuntimeException {
    constructor(message: String, ex: Exception) : super("Impossibru $message", ex)
    constructor(message: String) : super("Impossibru $message")

    companion object
}
