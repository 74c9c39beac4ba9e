/*
 * Robolectric tests of HomeFragment's controls: the mode group, joystick, gravity ball, key
 * buttons, the X and Y buttons with their renaming, and state frames. With no device linked, every
 * command letter is seen only in ConsoleViewModel.consoleView, which console() reads. start clears
 * BluetoothController's link fields, registers a gravity sensor before MainActivity2 starts, gives
 * the window focus and empties the console. Touches, sensor events and frames are fed in directly,
 * then the main looper is drained. The fixed screen size keeps the joystick and circle geometry
 * stable.
 */
package com.norravio.mimevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;

import com.norravio.mimevex.ui.home.HomeFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.control.ConsoleViewModel;
import app.devices.BluetoothController;
import app.mimevex.handlers.PrefsUtils;

/** Home tab (jobs 10 and 11): control modes, joystick, gravity ball, keys, X/Y, state frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HomeTest {
    MainActivity2 main;
    HomeFragment home;
    Sensor gravity;
    ShadowSensorManager sensors;

    @Before
    public void start() {
        // No device connected: every send goes nowhere.
        BluetoothController c = BluetoothController.INSTANCE;
        // These singleton fields outlive a test and may hold a link from another test class.
        c.connectionType = 0;
        c.linkType = null;
        c.connection = null;
        c.reader = null;
        c.transport = null;
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        // Added before startMain; the tilt tests rely on the screen having a listener on this
        // sensor.
        sensors.addSensor(gravity);
        main = TestApp.startMain();
        // As the system does once the laid-out window gains focus.
        main.onWindowFocusChanged(true);
        home = main.homeFragment;
        // Each test's expected console text starts from empty.
        ConsoleViewModel.consoleView.setText("");
    }

    void click(int id) {
        home.getView().findViewById(id).performClick();
        TestApp.idle();
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are the same and meta state 0; no moves are sent between down and
        // up.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static String console() {
        return ConsoleViewModel.consoleView.getText().toString();
    }

    void tilt(float x, float y) {
        // Values are x, y and z; a negative x rolls the ball right in these tests.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[]{x, y, 9.8f}).setTimestamp(1).build());
    }

    void frame(String frame) {
        // A what-0 message with the frame text is handled as data from the device.
        Message.obtain(ConsoleViewModel.handler, 0, frame).sendToTarget();
        TestApp.idle();
    }

    @Test
    public void modeGroupShowsOneControllerAndSendsItsLetter() {
        int[] ids = {R.id.rb_gravity_controller, R.id.rb_rocker_controller, R.id.rb_key_controller};
        // In the same order as ids: each mode click shows only its own controller.
        View[] shown = {home.ballContainerView, home.repeatView, home.binding.keyControllerLayout};
        for (int i = 0; i < 3; i++) {
            click(ids[i]);
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, shown[j].getVisibility());
            }
        }
        // The three mode clicks send I, J and K, and the last one stays the control type.
        assertEquals("IJK", console());
        assertEquals("K", home.controlType);
    }

    @Test
    public void joystickSendsWhileHeldAndZOnRelease() {
        View joy = home.repeatView;
        float cx = joy.getWidth() / 2f, cy = joy.getHeight() / 2f;
        // Touching the top centre is a full push up, which sends A: four times in 300 ms of looper
        // time while held, then Z on release.
        touch(joy, MotionEvent.ACTION_DOWN, cx, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(joy, MotionEvent.ACTION_UP, cx, 0);
        assertEquals("AAAAZ", console());
        // A small push (power 1 to 60) sends nothing; release still stops.
        touch(joy, MotionEvent.ACTION_DOWN, cx + 5, cy);
        touch(joy, MotionEvent.ACTION_UP, cx + 5, cy);
        assertEquals("AAAAZZ", console());
        // Outside mode J the joystick sends nothing.
        click(R.id.rb_gravity_controller);
        touch(joy, MotionEvent.ACTION_DOWN, cx, 0);
        touch(joy, MotionEvent.ACTION_UP, cx, 0);
        assertEquals("AAAAZZI", console());
    }

    @Test
    public void joystickDirectionTableAndPowerRule() {
        View joy = home.repeatView;
        float cx = joy.getWidth() / 2f, cy = joy.getHeight() / 2f;
        // Nine tenths of three quarters of half the smaller side, keeping every touch well inside
        // the stick's reach.
        float r = Math.min(joy.getWidth(), joy.getHeight()) / 2f * 0.75f * 0.9f;
        // Right, then counter-clockwise in 45 degree steps.
        for (int k = 0; k < 8; k++) {
            double a = Math.toRadians(k * 45);
            float x = cx + (float) (r * Math.cos(a)), y = cy - (float) (r * Math.sin(a));
            touch(joy, MotionEvent.ACTION_DOWN, x, y);
            touch(joy, MotionEvent.ACTION_UP, x, y);
        }
        // Right gives C and up gives A; the letters run clockwise from up: A up, B up-right, C
        // right, D down-right, E down, F down-left, G left, H up-left, with Z after each release.
        assertEquals("CZBZAZHZGZFZEZDZ", console());
        ConsoleViewModel.consoleView.setText("");
        // Called with 90 and powers 60, 61 and 0: only 61 sends A and 0 sends Z, so power must be
        // above 60.
        home.repeatView.leftThumbChangeListener.onJoystickChanged(90, 60, 3);
        home.repeatView.leftThumbChangeListener.onJoystickChanged(90, 61, 3);
        home.repeatView.leftThumbChangeListener.onJoystickChanged(90, 0, 3);
        assertEquals("AZ", console());
    }

    @Test
    public void gravityTiltMovesBallInsideCircleAndSendsSector() {
        PointF before = new PointF(home.ballPosition.x, home.ballPosition.y);
        // Outside gravity mode a tilt neither moves the ball nor sends.
        tilt(-9.8f, 0);
        assertEquals(before, home.ballPosition);
        assertEquals("", console());

        click(R.id.rb_gravity_controller);
        PointF at = new PointF(home.lsc_BallView.getX(), home.lsc_BallView.getY());
        tilt(0, 0);
        assertEquals(at, new PointF(home.lsc_BallView.getX(), home.lsc_BallView.getY())); // level: no jump
        for (int i = 0; i < 20; i++) {
            tilt(-9.8f, 0);
        }
        // Tilted right: the ball rolls right and stops on the rim.
        float cx = home.lsc_ContainerGravity.getWidth() / 2f, cy = home.lsc_ContainerGravity.getHeight() / 2f;
        assertTrue(home.ballPosition.x > cx);
        // The ball may reach the rim but not pass it, up to a tiny rounding margin.
        assertTrue(home.distanceToCenter(home.ballPosition.x, home.ballPosition.y) <= home.circleRadius + 0.01f);
        // The ball view's x is its left edge: the centre minus its radius.
        assertEquals(home.ballPosition.x - home.ballRadius, home.lsc_BallView.getX(), 0.01f);
        assertEquals("IZC", console());
    }

    @Test
    public void gravitySectorTableAndRepeatRule() throws Exception {
        click(R.id.rb_gravity_controller);
        ConsoleViewModel.consoleView.setText("");
        float cx = home.lsc_ContainerGravity.getWidth() / 2f, cy = home.lsc_ContainerGravity.getHeight() / 2f;
        float r = home.circleRadius * 0.9f;
        // Screen angles 45, 90, ... 360 (y down): the ball stays put on a level phone.
        for (int k = 1; k <= 8; k++) {
            double a = Math.toRadians(k * 45);
            home.ballPosition = new PointF(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)));
            tilt(0, 0);
        }
        assertEquals("DEFGHABC", console());
        // The same sector right away sends nothing; after the 250 ms sleep, the only time that
        // passes, C is sent again.
        tilt(0, 0);
        assertEquals("DEFGHABC", console());
        Thread.sleep(250);
        tilt(0, 0);
        assertEquals("DEFGHABCC", console());
        // Near the centre: Z once, never repeated.
        home.ballPosition = new PointF(cx + home.circleRadius * 0.4f, cy);
        tilt(0, 0);
        Thread.sleep(250);
        tilt(0, 0);
        assertEquals("DEFGHABCCZ", console());
    }

    @Test
    public void keyButtonsSendInModeKAndXYButtonsSend() {
        int[] keys = {R.id.btn_left_up, R.id.btn_left_down, R.id.btn_right_up, R.id.btn_right_down};
        View up = home.getView().findViewById(R.id.btn_left_up);
        // Before mode K the key buttons send nothing.
        touch(up, MotionEvent.ACTION_DOWN, 5, 5);
        touch(up, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("", console());
        click(R.id.rb_key_controller);
        for (int id : keys) {
            View key = home.getView().findViewById(id);
            touch(key, MotionEvent.ACTION_DOWN, 5, 5);
            touch(key, MotionEvent.ACTION_UP, 5, 5);
        }
        click(R.id.tv_high_speed);
        click(R.id.tv_low_speed);
        // K from the mode, then left up H, left down F, right up B and right down D, each followed
        // by Z on release; then X and Y from the two speed buttons.
        assertEquals("KHZFZBZDZXY", console());
    }

    @Test
    public void longPressRenamesXAndYSavedForNextStart() {
        String[] names = {"Fast", "Slow"};
        View[] buttons = {home.binding.tvHighSpeed, home.binding.tvLowSpeed};
        String[] labels = {main.getString(R.string.speed_up), main.getString(R.string.slow_up)};
        for (int i = 0; i < 2; i++) {
            // A long press opens a dialog filled with the button's current label.
            buttons[i].performLongClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText name = dialog.findViewById(R.id.et_speed);
            assertEquals(labels[i], name.getText().toString());
            name.setText(names[i]);
            dialog.findViewById(R.id.btn_confirm).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("Fast", PrefsUtils.prefs.getString(PrefsUtils.speedUpKey, null));
        assertEquals("Slow", PrefsUtils.prefs.getString(PrefsUtils.speedLowKey, null));

        // A new activity reads the saved names back from the prefs.
        MainActivity2 again = Robolectric.buildActivity(MainActivity2.class).setup().get();
        TestApp.idle();
        assertEquals("Fast", again.homeFragment.binding.tvHighSpeed.getText().toString());
        assertEquals("Slow", again.homeFragment.binding.tvLowSpeed.getText().toString());
    }

    @Test
    public void stateFrameUpdatesBatteryAngleAndGauges() {
        // Fields are left 10, right -20, battery 80, angle -90; the ring gives (-90 + 180) / 360 *
        // 100 = 25, and the levels come out at 25 and -50, 2.5 times the two speeds.
        frame("{A10:-20:80:-90}");
        assertEquals(80, home.binding.batteryProgress.getProgress());
        assertEquals(main.getString(R.string.battery_level) + ":80%", home.binding.batteryText.getText().toString());
        assertEquals(main.getString(R.string.angle) + "-90", home.angleText.getText().toString());
        assertEquals(25f, home.circularProgress.getProgress(), 0.01f);
        assertEquals(main.getString(R.string.left) + "10", home.speedLeft.getText().toString());
        assertEquals(main.getString(R.string.right) + "-20", home.speedRight.getText().toString());
        assertTrue(home.pointerLeft.getAnimation() instanceof RotateAnimation);
        assertTrue(home.pointerRight.getAnimation() instanceof RotateAnimation);
        assertEquals(25, home.speedLevel);
        assertEquals(-50, home.powerLevel);
        // The raw frame is appended to the log view.
        assertEquals("{A10:-20:80:-90}", ConsoleViewModel.logView.getText().toString());

        // A field that is not a whole number drops the frame.
        frame("{A1.5:2:3:4}");
        assertEquals(80, home.binding.batteryProgress.getProgress());
        assertEquals("{A10:-20:80:-90}{A1.5:2:3:4}", ConsoleViewModel.logView.getText().toString());
    }

    @Test
    public void tiltSendsNothingInTheBackgroundAndFramesOutliveTheScreen() {
        click(R.id.rb_gravity_controller);
        ConsoleViewModel.consoleView.setText("");
        // While stopped, tilts send nothing; after resuming, Z comes first, then C as the ball
        // rolls right.
        TestApp.main.pause().stop();
        for (int i = 0; i < 20; i++) {
            tilt(-9.8f, 0);
        }
        assertEquals("", console());
        TestApp.main.start().resume();
        for (int i = 0; i < 20; i++) {
            tilt(-9.8f, 0);
        }
        assertEquals("ZC", console());

        // Without the home views, frames and console writes change nothing.
        TestApp.main.pause().stop().destroy();
        frame("{A1:2:80:45}");
        ConsoleViewModel.appendConsole("X");
        assertNull(ConsoleViewModel.logView);
    }

    @Test
    public void angleMapsOntoRingProgress() {
        // Progress is (angle + 180) / 360 * 100: 0 gives 50, 90 gives 75, -45 gives 37.5, -180
        // gives 0.
        int[] angles = {0, 90, 180, -45, -180};
        float[] progress = {50f, 75f, 100f, 37.5f, 0f};
        for (int i = 0; i < angles.length; i++) {
            frame("{A0:0:50:" + angles[i] + "}");
            assertEquals(progress[i], home.circularProgress.getProgress(), 0.01f);
        }
    }
}
