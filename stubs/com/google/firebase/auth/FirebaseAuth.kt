// Plain stand-in for the sign-in service's entry point; it signs nobody in.
package com.google.firebase.auth

class FirebaseAuth
