/*
 * Draws a joystick and turns finger positions into angle, power and direction. onTouchEvent moves
 * the thumb through moveThumb, which clamps the drawn thumb to travelRadius and stores compute's
 * result in current. ACTION_DOWN also notifies the listener and starts repeater, which keeps
 * sending whatever current holds, so a move between two turns goes out on the next one. UP or
 * CANCEL removes repeater, centres the thumb and sends zeros. All of this runs on the UI thread,
 * the only thread touching current and the thumb offsets.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.tabs.JoystickController;

/**
 * The joystick: a base circle and a thumb that follows the finger inside it. While a finger holds
 * it, leftThumbChangeListener.onJoystickChanged(angle, power, direction) is called at once and
 * then every repeatInterval ms with the current values; on release the thumb returns to the
 * centre and one last call with power 0 stops the device.
 */
public class RepeatTouchView extends View {
    public static final int DEFAULT_SIZE_DP = 200;

    /**
     * Must be set before the first touch, since notifyListener calls it without a null check.
     */
    public JoystickController leftThumbChangeListener;
    /**
     * Milliseconds between repeated calls while a finger is down.
     */
    public long repeatInterval = 100L;

    public final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Thumb offset from the centre, in px.
    public float thumbX, thumbY;
    // The values last computed from the finger: angle, power, direction.
    public int[] current = {0, 0, 0};

    /**
     * Posted through the view's postDelayed, so it runs on the UI thread; it posts itself again
     * after each call until onTouchEvent removes it.
     */
    public final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            notifyListener();
            postDelayed(this, repeatInterval);
        }
    };

    public RepeatTouchView(Context context) {
        this(context, null);
    }

    public RepeatTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setColor(Color.parseColor("#33778899"));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.parseColor("#FF4081"));
    }

    /**
     * Angle, power and direction for a thumb offset (dx, dy) in screen axes (y down) and the
     * travel radius. The angle is in degrees, counter-clockwise from the right (up is 90), 0 to
     * 359. Power is the distance as a percentage of the radius, at most 100. The direction is the
     * 45-degree sector centred on: 1 right, 2 up-right, 3 up, 4 up-left, 5 left, 6 down-left,
     * 7 down, 8 down-right; 0 at the centre.
     */
    public static int[] compute(float dx, float dy, float radius) {
        double distance = Math.hypot(dx, dy);
        // An offset of exactly zero has no angle, so it yields all zeros, the same values the
        // release sends.
        if (distance == 0) {
            return new int[]{0, 0, 0};
        }
        // dy is negated because screen y grows downward; atan2 gives -180 to 180, which the step
        // below shifts into 0 to 360. Example: dx 30, dy -30 (up-right) gives 45 degrees.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        // Example: dx 30, dy -30 with radius 60 gives a distance of 42.43 and a power of 71. A
        // finger past the rim gives 100, and so does any non-zero offset with a zero radius, whose
        // infinite ratio rounds to the largest long.
        int power = (int) Math.min(100, Math.round(distance / radius * 100));
        // Sector k (0 to 7) is centred on k * 45 degrees; 337.5 and above wraps to the right.
        int direction = (int) Math.round(angle / 45) % 8 + 1;
        // 45 degrees gives 45 / 45 = 1, which is direction 2. An exact boundary such as 22.5
        // rounds up into the next sector, also 2. 350 / 45 = 7.78 rounds to 8, and % 8 makes that
        // direction 1. An angle of 359.6 rounds to 360, and % 360 reports it as 0.
        return new int[]{(int) Math.round(angle) % 360, power, direction};
    }

    /** How far the thumb's centre may travel from the view's centre. */
    public float travelRadius() {
        // The thumb's radius is a third of this, so at full travel the thumb just reaches the
        // view's edge. Example: a 400 by 400 px view gives 150, a thumb of radius 50, reaching 200
        // from the centre.
        return Math.min(getWidth(), getHeight()) / 2f * 0.75f;
    }

    public void notifyListener() {
        // Sends the stored values, not a fresh reading, so the repeater and the release both send
        // whatever was computed last.
        leftThumbChangeListener.onJoystickChanged(current[0], current[1], current[2]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the width (or 200dp when free), and as high as that where the parent allows.
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize keeps an exact width, caps the default at an upper limit and uses the
        // default when the width is unconstrained; at density 2 the default is 400 px, so a 300 px
        // limit gives 300.
        int width = resolveSize(defaultSize, widthMeasureSpec);
        // The height asks for the width, but an exact height from the parent wins, and the view is
        // then not square.
        int height = resolveSize(width, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = travelRadius();
        canvas.drawCircle(cx, cy, radius, basePaint);
        // The thumb is drawn at the clamped offset, at a third of the travel radius.
        canvas.drawCircle(cx + thumbX, cy + thumbY, radius / 3f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moveThumb(event.getX(), event.getY());
                notifyListener();
                // The first call went out at once above; the repeater takes over one interval
                // later.
                postDelayed(repeater, repeatInterval);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The repeater sends the new values on its next turn.
                moveThumb(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removed first so that no repeat carrying the old values can follow the stop
                // call.
                removeCallbacks(repeater);
                thumbX = 0;
                thumbY = 0;
                // A new array, so the zeros sent below match the centred thumb.
                current = new int[]{0, 0, 0};
                invalidate();
                notifyListener();
                return true;
            default:
                // Other actions, such as a second finger going down, go to View's default
                // handling.
                return super.onTouchEvent(event);
        }
    }

    /** Puts the thumb under the finger, kept within the travel radius, and updates current. */
    public void moveThumb(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = travelRadius();
        // compute gets the unclamped offset, and its power is capped at 100 anyway, so the angle
        // follows the finger even outside the circle.
        current = compute(dx, dy, radius);
        double distance = Math.hypot(dx, dy);
        // Example: radius 150 and a finger at dx 300, dy 0 put the thumb at dx 150, with power
        // 100.
        if (distance > radius) {
            dx = (float) (dx * radius / distance);
            dy = (float) (dy * radius / distance);
        }
        thumbX = dx;
        thumbY = dy;
        invalidate();
    }
}
