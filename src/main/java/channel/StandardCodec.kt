/*
 * Decodes one value from a binary message. A type byte selects null, a boolean, an int, a long, a
 * double, a UTF-8 string, a list or a map. Lists and maps recurse through readValue for each
 * element. Lengths use a compact size prefix, and the decoded value must consume the whole buffer.
 */
package channel

import java.nio.ByteBuffer
import java.nio.ByteOrder

// The standard message codec: a type byte, then the value, in native byte order.
object StandardCodec{

    fun decode(buffer: ByteBuffer?): Any?{
        if(buffer == null){
            return null
        }
        // Setting the order changes the caller's buffer too, so every multi-byte read afterwards
        // uses native order.
        buffer.order(ByteOrder.nativeOrder())
        val value = readValue(buffer)
        // Bytes left over after the top-level value are treated as corruption, not ignored.
        if(buffer.hasRemaining()){
            throw IllegalArgumentException("Message corrupted")
        }
        return value
    }

    private fun readSize(buffer: ByteBuffer): Int{
        // A first byte below 254 is the size itself, for example 5 gives 5. A byte of 254 means
        // the next two bytes hold the size as an unsigned char, and 255 means the next four bytes
        // hold it as an int.
        val size = buffer.get().toInt() and 0xff
        return when(size){
            254 -> buffer.getChar().code
            255 -> buffer.getInt()
            else -> size
        }
    }

    private fun readValue(buffer: ByteBuffer): Any?{
        return when(buffer.get().toInt()){
            0 -> null
            1 -> true
            2 -> false
            3 -> buffer.getInt()
            4 -> buffer.getLong()
            6 -> {
                // A double is aligned to a multiple of 8 counted from the buffer's start. For
                // example, after reading the type byte at index 11 the position is 12, the offset
                // is 4, and reading skips to 16.
                val offset = buffer.position() % 8
                if(offset != 0){
                    buffer.position(buffer.position() + 8 - offset)
                }
                buffer.getDouble()
            }
            7 -> {
                val bytes = ByteArray(readSize(buffer))
                buffer.get(bytes)
                String(bytes, Charsets.UTF_8)
            }
            // The size is read first, then each element is decoded in turn, so nested values are
            // consumed in order.
            12 -> List(readSize(buffer)){ readValue(buffer) }
            13 -> {
                val map = HashMap<Any?, Any?>()
                // The key is decoded before its value because the index argument is evaluated
                // first; when a key repeats, the later value replaces the earlier one.
                repeat(readSize(buffer)){ map[readValue(buffer)] = readValue(buffer) }
                map
            }
            else -> throw IllegalArgumentException("Message corrupted")
        }
    }
}
