// Stand-in for Google ID's GoogleIdTokenCredential: see GetGoogleIdOption.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.CustomCredential

class GoogleIdTokenCredential private constructor(val id: String, val idToken: String, data: Bundle) :
    CustomCredential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data) {

    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        internal const val KEY_ID = "id"
        internal const val KEY_ID_TOKEN = "id_token"

        /** Reads a Google ID credential's data; throws if the data is not one. */
        @JvmStatic
        fun createFrom(data: Bundle): GoogleIdTokenCredential {
            val id = requireNotNull(data.getString(KEY_ID)) { "Not a Google ID token credential" }
            val idToken = requireNotNull(data.getString(KEY_ID_TOKEN)) { "Not a Google ID token credential" }
            return GoogleIdTokenCredential(id, idToken, data)
        }
    }
}
