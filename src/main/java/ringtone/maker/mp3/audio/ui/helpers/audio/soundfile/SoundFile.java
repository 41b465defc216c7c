/*
 * create checks that the file exists and has a known extension, then readFile picks a decoder from
 * the first bytes. Each decoder takes the sample rate and channel count from the first data it
 * sees and appends interleaved shorts through appendSamples. readFile then rejects empty results,
 * derives the average bitrate and computes one gain per frame. WriteFile and WriteWAVFile encode a
 * frame range from those samples, and cleanDroid drops them.
 */
package ringtone.maker.mp3.audio.ui.helpers.audio.soundfile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Locale;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Parse;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import org.jcodec.codecs.aac.AACDecoder;
import org.jcodec.codecs.aac.AACUtils;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.AudioBuffer;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

/**
 * An audio file decoded to 16-bit PCM, with one gain value for every frame of SAMPLES_PER_FRAME
 * samples. The gains draw the waveform; frames are also the unit of a cut.
 * Decoding (JLayer for MP3, JCodec for AAC in MP4/M4A/MOV, WAV by hand) and the MP3 encoding
 * (jump3r) are pure Java, so the same code runs on a device and on the JVM.
 */
public class SoundFile {
    /**
     * Samples per channel in one gain frame, about 23 ms at 44100 Hz.
     */
    private static final int SAMPLES_PER_FRAME = 1024;
    /**
     * Matched against the lowercase text after the last dot of the file name.
     */
    private static final String[] SUPPORTED_EXTENSIONS = {"mp3", "wav", "m4a", "mp4", "mov", "3gp"};

    /**
     * When null, every sample is decoded.
     */
    private ProgressListener mProgressListener = null;
    private File mInputFile = null;
    private String mFileType;
    /**
     * The file length cast to int; used for MP3 progress and the average bitrate.
     */
    private int mFileSize;
    private int mAvgBitRate;  // kbps
    private int mSampleRate;
    private int mChannels;
    private int mNumSamples;  // samples per channel
    private short[] mSamples;  // interleaved, mNumSamples * mChannels of them are valid
    /**
     * Set by computeGains as the sample count divided by SAMPLES_PER_FRAME, rounded up.
     */
    private int mNumFrames;
    private int[] mFrameGains;

    /**
     * Called while decoding with the fraction done. Returning false stops the decoding; what was
     * decoded so far is kept.
     */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Reads and decodes the file. Returns null when the extension is not one this class reads;
     * the content decides the decoder, so a converted MP4 saved under ".mp3" still opens.
     */
    public static SoundFile create(String fileName, ProgressListener progressListener)
            throws IOException {
        File f = new File(fileName);
        if (!f.exists()) {
            // A missing file throws, while an unknown extension returns null.
            throw new FileNotFoundException(fileName);
        }
        String name = f.getName().toLowerCase(Locale.US);
        // "Song.Final.MP3" becomes "song.final.mp3", and "mp3" is checked. A name without a dot
        // gives one component and returns null.
        String[] components = name.split("\\.");
        if (components.length < 2 || !isSupported(components[components.length - 1])) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.mProgressListener = progressListener;
        // Throws IOException when no audio can be decoded, so a returned object always holds
        // samples.
        soundFile.readFile(f);
        return soundFile;
    }

    private static boolean isSupported(String extension) {
        for (String supported : SUPPORTED_EXTENSIONS) {
            if (supported.equals(extension)) return true;
        }
        return false;
    }

    /**
     * Leaves everything empty; only create decodes a file into it.
     */
    public SoundFile() {
    }

    public String getFiletype() {
        return mFileType;
    }

