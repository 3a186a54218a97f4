// Stand-in for Play services' telemetry record: a version and the names of the calls it counts.
package com.google.android.gms.common.internal

import android.os.Parcel
import android.os.Parcelable

class TelemetryData(val version: Int, val calls: List<String>): Parcelable{

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int){
        dest.writeInt(version)
        dest.writeStringList(calls)
    }
}
