package pl.privozo.onetaudio

import app.dispatch.k_2
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.media3.exoplayer.source.g0_2
import cj.c_2
import com.evrolio.logger.RingLogger
import dk.d
import f6.q_2
import gi.h_2
import ha.f_2
import kf.i_2
import kotlin.jvm.internal.p_2
import mk.a_2
import mk.b_2
import mk.g_2
import mk.j_2
import org.json.JSONException
import pl.privozo.onetaudio.configuration.get
import pl.privozo.onetaudio.core.utils.AppVersion
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import java.util.ArrayList

class RemoteConfigReader {
  private var initialized = false
  /**
   * The separator is escaped because it is used as a regex. An unescaped "|" would split between
   * every character.
   */
  private val LIST_SEPARATOR = "\\|"
  private val notifiers: MutableList<RemoteConfigNotifier> = ArrayList()
  private val remoteConfig: b_2

  init {
    val minimumFetchIntervalSecond: Long =
      if (AppVersion.isApplicationVersionCodeUpdated()) {
        // After an app version update, the interval is zero, so the first fetch on the new version
        // is never throttled.
        0L
      } else {
        get<Long>(BuildConfigInterface.REMOTE_CONFIG_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
      }
    RingLogger.info(
      "Init RemoteConfigReader with minimumFetchIntervalSecond: $minimumFetchIntervalSecond",
      OnetAudioRingLogCategory.APP_START
    )
    remoteConfig = h_2.c().b(j_2::class.java).a()
    val settingsBuilder = q_2(1)
    settingsBuilder.a = 5L
    // A negative configured interval throws from the constructor, so the reader cannot be created.
    if (minimumFetchIntervalSecond < 0) {
      throw IllegalArgumentException(
        "Minimum interval between fetches has to be a non-negative number. "
            + minimumFetchIntervalSecond
            + " is an invalid argument"
      )
    }
    settingsBuilder.b = minimumFetchIntervalSecond
    val settings = q_2()
    settings.a = settingsBuilder.a
    settings.b = settingsBuilder.b
    p_2.d(remoteConfig.b, jk.h_2(1, remoteConfig, settings))
  }

  /**
   * Looks a key up in the active values first, then in the defaults, and logs a warning when
   * neither has it. Only an active value is returned. A key that exists only in the defaults
   * yields null, so every getter returns null for it.
   */
  private fun getFirebaseRemoteConfigValue(fieldName: String): g_2? {
    val configValueStore = remoteConfig.g
    val result: f_2
    var activeValueString: String? = null
    val activeContainer = configValueStore.c.c()
    if (activeContainer != null) {
      try {
        activeValueString = activeContainer.b.getString(fieldName)
      } catch (ignored: JSONException) {
      }
    }
    if (activeValueString != null) {
      // The active container is read again before the listeners are scheduled. Each listener gets
      // the key and that container as a task on the store's executor.
      val updatedActiveContainer = configValueStore.c.c()
      if (updatedActiveContainer != null) {
        synchronized(configValueStore.a) {
          for (configListener in configValueStore.a) {
            configValueStore.b.execute(
              g0_2(configListener, fieldName, updatedActiveContainer, 5)
            )
          }
        }
      }
      result = f_2(activeValueString, 2)
    } else {
      var defaultsValueString: String? = null
      val defaultContainer = configValueStore.d.c()
      if (defaultContainer != null) {
        try {
          defaultsValueString = defaultContainer.b.getString(fieldName)
        } catch (ignored: JSONException) {
        }
      }
      if (defaultsValueString != null) {
        result = f_2(defaultsValueString, 1)
      } else {
        Log.w(
          "FirebaseRemoteConfig",
          "No value of type 'FirebaseRemoteConfigValue' exists for parameter key '$fieldName'."
        )
        result = f_2("", 0)
      }
    }

    // Only a value taken from the active container (source 2) is handed out
    return if (result.a == 2) result else null
  }

  private fun logFetchStatus(task: i_2<*>) {
    if (task.i()) {
      RingLogger.info("RemoteConfig fetch succeed", OnetAudioRingLogCategory.APP_START)
    } else {
      RingLogger.error(
        "RemoteConfig fetch failed: " + task.f(),
        OnetAudioRingLogCategory.APP_START
      )
    }
  }

  private fun notifyObservers() {
    for (notifier in notifiers) {
      notifier.onRemoteConfigFetchFinish()
    }
  }

  private fun shouldActivateConfigAsync(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appTasks = activityManager.appTasks
    RingLogger.info("AppTasks=" + appTasks.size, OnetAudioRingLogCategory.APP_START)
    // An empty task list returns true, so the fetch path runs.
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
      // More than one activity in the task returns false. Observers then get the cached values at
      // once, and no fetch is started.
      if (topTaskInfo.numActivities > 1) {
        RingLogger.info(
          "Number of activities > 1, config shouldn't be activated",
          OnetAudioRingLogCategory.APP_START
        )
        return false
      }
      // With a single activity in the task, only a task whose top activity class name contains
      // "SplashActivity" takes the fetch path. Any other single activity gets cached values only.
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
      val settings = remoteConfig.b()

      // On this path, the values fetched earlier are activated first and observers are notified.
      // The fetch in the completion handler only takes effect on the next launch, as its log line
      // says.
      if (settings.a == -1 && !AppVersion.isApplicationVersionCodeUpdated()) {
        val fetchedTask = remoteConfig.c.b()
        val activatedTask = remoteConfig.d.b()
        p_2.g0(fetchedTask, activatedTask)
          .e(
            remoteConfig.b,
            com.google.android.datatransport.runtime.scheduling.persistence.h_2(
              remoteConfig, fetchedTask, activatedTask, 5
            )
          )
          .j { task ->
            RingLogger.info(
              "Values from previous launch have been used",
              OnetAudioRingLogCategory.APP_START
            )
            // Observers are notified before the fetch outcome is checked. logFetchStatus handles
            // both success and failure, so observers must not assume fresh values.
            initialized = true
            notifyObservers()
            logFetchStatus(task)
            remoteConfig.a().j {
              RingLogger.info(
                "Fetch completed and new values will be used in next app launch",
                OnetAudioRingLogCategory.APP_START
              )
            }
          }
      } else {
        // This runs before the fetch starts, so the version code is stored even if the fetch
        // fails.
        AppVersion.saveActualVersionCode()
        remoteConfig.a()
          .l(remoteConfig.b, a_2(remoteConfig))
          .j { task ->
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
      val activatedTask = remoteConfig.d.b()
      val defaultsTask = remoteConfig.e.b()
      val fetchedTask = remoteConfig.c.b()
      val executor = remoteConfig.b
      val infoTask = p_2.d(executor, c_2(remoteConfig, 2))
      val installations = remoteConfig.i as d

      p_2.g0(
        activatedTask,
        defaultsTask,
        fetchedTask,
        infoTask,
        installations.c(),
        installations.d()
      )
        .k(executor, k_2(infoTask, 24))
        .j { task ->
          RingLogger.info(
            "Check remote config initialized async success: " + task.i(),
            OnetAudioRingLogCategory.APP_START
          )
        }

      RingLogger.info(
        "RemoteConfig build component from cached values",
        OnetAudioRingLogCategory.APP_START
      )
      // Initialization and notification happen right away here. They do not wait for the gathered
      // tasks, whose result is only logged.
      initialized = true
      notifyObservers()
    }
  }

  fun getBoolean(fieldName: String): Boolean? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val value = configValue as f_2
    return if (value.a == 0)
      false
    else {
      val valueStr = value.b().trim { it <= ' ' }
      // Text matching neither pattern throws IllegalArgumentException instead of returning null.
      if (nk.i_2.e.matcher(valueStr).matches())
        true
      else if (nk.i_2.f.matcher(valueStr).matches())
        false
      else {
        throw IllegalArgumentException("[Value: $valueStr] cannot be converted to a boolean.")
      }
    }

  }

  fun getDouble(fieldName: String): Double? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val value = configValue as f_2
    return if (value.a == 0) {
      0.0
    } else {
      val valueStr = value.b().trim { it <= ' ' }
      try {
        valueStr.toDouble()
      } catch (e: NumberFormatException) {
        throw IllegalArgumentException("[Value: $valueStr] cannot be converted to a double.", e)
      }
    }
  }

