/*
 * Gathers independent top-level helpers that turn integer codes into orientations, event names,
 * state flags and indexes, plus small string, builder and map helpers. No function keeps state of
 * its own; the FIPS helpers only read the restrictedToFips flag in FipsSettings, and
 * isFipsModeActive picks one of them by osVersion. Both session helpers call checkThread before
 * checkReady.
 */
package app.util

import com.jalvibex.library.serverapi.data.event.GeneralEvent

import app.measurement.SessionComponent
import app.measurement.SessionHost
import app.measurement.SessionProvider

import bytes.ByteSequence

import fips.FipsSettings

import java.nio.ByteBuffer
import java.util.HashMap

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KProperty1

import org.conscrypt.Conscrypt

import stacks.ValueStack

import values.ValueSource

// 0 and 90 degrees give 4 or 2, 180 and 270 give 5 or 3, any other rotation gives 1.
fun computeOrientation(width: Int, height: Int, rotationValue: Int): Int {
    // The test is strictly greater, so a square size such as 1080 by 1080 takes the second branch
    // and gives 3 at rotation 180, while 1920 by 1080 at rotation 0 gives 4.
    val widthGreater = width > height
    return when (rotationValue) {
        0 -> if (widthGreater) 4 else 2
        90 -> if (widthGreater) 4 else 2
        180 -> if (widthGreater) 5 else 3
        270 -> if (widthGreater) 5 else 3
        else -> 1
    }
}

fun buildGeneralEvent(eventType: Int, timestamp: Long, name: String): GeneralEvent {
    val eventName = when (eventType) {
        1 -> "ActivityCreated"
        2 -> "ActivityStarted"
        3 -> "ActivityResumed"
        4 -> "ActivityPaused"
        5 -> "ActivityStopped"
        6 -> "ActivityDestroyed"
        7 -> "ActivitySaveInstanceState"
        8 -> "UIApplicationDidEnterBackgroundNotification"
        9 -> "UIApplicationDidBecomeActiveNotification"
        10 -> "UIApplicationStatusBarOrientationUserInfoKey"
        11 -> "UIApplicationDidReceiveMemoryWarningNotification"
        12 -> "UIApplicationSignificantTimeChangeNotification"
        else -> throw NullPointerException()
    }

    // The params map is replaced by a fresh one holding only the name entry, so event type 3 with
    // name "Main" yields an event named ActivityResumed with params {name=Main}.
    return GeneralEvent(timestamp)
            .withName(eventName)
            .also {
                it.params = HashMap<String, Any>().also { parameters ->
                    parameters["name"] = name
                }
            }
}

fun isFipsModeActive(osVersion:Int):Boolean {
    // Code 1 returns the negated flag; every other value goes through the Conscrypt check.
    if (osVersion == 1) {
        return isFipsOverrideDisabled(osVersion)
    } else {
        return isConscryptFipsBuild(osVersion)
    }
}

fun isFipsOverrideDisabled(osVersion:Int):Boolean {
    return !FipsSettings.restrictedToFips.get()
}

fun isConscryptFipsBuild(osVersion:Int):Boolean {
    // When the flag is off, Conscrypt is not queried and the result is true. When it is on, the
    // static isBoringSslFIPSBuild method is looked up by reflection and its answer is returned,
    // and any exception, such as a missing method, is logged and read as false.
    if (FipsSettings.restrictedToFips.get()) {
        return try {
            val fipsBuildMethod = Conscrypt::class.java.getMethod("isBoringSslFIPSBuild")
            val isFipsBuild = fipsBuildMethod.invoke(null) as Boolean
            isFipsBuild
        } catch (exception: Exception) {
            FipsSettings.logger.info("Conscrypt is not available or does not support checking for FIPS build.")
            false
        }
    }
    return true
}

fun isEndState(state: Int): Boolean = state == 6 || state == 4

/**
 * Codes 4 and 5 are skipped and 1 to 3 are not, while isEndState checks 4 and 6, so code 4 is both
 * skipped and an end state.
 */
fun shouldSkipState(state: Int): Boolean {
    return when (state) {
        1, 2, 3 -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }
}

// Maps codes 1 to 5 onto 0 to 4 and code 6 onto 99.
fun mapToIndex(state: Int): Int {
    return when (state) {
        1 -> 0
        2 -> 1
        3 -> 2
        4 -> 3
        5 -> 4
        6 -> 99
        else -> throw NullPointerException()
    }
}

fun createReflectionCall(owner: Class<*>,
                         name: String,
                         signature: String,
                         flags: Int,
                         factory: ReflectionFactory): KProperty1<*, *> {
    return factory.property1(PropertyReference1Impl(owner, name, signature, flags))
}

fun toByteString(value: Int?, byteBuffer: ByteBuffer): ByteSequence {
    // putInt writes four bytes at the buffer's current position and advances it, but array()
    // returns the entire backing array, so any bytes before or after the written int are included.
    return ByteSequence.of(byteBuffer.putInt(value!!).array())
}

fun configureSession(sessionInput: SessionProvider): SessionComponent {
    var session = sessionInput
    var selectedTrigger = session.component()
    selectedTrigger.checkThread()
    selectedTrigger.checkReady()
    return selectedTrigger
}

fun createClassCastException(iterator: Iterator<*>): ClassCastException {
    iterator.next()!!
    return ClassCastException()
}

fun peekFromEnd(data: ValueStack, indexFromStart: Int): Any? {
    // For example, size 5 and indexFromStart 1 give index 4.
    val index = data.size().minus(indexFromStart)
    return data.get(index)
}

/**
 * A null value is rendered as the text null after the prefix.
 */
fun concatWithPrefix(value: Any?, prefix: String): String = "$prefix$value"

fun concatTwo(first: String, second: String): String = "$first$second"

fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
    return "$first$second$third$fourth$fifth"
}

/**
 * Each append helper mutates the given builder and returns its whole contents, not just the
 * appended parts.
 */
fun appendIntAndChar(builder: StringBuilder, value: Int, char: Char): String = builder.append(value).append(char).toString()

fun appendStringAndChar(builder: StringBuilder, str: String, char: Char): String = builder.append(str).append(char).toString()

fun appendTwoStrings(builder: StringBuilder, part1: String, part2: String): String = builder.append(part1).append(part2).toString()

fun appendValue(value: ValueSource, builder: StringBuilder): String = builder.append(value.value()).toString()

fun joinToBuilder(part1: String, part2: String, part3: String, part4: String, part5: String): StringBuilder = StringBuilder().append(part1).append(part2).append(part3).append(part4).append(part5)

/**
 * When key1 equals key2, value2 overwrites value1.
 */
fun putTwoEntries(value1: Int, map: HashMap<String, Int>, key1: String, value2: Int, key2: String) { map[key1] = value1; map[key2] = value2 }

fun resetSession(sessionInput: SessionHost) {
    var session = sessionInput
    session.worker().checkThread()
    session.checkReady()
}

fun getDescriptorKindName(kind: Int): String {
    // Unknown kinds give the four-letter string null, not a null reference.
    return when (kind) {
        1 -> "DECLARATION"
        2 -> "FAKE_OVERRIDE"
        3 -> "DELEGATION"
        4 -> "SYNTHESIZED"
        else -> "null"
    }
}
