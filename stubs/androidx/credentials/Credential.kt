// Stand-in for androidx.credentials' Credential and CustomCredential: see CredentialManager.
package androidx.credentials

import android.os.Bundle

abstract class Credential(val type: String, val data: Bundle)

open class CustomCredential(type: String, data: Bundle) : Credential(type, data)
