/*
 * Returns the view-model store of the lazily resolved owner, initialising that Lazy on the first
 * invocation.
 */
package ringtone.maker.mp3.audio.ui.features.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProducer(
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
