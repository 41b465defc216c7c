/*
 * Yields the hosting activity's view-model store, so view models resolved through it live at
 * activity scope.
 */
package ringtone.maker.mp3.audio.ui.features.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
