// Stand-in for Play services' precondition checks.
package com.google.android.gms.common.internal

object G_2{
    fun g(value: Any?): Any{
        if(value == null){
            throw NullPointerException("null reference")
        }
        return value
    }

    fun d(value: String?): String{
        if(value.isNullOrEmpty()){
            throw IllegalArgumentException("String is null or empty")
        }
        return value
    }
}
