// Stand-in for the sign-in service's TOTP enrollment start response.
package com.google.android.gms.internal.firebase_auth_api

class zzaix(
    private val secret: String,
    private val hashingAlgorithm: String,
    private val codeLength: Int,
    private val codeInterval: Int,
    private val completionDeadline: Long,
    private val sessionInfo: String
): zzair(){
    fun zzf(): String = secret
    fun zze(): String = hashingAlgorithm
    fun zzc(): Int = codeLength
    fun zzb(): Int = codeInterval
    fun zzd(): Long = completionDeadline
    fun zza(): String = sessionInfo
}
