package pl.lordator.android.lib.paywall.composer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A null date gives null; Z prints the offset without a colon, e.g. +0100.
 */
fun Date?.toStringFormat(): String? =
    this?.let {
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            Locale.getDefault()
        ).format(this)
    }
