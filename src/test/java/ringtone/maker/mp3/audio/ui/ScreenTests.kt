package ringtone.maker.mp3.audio.ui

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import ringtone.maker.mp3.audio.R
import server.RingtoneServer

/** Starts the server replacement in-process on the port and secret the app is configured with. */
fun startServer(context: Context) = RingtoneServer.start(
    Uri.parse(context.getString(R.string.api_base_url)).port,
    context.getString(R.string.hmac_secret),
    File("stubs/server/data")
)

/**
 * Runs the main looper, its clock going on with the time that passes, while the app's background
 * work goes on, until [done] holds.
 */
fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** The texts a screen shows. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}
