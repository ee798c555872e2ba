package app.math

/**
 * Returns the sign of this integer number.
 * - Returns `-1` if the value is less than zero,
 * - `0` if the value is zero,
 * - `1` if the value is greater than zero.
 */
public fun Int.sign(): Int = Integer.signum(this)

/**
 * Returns the sign of this long number.
 * - Returns `-1` if the value is less than zero,
 * - `0` if the value is zero,
 * - `1` if the value is greater than zero.
 */
public fun Long.sign(): Int = java.lang.Long.signum(this)


/**
 * Returns the closest [Int] value to `this` [Double] number.
 *
 * - to `Int.MAX_VALUE` if `Int` value overflows when `this` number is too large.
 * - to `Int.MIN_VALUE` if `Int` value underflows when `this` number is too small.
 *
 * @throws IllegalArgumentException if the `this` value is NaN.
 */
public fun Double.roundToInt(): Int {
    // Math.round would turn NaN into 0 silently, so NaN is rejected first.
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return when {
        // Clamp before converting: Math.round returns a Long and toInt would wrap, so 3e9 would
        // become -1294967296.
        this > Int.MAX_VALUE -> Int.MAX_VALUE
        this < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> Math.round(this).toInt()
    }
}

/**
 * Returns the closest [Int] value to `this` [Float] number.
 *
 * - to `Int.MAX_VALUE` if `Int` value overflows when `this` number is too large.
 * - to `Int.MIN_VALUE` if `Int` value underflows when `this` number is too small.
 *
 * @throws IllegalArgumentException if the `this` value is NaN.
 */
public fun Float.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Math.round(Float) already saturates at Int bounds; ties round up, so 2.5f gives 3 and -2.5f
    // gives -2.
    return Math.round(this)
}

/**
 * Returns the closest [Long] number to `this` [Double] number.
 *
 * - to `Long.MAX_VALUE` if `Long` value overflows when `this` number is too large.
 * - to `Long.MIN_VALUE` if `Long` value underflows when `this` number is too small.
 *
 * @throws IllegalArgumentException if the `this` value is NaN.
 */
public fun Double.roundToLong(): Long {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Math.round(Double) already saturates at Long bounds, so no explicit clamping is needed.
    return Math.round(this)
}

/**
 * Returns the closest [Long] value to `this` [Float] number.
 *
 * - to `Long.MAX_VALUE` if `Long` value overflows when `this` number is too large.
 * - to `Long.MIN_VALUE` if `Long` value underflows when `this` number is too small.
 *
 * @throws IllegalArgumentException if the `this` value is NaN.
 */
public fun Float.roundToLong(): Long = toDouble().roundToLong()
