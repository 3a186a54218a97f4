// Stand-in for Play services' remote call: run against a client, completing a task.
package com.google.android.gms.common.api.internal

interface t_2{
    fun accept(client: Any?, completion: Any?)
}
