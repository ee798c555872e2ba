/*
 * Null-safe bundle test, where a null receiver or a null type yields false.
 */
@file:JvmName("ResourceKt")

package pl.lordator.android.lib.paywall.piano.model

fun Resource?.isBundle() : Boolean {
    return this?.type == "bundle"
}
