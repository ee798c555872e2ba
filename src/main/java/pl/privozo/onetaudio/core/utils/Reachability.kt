/*
 * Tracks whether any cellular or Wi-Fi network is connected and exposes the answer as LiveData.
 * The constructor registers a connectivity callback. That callback keeps the set of live networks
 * on the main thread and recomputes the flag on each change.
 */
package pl.privozo.onetaudio.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class Reachability(context: Context, private val okHttpClient: OkHttpClient) {

    private var connectivityManager: ConnectivityManager? = null
    /**
     * Starts true, so connectivity is assumed until a callback reports that no network remains.
     */
    internal val isConnectionAvailable = MutableLiveData(true)

    init {
        initialize(context)
    }

    fun initialize(context: Context) {
        // The safe cast leaves the manager null if the service is missing; then no callback is
        // registered and the flag stays true.
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Touched only on the main thread.
            private val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                // Callbacks arrive off the main thread, so the work moves to the main dispatcher.
                // This lets the set go unsynchronized and lets the LiveData value be set directly.
                CoroutineScope(Dispatchers.Main).launch {
                    networks.add(network)
                    isConnectionAvailable.value = true
                }
            }

            override fun onLost(network: Network) {
                CoroutineScope(Dispatchers.Main).launch {
                    networks.remove(network)
                    // Losing Wi-Fi while cellular is still up leaves one entry, so the flag stays
                    // true. Only losing the last network sets it false.
                    isConnectionAvailable.value = networks.isNotEmpty()
                }
            }
        }

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        connectivityManager?.registerNetworkCallback(request, networkCallback)
    }
}
