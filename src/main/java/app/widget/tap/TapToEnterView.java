/*
 * Animates by redrawing itself: each onDraw while running posts another invalidate 40 ms later,
 * and the pulse position comes from the uptime clock rather than stored state, so start() and
 * stop() only flip the running flag and ask for a redraw.
 */
package app.widget.tap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * Draws a ring that pulses in the middle of the view, inviting a tap, while it runs: start()
 * starts it and stop() stops it.
 */
public class TapToEnterView extends View {
    private static final long PULSE_MILLIS = 1200L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public TapToEnterView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(Color.WHITE);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        // Phase runs from 0 to 1 over each 1200 ms cycle. At uptime 3000 ms, 3000 % 1200 = 600
        // gives 0.5, which draws alpha 127 at a radius of 0.65 of a quarter of the shorter side.
        float phase = (SystemClock.uptimeMillis() % PULSE_MILLIS) / (float) PULSE_MILLIS;
        float maxRadius = Math.min(getWidth(), getHeight()) / 4f;
        ringPaint.setAlpha((int) (255 * (1f - phase)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * (0.3f + 0.7f * phase), ringPaint);
        postInvalidateDelayed(40L);
    }
}
