/*
 * Wraps the Firebase Remote Config singleton: the constructor applies a fetch timeout and a
 * minimum fetch interval, fetchThenNotify decides at startup how values become active, and typed
 * getters read single values or pipe-separated lists. fetchThenNotify takes one of three paths:
 * activate values fetched on an earlier launch and fetch new ones for the next launch, fetch and
 * activate now, or use stored values when the app is not starting fresh. Each path sets
 * initialized and then calls every notifier registered so far, so notifiers should be added before
 * fetchThenNotify. Getters return null for any key without a remotely sourced value.
 */
package pl.privozo.onetaudio

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.evrolio.logger.RingLogger
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import pl.privozo.onetaudio.core.utils.AppVersion
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import java.util.ArrayList

class RemoteConfigReader {
  private var initialized = false
  /**
   * The backslash escapes the pipe, so splitting uses a literal '|' and not regex alternation; for
   * example "1|2|3" gives ["1", "2", "3"].
   */
  private val LIST_SEPARATOR = "\\|"
  /**
   * Notifiers are called in the order they were added, and a notifier added twice is called twice.
   */
  private val notifiers: MutableList<RemoteConfigNotifier> = ArrayList()
  private val remoteConfig: FirebaseRemoteConfig

  init {
    val minimumFetchIntervalSecond: Long =
      if (AppVersion.isApplicationVersionCodeUpdated()) {
        0L
      } else {
        // Read like every other setting: the value fetched on an earlier launch first; before any
        // fetch (a first install), the library's default interval.
        FirebaseRemoteConfig.getInstance()
          .getValue(BuildConfigInterface.REMOTE_CONFIG_MINIMUM_FETCH_INTERVAL_IN_SECONDS.name)
          .takeIf { it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }?.asLong()
          ?: FirebaseRemoteConfigSettings.Builder().build().minimumFetchIntervalInSeconds
      }
    RingLogger.info(
      "Init RemoteConfigReader with minimumFetchIntervalSecond: $minimumFetchIntervalSecond",
      OnetAudioRingLogCategory.APP_START
    )
    remoteConfig = FirebaseRemoteConfig.getInstance()
    val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
    settingsBuilder.setFetchTimeoutInSeconds(5L)
    // The interval can come from the remote value, so a fetched value of -1 makes the constructor
    // throw instead of passing a negative interval to the settings builder.
    if (minimumFetchIntervalSecond < 0) {
      throw IllegalArgumentException(
        "Minimum interval between fetches has to be a non-negative number. "
            + minimumFetchIntervalSecond
            + " is an invalid argument"
      )
    }
    settingsBuilder.setMinimumFetchIntervalInSeconds(minimumFetchIntervalSecond)
    val settings = settingsBuilder.build()
    // This call is not awaited, so the settings apply asynchronously after the constructor
    // returns.
    remoteConfig.setConfigSettingsAsync(settings)
  }

  /**
   * Every public getter goes through here, so a key that is missing remotely or has only an in-app
   * default yields null rather than that default.
   */
  private fun getFirebaseRemoteConfigValue(fieldName: String): FirebaseRemoteConfigValue? {
    val result = remoteConfig.getValue(fieldName)

    // Only a value taken from the active container (VALUE_SOURCE_REMOTE) is handed out
    return if (result.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) result else null
  }

  private fun logFetchStatus(task: Task<*>) {
    if (task.isSuccessful) {
      RingLogger.info("RemoteConfig fetch succeed", OnetAudioRingLogCategory.APP_START)
    } else {
      RingLogger.error(
        "RemoteConfig fetch failed: " + task.exception,
        OnetAudioRingLogCategory.APP_START
      )
    }
  }

  private fun notifyObservers() {
    for (notifier in notifiers) {
      notifier.onRemoteConfigFetchFinish()
    }
  }

