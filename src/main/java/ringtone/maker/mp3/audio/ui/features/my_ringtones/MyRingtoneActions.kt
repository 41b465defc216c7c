/*
 * Callbacks a list row uses to hand the tapped ringtone to whoever owns the list.
 */
package ringtone.maker.mp3.audio.ui.features.my_ringtones

interface MyRingtoneActions {
    fun onPlayClick(ringtone: MyRingtone)
    fun onStopClick(ringtone: MyRingtone)
    fun onDeleteClick(ringtone: MyRingtone)
    fun onEditClick(ringtone: MyRingtone)
    fun onInstallClick(ringtone: MyRingtone)
}
