package lanredex

import java.util.ArrayList

/**
 * List of bytes that can be filled from and turned back into a byte array.
 */
class SilenceBuffer(initialCapacity: Int) : ArrayList<Byte>(initialCapacity) {

  /**
   * Appends every byte in order, boxing each one; an empty array leaves the list unchanged.
   */
  fun addAll(byteArray: ByteArray) {
    addAll(byteArray.toList())
  }

  override fun contains(element: Byte): Boolean {
    return super.contains(element)
  }

  override fun indexOf(element: Byte): Int {
    return super.indexOf(element)
  }

  override fun lastIndexOf(element: Byte): Int {
    return super.lastIndexOf(element)
  }

  override fun removeAt(index: Int): Byte {
    return super.removeAt(index)
  }

  override fun remove(element: Byte): Boolean {
    return super.remove(element)
  }

  override val size: Int
    get() = super.size

  /**
   * Returns a new array of the current bytes, so later changes to the list do not affect it.
   */
  fun toMyByteArray(): ByteArray {
    return toByteArray()
  }
}
