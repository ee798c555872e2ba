/*
 * Copies each string entry of a map into a new Android Bundle.
 */
package app.push2

import android.os.Bundle

internal fun Map<String, String>.toBundle() = Bundle().also { bundle ->
    forEach { (k, v) -> bundle.putString(k, v) }
}
