// Stand-in for the Piano Composer SDK (not served by Maven Central): the failure an experience
// request reports to its ExceptionListener.
package io.piano.android.composer

class ComposerException(message: String?, cause: Throwable? = null) : Exception(message, cause)
