/*
 * Supplies view-model creation extras: the given producer's result when one is passed, otherwise
 * the hosting activity's defaults, and requireActivity throws if the fragment is detached.
 */
package ringtone.maker.mp3.audio.ui.features.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
