/*
 * Creates a new LoggingService over the given remote binder on every getService call.
 */
package logging

import android.os.IBinder
import android.os.IInterface

class LoggingClient(private val remote: IBinder){
    fun getService(): IInterface = LoggingService(remote)
}
