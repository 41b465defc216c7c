// Stand-in for Google ID's GetGoogleIdOption (see androidx.credentials.CredentialManager). Google's
// account service is not on this machine, so the option signs in with the first Google account on
// the device (AccountManager, type "com.google"); its ID token is "stub-id-token:<email>", the form
// the backend's replacement (stubs/server) accepts.
package com.google.android.libraries.identity.googleid

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import androidx.credentials.Credential
import androidx.credentials.CredentialOption
import androidx.credentials.CustomCredential

class GetGoogleIdOption private constructor(val serverClientId: String) : CredentialOption() {

    override fun provide(context: Context): Credential? {
        val account = AccountManager.get(context).getAccountsByType("com.google").firstOrNull() ?: return null
        val data = Bundle().apply {
            putString(GoogleIdTokenCredential.KEY_ID, account.name)
            putString(GoogleIdTokenCredential.KEY_ID_TOKEN, "stub-id-token:" + account.name)
        }
        return CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)
    }

    class Builder {
        private var serverClientId = ""

        fun setServerClientId(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

        fun build(): GetGoogleIdOption {
            require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
            return GetGoogleIdOption(serverClientId)
        }
    }
}
