/*
 * Drives the params page through Robolectric and checks three results together: the widget text,
 * what PrefsUtils stored, and what was appended to the console view. Each test calls open, which
 * can seed preferences before the page loads them, selects the page's tab and empties the console.
 * The tests then work the bar labels and seek bars, the key grid, the edit dialogs, incoming param
 * frames and the params menu. Preferences, console and handler are reached through static fields,
 * so every test builds a fresh activity through open instead of sharing one.
 */
package com.norravio.mimevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norravio.mimevex.data.model.KeyData;
import com.norravio.mimevex.data.model.ParamsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.control.ConsoleViewModel;
import app.devices.StateHolder;
import app.mimevex.handlers.PrefsUtils;
import app.params.ParamsFragment;

/** Job 13: the params ("test") page, its edit dialogs and the params menu. */
@RunWith(RobolectricTestRunner.class)
public class ParamsTest {
    /**
     * Activity from the latest open call; the tests read string resources from it and open the
     * more-menu through it.
     */
    private MainActivity2 main;

    // Starts the app, runs setup (prefs already cleared) and shows the params page.
    private ParamsFragment open(Runnable setup) {
        main = TestApp.startMain();
        // Setup runs before the tab is selected, so preferences it writes are already there when
        // the params page first reads them; run later, the page would still show defaults.
        setup.run();
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).select();
        TestApp.idle();
        // Drops anything the page wrote while loading, so each console assertion sees only
        // messages the test itself caused.
        ConsoleViewModel.consoleView.setText("");
        // The page is taken from StateHolder rather than the fragment manager, so this depends on
        // the shown fragment having set itself as paramsListener.
        return (ParamsFragment) StateHolder.INSTANCE.paramsListener;
    }

    private static String console() {
        return ConsoleViewModel.consoleView.getText().toString();
    }

    /**
     * Writes values[i] into the field with ids[i], presses confirm, then idles so any toast,
     * dismissal, save and console write are finished before the caller asserts; values must be at
     * least as long as ids.
     */
    private static void fill(Dialog d, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) d.findViewById(ids[i])).setText(values[i]);
        }
        d.findViewById(R.id.btn_confirm).performClick();
        TestApp.idle();
    }

    /**
     * Single-pointer event at the given fraction of the view's width, centred vertically; for
     * example, 0.8 on a 500 px bar lands at x=400. It is recycled because obtain hands out pooled
     * events.
     */
    private static void touch(View v, int action, float fraction) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() * fraction, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void barEditRefusesBadInputAndAppliesGoodInput() {
        ParamsFragment page = open(() -> { });
        String bar = main.getString(R.string.params_fragment_bar_name);
        // Unedited bar 3 shows the bar name with its index, the range 0-100000 and the value
        // 50000.
        assertEquals(bar + "3(0-100000):50000", page.labels[3].getText().toString());
        page.labels[3].performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.et_name, R.id.et_value, R.id.et_min, R.id.et_max};
        assertEquals("50000", ((EditText) d.findViewById(R.id.et_value)).getText().toString());
        // Each row breaks one rule: a non-numeric value, min equal to max, a value above max, a
        // value below min, and an empty name.
        String[][] bad = {{"Kp", "x", "0", "10"}, {"Kp", "5", "10", "10"}, {"Kp", "11", "0", "10"},
                {"Kp", "-1", "0", "10"}, {"", "5", "0", "10"}};
        for (String[] input : bad) {
            // Reset so the toast read below can only come from this attempt.
            ShadowToast.reset();
            fill(d, ids, input);
            assertEquals("参数非法", ShadowToast.getTextOfLatestToast());
            // A refused edit keeps the same dialog open, so the next row reuses it.
            assertTrue(d.isShowing());
        }
        // Refusals change nothing: not the label, not the stored prefs, not the console.
        assertEquals(bar + "3(0-100000):50000", page.labels[3].getText().toString());
        assertFalse(PrefsUtils.prefs.contains("bar_params_3"));
        assertEquals("", console());

        // A range wholly above the old one.
        fill(d, ids, "Kp", "250000", "200000", "300000");
        assertFalse(d.isShowing());
        assertEquals("Kp(200000-300000):250000", page.labels[3].getText().toString());
        SeekBar seek = page.seekBars[3];
        // Seek bar bounds follow the new range, and 250000 falls inside it.
        assertEquals(200000, seek.getMin());
        assertEquals(300000, seek.getMax());
        assertEquals(250000, seek.getProgress());
        ParamsData saved = PrefsUtils.loadParams(3);
        assertEquals(200000, saved.min);
        assertEquals("Kp", saved.name);
        // A good edit also sends the bar's index and new value, in braces.
        assertEquals("{3:250000}", console());
    }

    @Test
    public void movingABarSendsAtOnceInRealTimeElseWhenLetGo() {
        ParamsFragment page = open(() -> { });
        SeekBar seek = page.seekBars[0];
        // Layout must have happened; at width 0 every touch would land at x=0 and the progress
        // would not follow the fraction.
        assertTrue(seek.getWidth() > 0);
        touch(seek, MotionEvent.ACTION_DOWN, 0.5f);
        touch(seek, MotionEvent.ACTION_MOVE, 0.8f);
        int v = seek.getProgress();
        // Real-time is the default, so the move already sends the value, stores it and updates the
        // label.
        assertEquals("{0:" + v + "}", console());
        assertEquals(v, PrefsUtils.loadParams(0).current);
        assertTrue(page.labels[0].getText().toString().endsWith("):" + v));
        touch(seek, MotionEvent.ACTION_UP, 0.8f);
        // Letting go in real-time mode adds nothing more.
        assertEquals("{0:" + v + "}", console());

        // commit writes the flag synchronously, before the next touch reads it.
        PrefsUtils.prefs.edit().putBoolean("realTime", false).commit();
        ConsoleViewModel.consoleView.setText("");
        touch(seek, MotionEvent.ACTION_DOWN, 0.5f);
        touch(seek, MotionEvent.ACTION_MOVE, 0.2f);
        // With real-time off, moving sends nothing.
        assertEquals("", console());
        touch(seek, MotionEvent.ACTION_UP, 0.2f);
        v = seek.getProgress();
        // Only the release sends, and it stores the final value.
        assertEquals("{0:" + v + "}", console());
        assertEquals(v, PrefsUtils.loadParams(0).current);
    }

    @Test
    public void keysSendTheirMessageAndEditRefusesEmptyFields() {
        KeyData stored = new KeyData("Stop", "{S}");
        // Key 5's stored Gson record replaces its default name and message.
        ParamsFragment page = open(() -> PrefsUtils.prefs.edit().putString("key_params_5", new Gson().toJson(stored)).commit());
        GridLayout keys = page.getView().findViewById(R.id.gl_keys);
        assertEquals(15, keys.getChildCount());
        Button first = (Button) keys.getChildAt(0);
        assertEquals(main.getString(R.string.params_fragment_key_name) + "0", first.getText().toString());
        assertEquals("Stop", ((Button) keys.getChildAt(5)).getText().toString());
        first.performClick();
        keys.getChildAt(14).performClick();
        keys.getChildAt(5).performClick();
        // Keys 0, 14 and 5 send "a", "o" and the stored "{S}", joined with no separator.
        assertEquals("ao{S}", console());

        Button key = (Button) keys.getChildAt(2);
        key.performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.et_name, R.id.et_content};
        assertEquals("c", ((EditText) d.findViewById(R.id.et_content)).getText().toString());
        // An empty message is refused, and nothing is stored for key 2.
        fill(d, ids, "Go", "");
        assertEquals("参数非法", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(PrefsUtils.prefs.contains("key_params_2"));
        fill(d, ids, "Go", "{G}");
        assertFalse(d.isShowing());
        assertEquals("Go", key.getText().toString());
        KeyData saved = new Gson().fromJson(PrefsUtils.prefs.getString("key_params_2", ""), KeyData.class);
        assertEquals("{G}", saved.msg);
        key.performClick();
        // The edited key now sends its new message after the earlier ones.
        assertEquals("ao{S}{G}", console());
    }

    @Test
    public void paramsFrameUpdatesStoredParamsAndBars() {
        ParamsData one = new ParamsData("P1");
        one.min = 10;
        ParamsFragment page = open(() -> PrefsUtils.saveParams(1, one));
        Message msg = Message.obtain();
        // The frame carries three values, which go to bars 0, 1 and 2 in order.
        msg.obj = "{C5:x6:7}$";
        ConsoleViewModel.handler.sendMessage(msg);
        TestApp.idle();
        // The value becomes current, max three times it, min only drops.
        ParamsData p0 = PrefsUtils.loadParams(0);
        // Bar 0: the default min 0 is already below 5, so it stays; max becomes 3×5=15.
        assertEquals(0, p0.min);
        assertEquals(15, p0.max);
        assertEquals(5, p0.current);
        // Bar 1 was seeded with min 10; 6 is lower, so min drops to 6 and max becomes 3×6=18.
        assertEquals("P1(6-18):6", page.labels[1].getText().toString());
        assertEquals(6, page.seekBars[1].getMin());
        assertEquals(18, page.seekBars[1].getMax());
        assertEquals(7, page.seekBars[2].getProgress());
        // Bar 3 is not in the frame and keeps its default 50000.
        assertEquals(50000, page.seekBars[3].getProgress());
    }

    @Test
    public void paramsMenuSwitchesRealTimeAndSendsItsCommands() {
        ParamsData last = new ParamsData("P8");
        // Bar 8 is seeded with current 7, which shows up at the end of send-all.
        last.current = 7;
        open(() -> PrefsUtils.saveParams(8, last));
        main.findViewById(R.id.iv_more_menu).performClick();
        TestApp.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        CompoundButton realTime = menu.findViewById(R.id.sc_real_time);
        assertTrue(realTime.isChecked());
        realTime.performClick();
        // Toggling the switch stores realTime as false at once.
        assertFalse(PrefsUtils.prefs.getBoolean("realTime", true));
        menu.findViewById(R.id.btn_write_flash).performClick();
        menu.findViewById(R.id.btn_get_data).performClick();
        menu.findViewById(R.id.btn_send_all).performClick();
        // Each button appends its command in click order. Send-all lists the current values of
        // bars 0 to 8, joined by colons: eight defaults of 50000, then 7.
        assertEquals("{Q:W}{Q:P}{#50000:50000:50000:50000:50000:50000:50000:50000:7}", console());
    }
}
