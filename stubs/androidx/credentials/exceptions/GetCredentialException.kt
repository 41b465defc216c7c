// Stand-in for androidx.credentials' GetCredentialException: see CredentialManager.
package androidx.credentials.exceptions

open class GetCredentialException(val type: String, val errorMessage: CharSequence? = null) :
    Exception(errorMessage?.toString())
