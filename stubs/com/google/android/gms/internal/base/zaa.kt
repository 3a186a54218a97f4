// Stand-in for Play services' binder proxy base: builds a call's parcel and sends it one-way.
package com.google.android.gms.internal.base

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class zaa(private val remote: IBinder, private val descriptor: String): IInterface{

    override fun asBinder(): IBinder = remote

    fun zaa(): Parcel{
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(descriptor)
        return parcel
    }

    fun zad(code: Int, parcel: Parcel){
        try{
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        }finally{
            parcel.recycle()
        }
    }
}
