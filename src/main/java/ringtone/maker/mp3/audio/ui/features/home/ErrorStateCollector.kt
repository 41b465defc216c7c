/*
 * Collects nullable message strings from a flow and shows each non-null one as a long Toast on the
 * fragment's context.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

@Suppress("KotlinConstantConditions")
internal class ErrorStateCollector(private val fragment: HomeFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null value means no message, so nothing is shown.
        if (value != null) {
            Toast.makeText(fragment.context, value, Toast.LENGTH_LONG).show()
        }
    }
}
