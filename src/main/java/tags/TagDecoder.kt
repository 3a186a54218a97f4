/*
 * Walks the frames that follow the 10-byte header. For each frame it reads a 4-character id and a
 * size: sync-safe in version 4, a plain big-endian int in version 3. Text frames, whose ids start
 * with T, become strings in their declared encoding, and all other frames keep their raw bytes. An
 * optional predicate drops frames before they are stored.
 */
package tags

import metadata.MetadataBundle
import predicates.FramePredicate
import util.ByteArrayBuffer
import java.nio.ByteBuffer

// Decodes the frames of an ID3v2.3 or 2.4 tag, header included.
class TagDecoder(private val predicate: FramePredicate?){

    /**
     * length bounds the walk, so data may run past the tag. A major version other than 3 or 4 at
     * index 3 returns null before any frame is read.
     */
    fun decode(data: ByteArray, length: Int): MetadataBundle?{
        val majorVersion = data[3].toInt()
        if(majorVersion != 3 && majorVersion != 4){
            return null
        }
        val frames = LinkedHashMap<String, Any>()
        var position = 10
        // The loop stops at a zero byte, which starts the padding, or when fewer than 10 bytes
        // remain for another frame header.
        while(position + 10 <= length && data[position] != 0.toByte()){
            val frameId = String(data, position, 4, Charsets.ISO_8859_1)
            val sizeBytes = ByteArrayBuffer(4)
            System.arraycopy(data, position + 4, sizeBytes.data, 0, 4)
            // For the same size bytes 0, 0, 1, 0, version 4 reads 128 (seven bits per byte) and
            // version 3 reads 256.
            val size = if(majorVersion == 4) sizeBytes.readSyncSafeInt() else ByteBuffer.wrap(sizeBytes.data).getInt()
            val start = position + 10
            position = start + size
            // A frame that would run past length ends the walk, but the frames already collected
            // are still returned.
            if(position > length){
                break
            }
            // Position has already moved past this frame, so a rejected frame is skipped without
            // rereading it.
            if(predicate != null && !predicate.evaluate(majorVersion, frameId)){
                continue
            }
            val body = data.copyOfRange(start, position)
            // When a frame id repeats, the later body wins, but the key keeps the place where it
            // was first inserted in the map.
            frames[frameId] = if(frameId.startsWith("T")) decodeText(body) else body
        }
        return MetadataBundle(frames)
    }

    private fun decodeText(body: ByteArray): String{
        // The first body byte names the encoding: 1 is UTF-16 with a byte-order mark, 2 is
        // UTF-16BE, 3 is UTF-8, and any other value falls back to ISO-8859-1.
        val charset = when(body[0].toInt()){
            1 -> Charsets.UTF_16
            2 -> Charsets.UTF_16BE
            3 -> Charsets.UTF_8
            else -> Charsets.ISO_8859_1
        }
        // The encoding byte is skipped and trailing NUL characters are trimmed; for example, the
        // body 3, 'S', 'o', 'n', 'g', 0 gives "Song".
        return String(body, 1, body.size - 1, charset).trimEnd('\u0000')
    }
}
