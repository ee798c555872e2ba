package pl.privozo.onetaudio.core.utils

/**
 * Kotlin requires subclasses in the same package and module.
 */
sealed class ToastArgs
