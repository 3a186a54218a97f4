/*
 * Guards session work with two checks that throw IllegalStateException: one on the main looper's
 * thread, the other while initialized is still false.
 */
package analytics

import android.os.Looper

class SessionComponent(val service: MeasurementService){
    var initialized = false

    fun checkOnWorkerThread(){
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw IllegalStateException("Call expected from worker thread")
        }
    }

    fun checkInitialized(){
        if(!initialized){
            throw IllegalStateException("Not initialized")
        }
    }
}
