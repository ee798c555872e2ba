package pl.privozo.onetaudio.core.utils

/**
 * A mutable holder passed into a function so that the function can hand a changed value back to
 * its caller.
 */
class InOutParameter<T>(var value: T)
