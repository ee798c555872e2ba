/*
 * Each of the two message events carries its lowercase string as value.
 */
package pl

enum class MessageEvent(val value: String) {

    CLICKED("clicked"), DELIVERED("delivered")
}
