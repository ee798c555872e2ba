/*
 * Beta-test prompt settings; the prompt defaults to disabled with empty texts.
 */
package pl.privozo.onetaudio.core.internal.configuration

data class BetaTestConfiguration(
    val isEnabled: Boolean = false,
    val label: String = "",
    val button: String = "",
    val feedbackUrl: String = ""
)
