// Stand-in for the remote telemetry logging service: a Binder that keeps each call's code and record.
package services

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.common.internal.TelemetryData

class RemoteLoggingService(private val descriptor: String): Binder(){
    val calls = ArrayList<Pair<Int, TelemetryData?>>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean{
        data.enforceInterface(descriptor)
        calls.add(Pair(code, if(data.readInt() != 0) TelemetryData(data.readInt(), data.createStringArrayList()!!) else null))
        return true
    }
}
