/*
 * initialize defaults to doing nothing, so implementers need supply only showAdOrSave.
 */
package ringtone.maker.mp3.audio.ui.features.editor

import android.content.Context

interface EditorAdHelperInterface {
    fun initialize() {}
    fun showAdOrSave(context: Context, onRewardEarned: () -> Unit)
}
