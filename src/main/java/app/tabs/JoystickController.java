/*
 * Bundles several unrelated callbacks behind one class, with kind picking the role: naming tabs
 * from a title array, turning joystick moves into one-letter drive commands, keeping a
 * synchronized registry of GATT connections, and applying window insets to a bottom sheet's
 * padding, margins and inset fields. Each role reads only the first and second fields set by its
 * constructor. A caller must therefore build the object with the constructor that matches the
 * callback it registers.
 */
package app.tabs;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.graphics.Insets;
import androidx.core.util.Preconditions;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norravio.mimevex.ui.home.HomeFragment;

import app.parcel.BluetoothDeviceInfo;
import app.bottomsheet.BottomSheetHolder;
import ranges.Range;
import app.command.CommandSender;

import java.util.HashMap;

/**
 * kind records which constructor ran, and so what first and second hold. 2 means ordered Ranges, 4
 * a BottomSheetHolder and RelativePadding, 1 two Rects and 5 nothing. Any other int means a
 * DeviceArrayMap and a HashMap. Methods cast without checking kind.
 */
public final class JoystickController implements OnApplyWindowInsetsListener, TabLayoutMediator.TabConfigurationStrategy {
    public final  int kind;
    public Object first;
    public Object second;
    public JoystickController(Range lower, Range upper) {
        this.kind = 2;
        // Throws IllegalArgumentException unless lower starts at or before upper; equal starts
        // pass.
        Preconditions.checkArgument(lower.start <= upper.start);
        this.first = lower;
        this.second = upper;

    }

    public JoystickController(BottomSheetHolder holder, ViewUtils.RelativePadding padding) {
        this.kind = 4;

        this.first = holder;
        this.second = padding;
    }

    /**
     * Passing 2 or 4 here still gives the map pair, because only 5 and 1 are tested.
     */
    public JoystickController(int kind) {
        this.kind = kind;
        if (this.kind != 5) {
            if (this.kind != 1) {
                this.first = new DeviceArrayMap();
                this.second = new HashMap();
                return;
            }
            this.first = new Rect();
            this.second = new Rect();
        }

    }

    /**
     * Arguments are taken second first. For onJoystickChanged, second must be the HomeFragment and
     * first the EditText.
     */
    public JoystickController(int kind, Object second, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Kinds 6 and 7 hold the tab titles in first: each tab is named by its position.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // position indexes the array directly, so it must be below the array's length or an
        // ArrayIndexOutOfBoundsException is thrown.
        tab.setText(((String[]) first)[position]);
    }

    /**
     * Maps the joystick direction to a drive command and sends it while in joystick mode.
     * Zero power selects the stop command "Z"; low non-zero power is ignored.
     */
    public final void onJoystickChanged(int angle, int power, int direction) {
        Log.i("HomeFragment", "onValueChanged angle: " + angle + ", power: " + power + ", direction: " + direction);
        // Power 0 forces direction 9, which falls to the default case and sends the stop command.
        if (power == 0) {
            direction = 9;
        }
        // Any other power up to 60, including negative values, drops the event. For example, power
        // 40 returns here, while power 75 with direction 6 sends F.
        if (power <= 60 && power != 0) {
            return;
        }
        String command;
        // Directions 0 and 3 both map to A, and any direction outside 0–8 also yields Z when power
        // is above 60.
        switch (direction) {
            case 0:
            case 3:
                Log.i("HomeFragment", "onValueChanged 上");
                command = "A";
                break;
            case 1:
                Log.i("HomeFragment", "onValueChanged 右");
                command = "C";
                break;
            case 2:
                Log.i("HomeFragment", "onValueChanged 右上");
                command = "B";
                break;
            case 4:
                Log.i("HomeFragment", "onValueChanged 左上");
                command = "H";
                break;
            case 5:
                Log.i("HomeFragment", "onValueChanged 左");
                command = "G";
                break;
            case 6:
                Log.i("HomeFragment", "onValueChanged 左下");
                command = "F";
                break;
            case 7:
                Log.i("HomeFragment", "onValueChanged 下");
                command = "E";
                break;
            case 8:
                Log.i("HomeFragment", "onValueChanged 右下");
                command = "D";
                break;
            default:
                command = "Z";
                break;
        }
        // Outside joystick mode the command is worked out and logged but neither appended nor
        // sent. In joystick mode the letter goes to the EditText before CommandSender.send.
        if (((HomeFragment) second).controlType.equals("J")) {
            ((EditText) first).append(command);
            CommandSender.send(command);
        }
    }

