// Stand-in for androidx.credentials' GetCredentialRequest: see CredentialManager.
package androidx.credentials

class GetCredentialRequest private constructor(val credentialOptions: List<CredentialOption>) {

    /**
     * Unlike the library's builder, this one has only addCredentialOption: it has no
     * setCredentialOptions, origin or other request settings.
     */
    class Builder {
        private val options = mutableListOf<CredentialOption>()

        fun addCredentialOption(credentialOption: CredentialOption): Builder = apply { options.add(credentialOption) }

        fun build(): GetCredentialRequest {
            require(options.isNotEmpty()) { "credentialOptions should not be empty" }
            return GetCredentialRequest(options.toList())
        }
    }
}
