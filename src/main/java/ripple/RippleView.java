/*
 * Reuses BallView's circle drawing with a translucent colour of its own.
 */
package ripple;

import android.content.Context;
import android.graphics.Color;

import com.norravio.mimevex.widgets.BallView;

/**
 * One ripple circle of RippleBackground: the ball's filled circle in a translucent colour. Its parent
 * scales and fades it.
 */
public class RippleView extends BallView {

    public RippleView(Context context) {
        super(context);
        // Must follow super(context), whose constructor sets BallView's colour first; this
        // overrides it.
        paint.setColor(Color.parseColor("#663F51B5"));
    }
}
