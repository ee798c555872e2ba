/*
 * Result wrapper holding a status, optional data and an optional Error. The factories fix the
 * status, and success and loading leave error null.
 */
package pl.privozo.onetaudio.core.data.remote

data class Reply<out T>(val status: Status, val data: T?, val error: Error?) {

    enum class Status { SUCCESS, ERROR, LOADING }

    companion object {
        fun <T> success(data: T?) = Reply(
                status = Status.SUCCESS,
                data = data,
                error = null
        )

        /**
         * Both arguments default to null; getResult in BaseDataSource always passes an Error and
         * no data.
         */
        fun <T> error(error: Error? = null, data: T? = null) = Reply(
                status = Status.ERROR,
                data = data,
                error = error
        )

        fun <T> loading(data: T? = null) = Reply(
                status = Status.LOADING,
                data = data,
                error = null
        )
    }
}
