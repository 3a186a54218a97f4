/*
 * Passes the remote binder and the fixed DESCRIPTOR string to the zaa base class.
 */
package logging

import android.os.IBinder
import com.google.android.gms.internal.base.zaa

class LoggingService(remote: IBinder): zaa(remote, DESCRIPTOR){
    companion object{
        const val DESCRIPTOR = "logging.LoggingService"
    }
}