  /**
   * Returns true when startup looks fresh: there are no app tasks, the first task is null, or the
   * task holds a single activity whose class name contains "SplashActivity" (or has no top
   * activity). Any task with more than one activity returns false.
   */
  private fun shouldActivateConfigAsync(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appTasks = activityManager.appTasks
    RingLogger.info("AppTasks=" + appTasks.size, OnetAudioRingLogCategory.APP_START)
    if (appTasks.size < 1) {
      RingLogger.info("AppTasks is null or empty", OnetAudioRingLogCategory.APP_START)
      return true
    }
    val appTask = appTasks[0] ?: return true
    val topTaskInfo = appTask.taskInfo
    if (topTaskInfo.topActivity != null) {
      val topActivity = topTaskInfo.topActivity
      val numActivities = topTaskInfo.numActivities
      RingLogger.info(
        "TopActivity: $topActivity, number of activities: $numActivities",
        OnetAudioRingLogCategory.APP_START
      )
      if (topTaskInfo.numActivities > 1) {
        RingLogger.info(
          "Number of activities > 1, config shouldn't be activated",
          OnetAudioRingLogCategory.APP_START
        )
        return false
      }
      // With exactly one activity, only a splash screen counts as a fresh start; for example, a
      // lone MainActivity returns false.
      return topTaskInfo.topActivity!!.className.contains("SplashActivity")
    }
    if (topTaskInfo.numActivities > 1) {
      RingLogger.info(
        "TopActivity is null, number of activities > 1, config shouldn't be activated",
        OnetAudioRingLogCategory.APP_START
      )
      return false
    }
    return true
  }

  fun addRemoteConfigNotifier(remoteConfigNotifier: RemoteConfigNotifier) {
    notifiers.add(remoteConfigNotifier)
  }

  fun fetchThenNotify(context: Context) {
    RingLogger.info("Start method `fetchThenNotify`", OnetAudioRingLogCategory.APP_START)

    if (shouldActivateConfigAsync(context)) {
      val settings = remoteConfig.info

      // Taken when an earlier launch fetched successfully and the version code is unchanged:
      // values already downloaded are activated without waiting for the network.
      if (settings.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS && !AppVersion.isApplicationVersionCodeUpdated()) {
        // Notifiers run once activate completes, whether or not it succeeded.
        remoteConfig.activate()
          .addOnCompleteListener { task ->
            RingLogger.info(
              "Values from previous launch have been used",
              OnetAudioRingLogCategory.APP_START
            )
            initialized = true
            notifyObservers()
            logFetchStatus(task)
            // Values fetched here stay pending until the next activate call, so they take effect
            // only on a later launch.
            remoteConfig.fetch().addOnCompleteListener {
              RingLogger.info(
                "Fetch completed and new values will be used in next app launch",
                OnetAudioRingLogCategory.APP_START
              )
            }
          }
      } else {
        // Taken after an app update or when the last fetch did not succeed, and notifiers then
        // wait for the network fetch, bounded by the 5-second timeout.
        AppVersion.saveActualVersionCode()
        remoteConfig.fetchAndActivate()
          .addOnCompleteListener { task ->
            RingLogger.info(
              "Fetch completed and new values will be used",
              OnetAudioRingLogCategory.APP_START
            )
            initialized = true
            notifyObservers()
            logFetchStatus(task)
          }
      }
    } else {
      // The app is not starting fresh, so nothing new is activated and only the stored active
      // values are loaded.
      remoteConfig.ensureInitialized()
        .addOnCompleteListener { task ->
          RingLogger.info(
            "Check remote config initialized async success: " + task.isSuccessful,
            OnetAudioRingLogCategory.APP_START
          )
        }

      RingLogger.info(
        "RemoteConfig build component from cached values",
        OnetAudioRingLogCategory.APP_START
      )
      // Notifiers run right away, before the ensureInitialized task above has completed.
      initialized = true
      notifyObservers()
    }
  }

