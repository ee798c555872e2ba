/*
 * Turns a class or logger name into a readable module label by finding the first known package
 * string contained in it. A fixed table is merged with customModuleMapping, which subclasses can
 * override, and map walks the merged entries in order. It matches with contains rather than
 * startsWith, so a package anywhere in the input counts. When no key matches, the input is
 * returned unchanged. Nothing is mutated after construction, so map can be called repeatedly and
 * in any order.
 */
package com.evrolio.logger

/**
 * Left open so that a subclass can supply extra entries through customModuleMapping.
 */
open class RingModuleNameMapper {
    /**
     * Keys are checked in declaration order and the first match wins, so a longer package must
     * come before its shorter prefix. For example,
     * "pl.lordator.android.lib.paywall.subscription.status.X" maps to "Paywall Subscription
     * Status", not "Paywall".
     */
    private val ringModuleMapping = mapOf(
        "pl.lordator.android.lib.onetkonto" to "Onet Konto",
        "pl.lordator.android.lib.paywall.subscription.status" to "Paywall Subscription Status",
        "pl.lordator.android.lib.paywall" to "Paywall",
        "pl.lordator.android.lib.user.agent" to "User Agent",
        "pl.lordator.android.lib.apptemplate" to "App Template",
        "pl.lordator.android.lib.sneak.peek.list" to "Sneak Peek",
        "pl.lordator.android.lib.article" to "Article",
        "pl.lordator.android.lib.basic" to "Toolkit Basic",
        "pl.lordator.android.lib.domain" to "Toolkit Domain",
        "pl.lordator.android.lib.ioc" to "Toolkit IOC",
        "pl.lordator.android.lib.labeltextview" to "Label TextView",
        "pl.lordator.android.lib.typeface" to "Typeface",
        "pl.lordator.android.lib.baseui" to "Base UI",
        "pl.lordator.android.lib.converter.jsonrpc" to "JSON RPC",
        "pl.lordator.android.lib.data.onet" to "Data Onet",
        "pl.lordator.android.lib.domain.article" to "Domain Article",
        "pl.lordator.android.lib.domain.onet" to "Domain Onet",
        "pl.lordator.android.lib.pdfshelf" to "PDF Shelf",
        "pl.lordator.android.lib.analytics.onet" to "Analytics Onet",
        "pl.lordator.android.lib.audioplayer" to "Audio Player",
        "pl.lordator.android.lib.widget" to "Widget",
        "pl.lordator.android.webview" to "WebView",
        "pl.lordator.android.comments" to "Comments",
        "pl.lordator.android.ocdn" to "OCDN",
        "pl.lordator.lib.api.onet" to "API Onet",
        "pl.lordator.lib.splash.ad" to "Splash AD",
        "pl.lordator.lib.sponsoring.banner" to "Sponsoring Banner",
        "pl.lordator.errorview" to "Error View",
        "pl.lordator.dailyneeds" to "Daily Needs",
        "com.evrolio.tracking" to "Tracking",
        "com.evrolio.gdpr" to "GDPR",
        "com.evrolio.player" to "Video Player",
    )
    /**
     * In the merged map, a key that already exists in the ring table keeps its position but takes
     * the custom value. New keys are appended after every ring key, so they are reached only when
     * no ring key matches. For example, overriding "com.evrolio.player" with "Player" makes
     * "com.evrolio.player.Foo" map to "Player".
     */
    open val customModuleMapping: Map<String, String> = mapOf()

    // Returns the display name of the first module whose package prefix occurs in the input
    fun map(input: String): String = (ringModuleMapping + customModuleMapping)
        .filterKeys { input.contains(it) }
        .values
        .firstOrNull() ?: input
}
