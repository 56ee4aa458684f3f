/*
 * Copies a collection into an array by walking its iterator rather than trusting size, so the
 * result holds exactly the elements the iteration produced even if the collection grows or shrinks
 * meanwhile. toArray returns a plain Object array and shares EMPTY for every empty result.
 * toTypedArray fills the caller's array when it is big enough and otherwise creates one of that
 * array's component type.
 */
package app.collections

/**
 * JvmField exposes EMPTY to Java as a static field rather than through a getter.
 */
@JvmField
val EMPTY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
  val size = size
  // An empty collection shares one zero-length array instead of allocating a new one.
  if (size == 0) return EMPTY
  val it = iterator()
  // size can be stale, so a non-zero size whose iterator has no elements still yields EMPTY.
  if (!it.hasNext()) return EMPTY
  var result = arrayOfNulls<Any?>(size)
  var i = 0
  while (true) {
    result[i++] = it.next()
    if (i >= result.size) {
      if (!it.hasNext()) return result
      // the collection grew while iterating: enlarge by about half, capped near Int.MAX_VALUE
      var newSize = (i * 3 + 1) ushr 1
      // Once growth no longer gives a larger length, the length jumps to Int.MAX_VALUE - 2; if i
      // has already reached that, no larger array exists and OutOfMemoryError is thrown.
      if (newSize <= i) {
        newSize = Int.MAX_VALUE - 2
        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
      }
      result = java.util.Arrays.copyOf(result, newSize)
    } else {
      // The collection held fewer elements than size reported, so the copy is trimmed to the i
      // that were read.
      if (!it.hasNext()) return java.util.Arrays.copyOf(result, i)
    }
  }
}

/**
 * When the elements fit, the returned array is the very instance passed in; otherwise the caller's
 * array only supplies the component type.
 */
fun <T> Collection<T>.toTypedArray(array: Array<T?>): Array<T?> {
  val size = size
  // When the given array has room, a null is written at index 0 to mark where the elements end.
  if (size == 0) return array.apply { if (this.isNotEmpty()) this[0] = null }
  val it = iterator()
  if (!it.hasNext()) return array.apply { if (this.isNotEmpty()) this[0] = null }
  // reuse the given array when it fits, otherwise allocate one of the same component type
  @Suppress("UNCHECKED_CAST")
  var result = if (size <= array.size) array
  else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
  var i = 0
  while (true) {
    result[i++] = it.next()
    if (i >= result.size) {
      if (!it.hasNext()) return result
      // the collection grew while iterating: enlarge by about half, capped near Int.MAX_VALUE
      var newSize = (i * 3 + 1) ushr 1
      if (newSize <= i) {
        newSize = Int.MAX_VALUE - 2
        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
      }
      result = java.util.Arrays.copyOf(result, newSize)
    } else {
      if (!it.hasNext()) break
    }
  }
  // Only the caller's own array gets the null marker; an array allocated here is instead trimmed
  // to exactly the i elements read.
  if (result === array) {
    // A break only happens when i < result.size, so this null marker right after the last element
    // is always in bounds.
    array[i] = null
    return array
  }
  return java.util.Arrays.copyOf(result, i)
}