    public int getAvgBitrateKbps() {
        return mAvgBitRate;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannels() {
        return mChannels;
    }

    public int getNumSamples() {
        return mNumSamples;
    }

    public int getNumFrames() {
        return mNumFrames;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    /** The interleaved samples, read-only and positioned at the start. */
    public ShortBuffer getSamples() {
        if (mSamples == null) return null;
        // Each call returns a new view over the same array. The limit cuts off unused capacity,
        // and callers' positions do not affect one another. Returns null before decoding and after
        // cleanDroid.
        return ShortBuffer.wrap(mSamples, 0, mNumSamples * mChannels).slice().asReadOnlyBuffer();
    }

    /** Drops the decoded samples and gains, so the memory goes before the object does. */
    public void cleanDroid() {
        // The counts go to zero together with the arrays, so getNumSamples and getNumFrames match
        // the data that is left.
        mSamples = null;
        mFrameGains = null;
        mNumSamples = 0;
        mNumFrames = 0;
    }

    private void readFile(File inputFile) throws IOException {
        mInputFile = inputFile;
        // Feeds the MP3 progress fraction and the average bitrate.
        mFileSize = (int) mInputFile.length();
        byte[] head = new byte[12];
        int headLength;
        try (FileInputStream in = new FileInputStream(mInputFile)) {
            // read may return fewer than 12 bytes, or -1 for an empty file; the checks below allow
            // for that.
            headLength = in.read(head);
        }
        // A WAV starts with "RIFF" and has "WAVE" at byte 8. An MP4 box type follows its 4-byte
        // size at byte 4. A file too short for these gets empty strings.
        String riff = headLength >= 12 ? new String(head, 0, 4, "US-ASCII") : "";
        String wave = headLength >= 12 ? new String(head, 8, 4, "US-ASCII") : "";
        String atom = headLength >= 8 ? new String(head, 4, 4, "US-ASCII") : "";
        if (riff.equals("RIFF") && wave.equals("WAVE")) {
            mFileType = "WAV";
            readWav();
        } else if (atom.equals("ftyp") || atom.equals("moov") || atom.equals("mdat")
                || atom.equals("wide") || atom.equals("free") || atom.equals("skip")) {
            mFileType = "AAC";
            readMp4();
        } else {
            // Anything not recognised as WAV or MP4 is handed to the MP3 decoder.
            mFileType = "MP3";
            readMp3();
        }
        // Also stops the divisions below from dividing by zero.
        if (mNumSamples == 0 || mSampleRate == 0) {
            throw new IOException("No audio decoded from " + mInputFile.getName());
        }
        // 1,000,000 bytes holding 2,646,000 samples at 44100 Hz (60 s): 1e6*8*44100/2646000/1000 =
        // 133 kbps. The long keeps the product from overflowing.
        mAvgBitRate = (int) ((long) mFileSize * 8 * mSampleRate / mNumSamples / 1000);
        computeGains();
    }

    private boolean keepGoing(double fraction) {
        // Decoding continues unless a listener returns false.
        return mProgressListener == null || mProgressListener.reportProgress(fraction);
    }

    /**
     * length counts shorts across all channels, so mChannels must be set before the first call.
     * Capacity starts at 65536 at least and at least doubles: 65536 used plus 2304 more grows it
     * to 131072.
     */
    private void appendSamples(short[] samples, int offset, int length) {
        int used = mNumSamples * mChannels;
        if (mSamples == null) {
            mSamples = new short[Math.max(length, 1 << 16)];
        } else if (used + length > mSamples.length) {
            short[] bigger = new short[Math.max(used + length, mSamples.length * 2)];
            System.arraycopy(mSamples, 0, bigger, 0, used);
            mSamples = bigger;
        }
        System.arraycopy(samples, offset, mSamples, used, length);
        // Only whole sample frames are counted.
        mNumSamples += length / mChannels;
    }

    /** RIFF/WAVE with 8 to 32-bit PCM or 32-bit float samples. */
    private void readWav() throws IOException {
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new FileInputStream(mInputFile)))) {
            // Skips "RIFF", the size and "WAVE", which readFile has already checked.
            in.skipBytes(12);
            byte[] id = new byte[4];
            int format = 0;
            int bitsPerSample = 0;
            while (true) {
                try {
                    in.readFully(id);
                } catch (EOFException e) {
                    break;
                }
                // WAV fields are little-endian and DataInputStream reads big-endian, so every
                // field is byte-reversed.
                int size = Integer.reverseBytes(in.readInt());
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    // Format 1 is integer PCM, 3 is float and 0xfffe is extensible.
                    format = Short.reverseBytes(in.readShort()) & 0xffff;
                    mChannels = Short.reverseBytes(in.readShort());
                    mSampleRate = Integer.reverseBytes(in.readInt());
                    in.skipBytes(6);  // byte rate, block align
                    bitsPerSample = Short.reverseBytes(in.readShort());
                    // Bytes of the fmt chunk beyond the 16 just read.
                    int rest = size - 16;
                    if (format == 0xfffe && rest >= 10) {
                        // WAVE_FORMAT_EXTENSIBLE: the sub-format GUID starts with the format code.
                        in.skipBytes(8);
                        // The 8 skipped bytes are the extension size, valid bits and channel mask;
                        // the 10 bytes consumed leave rest at the chunk's remainder.
                        format = Short.reverseBytes(in.readShort()) & 0xffff;
                        rest -= 10;
                    }
                    // Chunks are padded to an even size, so an odd size skips one more byte.
                    in.skipBytes(rest + (size & 1));
                    boolean pcm = format == 1 && (bitsPerSample == 8 || bitsPerSample == 16
                            || bitsPerSample == 24 || bitsPerSample == 32);
                    if ((!pcm && !(format == 3 && bitsPerSample == 32)) || mChannels < 1) {
                        throw new IOException("Only PCM or float WAV is read");
                    }
                } else if (chunk.equals("data")) {
                    if (bitsPerSample == 0) throw new IOException("WAV data before its format");
                    int width = bitsPerSample / 8;
                    // Room for 4096 sample frames per read.
                    byte[] bytes = new byte[4096 * mChannels * width];
                    short[] samples = new short[bytes.length / width];
                    int left = size;
                    while (left > 0) {
                        int n = Math.min(left, bytes.length);
                        // Trimmed to whole sample frames. Stereo 24-bit has 6-byte frames, so 10
                        // bytes left becomes 6. A tail shorter than one frame gives 0 and ends the
                        // loop.
                        n -= n % (width * mChannels);
                        if (n == 0) break;
                        try {
                            in.readFully(bytes, 0, n);
                        } catch (EOFException e) {
                            break;  // a truncated file keeps what it holds
                        }
                        ByteBuffer data = ByteBuffer.wrap(bytes, 0, n).order(ByteOrder.LITTLE_ENDIAN);
                        for (int i = 0; i < n / width; i++) {
                            samples[i] = toShort(data, format, width);
                        }
                        appendSamples(samples, 0, n / width);
                        left -= n;
                        // Progress is the share of the data chunk read so far.
                        if (!keepGoing(1.0 - (double) left / size)) break;
                    }
                    // Only the first data chunk is read; any chunks after it are ignored.
                    break;
                } else {
                    // Unknown chunks such as LIST are skipped together with their padding byte.
                    in.skipBytes(size + (size & 1));
                }
            }
        }
    }

    /** One WAV sample as 16 bits: 8-bit is unsigned, wider ones keep their top 16 bits. */
    private static short toShort(ByteBuffer data, int format, int width) {
        switch (width) {
            case 1:
                // Unsigned 8-bit is centred and scaled: 0 becomes -32768, 128 becomes 0 and 255
                // becomes 32512.
                return (short) (((data.get() & 0xff) - 128) << 8);
            case 2:
                return data.getShort();
            case 3:
                // The little-endian low byte is dropped, and the next two bytes are the top 16
                // bits.
                data.get();
                return data.getShort();
            default:
                if (format == 3) {
                    // Clamped to [-1, 1] and scaled: 0.5 becomes 16383.
                    float value = Math.max(-1f, Math.min(1f, data.getFloat()));
                    return (short) (value * Short.MAX_VALUE);
                }
                // 32-bit integer PCM shifted down to its top 16 bits.
                return (short) (data.getInt() >> 16);
        }
    }

    private void readMp3() throws IOException {
        FileInputStream file = new FileInputStream(mInputFile);
        // The underlying file position is read for progress, so the fraction runs ahead of
        // decoding by whatever is buffered.
        Bitstream bitstream = new Bitstream(new BufferedInputStream(file));
        try {
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                // The first decoded frame sets the rate and channel count for the whole file.
                if (mSampleRate == 0) {
                    mSampleRate = output.getSampleFrequency();
                    mChannels = output.getChannelCount();
                }
                // The buffer is interleaved; its length counts the samples of all channels.
                appendSamples(output.getBuffer(), 0, output.getBufferLength());
                // Each frame has to be closed before the next readFrame.
                bitstream.closeFrame();
                if (!keepGoing((double) file.getChannel().position() / mFileSize)) break;
            }
        } catch (JavaLayerException e) {
            // An error before any frame has been decoded means the content is not MP3.
            if (mNumSamples == 0) throw new IOException("Not an MP3 file", e);
            // A damaged tail keeps the frames decoded before it.
        } finally {
            try {
                // Errors while closing are ignored, since the samples are already decoded.
                bitstream.close();
            } catch (JavaLayerException ignored) {
            }
        }
    }

    /** The first AAC audio track of an MP4, M4A or MOV file. */
    private void readMp4() throws IOException {
        try (SeekableByteChannel channel = NIOUtils.readableChannel(mInputFile)) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            // Only the first audio track is decoded.
            if (demuxer.getAudioTracks().isEmpty()) {
                throw new IOException("No audio track");
            }
            DemuxerTrack track = demuxer.getAudioTracks().get(0);
            AbstractMP4DemuxerTrack mp4Track = (AbstractMP4DemuxerTrack) track;
            // Only AAC ("mp4a") is decoded; any other audio codec throws.
            if (!"mp4a".equals(mp4Track.getFourcc())) {
                throw new IOException("Audio codec " + mp4Track.getFourcc() + " is not read");
            }
            // The decoder is set up from the codec data in the track's first sample entry.
            AACDecoder decoder = new AACDecoder(AACUtils.getCodecPrivate(mp4Track.getSampleEntries()[0]));
            // At least 1, so the progress fraction never divides by zero.
            long frameCount = Math.max(1, mp4Track.getFrameCount());
            // 64 KiB of output per packet; samples is sized to hold all of it as shorts.
            ByteBuffer out = ByteBuffer.allocate(1 << 16);
            short[] samples = new short[out.capacity() / 2];
            Packet packet;
            while ((packet = track.nextFrame()) != null) {
                out.clear();
                AudioBuffer decoded = decoder.decodeFrame(packet.getData(), out);
                AudioFormat format = decoded.getFormat();
                if (mSampleRate == 0) {
                    mSampleRate = format.getSampleRate();
                    mChannels = format.getChannels();
                }
                ByteBuffer data = decoded.getData();
                int count = data.remaining() / 2;
                // The decoder states its byte order, and it is applied before the bytes are read
                // as shorts.
                data.order(format.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN)
                        .asShortBuffer().get(samples, 0, count);
                appendSamples(samples, 0, count);
                if (!keepGoing((double) mp4Track.getCurFrame() / frameCount)) break;
            }
        }
    }

    /** The RMS of each frame over all its channels. */
    private void computeGains() {
        // Rounded up: 2500 samples give 3 frames, the last holding 452.
        mNumFrames = (mNumSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        mFrameGains = new int[mNumFrames];
        for (int frame = 0; frame < mNumFrames; frame++) {
            int from = frame * SAMPLES_PER_FRAME * mChannels;
            int to = Math.min(mNumSamples, (frame + 1) * SAMPLES_PER_FRAME) * mChannels;
            double sum = 0;
            for (int i = from; i < to; i++) {
                sum += (double) mSamples[i] * mSamples[i];
            }
            // Divided by the number of shorts across all channels; max(1, …) keeps an empty range
            // from dividing by zero.
            mFrameGains[frame] = (int) Math.sqrt(sum / Math.max(1, to - from));
        }
    }

    private int[] sampleSpan(int startFrame, int numFrames) {
        // Clamped into the decoded range. With 5000 samples, startFrame 2 and numFrames 3 give
        // 2048 to min(5000, 5120) = 5000.
        int start = Math.max(0, Math.min(mNumSamples, startFrame * SAMPLES_PER_FRAME));
        int end = Math.max(start, Math.min(mNumSamples, (startFrame + numFrames) * SAMPLES_PER_FRAME));
        return new int[]{start, end};
    }

    /** Writes the frames as a 128 kbps MP3 at the file's sample rate. */
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int[] span = sampleSpan(startFrame, numFrames);
        // jump3r's modules wired as its LameEncoder wires them, without LameEncoder's
        // javax.sound formats, which Android lacks.
        Lame lame = new Lame();
        GetAudio getAudio = new GetAudio();
        GainAnalysis gainAnalysis = new GainAnalysis();
        BitStream bitStream = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePVT = new QuantizePVT();
        Quantize quantize = new Quantize();
        VBRTag vbrTag = new VBRTag();
        Version version = new Version();
        ID3Tag id3Tag = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        Parse parse = new Parse();
        MPGLib mpgLib = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        // Every module must be wired before lame_init; the psychoacoustic model comes from
        // lame.enc.
        lame.setModules(gainAnalysis, bitStream, presets, quantizePVT, quantize, vbrTag, version, id3Tag, mpgLib);
        bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
        id3Tag.setModules(bitStream, version);
        presets.setModules(lame);
        quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
        quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bitStream);
        takehiro.setModules(quantizePVT);
        vbrTag.setModules(lame, bitStream, version);
        getAudio.setModules(parse, mpgLib);
        parse.setModules(version, id3Tag, presets);
        mpgLib.setModules(mpgInterface, common);
        mpgInterface.setModules(vbrTag, common);

        // At most two channels are encoded; any further channels are dropped.
        int channels = Math.min(mChannels, 2);
        LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = channels;
        flags.in_samplerate = mSampleRate;
        // Constant 128 kbps at quality 5, with no VBR header and no automatic ID3 tag.
        flags.brate = 128;
        flags.quality = 5;
        flags.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
        flags.bWriteVbrTag = false;
        flags.write_id3tag_automatic = false;
        // A sample rate the encoder rejects closes the encoder and throws.
        if (lame.lame_init_params(flags) < 0) {
            lame.lame_close(flags);
            throw new IOException("The MP3 encoder does not take " + mSampleRate + " Hz");
        }
        // 1152 samples per channel is one MPEG-1 Layer III frame.
        int chunk = 1152;
        int[] left = new int[chunk];
        int[] right = new int[chunk];
        byte[] mp3 = new byte[Lame.LAME_MAXMP3BUFFER];
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            for (int pos = span[0]; pos < span[1]; pos += chunk) {
                int count = Math.min(chunk, span[1] - pos);
                for (int i = 0; i < count; i++) {
                    int index = (pos + i) * mChannels;
                    // 16-bit samples go in the top half of LAME's 32-bit ones.
                    left[i] = mSamples[index] << 16;
                    // Mono input is sent as identical left and right channels.
                    right[i] = (channels == 2 ? mSamples[index + 1] : mSamples[index]) << 16;
                }
                // Returns the number of bytes written into mp3, or a negative error code.
                int written = lame.lame_encode_buffer_int(flags, left, right, count, mp3, 0, mp3.length);
                if (written < 0) throw new IOException("MP3 encoding failed: " + written);
                out.write(mp3, 0, written);
            }
            // Flushes the samples still held by the encoder and pads the last frame.
            int written = lame.lame_encode_flush(flags, mp3, 0, mp3.length);
            if (written > 0) out.write(mp3, 0, written);
        } finally {
            // The encoder is closed whether or not writing succeeded.
            lame.lame_close(flags);
        }
    }

    /** Writes the frames as 16-bit PCM WAV. */
    public void WriteWAVFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int[] span = sampleSpan(startFrame, numFrames);
        // Bytes of sample data: one second of 44100 Hz stereo is 44100*2*2 = 176400.
        int dataSize = (span[1] - span[0]) * mChannels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: the 36 header bytes that follow
        // plus the data.
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataSize).put("WAVE".getBytes("US-ASCII"));
        // A 16-byte fmt chunk for integer PCM (1), with byte rate = rate*channels*2 and block
        // align = channels*2.
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1)
                .putShort((short) mChannels).putInt(mSampleRate)
                .putInt(mSampleRate * mChannels * 2).putShort((short) (mChannels * 2))
                .putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(dataSize);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            out.write(header.array());
            ByteBuffer bytes = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
            // Walks the interleaved shorts of the span, so every channel is written, unlike the
            // two-channel MP3.
            for (int i = span[0] * mChannels; i < span[1] * mChannels; i++) {
                bytes.putShort(mSamples[i]);
                // The 8 KiB buffer is written out whenever it fills.
                if (!bytes.hasRemaining()) {
                    out.write(bytes.array(), 0, bytes.position());
                    bytes.clear();
                }
            }
            // Writes whatever is left once the span ends.
            out.write(bytes.array(), 0, bytes.position());
        }
    }
}
