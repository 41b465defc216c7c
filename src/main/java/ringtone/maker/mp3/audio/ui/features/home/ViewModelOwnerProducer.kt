/*
 * Adapts a fragment producer into a ViewModelStoreOwner producer, returning whatever fragment the
 * wrapped producer yields.
 */
package ringtone.maker.mp3.audio.ui.features.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProducer(private val ownerProducer: Function0<Fragment>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
