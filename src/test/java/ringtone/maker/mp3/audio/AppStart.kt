package ringtone.maker.mp3.audio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.internal.util.XmlUtils
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The host's part of the start command (start.sh), not a test: it starts the launcher activity of
 * the manifest, then the activity it starts, taps the views whose texts are given in -Dtap (comma
 * separated), prints the visible text of each screen and writes a PNG of the last one. The app's
 * preferences are kept in target/app-data between runs, as a device keeps them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppStart {

    private val data = File("target/app-data")

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The host's media player plays any sound for three seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        data.listFiles()?.forEach { file ->
            val editor = app.getSharedPreferences(file.nameWithoutExtension, Context.MODE_PRIVATE).edit()
            XmlUtils.readMapXml(file.inputStream()).forEach { (key, value) ->
                when (value) {
                    is Boolean -> editor.putBoolean(key as String, value)
                    is Int -> editor.putInt(key as String, value)
                    is Long -> editor.putLong(key as String, value)
                    is Float -> editor.putFloat(key as String, value)
                    is String -> editor.putString(key as String, value)
                }
            }
            editor.commit()
        }
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo
        var activity = open(Intent(Intent.ACTION_MAIN).setClassName(app, launcher.targetActivity ?: launcher.name))
        for (text in System.getProperty("tap", "").split(',').filter { it.isNotBlank() }) {
            show(activity)
            println("-- tap \"$text\"")
            clickable(find(activity.window.decorView, text))?.performClick() ?: println("   (no view shows \"$text\")")
            activity = open(null, activity)
        }
        show(activity)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("-- picture: target/screen.png")
        data.mkdirs()
        File(app.dataDir, "shared_prefs").listFiles()?.forEach { it.copyTo(File(data, it.name), true) }
    }

    /** Starts [intent], then each activity that the one on screen starts in turn. */
    private fun open(intent: Intent?, from: Activity? = null): Activity {
        var current = from ?: Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
        while (true) {
            // two seconds, on the clock and for the app's own threads (network, audio)
            repeat(20) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            }
            val next = shadowOf(current).nextStartedActivity ?: return current
            val cls = Class.forName(next.component?.className ?: return current) as Class<Activity>
            current = Robolectric.buildActivity(cls, next).setup().get()
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The view itself or the nearest parent that takes the click. */
    private fun clickable(view: View?): View? =
        if (view == null || view.isClickable) view else clickable(view.parent as? View)

    private fun find(view: View, text: String): View? = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> null
        view is TextView && view.text.toString().equals(text, true) -> view
        view.contentDescription?.toString().equals(text, true) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
