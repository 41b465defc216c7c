/*
 * Per-song user action callbacks, each taking the affected Song; RingtonesAdapter wires five of
 * them to row buttons.
 */
package ringtone.maker.mp3.audio.ui.features.home

import ringtone.maker.mp3.audio.domain.model.Song

interface RingtoneActions {
    fun onFavoriteClick(ringtone: Song)
    fun onEditClick(ringtone: Song)
    fun onPlayClick(ringtone: Song)
    fun onStopClick(ringtone: Song)
    fun onInstallClick(ringtone: Song)
    fun onProItemClick(ringtone: Song)
}
