/*
 * Unchecked SDK error built from a message, a cause, or neither.
 */
package piano.net

class SdkException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
