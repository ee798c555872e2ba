/*
 * IOException raised while a request policy is active; it holds a date.
 */
package piano.net

import java.io.IOException
import java.util.Date

class RequestPolicyException(private val date: Date) : IOException("Request policy is active") {
    companion object
}
