/*
 * Null-safe flag checks: a null item or a null or false flag yields false.
 */
@file:JvmName("PlayerItemKt")

package pl.privozo.onetaudio.core.ui

fun PlayerItem?.isPremiumRequired() = this?.premiumRequired == true

fun PlayerItem?.isRadio() = this?.isRadio == true
