/*
 * start begins a writer thread that copies interleaved samples into the track from mPlaybackStart
 * in chunks until the end or until halt clears mKeepPlaying. The position is mPlaybackStart plus
 * the track's playback head, which flush resets to zero. pause and seekTo therefore store the
 * position before halting and restart from it, and stop returns it to 0. When the writer reaches
 * the end, it stops the track and posts the completion callback.
 */
package ringtone.maker.mp3.audio.ui.helpers.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile;

/**
 * Plays a SoundFile's decoded samples through an AudioTrack in stream mode, from any position.
 * Positions are in milliseconds; the completion listener runs on the main thread.
 */
public class SamplePlayer {
    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * Read only with absolute get, so the buffer's own position never moves.
     */
    private final ShortBuffer mSamples;
    private final int mSampleRate;
    private final int mChannels;
    private final int mNumSamples;  // per channel
    private final AudioTrack mAudioTrack;
    private final ByteBuffer mBuffer;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Where the current run began; currentSample adds the frames the track has played since then.
     */
    private int mPlaybackStart;  // in samples per channel
    private Thread mPlayThread;
    /**
     * Written on the caller's thread and read by the writer thread, hence volatile.
     */
    private volatile boolean mKeepPlaying;
    private OnCompletionListener mListener;

    public SamplePlayer(SoundFile soundFile) {
        mSamples = soundFile.getSamples();
        mSampleRate = soundFile.getSampleRate();
        mChannels = soundFile.getChannels();
        mNumSamples = soundFile.getNumSamples();
        int channelMask = mChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // At least the platform minimum, else a quarter second: 44100 Hz stereo gives 44100/4*2*2
        // = 44100 bytes.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(mSampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT), mSampleRate / 4 * mChannels * 2);
        mAudioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(mSampleRate)
                        .setChannelMask(channelMask)
                        .build())
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        // A quarter second of samples per write, in the platform's byte order.
        mBuffer = ByteBuffer.allocateDirect(mSampleRate / 4 * 2 * 2).order(ByteOrder.nativeOrder());
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        return mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    private boolean isPaused() {
        return mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public void start() {
        // Calling start while playing changes nothing.
        if (isPlaying()) return;
        mKeepPlaying = true;
        // Flushing resets the playback head to zero, so currentSample counts from the new
        // mPlaybackStart.
        mAudioTrack.flush();
        mAudioTrack.play();
        // Captured once, so a later change to mPlaybackStart does not move a running writer.
        final int from = mPlaybackStart;
        mPlayThread = new Thread(() -> {
            // Up to two channels are played; the first two of a wider file.
            int played = Math.min(mChannels, 2);
            int position = from;
            while (mKeepPlaying && position < mNumSamples) {
                mBuffer.clear();
                ShortBuffer out = mBuffer.asShortBuffer();
                // The buffer holds mSampleRate/4*2 shorts: 11025 stereo frames or 22050 mono
                // frames at 44100 Hz, trimmed near the end of the file.
                int count = Math.min(out.capacity() / played, mNumSamples - position);
                for (int i = 0; i < count; i++) {
                    for (int c = 0; c < played; c++) {
                        // Frame (position + i) starts at that index times mChannels in the
                        // interleaved data; channel c is taken from there.
                        out.put(mSamples.get((position + i) * mChannels + c));
                    }
                }
                // The size is in bytes, 2 per sample. A blocking write waits while the track is
                // full, which is why halt pauses and flushes it.
                mAudioTrack.write(mBuffer, count * played * 2, AudioTrack.WRITE_BLOCKING);
                position += count;
            }
            // Still true only when the loop ran to the end; after halt it is false, and neither
            // stop nor the callback happens.
            if (mKeepPlaying) {
                // Everything is written: stop() lets the track play out what it holds.
                mKeepPlaying = false;
                mAudioTrack.stop();
                mMainHandler.post(() -> {
                    if (mListener != null) mListener.onCompletion();
                });
            }
        });
        mPlayThread.start();
    }

    public void pause() {
        if (!isPlaying()) return;
        // Saved before halt, because halt's flush resets the head position that currentSample
        // reads.
        mPlaybackStart = currentSample();
        halt();
    }

    public void stop() {
        // Resets to the start even when idle, so the next start plays from 0.
        if (isPlaying() || isPaused()) {
            halt();
            mAudioTrack.stop();
        }
        mPlaybackStart = 0;
    }

    public void release() {
        stop();
        // After release the track cannot be used, so this player cannot start again.
        mAudioTrack.release();
    }

    public void seekTo(int msec) {
        boolean wasPlaying = isPlaying();
        if (wasPlaying) {
            halt();
        }
        // Milliseconds to samples: 1500 ms at 44100 Hz gives 66150. The long keeps the product
        // from overflowing, and the result is capped at the end.
        mPlaybackStart = (int) Math.min(mNumSamples, (long) msec * mSampleRate / 1000);
        if (wasPlaying) {
            start();
        }
    }

    public int getCurrentPosition() {
        // 66150 samples at 44100 Hz gives 1500 ms; the long keeps the product from overflowing.
        return (int) ((long) currentSample() * 1000 / mSampleRate);
    }

    private int currentSample() {
        // Before any start, or after halt, the position is just the stored start.
        if (mPlayThread == null) return mPlaybackStart;
        // Capped, so a head that runs past the samples still reports the last position.
        return Math.min(mNumSamples, mPlaybackStart + mAudioTrack.getPlaybackHeadPosition());
    }

    /** Ends the writing thread. pause() and flush() free a write blocked on a full track. */
    private void halt() {
        mKeepPlaying = false;
        mAudioTrack.pause();
        mAudioTrack.flush();
        // Joining makes sure the old writer has exited before another start can launch a new one,
        // so two threads never write at once.
        if (mPlayThread != null) {
            try {
                mPlayThread.join();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            mPlayThread = null;
        }
        // Flushes again to drop anything the writer queued between the first flush and its exit.
        mAudioTrack.flush();
    }
}
