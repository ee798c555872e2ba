/*
 * A single-method source from which the account configuration is created on request.
 */
package pl.lordator.android.lib.onetkonto.configuration

interface OnetAccountConfigurationProvider {
    fun createOnetAccountConfiguration() : OnetAccountConfiguration
}
