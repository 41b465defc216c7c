/*
 * Renders an integer amplitude array as a white polyline on a black SurfaceView, with one point
 * per pixel column, and raises a static flag once a frame has been posted. The paint is set up
 * once in the constructor and reused for every frame.
 */
package ringtone.maker.mp3.audio.ui.features.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

import ringtone.maker.mp3.audio.R;

public class AudioWaveformView extends SurfaceView {
    private static final float MAX_AMPLITUDE_TO_DRAW = 100.0f;
    /**
     * Shared by all instances; it is set only after a frame is drawn and is never cleared here.
     */
    public static boolean isWaveDrawn;

    private final Paint mPaint;

    public AudioWaveformView(Context context) {
        this(context, null, 0);
    }

    public AudioWaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(getResources().getColor(R.color.white));
        // Zero width draws hairlines, one pixel thick whatever the canvas scaling.
        this.mPaint.setStrokeWidth(0.0f);
        this.mPaint.setAntiAlias(true);
    }

    /**
     * Expects a non-empty array; if the surface is not ready, lockCanvas gives null and nothing is
     * drawn.
     */
    public synchronized void drawWaveform(int[] amplitudes) {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            float width = getWidth();
            float height = getHeight() / 4.0f;
            float lastY = -1.0f;
            float lastX = -1.0f;
            // Each column samples the amplitudes proportionally and offsets the line by a quarter of the view height
            for (int i = 0; i < width; i++) {
                // With width 200 and 50 amplitudes, column 100 reads index 25; keeping i below
                // width keeps the index under the length. An amplitude of 100 shifts the point by
                // a full quarter height.
                float scaled = (amplitudes[(int) ((i / width) * amplitudes.length)] / MAX_AMPLITUDE_TO_DRAW) * height;
                float y = height + scaled;
                // The -1 sentinel skips the segment for the first column, which has no previous
                // point.
                if (lastX != -1.0f) {
                    canvas.drawLine(lastX, lastY, i, y, this.mPaint);
                }
                lastX = i;
                lastY = y;
            }
            isWaveDrawn = true;
            getHolder().unlockCanvasAndPost(canvas);
        }
    }
}
