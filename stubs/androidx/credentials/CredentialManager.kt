// Stand-in for androidx.credentials' CredentialManager, for Google sign-in. The library is served,
// but the Google account service behind it (Play services' credential provider) is not on this
// machine, so this manager answers on its own: each option of the request is offered the device's
// accounts (CredentialOption.provide), and the first credential found is returned. With none, it
// throws NoCredentialException, as the library does.
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.NoCredentialException

class CredentialManager private constructor() {

    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        for (option in request.credentialOptions) {
            option.provide(context)?.let { return GetCredentialResponse(it) }
        }
        throw NoCredentialException("No credentials available")
    }

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = CredentialManager()
    }
}
