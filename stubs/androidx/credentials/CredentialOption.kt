// Stand-in for androidx.credentials' CredentialOption: see CredentialManager.
package androidx.credentials

import android.content.Context

abstract class CredentialOption {
    /**
     * The stand-in's provider side: the credential this device holds for the option, or null.
     */
    abstract fun provide(context: Context): Credential?
}
