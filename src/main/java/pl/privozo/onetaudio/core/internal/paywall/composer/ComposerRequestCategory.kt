/*
 * String constants used as category values for composer requests.
 */
package pl.privozo.onetaudio.core.internal.paywall.composer

object ComposerRequestCategory {

    const val SUCCESS_PAGE = "success_page"
    const val LANDING_PAGE = "landingPage"
}
