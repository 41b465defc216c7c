/*
 * Checks under Robolectric that the application the manifest declares is a MainApplication with a
 * generated Hilt component, and that its static getInstance returns that very object.
 */
package ringtone.maker.mp3.audio

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ringtone.maker.mp3.audio.ui.MainApplication

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun applicationFromManifestBuildsItsHiltComponent() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        assertTrue(app.generatedComponent() != null)
        assertTrue(MainApplication.getInstance() === app)
    }
}