  /**
   * Null means the key has no remote value, which callers can tell apart from a false value.
   */
  fun getBoolean(fieldName: String): Boolean? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val value = configValue
    return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC)
      false
    else {
      // Text matching neither the true nor the false pattern throws IllegalArgumentException
      // instead of returning null.
      value.asBoolean()
    }

  }

  fun getDouble(fieldName: String): Double? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val value = configValue
    return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
      0.0
    } else {
      // Trimming drops spaces and control characters, so " 1.5\n" gives 1.5, while "abc" throws
      // IllegalArgumentException wrapping the NumberFormatException.
      val valueStr = value.asString().trim { it <= ' ' }
      try {
        valueStr.toDouble()
      } catch (e: NumberFormatException) {
        throw IllegalArgumentException("[Value: $valueStr] cannot be converted to a double.", e)
      }
    }
  }

  fun getInt(fieldName: String): Int? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    // The long is truncated to 32 bits, so 2147483648 comes back as -2147483648; non-numeric text
    // makes asLong throw.
    return configValue.asLong().toInt()
  }

  fun getListBoolean(fieldName: String): List<Boolean>? {
    val listBoolean = ArrayList<Boolean>()
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = configValue.asString()
    // An empty value yields null and not an empty list, and the other list getters do the same.
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    // Only trailing empty pieces are dropped: "1|2|" gives ["1", "2"], but "1||2" keeps the empty
    // middle piece.
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      // toBoolean is true only for "true" in any letter case, so "yes" or an empty piece becomes
      // false and never fails.
      val valueBoolean = element.trim { it <= ' ' }.toBoolean()
      listBoolean.add(valueBoolean)
    }
    return listBoolean
  }

  fun getListDouble(fieldName: String): List<Double>? {
    val listDouble = ArrayList<Double>()
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = configValue.asString()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      try {
        // A bad element is logged and skipped, so "1|x|3" gives [1.0, 3.0] and the list can be
        // shorter than the number of pieces.
        val valueDouble = element.trim { it <= ' ' }.toDouble()
        listDouble.add(valueDouble)
      } catch (e: NumberFormatException) {
        RingLogger.error(
          "Fail parsing configuration field: $fieldName - $e",
          OnetAudioRingLogCategory.APP_START
        )
      }

    }
    return listDouble
  }

  fun getListInteger(fieldName: String): List<Int>? {
    val listInteger = ArrayList<Int>()
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = configValue.asString()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      try {
        // Values beyond the Int range, such as "3000000000", fail to parse and are skipped like
        // any other bad element.
        val valueInteger = element.trim { it <= ' ' }.toInt()
        listInteger.add(valueInteger)
      } catch (e: NumberFormatException) {
        RingLogger.error(
          "Fail parsing configuration field: $fieldName - $e",
          OnetAudioRingLogCategory.APP_START
        )
      }

    }
    return listInteger
  }

  fun getListLong(fieldName: String): List<Long>? {
    val listLong = ArrayList<Long>()
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = configValue.asString()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      try {
        // Unparsable elements are logged and skipped, so the result can be shorter than the number
        // of pieces, or empty.
        val valueLong = element.trim { it <= ' ' }.toLong()
        listLong.add(valueLong)
      } catch (e: NumberFormatException) {
        RingLogger.error(
          "Fail parsing configuration field: $fieldName -  $e",
          OnetAudioRingLogCategory.APP_START
        )
      }

    }
    return listLong
  }

  fun getListString(fieldName: String): List<String>? {
    val listString = ArrayList<String>()
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = configValue.asString()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      // Empty pieces inside the text are kept, so "a||b" gives ["a", "", "b"].
      val valueString = element.trim { it <= ' ' }
      listString.add(valueString)
    }
    return listString
  }

  fun getLong(fieldName: String): Long? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    // Text that is not a whole number makes asLong throw instead of returning null.
    return configValue.asLong()
  }

  fun getString(fieldName: String): String? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = configValue.asString()
    // Whitespace-only text counts as absent, but any other text is returned untrimmed, so " a "
    // stays " a ".
    return if (TextUtils.isEmpty(textValue.trim { it <= ' ' })) null else textValue
  }
}
