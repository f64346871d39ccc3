/*
 * Wraps a byte array with a size so that two packs compare, hash and print by array content plus
 * size rather than by array identity.
 */
package com.brarelio.ai.xjenglish.app.utils.audioCompress

class CompressedDataPack(val data: ByteArray, private val size: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CompressedDataPack

        // Arrays are compared by content, not by reference
        if (!data.contentEquals(other.data)) return false
        return size == other.size
    }

    override fun hashCode(): Int {
        // Equal packs always hash alike; for example, a content hash of 10 with size 4 gives 31 *
        // 10 + 4 = 314.
        return 31 * data.contentHashCode() + size
    }

    override fun toString(): String {
        return "CompressedDataPack(data=" + data.contentToString() + ", size=" + size + ")"
    }
}
