/*
 * Carries the parameters of a TOTP enrollment: secret, algorithm, code length, interval, deadline,
 * session and the auth instance.
 */
package auth

import com.google.firebase.auth.FirebaseAuth

class TotpEnrollmentInfo(
    val sharedSecretKey: String,
    val hashingAlgorithm: String,
    val codeLength: Int,
    val codeIntervalSeconds: Int,
    val enrollmentCompletionDeadline: Long,
    val sessionInfo: String,
    val auth: FirebaseAuth
)
