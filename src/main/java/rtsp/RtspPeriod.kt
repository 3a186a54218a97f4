/*
 * Holds the state of one RTSP period: its loaders, whether it uses TCP, its preparation and
 * playback errors, a bind retry counter and a client state. restartWithTcp switches the transport,
 * clears the playback error and resets every loader.
 */
package rtsp

import android.os.Handler
import java.io.IOException

class RtspPeriod(val handler: Handler){
    val loaderWrappers = ArrayList<LoaderWrapper>()
    val client = Client()
    var usingTcp = false
    var prepared = false
    var preparationError: IOException? = null
    var playbackError: PlaybackError? = null
    var bindRetryCount = 0

    fun getBufferedPosition(): Long{
        // Returns the smallest buffered position among loaders that are not canceled, or 0 when
        // none are left; for example, positions 500 and 300 give 300.
        return loaderWrappers.filter{ !it.canceled }.minOfOrNull{ it.bufferedPosition } ?: 0L
    }

    class Client{
        var state = 0
    }

    companion object{
        @JvmStatic
        fun restartWithTcp(period: RtspPeriod){
            period.usingTcp = true
            period.playbackError = null
            for(wrapper in period.loaderWrappers){
                wrapper.canceled = false
                wrapper.bufferedPosition = 0L
            }
        }
    }
}
