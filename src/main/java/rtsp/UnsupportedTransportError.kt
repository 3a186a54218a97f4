/*
 * A PlaybackError subtype that carries a message and no cause.
 */
package rtsp

class UnsupportedTransportError(message: String?): PlaybackError(message, null)
