package ringtone.maker.mp3.audio.ui.helpers.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HelperJava {

    /**
     * Copies the stream into the file, replacing what it held. The stream is left open for the
     * caller to close.
     */
    public static void createFileFromStream(InputStream input, File destination) throws IOException {
        if (input == null) {
            throw new IOException("No stream to copy into " + destination);
        }
        try (OutputStream output = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
        }
    }
}
