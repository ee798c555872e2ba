@file:JvmName("RingModuleNameConstantsKt")

package com.evrolio.logger

/**
 * Prefixes nest, e.g. LORDATOR starts LORDATOR_LIB, so one class name can match several.
 */
const val LORDATOR_ANDROID_LIB: String = "pl.lordator.android.lib"

const val LORDATOR_ANDROID: String = "pl.lordator.android"

const val RING_PUBlISHING: String = "com.evrolio"

const val LORDATOR_LIB: String = "pl.lordator.lib"

const val LORDATOR: String = "pl.lordator"
