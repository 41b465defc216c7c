// Stand-in for androidx.credentials' GetCredentialResponse: see CredentialManager.
package androidx.credentials

class GetCredentialResponse(val credential: Credential)