  fun getInt(fieldName: String): Int? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    // The Long is narrowed with toInt, so values outside the Int range wrap. For example,
    // 4294967297 becomes 1.
    return (configValue as f_2).a().toInt()
  }

  fun getListBoolean(fieldName: String): List<Boolean>? {
    val listBoolean = ArrayList<Boolean>()
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = (configValue as f_2).b()
    // An empty value gives null, not an empty list.
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    // "1| 2 |3|" splits into "1", " 2 ", "3". A trailing empty piece is dropped, but an inner one
    // is kept: "a||b" gives "a", "", "b".
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      // Only "true" in any letter case becomes true. Every other element becomes false without an
      // error, unlike getBoolean.
      val valueBoolean = element.trim { it <= ' ' }.toBoolean()
      listBoolean.add(valueBoolean)
    }
    return listBoolean
  }

  fun getListDouble(fieldName: String): List<Double>? {
    val listDouble = ArrayList<Double>()
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = (configValue as f_2).b()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      try {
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
    val textValue = (configValue as f_2).b()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      try {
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
    val textValue = (configValue as f_2).b()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      try {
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
    val textValue = (configValue as f_2).b()
    if (TextUtils.isEmpty(textValue)) {
      return null
    }
    val elements = textValue.split(LIST_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
    for (element in elements) {
      val valueString = element.trim { it <= ' ' }
      listString.add(valueString)
    }
    return listString
  }

  fun getLong(fieldName: String): Long? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    return (configValue as f_2).a()
  }

  fun getString(fieldName: String): String? {
    val configValue = getFirebaseRemoteConfigValue(fieldName) ?: return null
    val textValue = (configValue as f_2).b()
    // Whitespace-only text counts as absent. Any other text is returned untrimmed.
    return if (TextUtils.isEmpty(textValue.trim { it <= ' ' })) null else textValue
  }
}
