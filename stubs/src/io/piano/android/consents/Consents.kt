// Stand-in for the Piano consents SDK (not served by Maven Central): the types the project's
// composer Moshi adapters read.
package io.piano.android.consents

/** How a purpose is consented to. */
enum class ConsentMode { OPT_IN, ESSENTIAL, OPT_OUT }

/** What data is used for. */
enum class Purpose { AUDIENCE_MEASUREMENT, CONTENT_PERSONALISATION, ADVERTISING, PERSONAL_RELATIONSHIP }
