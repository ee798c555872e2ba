/*
 * Resolves configuration values by name through a memory cache first, then a remote reader, then a
 * local lookup, and keeps every resolved value in the cache. `initialize` must run before any read
 * that reaches the remote step. Once a name is cached, later reads return that value without
 * consulting the remote or local sources again.
 */
package pl.privozo.onetaudio

import android.content.Context
import com.evrolio.logger.RingLogger
import pl.privozo.onetaudio.configuration.get
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

object SecureConfigReader : SecureConfigReaderHelper {
    /**
     * Keyed by the config name. Values are wrapped in `Optional` because `ConcurrentHashMap`
     * rejects null values, so a missing local value is stored as `Optional.empty()`.
     */
    private val memoryConfiguration = ConcurrentHashMap<String, Optional<Any>>()
    /**
     * A read that misses the cache and does not ignore remote config throws
     * `UninitializedPropertyAccessException` if this has not been set yet.
     */
    private lateinit var remoteConfigReader: RemoteConfigReader

    fun initialize(remoteConfigReader: RemoteConfigReader, remoteConfigNotifier: RemoteConfigNotifier, context: Context) {
        RingLogger.info(message = "SecureConfigReader initialize", OnetAudioRingLogCategory.APP_START)
        this.remoteConfigReader = remoteConfigReader
        // The notifier is added before the fetch starts, so it is already registered when
        // `fetchThenNotify` reports.
        remoteConfigReader.addRemoteConfigNotifier(remoteConfigNotifier)
        remoteConfigReader.fetchThenNotify(context)
    }

    override fun <T> read(buildConfigInterface: BuildConfigInterface, ignoreRemoteConfig: Boolean): T {
        //Check in memory cache
        if(memoryConfiguration.containsKey(buildConfigInterface.name)) {
            try {
                return memoryConfiguration[buildConfigInterface.name]?.orElse(null) as T
            }catch (e: ClassCastException){
                RingLogger.warning(message = "Fail to cast remote config value", OnetAudioRingLogCategory.APP_START)
            }
        }

        //Check in remote config
        if(!ignoreRemoteConfig){
            var remoteValue: Any?
            try {
                // Picks the typed getter matching the declared type. Any type not listed here gets
                // a null remote value and so falls through to the local lookup.
                when (buildConfigInterface.type) {

                    BuildConfigInterface.Type.BOOLEAN -> {
                        remoteValue = remoteConfigReader.getBoolean(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.INT -> {
                        remoteValue = remoteConfigReader.getInt(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.LONG -> {
                        remoteValue = remoteConfigReader.getLong(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.DOUBLE -> {
                        remoteValue = remoteConfigReader.getDouble(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.STRING -> {
                        remoteValue = remoteConfigReader.getString(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.LIST_BOOLEAN -> {
                        remoteValue = remoteConfigReader.getListBoolean(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.LIST_INTEGER -> {
                        remoteValue = remoteConfigReader.getListInteger(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.LIST_LONG -> {
                        remoteValue = remoteConfigReader.getListLong(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.LIST_STRING -> {
                        remoteValue = remoteConfigReader.getListString(fieldName = buildConfigInterface.name)
                    }

                    BuildConfigInterface.Type.LIST_DOUBLE -> {
                        remoteValue = remoteConfigReader.getListDouble(fieldName = buildConfigInterface.name)
                    }

                    else -> {
                        remoteValue = null
                    }
                }
            } catch (e: IllegalArgumentException) {
                // An `IllegalArgumentException` from a getter is treated as "no remote value", so
                // the local value is used instead.
                RingLogger.warning(message = "Fail to cast from remote config type to value", OnetAudioRingLogCategory.APP_START)
                remoteValue = null
            }
            // Only a non-null remote value is cached and returned. For example, if `getInt`
            // returns 5, then 5 is stored and returned, and the next read hits the cache.
            remoteValue?.let {
                try {
                    RingLogger.info(message = "Config field: ${buildConfigInterface.name} return remote", OnetAudioRingLogCategory.APP_START)
                    memoryConfiguration[buildConfigInterface.name] = Optional.of(it) //Update memory
                    return it as T
                }catch (e: ClassCastException){
                    RingLogger.warning(message = "Fail to cast remote config value", OnetAudioRingLogCategory.APP_START)
                }
            }
        }

        //Return local value
        val localValue = get<Any?>(buildConfigInterface)
        RingLogger.info(message = "Config field: ${buildConfigInterface.name}, return local", OnetAudioRingLogCategory.APP_START)
        // The local result is cached even when it is null, which fixes this name's value for later
        // reads.
        memoryConfiguration[buildConfigInterface.name] = if(localValue == null) {
            Optional.empty()
        } else {
            Optional.of(localValue)
        }
        return localValue as T
    }

    /**
     * Delegates to `read` using the interface's default for `ignoreRemoteConfig`, with `T`
     * inferred as `Boolean`.
     */
    override fun readBoolean(buildConfigInterface: BuildConfigInterface): Boolean {
        return read(buildConfigInterface)
    }
}
