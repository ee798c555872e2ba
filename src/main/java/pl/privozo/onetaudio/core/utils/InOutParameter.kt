package pl.privozo.onetaudio.core.utils

/**
 * A mutable holder passed to a function that both reads and updates the value, so the caller sees the
 * change (for example the short/long description toggle state).
 */
class InOutParameter<T>(var value: T)
