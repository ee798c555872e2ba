/*
 * Holds numeric collection type codes; only category (2), collection (3) and queue (4) are exposed
 * through read-only companion properties.
 */
package pl.privozo.onetaudio.core.utils

class CollecionType {
    companion object {
        private const val Podcast = 1
        private const val Category = 2
        private const val Collection = 3
        private const val Queue = 4
        private const val Brand = 5
        val category: Int
            get() = Category
        val collection: Int
            get() = Collection
        val queue: Int
            get() = Queue
    }
}
