/*
 * Lifecycle contract: setup starts the helper and destroy releases it.
 */
package ringtone.maker.mp3.audio.ui.features.account.login

interface GiftHelperInterface {
    fun destroy()
    fun setup()
}