    /**
     * Locks this object, as lookup and removal also do, so the map is only touched under one
     * monitor. A null connection is ignored, and an existing entry for the same key is kept, not
     * replaced.
     */
    public final synchronized void addConnection(GattConnection connection) {
        if (connection != null) {
            if (!((DeviceArrayMap) this.first).containsKey(connection.getKey())) {
                ((DeviceArrayMap) this.first).put(connection.getKey(), connection);
            }
        }
    }

    /**
     * Looks up by the device label, so it only finds connections whose getKey equals that label. A
     * null device or no match returns null.
     */
    public final synchronized GattConnection getConnection(BluetoothDeviceInfo device) {
        if (device != null) {
            if (((DeviceArrayMap) this.first).containsKey(device.getDeviceLabel())) {
                return (GattConnection) ((DeviceArrayMap) this.first).get(device.getDeviceLabel());
            }
        }
        return null;
    }

    /**
     * Removes from the DeviceArrayMap in first, where add and get keep connections.
     */
    public final synchronized void removeConnection(GattConnection connection) {
        // Null connections and absent keys are ignored.
        if (connection != null) {
            if (((DeviceArrayMap) this.first).containsKey(connection.getKey())) {
                ((DeviceArrayMap) this.first).remove(connection.getKey());
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Expects the object to have been built by the constructor taking a BottomSheetHolder and
        // RelativePadding.
        ViewUtils.RelativePadding padding = (ViewUtils.RelativePadding) this.second;
        BottomSheetHolder holder = (BottomSheetHolder) this.first;
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets gestureInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
        BottomSheetBehavior behavior = holder.behavior;
        // insetTop is updated on every call, whatever the padding and margin flags say.
        behavior.insetTop = insets.top;
        boolean isLayoutRtl = ViewUtils.isLayoutRtl(view);
        int bottom = view.getPaddingBottom();
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        boolean paddingBottomEnabled = behavior.paddingBottomSystemWindowInsets;
        // Bottom padding is the system window bottom inset plus the saved padding, so inset 48 and
        // padding.bottom 16 give 64. When the flag is off, the view keeps its current bottom
        // padding.
        if (paddingBottomEnabled) {
            behavior.insetBottom = windowInsetsCompat.getSystemWindowInsetBottom();
            bottom = behavior.insetBottom + padding.bottom;
        }
        // In RTL layouts the configured paddings swap sides. With start 16, end 8 and a 24 px left
        // inset, the left padding is 40 in LTR and 32 in RTL.
        if (behavior.paddingLeftSystemWindowInsets) {
            left = (isLayoutRtl ? padding.end : padding.start) + insets.left;
        }
        if (behavior.paddingRightSystemWindowInsets) {
            right = (isLayoutRtl ? padding.start : padding.end) + insets.right;
        }
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        if (behavior.marginLeftSystemWindowInsets && marginLayoutParams.leftMargin != insets.left) {
            marginLayoutParams.leftMargin = insets.left;
            marginsChanged = true;
        }
        if (behavior.marginRightSystemWindowInsets && marginLayoutParams.rightMargin != insets.right) {
            marginLayoutParams.rightMargin = insets.right;
            marginsChanged = true;
        }
        if (behavior.marginTopSystemWindowInsets && marginLayoutParams.topMargin != insets.top) {
            marginLayoutParams.topMargin = insets.top;
            marginsChanged = true;
        }
        // Layout params are reapplied only when a margin actually changed, which avoids a layout
        // request when the insets repeat.
        if (marginsChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        // Top padding is kept; the top inset goes only to insetTop and, if enabled, the top
        // margin.
        view.setPadding(left, view.getPaddingTop(), right, bottom);
        if (holder.handleGestureInsets) {
            behavior.gestureInsetBottom = gestureInsets.bottom;
        }
        // Peek height is recomputed only when insetBottom or gestureInsetBottom may have just been
        // written.
        if (paddingBottomEnabled || holder.handleGestureInsets) {
            behavior.updatePeekHeight();
        }
        // The insets are returned unchanged, not consumed.
        return windowInsetsCompat;
    }


}
