/*
 * Extension functions that copy a collection's elements into an array. They use `size` as the
 * first guess and follow what the iterator actually yields. If more elements turn up, the array
 * grows by about half; if fewer turn up, the result is trimmed or, when the caller's array was
 * reused, null-terminated.
 */
package util

import java.util.Arrays

/**
 * One shared zero-length array is returned for every empty input.
 */
private val EMPTY_ARRAY: Array<Any?> = Array(0) { null }

public fun Collection<*>.toArray(): Array<Any?> {
    val len = this.size
    if (len == 0) return EMPTY_ARRAY
    val iterator = this.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    // For example, if `size` is 4 but the iterator yields 6, the array fills at 4, grows to
    // (12+1)>>>1 = 6 and then returns full.
    var result = arrayOfNulls<Any?>(len)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection grew while iterating: enlarge by half, capped near Int.MAX_VALUE
            val newSize = (i * 3 + 1).ushr(1)
            // If `i * 3 + 1` overflows, `newSize` is not larger than `i`, so the size falls back
            // to `Int.MAX_VALUE - 2`. If that is still not larger, an `OutOfMemoryError` is
            // thrown.
            val newArray = if (newSize > i) newSize else Int.MAX_VALUE - 2
            if (newArray <= i) throw OutOfMemoryError()
            result = Arrays.copyOf(result, newArray)
        } else {
            // If the iterator yields fewer elements than `size` reported, the result is trimmed to
            // the `i` elements actually read.
            if (!iterator.hasNext()) return Arrays.copyOf(result, i)
        }
    }
}

/**
 * Reuses the caller's array when it is large enough. Otherwise it reflectively creates a new array
 * with the same component type and `size` slots. For an empty collection, slot 0 of the caller's
 * array is set to null.
 */
public fun <T> Collection<*>.toArray(array: Array<T?>): Array<T?> {
    val len = this.size
    if (len == 0) {
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    var result: Array<T?> =
        if (len <= array.size) array else
            java.lang.reflect.Array.newInstance(array.javaClass.componentType!!, len) as Array<T?>
    var i = 0
    while (true) {
        result[i++] = iterator.next() as T
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection grew while iterating: enlarge by half, capped near Int.MAX_VALUE
            val newSize = (i * 3 + 1).ushr(1)
            val newArray = if (newSize > i) newSize else Int.MAX_VALUE - 2
            if (newArray <= i) throw OutOfMemoryError()
            result = Arrays.copyOf(result, newArray)
        } else {
            // When the caller's array has room left, the slot after the last element is set to
            // null to mark the end. A separately allocated result is trimmed instead.
            if (!iterator.hasNext()) return if (result == array) {
                array[i] = null as T
                array
            } else {
                Arrays.copyOf(result, i)
            }
        }
    }
}
