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
    fun zzf() = secret
    fun zze() = hashingAlgorithm
    fun zzc() = codeLength
    fun zzb() = codeInterval
    fun zzd() = completionDeadline
    fun zza() = sessionInfo
}
