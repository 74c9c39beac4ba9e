/*
 * Drives the charts page of MainActivity2 under Robolectric. It feeds wave frames through
 * ConsoleViewModel.handler, flips the demo switch and works the chart menu dialog. It then checks
 * the LineChart's data sets, the ChartsManager singleton and the saved preferences. Each test
 * starts from openCharts, which resets the singleton and opens the charts tab. Tests use frame()
 * to deliver a text message and idle the looper, so the message has been handled before the
 * assertions run.
 */
package com.norravio.mimevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norravio.mimevex.data.model.ChartsData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.control.ConsoleViewModel;
import app.devices.ChartsManager;
import app.mimevex.handlers.PrefsUtils;

/** Job 12: the charts page, its wave frames, demo switch and chart menu. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    private MainActivity2 main;
    /**
     * Taken from ChartsManager after the tab switch, because the charts page is what creates it.
     */
    private LineChart chart;

    // A fresh start on the charts page: drawing on, no series and no saved values yet.
    @Before
    public void openCharts() {
        // The singleton and its static series lists are reset here so that no test sees points, a
        // palette or a window size left behind by another.
        ChartsManager m = ChartsManager.INSTANCE;
        m.dataList.clear();
        m.busy = false;
        m.ready = true;
        m.visibleCount = 10;
        m.selectedPalette = 0;
        for (ArrayList s : List.of(ChartsManager.series1, ChartsManager.series2, ChartsManager.series3,
                ChartsManager.series4, ChartsManager.series5)) {
            s.clear();
        }
        main = TestApp.startMain();
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).select();
        // Runs the queued work of the tab switch, so the charts page and its chart exist before
        // the chart is read.
        TestApp.idle();
        chart = m.chart;
    }

    private static void frame(String text) {
        // Message.obtain() leaves what at 0, the value the connection threads also post, so the
        // handler treats this like text read from a device.
        Message msg = Message.obtain();
        msg.obj = text;
        ConsoleViewModel.handler.sendMessage(msg);
        // Idling makes the handler process the frame before the caller asserts anything.
        TestApp.idle();
    }

    private Dialog openMenu() {
        main.findViewById(R.id.iv_more_menu).performClick();
        TestApp.idle();
        // The menu is whichever dialog opened last; the tests then look up its controls by id.
        return ShadowDialog.getLatestDialog();
    }

    private ILineDataSet set(int i) {
        // Index i is the data set's position in the line data, 0 for series 1.
        return chart.getLineData().getDataSetByIndex(i);
    }

    private static String ys(ILineDataSet set) {
        // Builds x=y pairs joined by spaces, for example 0.0=1.0 1.0=4.0 for two points.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            b.append(set.getEntryForIndex(i).x).append('=').append(set.getEntryForIndex(i).y).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void waveFramesPlotOnePointPerSeriesUntilDrawingStops() {
        ((View) main.findViewById(R.id.sc_demo)).performClick();
        // The demo is switched on first, and the window is then narrowed to two points so the
        // later frames show it scrolling.
        ChartsManager.INSTANCE.visibleCount = 2;
        // The first frame clears the demo values; values missing from a frame add nothing.
        frame("{B1:2:3}$");
        frame("{B4:v5:6:7:8}$");
        // Each series counts its own x: series 1 got a value in both frames, so x 0 and 1, while
        // series 4 and 5 got one only in the second, so a single point at x 0.
        assertEquals("0.0=1.0 1.0=4.0", ys(set(0)));
        assertEquals("0.0=2.0 1.0=5.0", ys(set(1)));
        assertEquals("0.0=7.0", ys(set(3)));
        assertEquals("0.0=8.0", ys(set(4)));
        // The raw values are also kept in the static list; the second frame's v5 is expected there
        // as 5.
        assertEquals(List.of("2", "5"), ChartsManager.series2);
        // The view keeps the newest visibleCount points.
        frame("{B9}$");
        frame("{B10}$");
        // Series 1 now holds 1, 4, 9 and 10 at x 0 to 3; the window holds two points and the view
        // is expected to sit at x 1.
        assertEquals(2f, chart.visibleXRangeMaximum, 0f);
        assertEquals(1f, chart.viewX, 0f);

        CompoundButton drawing = openMenu().findViewById(R.id.sc_start_stop);
        assertTrue(drawing.isChecked());
        // Turning drawing off is stored as isDrawing false, and from then on frames add no points.
        drawing.performClick();
        assertFalse(PrefsUtils.prefs.getBoolean("isDrawing", true));
        frame("{B11:12}$");
        // Series 1 keeps its four points and series 2 its two; the 11 and 12 are dropped.
        assertEquals(4, set(0).getEntryCount());
        assertEquals(2, set(1).getEntryCount());
    }

    @Test
    public void demoSwitchFillsFiveRandomSeriesAndClearsThem() {
        View demo = main.findViewById(R.id.sc_demo);
        demo.performClick();
        // Turning the demo on is expected to give five sets of 50 random points; turning it off
        // empties them but keeps all five sets.
        assertEquals(5, chart.getLineData().getDataSets().size());
        for (ILineDataSet s : chart.getLineData().getDataSets()) {
            assertEquals(50, s.getEntryCount());
            for (int i = 0; i < 50; i++) {
                float y = s.getEntryForIndex(i).y;
                assertTrue(y >= 3f && y < 53f);
            }
        }
        demo.performClick();
        for (ILineDataSet s : chart.getLineData().getDataSets()) {
            assertEquals(0, s.getEntryCount());
        }
    }

    @Test
    public void chartMenuRotatesRecoloursScalesAndClears() {
        View demo = main.findViewById(R.id.sc_demo);
        // Each time on gives the five demo sets again.
        demo.performClick();
        // On, off and on again, so the menu works on five freshly filled sets.
        demo.performClick();
        demo.performClick();
        Dialog menu = openMenu();

        View rotate = menu.findViewById(R.id.btn_chart_rotation);
        int width = chart.getWidth(), height = chart.getHeight();
        // Rotation 270 swaps the chart's width and height; the second click restores 0 and the
        // first size.
        rotate.performClick();
        TestApp.idle();
        assertEquals(270f, chart.getRotation(), 0f);
        assertEquals(height + "x" + width, chart.getWidth() + "x" + chart.getHeight());
        rotate.performClick();
        TestApp.idle();
        assertEquals(0f, chart.getRotation(), 0f);
        assertEquals(width + "x" + height, chart.getWidth() + "x" + chart.getHeight());

        ((Spinner) menu.findViewById(R.id.spinner_color_themes)).setSelection(4);
        // Spinner position 4 becomes selectedPalette 4, and series 3, which is set 2, takes the
        // third colour of VORDIPLOM_COLORS.
        TestApp.idle();
        assertEquals(4, ChartsManager.INSTANCE.selectedPalette);
        assertEquals(ColorTemplate.VORDIPLOM_COLORS[2], ((LineDataSet) set(2)).color);

        ((SeekBar) menu.findViewById(R.id.sb_visible_rangeX)).setProgress(30);
        // The bar's progress is the visible point count, and the view is fixed to exactly that
        // many points, as both minimum and maximum.
        assertEquals(30, ChartsManager.INSTANCE.visibleCount);
        assertEquals(30f, chart.visibleXRangeMaximum, 0f);
        assertEquals(30f, chart.visibleXRangeMinimum, 0f);

        CompoundButton auto = menu.findViewById(R.id.sc_auto_scale_yaxis);
        EditText min = menu.findViewById(R.id.et_min_yaxis);
        EditText max = menu.findViewById(R.id.et_max_yaixs);
        // Auto scale starts on, so the limit fields are disabled; the values typed while auto
        // scale is on become custom axis limits once the switch turns it off.
        assertFalse(min.isEnabled());
        min.setText("-5");
        max.setText("40");
        auto.performClick();
        assertTrue(min.isEnabled());
        assertEquals(-5f, chart.getAxisLeft().axisMinimum, 0f);
        assertEquals(40f, chart.getAxisLeft().axisMaximum, 0f);
        assertTrue(chart.getAxisLeft().customAxisMin && chart.getAxisLeft().customAxisMax);
        assertFalse(PrefsUtils.prefs.getBoolean("YAutoScale", true));
        // Turning auto scale back on drops both custom limits and disables the fields again.
        auto.performClick();
        assertFalse(chart.getAxisLeft().customAxisMin || chart.getAxisLeft().customAxisMax);
        assertFalse(max.isEnabled());

        // Clear empties every set but keeps all five.
        menu.findViewById(R.id.btn_clear_data).performClick();
        assertEquals(5, chart.getLineData().getDataSets().size());
        for (ILineDataSet s : chart.getLineData().getDataSets()) {
            assertEquals(0, s.getEntryCount());
        }
    }

    @Test
    public void seriesTabSavesItsSettingsAppliesThemAndLoadsThemBack() {
        // The frame comes first so that the series exist before the menu opens.
        frame("{B1:2:3}$");
        Dialog menu = openMenu();
        TabLayout tabs = menu.findViewById(R.id.tab);
        // Six tabs. The assertions tie tab 3 to data set 2, to a default name of the charts string
        // plus 2, and to the key charts_data_2.
        assertEquals(6, tabs.getTabCount());
        tabs.getTabAt(3).select();
        TestApp.idle();
        // A series tab shows the single-series controls and hides the controls for all series.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_single_chart).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_all_charts).getVisibility());
        EditText name = menu.findViewById(R.id.et_chart_name);
        assertEquals(main.getString(R.string.charts) + "2", name.getText().toString());

        name.setText("Speed");
        // Save stores the name; the switch, bar and spinner changes that follow are applied to set
        // 2 without another save.
        menu.findViewById(R.id.bt_save).performClick();
        ((View) menu.findViewById(R.id.sc_chart_visibility)).performClick();
        ((View) menu.findViewById(R.id.sc_value_visibility)).performClick();
        ((View) menu.findViewById(R.id.sc_chart_filled)).performClick();
        ((SeekBar) menu.findViewById(R.id.sb_filled_alpha)).setProgress(120);
        ((SeekBar) menu.findViewById(R.id.sb_line_width)).setProgress(35);
        ((Spinner) menu.findViewById(R.id.spinner_chart_modes)).setSelection(3);
        // Idling lets the spinner's selection callback run before the checks.
        TestApp.idle();

        // Set 2's label also reaches the legend and the tab title.
        LineDataSet s = (LineDataSet) set(2);
        assertEquals("Speed", s.label);
        assertEquals("Speed", chart.getLegend().getEntries()[2].label);
        assertEquals("Speed", tabs.getTabAt(3).getText().toString());
        assertFalse(s.visible || s.drawValues);
        assertTrue(s.drawFilled);
        assertEquals(120, s.fillAlpha);
        assertEquals(3.5f, s.lineWidth, 1e-6f);
        assertEquals(15.75f, s.valueTextSize, 1e-6f);
        assertEquals(LineDataSet.Mode.STEPPED, s.mode);
        // The stored settings are JSON, read back with Gson into ChartsData; its mode of 3 shows
        // that the spinner change was stored as well.
        ChartsData saved = new Gson().fromJson(PrefsUtils.prefs.getString("charts_data_2", ""), ChartsData.class);
        assertEquals("Speed", saved.name);
        assertEquals(3, saved.mode);
        // Series 1 is left as it was.
        assertTrue(set(1).isVisible());

        // Reopening builds the menu again, which is expected to load the tab title and every
        // control back from what was stored.
        menu.dismiss();
        menu = openMenu();
        tabs = menu.findViewById(R.id.tab);
        assertEquals("Speed", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        TestApp.idle();
        assertFalse(((CompoundButton) menu.findViewById(R.id.sc_chart_visibility)).isChecked());
        assertFalse(((CompoundButton) menu.findViewById(R.id.sc_value_visibility)).isChecked());
        assertTrue(((CompoundButton) menu.findViewById(R.id.sc_chart_filled)).isChecked());
        assertEquals(120, ((SeekBar) menu.findViewById(R.id.sb_filled_alpha)).getProgress());
        assertEquals(35, ((SeekBar) menu.findViewById(R.id.sb_line_width)).getProgress());
        assertEquals(3, ((Spinner) menu.findViewById(R.id.spinner_chart_modes)).getSelectedItemPosition());
        assertEquals("Speed", ((EditText) menu.findViewById(R.id.et_chart_name)).getText().toString());
    }

    @Test
    public void saveDataAsksForStorageThenWritesTheFiveSeries() throws Exception {
        // Series 1 gets 1 and 6 and the others one value each, matching the expected file text
        // below.
        frame("{B1:2:3:4:5}$");
        frame("{B6}$");
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS), "data_charts.txt");
        // Deleted first so that the existence checks below reflect this run only.
        file.delete();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without the storage permission, the button asks for it with request code 10088 instead
        // of writing.
        openMenu().findViewById(R.id.btn_save_chart_data).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(10088, asked.requestCode);
        assertEquals(List.of(storage), List.of(asked.requestedPermissions));

        // The permission result is fed in by hand; on a denial the expected toast appears and
        // nothing is written.
        main.onRequestPermissionsResult(10088, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // Blocks until an empty task submitted after the save work has run, so that work is
        // expected to be done when the assertions run.
        ChartsManager.INSTANCE.executor.submit(() -> { }).get();
        assertEquals("存储权限未开启", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());

        // The grant is recorded with Robolectric as well as passed in the result array below.
        shadowOf(main.getApplication()).grantPermissions(storage);
        main.onRequestPermissionsResult(10088, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        ChartsManager.INSTANCE.executor.submit(() -> { }).get();
        assertEquals("已保存到" + file.getPath(), ShadowToast.getTextOfLatestToast());
        // One line per series: the values in brackets, then a semicolon, a space and a newline.
        assertEquals("data1: [1, 6]; \ndata2: [2]; \ndata3: [3]; \ndata4: [4]; \ndata5: [5]; \n",
                new String(Files.readAllBytes(file.toPath())));

        // With the permission held, the button saves at once.
        frame("{B7}$");
        // The earlier menu is still the latest dialog; with the permission held, this click saves
        // at once and the file is rewritten with 7 added to series 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_chart_data).performClick();
        ChartsManager.INSTANCE.executor.submit(() -> { }).get();
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("data1: [1, 6, 7]; \n"));
    }
}
