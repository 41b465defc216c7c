/*
 * Renders a loaded SoundFile as one column per pixel, each as tall as the loudest frame it covers
 * relative to the loudest frame of the whole file, with unselected columns shaded, grid lines and
 * time labels, the two selection borders and the playback line. Selection, offset and playback are
 * all pixels from the start of the sound at the current zoom, and a zoom change rescales them
 * together so they keep pointing at the same times. After setSoundFile, recomputeHeights must run
 * before the waveform is drawn; until then isInitialized is false. Gestures are only interpreted:
 * touches, drags, flings and pinch steps go to the listener, which decides how the view moves.
 */
package ringtone.maker.mp3.audio.ui.features.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import ringtone.maker.mp3.audio.R;
import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile;

/**
 * Draws a SoundFile's frame gains along the time axis, with the selection, the playback position
 * and a second grid. Positions are pixels of the whole waveform at the current zoom; the offset
 * is the first one shown. Touches, flings and pinches go to the listener, which moves the view.
 */
public class WaveformView extends View {
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    // Zoom levels, in dp of waveform per second of sound.
    private static final int[] DP_PER_SECOND = {3, 6, 12, 24, 48, 96, 192};
    /**
     * Level 2 is 12 dp per second, so a 30 s sound spans 360 dp.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 2;
    // A pinch zooms one level for each 40 dp its span grows or shrinks.
    private static final int PINCH_STEP_DP = 40;

    private final Paint mGridPaint;
    private final Paint mSelectedLinePaint;
    private final Paint mUnselectedLinePaint;
    private final Paint mUnselectedBkgndLinePaint;
    private final Paint mBorderLinePaint;
    private final Paint mPlaybackLinePaint;
    private final Paint mTimecodePaint;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    private SoundFile mSoundFile;
    private float[] mHeights;
    private int mNumFrames;
    private int mSampleRate;
    private int mSamplesPerFrame;
    /**
     * Index into DP_PER_SECOND; setZoomLevel keeps it in 0..6.
     */
    private int mZoomLevel = DEFAULT_ZOOM_LEVEL;
    /**
     * Pixels per dp; it stays 1 until recomputeHeights supplies the screen's value, so earlier
     * conversions assume one pixel per dp.
     */
    private float mDensity = 1.0f;
    private int mOffset;
    private int mSelectionStart;
    private int mSelectionEnd;
    /**
     * -1 means no playback line; columns are drawn only for positions 0 and up, so -1 never
     * matches one.
     */
    private int mPlaybackPos = -1;
    /**
     * Span at the last zoom step rather than at the pinch's start, so each further 40 dp of pinch
     * adds one more step.
     */
    private float mPinchSpan;
    private boolean mInitialized;
    private WaveformListener mListener;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Never takes focus, so D-pad navigation passes over it.
        setFocusable(false);
        mGridPaint = linePaint(context, R.color.grid_line);
        mSelectedLinePaint = linePaint(context, R.color.waveform_selected);
        mUnselectedLinePaint = linePaint(context, R.color.waveform_unselected);
        mUnselectedBkgndLinePaint = linePaint(context, R.color.waveform_unselected_bkgnd_overlay);
        mBorderLinePaint = linePaint(context, R.color.selection_border);
        // Only the border is widened, to 1.5 dp; the other line paints keep the default hairline
        // width.
        mBorderLinePaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        mPlaybackLinePaint = linePaint(context, R.color.playback_indicator);
        mTimecodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimecodePaint.setColor(ContextCompat.getColor(context, R.color.timecode));
        mTimecodePaint.setShadowLayer(2, 1, 1, ContextCompat.getColor(context, R.color.timecode_shadow));
        mTimecodePaint.setTextSize(12 * getResources().getDisplayMetrics().density);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mListener != null) mListener.waveformFling(vx);
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Horizontal span only, since zoom acts along the time axis.
                mPinchSpan = Math.abs(d.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float span = Math.abs(d.getCurrentSpanX());
                // On a density-2 screen the step is 80 px: spreading from 200 to 290 px zooms in
                // one level, and the next step then needs more than 370.
                float step = PINCH_STEP_DP * getResources().getDisplayMetrics().density;
                // At most one zoom step per scale event, however fast the pinch moves.
                if (mListener != null && span - mPinchSpan > step) {
                    mListener.waveformZoomIn();
                    mPinchSpan = span;
                } else if (mListener != null && mPinchSpan - span > step) {
                    mListener.waveformZoomOut();
                    mPinchSpan = span;
                }
                return true;
            }
        });
    }

    private static Paint linePaint(Context context, int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(ContextCompat.getColor(context, colorId));
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; while a pinch is in progress, touches and
        // drags are not reported, so two fingers never move the selection.
        mScaleGestureDetector.onTouchEvent(event);
        // The gesture detector returns true for the up event that ends a fling, so a fling
        // replaces waveformTouchEnd for that gesture.
        if (mScaleGestureDetector.isInProgress() || mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (mListener == null) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mListener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.waveformTouchEnd();
                break;
        }
        return true;
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    public boolean hasSoundFile() {
        return mSoundFile != null;
    }

    public void setSoundFile(SoundFile soundFile) {
        mSoundFile = soundFile;
        mNumFrames = soundFile.getNumFrames();
        mSampleRate = soundFile.getSampleRate();
        mSamplesPerFrame = soundFile.getSamplesPerFrame();
        // Heights are dropped until recomputeHeights runs, so onDraw skips the waveform instead of
        // pairing old heights with the new frame count.
        mHeights = null;
        mInitialized = false;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /** Scales the gains to 0..1 of the loudest frame; density turns the zoom's dp into pixels. */
    public void recomputeHeights(float density) {
        mDensity = density;
        if (mSoundFile == null) return;
        int[] gains = mSoundFile.getFrameGains();
        // Starting at 1 keeps the division defined for a silent file, whose heights all come out
        // 0.
        int max = 1;
        for (int gain : gains) max = Math.max(max, gain);
        mHeights = new float[mNumFrames];
        // For example, gains 10, 40 and 20 give heights 0.25, 1 and 0.5.
        for (int i = 0; i < mNumFrames; i++) {
            mHeights[i] = (float) gains[i] / max;
        }
        mInitialized = true;
        invalidate();
    }

    public int getZoomLevel() {
        return mZoomLevel;
    }

    /** Keeps the selection, playback position and centre of the view on the same sound. */
    public void setZoomLevel(int zoomLevel) {
        // Out-of-range levels are clamped: 9 becomes 6 and -1 becomes 0.
        int level = Math.max(0, Math.min(DP_PER_SECOND.length - 1, zoomLevel));
        // Each level doubles the one below, so one level in gives factor 2 and one level out gives
        // 0.5.
        double factor = (double) DP_PER_SECOND[level] / DP_PER_SECOND[mZoomLevel];
        int halfWidth = getMeasuredWidth() / 2;
        mSelectionStart = (int) (mSelectionStart * factor);
        mSelectionEnd = (int) (mSelectionEnd * factor);
        // A playback position of -1 stays -1 rather than being scaled.
        if (mPlaybackPos >= 0) mPlaybackPos = (int) (mPlaybackPos * factor);
        // The time at the view's centre stays put: with half width 200, offset 100 and factor 2,
        // centre pixel 300 becomes 600, so the offset becomes 400; the offset never goes below 0.
        mOffset = Math.max(0, (int) ((mOffset + halfWidth) * factor) - halfWidth);
        mZoomLevel = level;
        invalidate();
    }

    private boolean canZoomIn() {
        return mZoomLevel < DP_PER_SECOND.length - 1;
    }

    private boolean canZoomOut() {
        return mZoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) setZoomLevel(mZoomLevel + 1);
    }

    public void zoomOut() {
        if (canZoomOut()) setZoomLevel(mZoomLevel - 1);
    }

    private double pixelsPerSecond() {
        return DP_PER_SECOND[mZoomLevel] * mDensity;
    }

    /** The last position: the end of the sound. */
    public int maxPos() {
        // 0 until a sound file is set, while the sample rate is still 0.
        if (mSampleRate == 0) return 0;
        // For example, 1000 frames of 1152 samples at 44100 Hz last about 26.1 s, which at 24 px
        // per second gives 627 px.
        return secondsToPixels((double) mNumFrames * mSamplesPerFrame / mSampleRate);
    }

    public int secondsToFrames(double seconds) {
        if (mSamplesPerFrame == 0) return 0;
        // Adding 0.5 before the cast rounds non-negative values to the nearest frame; the pixel
        // and millisecond conversions below round the same way.
        return (int) (seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * pixelsPerSecond() + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // Not rounded, so callers keep the fraction of a second.
        return pixels / pixelsPerSecond();
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * pixelsPerSecond() / 1000.0 + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 / pixelsPerSecond() + 0.5);
    }

    /**
     * Taken as they are, without scaling or clamping, as pixels at the current zoom.
     */
    public void setParameters(int start, int end, int offset) {
        mSelectionStart = start;
        mSelectionEnd = end;
        mOffset = offset;
    }

    public int getStart() {
        return mSelectionStart;
    }

    public int getEnd() {
        return mSelectionEnd;
    }

    public int getOffset() {
        return mOffset;
    }

    /** The playback position in pixels, or -1 for none. */
    public void setPlayback(int pos) {
        mPlaybackPos = pos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Until heights exist, only the listener callback runs.
        if (mHeights != null) {
            drawWaveform(canvas, width, height);
        }
        if (mListener != null) {
            // Called after the waveform on every draw, whether or not heights exist.
            mListener.waveformDraw();
        }
    }

    private void drawWaveform(Canvas canvas, int width, int height) {
        int center = height / 2;
        int maxPos = maxPos();
        // Frames covered by one pixel: 44100 Hz, 1152 samples per frame and 24 px per second give
        // about 1.6.
        double framesPerPixel = mSampleRate / (mSamplesPerFrame * pixelsPerSecond());
        // Stops at the view's width or at the end of the sound, whichever comes first; past the
        // end nothing is drawn.
        for (int x = 0; x < width && mOffset + x < maxPos; x++) {
            int pos = mOffset + x;
            // The selection includes its start pixel and excludes its end pixel.
            boolean selected = pos >= mSelectionStart && pos < mSelectionEnd;
            if (!selected) {
                canvas.drawLine(x, 0, x, height, mUnselectedBkgndLinePaint);
            }
            // A pixel shows the loudest of the frames it covers.
            int first = Math.min(mNumFrames - 1, (int) (pos * framesPerPixel));
            // At least one frame per pixel even when zoomed in beyond one frame per pixel, and
            // never past the last frame.
            int last = Math.min(mNumFrames, Math.max(first + 1, (int) ((pos + 1) * framesPerPixel)));
            float h = 0;
            for (int i = first; i < last; i++) h = Math.max(h, mHeights[i]);
            // A full-height column stops one pixel short of the top and bottom; the +1 keeps a
            // silent column one pixel tall.
            float half = h * (center - 1);
            canvas.drawLine(x, center - half, x, center + half + 1, selected ? mSelectedLinePaint : mUnselectedLinePaint);
            // The playback line is drawn over its column, so it stays visible in the selection
            // too.
            if (pos == mPlaybackPos) {
                canvas.drawLine(x, 0, x, height, mPlaybackLinePaint);
            }
        }

        // A grid line each second, labelled every second or every few seconds so that labels
        // stay apart.
        double pps = pixelsPerSecond();
        int labelEvery = 1;
        while (labelEvery * pps < 48 * getResources().getDisplayMetrics().density) labelEvery *= 5;
        // Below 4 px per second a line each second would crowd together, so lines are drawn only
        // at labelled seconds.
        int gridEvery = pps < 4 ? labelEvery : 1;
        // Starts at the last whole second at or before the left edge, so that line may sit just
        // off screen.
        for (int second = (int) (mOffset / pps); second * pps < mOffset + width; second++) {
            if (second % gridEvery != 0) continue;
            float x = (float) (second * pps - mOffset);
            canvas.drawLine(x, 0, x, height, mGridPaint);
            if (second % labelEvery == 0) {
                // Locale.US keeps ASCII digits in every locale; second 75 reads 1:15.
                String label = String.format(Locale.US, "%d:%02d", second / 60, second % 60);
                canvas.drawText(label, x + 2, mTimecodePaint.getTextSize(), mTimecodePaint);
            }
        }

        // Drawn after the columns and grid so the borders lie on top; the 0.5 centres each line on
        // its pixel.
        canvas.drawLine(mSelectionStart - mOffset + 0.5f, 0, mSelectionStart - mOffset + 0.5f, height, mBorderLinePaint);
        canvas.drawLine(mSelectionEnd - mOffset + 0.5f, 0, mSelectionEnd - mOffset + 0.5f, height, mBorderLinePaint);
    }
}
