/*
 * Yields the hosting activity's default view-model factory on each invocation, and requireActivity
 * throws IllegalStateException if the fragment is not attached.
 */
package ringtone.maker.mp3.audio.ui.features.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
