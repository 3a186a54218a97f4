/*
 * Receives a possibly null binary message together with an optional reply object.
 */
package channel

import java.nio.ByteBuffer
import messaging.BinaryReply

interface MessageHandler{
    fun onMessage(byteBuffer: ByteBuffer?, reply: BinaryReply?)
}
