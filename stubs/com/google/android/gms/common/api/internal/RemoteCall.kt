// Stand-in for Play services' remote call: run against a client, completing a task.
package com.google.android.gms.common.api.internal

interface RemoteCall{
    fun accept(client: Any?, completion: Any?)
}
