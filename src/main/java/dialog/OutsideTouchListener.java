package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Passes touches that fall outside the dialog's content on to the dialog.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;

    public final int left;
    public final int top;

    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect outsideRect) {
        super();
        this.dialog = dialog;
        // Only the left and top of the rectangle are kept, as an offset for the content bounds.
        this.left = outsideRect.left;
        this.top = outsideRect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // The content bounds are the content view's position shifted by that offset.
        final View decorView = v.findViewById(android.R.id.content);
        final float startX = left + decorView.getLeft();
        final float endX = startX + decorView.getWidth();
        final float startY = top + decorView.getTop();
        final float endY = startY + decorView.getHeight();

        final RectF touchRect = new RectF(startX, startY, endX, endY);

        // Touches inside the content are not consumed, so the views there handle them as usual.
        if (touchRect.contains(e.getX(), e.getY())) {
            return false;
        } else {
            // A release outside the content is passed to the dialog as an outside event.
            final MotionEvent cancelEvent = MotionEvent.obtain(e);

            // Only a release becomes an outside event; other actions keep their own action on the
            // copy.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                cancelEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            // Before Android P the event is sent as a down event placed just beyond the touch slop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                // With a slop of 16 the event lands at (-17, -17).
                cancelEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }

            v.performClick();
            // The dialog's result decides whether this touch counts as consumed.
            return this.dialog.onTouchEvent(cancelEvent);
        }
    }
}
