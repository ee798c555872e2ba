/*
 * Describes an offer landing-page link: id is the text after the offer prefix and slash, or empty
 * when the identifier has no slash at all; the format type is fixed.
 */
package pl.privozo.onetaudio.core.ui.splash.link

import pl.privozo.onetaudio.core.internal.share.BranchUrl

internal class OfferLandingPageData(private val canonicalIdentifier: String) :
    LinkData() {
    override val id: String
        get() {
            return if(canonicalIdentifier.contains('/')){
                return canonicalIdentifier.removePrefix("${BranchUrl.config.offerLpPrefix}/")
            }else{
                return  ""
            }
        }

    override val formatType: String
        get() = "offerLandingPage"
}
