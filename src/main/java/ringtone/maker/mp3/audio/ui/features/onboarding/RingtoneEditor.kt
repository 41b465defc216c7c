/*
 * Copies a bundled raw audio resource into a cache file, decodes it with SoundFile on a background
 * thread, then on the main thread hands it to the waveform view and places the start and end
 * markers. Positions are held in waveform pixels and pushed out to the waveform, the time labels
 * and the marker x coordinates by updateDisplay. A marker drag moves one position by the finger's
 * distance from where the touch began, clamped to 0..maxPos and kept so start never passes end.
 * Callers can watch marker touch start and end through the two listener lambdas.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import ringtone.maker.mp3.audio.ui.features.editor.MarkerView
import ringtone.maker.mp3.audio.ui.features.editor.WaveformView
import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile

class RingtoneEditor(
    private val context: Context,
    private val waveformView: WaveformView,
    private val startMarker: MarkerView,
    private val endMarker: MarkerView,
    private val startText: TextView,
    private val endText: TextView,
    private val infoText: TextView,
    private val density: Float
) : MarkerView.MarkerListener, WaveformView.WaveformListener {

    private var soundFile: SoundFile? = null
    private var startPos = 0
    private var endPos = 0
    private var maxPos = 0
    private var offset = 0
    private var viewWidth = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by markerTouchStart and cleared by markerTouchEnd, so moves only count between those two
     * calls.
     */
    private var isTouchDragging = false
    /**
     * The finger x and both positions as they were at touch start, so each move is measured from a
     * fixed base rather than added up step by step.
     */
    private var touchStart = 0f
    private var touchInitialStartPos = 0
    private var touchInitialEndPos = 0

    var onMarkerTouchListener: ((MarkerView) -> Unit)? = null
    var onMarkerTouchEndListener: ((MarkerView) -> Unit)? = null

    init {
        waveformView.setListener(this)
        startMarker.setListener(this)
        endMarker.setListener(this)
    }

    /**
     * Loads the audio file from the raw folder in a background thread and updates the UI on success.
     */
    fun loadAudioFileFromRaw(resourceId: Int, onFinished: (success: Boolean) -> Unit) {
        Thread {
            try {
                val tempFile = createCacheFileFromRaw(
                    context,
                    resourceId,
                    "onboarding_sample",
                    ".mp3"
                ) ?: throw Exception("Could not create temp file.")

                // The lambda passed here returns true for every call it gets.
                soundFile = SoundFile.create(tempFile.absolutePath) { true }

                // View updates must run on the main thread, so they are posted to the main-looper
                // handler.
                handler.post {
                    waveformView.setSoundFile(soundFile)
                    waveformView.recomputeHeights(density)
                    // maxPos is read only after the sound file is set on the view, since trap
                    // clamps every drag against it.
                    maxPos = waveformView.maxPos()

                    resetPositions()
                    updateDisplay()

                    val file = soundFile!!
                    infoText.text = "${file.filetype}, ${file.sampleRate} Hz, ${file.avgBitrateKbps} kbps"
                    onFinished(true) // Notify success
                }
            } catch (e: Exception) {
                Log.e("RingtoneEditor", "Error loading sample sound file", e)
                handler.post {
                    onFinished(false) // Notify failure
                }
            }
        }.start()
    }

    private fun resetPositions() {
        startPos = waveformView.secondsToPixels(0.0)
        endPos = waveformView.secondsToPixels(11.54)
    }

    // --- Waveform and Marker Synchronization ---
    @Synchronized
    private fun updateDisplay() {
        // Marker x is position minus offset, so with offset 0 a startPos of 120 puts the start
        // marker at x 120.
        viewWidth = waveformView.measuredWidth
        waveformView.setParameters(startPos, endPos, offset)
        waveformView.invalidate()

        startText.text = formatTime(startPos)
        endText.text = formatTime(endPos)

        val startMarkerX = (startPos - offset).toFloat()
        val endMarkerX = (endPos - offset).toFloat()

        startMarker.x = startMarkerX
        endMarker.x = endMarkerX
    }

    // --- MarkerListener Implementation ---
    override fun markerTouchStart(marker: MarkerView, x: Float) {
        isTouchDragging = true
        touchStart = x
        touchInitialStartPos = startPos
        touchInitialEndPos = endPos
        onMarkerTouchListener?.invoke(marker)
    }

    override fun markerTouchMove(marker: MarkerView, x: Float) {
        // Moves that arrive without a prior touch start are ignored.
        if (!isTouchDragging) return

        // Example: touchStart 100, x 129.7, so delta is 29 (toInt truncates); a start that began
        // at 50 moves to 79, then is capped at endPos if it would pass it.
        val delta = (x - touchStart).toInt()
        if (marker === startMarker) {
            startPos = trap(touchInitialStartPos + delta)
            if (startPos > endPos) startPos = endPos
        } else {
            endPos = trap(touchInitialEndPos + delta)
            if (endPos < startPos) endPos = startPos
        }
        updateDisplay()
    }

    override fun markerTouchEnd(marker: MarkerView) {
        isTouchDragging = false
        onMarkerTouchEndListener?.invoke(marker)
    }

    override fun markerFocus(marker: MarkerView) {}
    override fun markerDraw() {}
    override fun markerEnter(marker: MarkerView) {}
    override fun markerKeyUp() {}
    override fun markerLeft(marker: MarkerView, velocity: Int) {}
    override fun markerRight(marker: MarkerView, velocity: Int) {}


    // --- WaveformListener Implementation ---
    override fun waveformTouchStart(x: Float) {}
    override fun waveformTouchMove(x: Float) {}
    override fun waveformTouchEnd() {}
    override fun waveformFling(vx: Float) {}
    override fun waveformZoomIn() {}
    override fun waveformZoomOut() {}

    override fun waveformDraw() {
        viewWidth = waveformView.measuredWidth
        // Draw callbacks can come before layout; until the view has a positive width, nothing is
        // repositioned.
        if (viewWidth > 0) {
            updateDisplay()
        }
    }


    // --- Helper Functions ---
    private fun createCacheFileFromRaw(context: Context, resourceId: Int, fileNamePrefix: String, fileExtension: String): File? {
        try {
            // The raw input stream and the output stream are both closed by use, even when copyTo
            // throws.
            context.resources.openRawResource(resourceId).use { inputStream ->
                val tempFile = File.createTempFile(fileNamePrefix, fileExtension, context.cacheDir)
                tempFile.deleteOnExit()
                FileOutputStream(tempFile).use { outputStream -> inputStream.copyTo(outputStream) }
                return tempFile
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Clamps to 0..maxPos, e.g. with maxPos 500, -5 gives 0 and 620 gives 500.
     */
    private fun trap(pos: Int): Int {
        if (pos < 0) return 0
        if (pos > maxPos) return maxPos
        return pos
    }

    private fun formatTime(pixels: Int): String {
        // Converts pixels to seconds and shows two decimals; with no locale given, String.format
        // uses the default locale, so the separator may be a comma.
        return String.format("%.2f", waveformView.pixelsToSeconds(pixels))
    }
}
