// Stand-in for the maker's consent SDK (com.evrolio.gdpr.EvroLioGDPRUIConfig), which is not
// published; written from the app's callers only.
package com.evrolio.gdpr

import android.graphics.Typeface
import androidx.annotation.ColorInt

/** Look of the consent screen: its font and the colour of its buttons. */
data class EvroLioGDPRUIConfig(val typeface: Typeface, @ColorInt val accentColor: Int)
