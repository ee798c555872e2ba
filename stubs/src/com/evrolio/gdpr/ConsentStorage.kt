// Stand-in for the maker's consent SDK (com.evrolio.gdpr), which is not published; written from
// the app's callers only. The SDK keeps the consent choices in the app's default
// SharedPreferences (where consent tools keep them, so that other readers find them); the app reads
// the stored consents JSON ("EvroLio_Consents") from there to build its web view cookies.
package com.evrolio.gdpr

import android.content.Context
import android.content.SharedPreferences

/** The SharedPreferences in which the consent SDK keeps the user's choices. */
fun Context.getSharedPreferences(): SharedPreferences =
    getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)
