/*
 * An IOException subtype for playback failures that keeps both a message and a cause.
 */
package rtsp

import java.io.IOException

open class PlaybackError(message: String?, cause: Throwable?): IOException(message, cause)
