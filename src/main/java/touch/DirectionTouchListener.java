/*
 * Turns presses on key mode's four diagonal buttons into drive commands. A press sends the letter
 * letterFor picks from the button's id, and a release or a cancel sends Z.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import com.norravio.mimevex.R;
import com.norravio.mimevex.ui.home.HomeFragment;

/**
 * Key mode's diagonal buttons: pressing one sends its drive letter (the joystick's letters:
 * up-left H, down-left F, up-right B, down-right D) and releasing it sends the stop letter Z,
 * both through HomeFragment.sendKeyCommand, so only while key mode is on.
 */
public final class DirectionTouchListener implements View.OnTouchListener {
    public final int kind;
    public final HomeFragment fragment;

    public DirectionTouchListener(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                HomeFragment.sendKeyCommand(fragment, letterFor(v.getId()));
                break;
            case MotionEvent.ACTION_UP:
            // A cancel, such as a parent taking over the gesture, also sends Z, so the device is
            // not left driving.
            case MotionEvent.ACTION_CANCEL:
                HomeFragment.sendKeyCommand(fragment, "Z");
                break;
            // Moves and other actions send nothing, so a button held down sends its letter only
            // once.
            default:
                break;
        }
        // Not consumed, so the button still shows its pressed state and handles clicks.
        return false;
    }

    /** The drive letter of a direction button; any other id counts as stop. */
    public static String letterFor(int id) {
        if (id == R.id.btn_left_up) {
            return "H";
        } else if (id == R.id.btn_left_down) {
            return "F";
        } else if (id == R.id.btn_right_up) {
            return "B";
        } else if (id == R.id.btn_right_down) {
            return "D";
        }
        return "Z";
    }
}
