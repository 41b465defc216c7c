package ringtone.maker.mp3.audio.ui.helpers.data;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Title and artist of an audio file from its tags. Without a title tag (or when only a name is
 * given) the title is the file name without its extension; the artist is then empty.
 */
public class SongMetadataReader {
    public String mTitle;
    public String mArtist = "";

    public SongMetadataReader(Context context, String filename) {
        String name = new File(filename).getName();
        int dot = name.lastIndexOf('.');
        mTitle = dot > 0 ? name.substring(0, dot) : name;
        if (!new File(filename).isFile()) return;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filename);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (title != null && !title.trim().isEmpty()) mTitle = title.trim();
            if (artist != null) mArtist = artist.trim();
        } catch (RuntimeException e) {
            // Unreadable tags leave the name-based title.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
