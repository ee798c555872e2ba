// Stand-in for the Piano Cxense SDK (not served by Maven Central): the Moshi qualifiers the
// project's cxense adapters ask for, numbers written as JSON strings.
package io.piano.android.cxense

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class DoubleString

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class IntString
