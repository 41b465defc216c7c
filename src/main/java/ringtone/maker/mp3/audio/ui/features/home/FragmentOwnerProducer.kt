/*
 * Returns the wrapped fragment itself as the owner every time it is invoked.
 */
package ringtone.maker.mp3.audio.ui.features.home

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
