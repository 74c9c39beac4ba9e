/*
 * Runs one click behaviour chosen by kind, and casts holder and target to whatever that behaviour
 * needs. The behaviours are: toggling a drawer, building the settings dialog for the visible
 * ViewPager2 page, hiding a view, switching the transport to a WiFi socket thread, sending typed
 * or preset chat text, and saving a dialog's edited text to preferences. The chart dialog reads
 * stored values through PrefsUtils and ChartsManager.INSTANCE, then wires many small listener
 * classes to its widgets. If the objects passed do not match the kind, the first cast throws
 * ClassCastException.
 */
package app.mimevex.handlers;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.ChatData;
import com.norravio.mimevex.data.model.KeyData;

import java.io.IOException;
import java.net.Socket;

import app.bluetooth.ChatAdapter;
import app.bluetooth.DeviceScanAdapter;
import app.chat.ChatFragment;
import app.command.CommandSender;
import app.control.ConsoleViewModel;
import app.devices.BluetoothController;
import app.devices.ChartsManager;
import app.dialog.DeviceActionDialog;
import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.transport.ClientSocketThread;
import app.tabs.CharacteristicWriter;
import app.ui.MenuDialog;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Depends on kind: the MainActivity2 for 1, the DeviceScanAdapter for 3, the ChatFragment for
     * 4, and the DeviceActionDialog for any kind outside 0 to 5. It is unused for 0, 2 and 5.
     */
    public final Object holder;
    /**
     * Depends on kind: a DrawerLayout for 0, a ViewPager2 for 1, any View for 2, a WifiInfo for 3,
     * and a CharacteristicWriter whose connection field holds the input EditText for 4. It is a
     * KeyData for 5, and the EditText holding the new value for any other kind.
     */
    public final Object target;
    /**
     * Selects the branch in onClick. Values 0 to 5 have their own cases; any other value, negative
     * included, takes the default dialog-save branch.
     */
    public final int kind;

    public MenuClickListener(int kind, Object holder, Object target) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0 -> {
                // Toggles the drawer: an open drawer is closed and a closed one is opened.
                DrawerLayout drawerLayout = (DrawerLayout) target;
                Log.i("MainActivity", "onClick: " + drawerLayout.isOpen());
                if (drawerLayout.isOpen()) {
                    drawerLayout.close();
                } else {
                    drawerLayout.open();
                }
            }
            case 1 -> {
                ViewPager2 viewPager2 = (ViewPager2) target;
                // The menu content follows the visible page: page 0 is home, 1 is charts and 2 is
                // params. Any other page opens nothing.
                switch (viewPager2.getCurrentItem()) {
                    case 0 -> {
                        MainActivity2 activity = (MainActivity2) holder;
                        // Every click inflates a fresh layout and creates a new MenuDialog, so no
                        // widget state carries over between openings.
                        View menuView = LayoutInflater.from(activity).inflate(R.layout.layout_menu_home, null);
                        MenuDialog dialog = new MenuDialog(activity);
                        TextView sensorText = menuView.findViewById(R.id.tv_sensor);
                        AppCompatSeekBar sensorBar = menuView.findViewById(R.id.sb_sensor);
                        // The label always starts with the fixed value 3 and the seek bar keeps
                        // its layout progress; no stored sensitivity is read here.
                        sensorText.setText(activity.getString(R.string.gravity_sens) + "(0-10):3");
                        sensorBar.setOnSeekBarChangeListener(new ChartRangeSeekListener(this, sensorText, 0));
                        dialog.setContentView(menuView);
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }

                        dialog.show();
                    }
                    case 1 -> {
                        MainActivity2 activity = (MainActivity2) holder;
                        View menuView = LayoutInflater.from(activity).inflate(R.layout.layout_menu_charts, null);
                        // The integer selects the chart action. Here 3 goes to the rotation
                        // button, and below 4 goes to save and 5 to clear; the params dialog uses
                        // 0 to 2.
                        menuView.findViewById(R.id.btn_chart_rotation).setOnClickListener(new ChartActionClickListener(this, 3));
                        Spinner themeSpinner = menuView.findViewById(R.id.spinner_color_themes);
                        // ChartsManager.INSTANCE supplies the starting palette index and the
                        // visible X count shown in this dialog.
                        ChartsManager charts = ChartsManager.INSTANCE;
                        themeSpinner.setSelection(charts.selectedPalette);
                        themeSpinner.setOnItemSelectedListener(new ChartSpinnerSelectListener(0, this));
                        AppCompatSeekBar rangeBar = menuView.findViewById(R.id.sb_visible_rangeX);
                        TextView rangeText = menuView.findViewById(R.id.tv_visible_rangeX);
                        int visibleCount = charts.visibleCount;
                        rangeText.setText(activity.getString(R.string.charts_menu_x_value_enable) + visibleCount);
                        // The progress is set before the listener is attached, so this starting
                        // value does not pass through ChartRangeSeekListener.
                        rangeBar.setProgress(visibleCount);
                        rangeBar.setOnSeekBarChangeListener(new ChartRangeSeekListener(this, rangeText, 1));
                        SwitchCompat autoScaleSwitch = menuView.findViewById(R.id.sc_auto_scale_yaxis);
                        // Auto scaling is on by default when the YAutoScale key has never been
                        // saved.
                        autoScaleSwitch.setChecked(PrefsUtils.prefs.getBoolean("YAutoScale", true));
                        EditText min = menuView.findViewById(R.id.et_min_yaxis);
                        EditText max = menuView.findViewById(R.id.et_max_yaixs);
                        // The min and max fields are editable only while auto scaling is off.
                        // AutoScaleListener receives both fields for later toggles.
                        boolean autoScale = !autoScaleSwitch.isChecked();
                        min.setEnabled(autoScale);
                        max.setEnabled(autoScale);
                        autoScaleSwitch.setOnCheckedChangeListener(new AutoScaleListener(min, max));
                        View clearButton = menuView.findViewById(R.id.btn_clear_data);
                        menuView.findViewById(R.id.btn_save_chart_data).setOnClickListener(new ChartActionClickListener(this, 4));
                        clearButton.setOnClickListener(new ChartActionClickListener(this, 5));
                        TabLayout tabLayout = menuView.findViewById(R.id.tab);
                        SwitchCompat startStopSwitch = menuView.findViewById(R.id.sc_start_stop);
                        // Opening this dialog copies the stored isDrawing flag (true by default)
                        // into ChartsManager.ready. The drawing state therefore follows the
                        // preference even if the switch is never touched.
                        boolean isDrawing = PrefsUtils.prefs.getBoolean("isDrawing", true);

                        charts.ready = isDrawing;
                        // The switch is checked before its listener is set, so the starting state
                        // does not trigger RealTimeSwitchListener mode 1.
                        startStopSwitch.setChecked(isDrawing);
                        startStopSwitch.setOnCheckedChangeListener(new RealTimeSwitchListener(this, 1));
                        LinearLayout allChartsLayout = menuView.findViewById(R.id.ll_all_charts);
                        LinearLayout singleChartLayout = menuView.findViewById(R.id.ll_single_chart);
                        EditText chartNameText = menuView.findViewById(R.id.et_chart_name);
                        chartNameText.addTextChangedListener(new LabelTextWatcher(tabLayout));
                        SwitchCompat filledSwitch = menuView.findViewById(R.id.sc_chart_filled);
                        // No tabs have been added yet, so getSelectedTabPosition returns -1. That
                        // makes tabNumber 0, and the filled switch keeps its layout state at this
                        // point.
                        int tabNumber = tabLayout.getSelectedTabPosition() + 1;
                        if (tabNumber > 0) {
                            filledSwitch.setChecked(PrefsUtils.loadCharts(tabNumber - 1).isFill);
                        }

                        filledSwitch.setOnCheckedChangeListener(new ChartFillListener(0, this, tabLayout));
                        Spinner modeSpinner = menuView.findViewById(R.id.spinner_chart_modes);
                        modeSpinner.setOnItemSelectedListener(new ChartModeSpinnerListener(tabLayout));
                        TextView lineWidthText = menuView.findViewById(R.id.tv_line_width);
                        AppCompatSeekBar lineWidthBar = menuView.findViewById(R.id.sb_line_width);
                        // One listener class serves two bars: mode 0 for line width and mode 1 for
                        // filled alpha.
                        lineWidthBar.setOnSeekBarChangeListener(new LineWidthSeekListener(this, lineWidthText, tabLayout, 0));
                        TextView filledAlphaText = menuView.findViewById(R.id.tv_filled_alpha);
                        AppCompatSeekBar filledAlphaBar = menuView.findViewById(R.id.sb_filled_alpha);
                        filledAlphaBar.setOnSeekBarChangeListener(new LineWidthSeekListener(this, filledAlphaText, tabLayout, 1));
                        SwitchCompat chartVisibilitySwitch = menuView.findViewById(R.id.sc_chart_visibility);
                        SwitchCompat valueVisibilitySwitch = menuView.findViewById(R.id.sc_value_visibility);
                        // ChartToggleListener mode 0 serves value visibility and mode 1 serves
                        // chart visibility.
                        valueVisibilitySwitch.setOnCheckedChangeListener(new ChartToggleListener(0, tabLayout));
                        chartVisibilitySwitch.setOnCheckedChangeListener(new ChartToggleListener(1, tabLayout));
                        ((AppCompatButton) menuView.findViewById(R.id.bt_save)).setOnClickListener(new ChartNameClickListener(this, tabLayout, chartNameText));
                        // The listener is added before any tab. TabLayout selects the first tab
                        // added to an empty layout, and that automatic selection then reaches
                        // ChartSettingsBinder.
                        tabLayout.addOnTabSelectedListener(new ChartSettingsBinder(this, singleChartLayout, allChartsLayout, chartVisibilitySwitch, valueVisibilitySwitch, filledSwitch, filledAlphaText, filledAlphaBar, lineWidthText, lineWidthBar, modeSpinner, chartNameText));
                        TabLayout.Tab allChartsTab = tabLayout.newTab();
                        allChartsTab.setText(R.string.all_charts);
                        // Position 0 is the all-charts tab, so chart i added in the loop below
                        // sits at tab position i + 1.
                        tabLayout.addTab(allChartsTab);

                        // Adds exactly five chart tabs. Each is named from stored chart settings,
                        // or from the ChartsManager entry when nothing has been saved.
                        for (int i = 0; i < 5; ++i) {
                            TabLayout.Tab chartTab = tabLayout.newTab();
                            String name = PrefsUtils.loadCharts(i).name;
                            chartTab.setText(name);
                            tabLayout.addTab(chartTab);
                        }


                        MenuDialog dialog = new MenuDialog(activity);
                        dialog.setContentView(menuView);
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }

                        dialog.show();
                    }
                    case 2 -> {
                        MainActivity2 activity = (MainActivity2) holder;
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View menuView = inflater.inflate(R.layout.layout_menu_params, null);
                        MenuDialog dialog = new MenuDialog(activity);
                        dialog.setContentView(menuView);
                        SwitchCompat realTimeSwitch = menuView.findViewById(R.id.sc_real_time);
                        // Real-time mode is on by default when it has never been saved.
                        boolean realTime = PrefsUtils.prefs.getBoolean("realTime", true);
                        realTimeSwitch.setChecked(realTime);
                        realTimeSwitch.setOnCheckedChangeListener(new RealTimeSwitchListener(this, 0));
                        // Action codes 0, 1 and 2 go to the write-flash, get-data and send-all
                        // buttons.
                        menuView.findViewById(R.id.btn_write_flash).setOnClickListener(new ChartActionClickListener(this, 0));
                        menuView.findViewById(R.id.btn_get_data).setOnClickListener(new ChartActionClickListener(this, 1));
                        menuView.findViewById(R.id.btn_send_all).setOnClickListener(new ChartActionClickListener(this, 2));
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }

                        dialog.show();
                    }
                    default -> {
                    }
                }
            }
            case 2 -> {
                // Only hides: a view that is already GONE or INVISIBLE is left as it is.
                View v = (View) target;
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
            }
            case 3 -> {
                // WIFI
                PrefsUtils.showToast("wifi开始连接");
                DeviceScanAdapter adapter = (DeviceScanAdapter) holder;
                ClientSocketThread socketThread = adapter.socketThread;
                BluetoothController controller = BluetoothController.INSTANCE;
                // Without an existing thread, a new client thread is started for this WiFi info.
                // Otherwise the old thread is flagged, its socket closed, and a replacement
                // started.
                if (socketThread == null) {
                    adapter.socketThread = new ClientSocketThread((WifiInfo) target);
                    adapter.socketThread.start();
                } else {
                    // A running thread is stopped and its socket closed before the reconnect.
                    socketThread.stopped = true;
                    Socket socket = socketThread.socket;
                    if (socket != null) {
                        try {
                            // Closing the socket makes a read or write blocked on it in the old
                            // thread end with an IOException. The close failure itself is only
                            // logged.
                            socket.close();
                        } catch (IOException e) {
                            Log.e("ClientThread", "socket.close: IOException", e);
                        }
                    }

                    controller.showConnectStatus("");
                    // 重新连接
                    adapter.socketThread = new ClientSocketThread((WifiInfo) target);
                    adapter.socketThread.start();
                }

                // The controller's transport switches to the WiFi thread. After that, the
                // Bluetooth connection and the BLE reader are closed when present.
                controller.transport = adapter.socketThread;
                BluetoothConnection connection = controller.connection;
                if (connection != null) {
                    connection.close();
                }

                BleClientThread reader = controller.reader;
                if (reader != null) {
                    reader.close();
                }
            }
            case 4 -> {
                // 点击发送
                if (!BluetoothController.connected) {
                    Toast.makeText(((ChatFragment) holder).getContext(), R.string.device_note_connect, Toast.LENGTH_SHORT).show();
                } else {
                    CharacteristicWriter writer = (CharacteristicWriter) target;
                    String message = ((EditText) writer.connection).getText().toString();
                    // Empty input sends nothing and leaves the field unchanged.
                    if (!TextUtils.isEmpty(message)) {
                        ChatData chatData = new ChatData();
                        // Every message sent from this field gets type 1. Its time is the moment
                        // of sending, in epoch milliseconds.
                        chatData.type = 1;
                        chatData.time = System.currentTimeMillis();
                        chatData.msg = message;
                        ((EditText) writer.connection).getText().clear();
                        ChatAdapter chatAdapter = ((ChatFragment) holder).adapter;
                        // Inserting at index 0 puts the newest message at the top.
                        // notifyDataSetChanged then redraws the whole list.
                        chatAdapter.messages.add(0, chatData);
                        chatAdapter.notifyDataSetChanged();
                        // The text is appended to the console before CommandSender sends it.
                        ConsoleViewModel.appendConsole(message);
                        CommandSender.sendChatData(message);
                    }
                }
            }
            case 5 -> {
                // 点击按钮
                KeyData keyData = (KeyData) target;
                // The preset message is logged and sent as it is. This branch checks neither the
                // connection nor emptiness.
                ConsoleViewModel.appendConsole(keyData.msg);
                CommandSender.sendChatData(keyData.msg);
            }
            default -> {
                // Non-empty text is shown in the dialog's TextView and stored under the preference
                // key held in dialog.value. The dialog is dismissed in both cases, so empty input
                // closes it with no change.
                String text = ((EditText) target).getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    DeviceActionDialog dialog = (DeviceActionDialog) holder;
                    TextView textView = (TextView) dialog.data;
                    textView.setText(text);
                    String keyName = (String) dialog.value;
                    // apply writes in the background, while the TextView already shows the new
                    // text.
                    PrefsUtils.prefs.edit().putString(keyName, text).apply();
                }

                ((DeviceActionDialog) holder).dismiss();
            }
        }
    }
}
