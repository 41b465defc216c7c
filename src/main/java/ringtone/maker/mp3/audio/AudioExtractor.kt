package ringtone.maker.mp3.audio

import java.io.File
import java.io.IOException
import org.jcodec.containers.mp4.MP4Util
import org.jcodec.movtool.Flatten

/**
 * Copies the chosen tracks of an MP4 or MOV file into a new file without re-encoding them. With
 * the audio alone it makes the audio file of a video, which SoundFile and the players read.
 */
class AudioExtractor {
    @Throws(IOException::class)
    fun VideotoAudio(srcPath: String?, dstPath: String?, useAudio: Boolean, useVideo: Boolean) {
        val src = File(srcPath ?: throw IOException("No source file"))
        val dst = File(dstPath ?: throw IOException("No destination file"))
        // A reference movie points at the source's samples; Flatten copies those it keeps.
        val movie = MP4Util.createRefFullMovieFromFile(src)
        val moov = movie.moov
        for (track in moov.tracks) {
            if ((track.isAudio && !useAudio) || (track.isVideo && !useVideo) || (!track.isAudio && !track.isVideo)) {
                moov.boxes.remove(track)
            }
        }
        if (moov.tracks.isEmpty()) throw IOException("No track to copy from ${src.name}")
        dst.parentFile?.mkdirs()
        if (dst.exists()) dst.delete()
        Flatten().flatten(movie, dst)
    }
}
