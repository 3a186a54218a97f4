/*
 * Wraps a fixed-size byte array with a read cursor. Callers fill data directly, then read unsigned
 * big-endian values, each of which advances the cursor.
 */
package util

class ByteArrayBuffer(size: Int){
    val data = ByteArray(size)
    private var position = 0

    fun setPosition(position: Int){
        this.position = position
    }

    fun skipBytes(count: Int){
        position += count
    }

    /**
     * Reads three bytes, high byte first; for example, 01 02 03 gives 66051.
     */
    fun readUnsignedInt24(): Int{
        return (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()
    }

    /**
     * Keeps only the low 7 bits of each of four bytes; for example, 00 00 01 7F gives (1 shl 7) or
     * 127 = 255.
     */
    fun readSyncSafeInt(): Int{
        var value = 0
        repeat(4){ value = (value shl 7) or (readUnsignedByte() and 0x7f) }
        return value
    }

    private fun readUnsignedByte(): Int = data[position++].toInt() and 0xff
}
