/*
 * Edits the Wi-Fi server settings and three BLE UUIDs, all kept in PrefsUtils.prefs. onCreate
 * fills the fields from stored values and wires up the Bluetooth section and the Wi-Fi mode
 * spinner. onBackPressed writes every field back, one apply per key, and ends with a confirmation
 * toast. The toolbar's home arrow goes through onBackPressed, so leaving that way also saves.
 */
package com.norravio.mimevex;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.mimevex.handlers.ChartSpinnerSelectListener;
import app.mimevex.handlers.ClickTargetListener;
import app.mimevex.handlers.MenuClickListener;
import app.mimevex.handlers.PrefsUtils;
import app.common.ClickListener;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and read in onBackPressed, so saving relies on onCreate having run.
     */
    public EditText ipEditText;
    public EditText portEditText;
    public EditText timeoutEditText;
    public EditText serviceUuidEditText;
    public EditText notifyUuidEditText;
    public EditText writeUuidEditText;

    @Override
    public final void onBackPressed() {
        // The values are read after super.onBackPressed() has run, while the fields still hold the
        // user's text.
        super.onBackPressed();
        // 获取 IP 地址和端口号
        String ipAddress = ipEditText.getText().toString();
        // Each key is applied on its own.
        PrefsUtils.prefs.edit().putString("serverIP", ipAddress).apply();
        // Empty or non-numeric text keeps the stored port or timeout; the other keys are saved.
        try {
            // For example, "8080" is stored as 8080, while "80a" or an empty field throws and is
            // only logged.
            int port = Integer.parseInt(portEditText.getText().toString());
            PrefsUtils.prefs.edit().putInt("serverPort", port).apply();
        } catch (NumberFormatException e) {
            Log.e("SettingsActivity", "onBackPressed: port", e);
        }
        // 获取超时时间
        try {
            int timeout = Integer.parseInt(timeoutEditText.getText().toString());
            PrefsUtils.prefs.edit().putInt("serverTimeout", timeout).apply();
        } catch (NumberFormatException e) {
            Log.e("SettingsActivity", "onBackPressed: timeout", e);
        }

        String serviceUuid = serviceUuidEditText.getText().toString();
        // UUID text is stored exactly as typed, with no format check and empty text included.
        PrefsUtils.prefs.edit().putString("SERVICE_UUID", serviceUuid).apply();
        String notifyUuid = notifyUuidEditText.getText().toString();
        PrefsUtils.prefs.edit().putString("NOTIFY_UUID", notifyUuid).apply();
        String writeUuid = writeUuidEditText.getText().toString();
        PrefsUtils.prefs.edit().putString("WRITE_UUID", writeUuid).apply();

        // The toast appears even when the port or timeout could not be parsed.
        PrefsUtils.showToast("参数已保存");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // 蓝牙方式设置
        View bl_setting = findViewById(R.id.tv_bl_setting);
        View bl_content = findViewById(R.id.ll_bl_content);
        // A click and a long click on the same header both receive the content view.
        bl_setting.setOnClickListener(new MenuClickListener(2, this, bl_content));

        bl_setting.setOnLongClickListener(new ClickTargetListener(0, this, bl_content));
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // IP 地址
        ipEditText = findViewById(R.id.et_wifi_ip);
        portEditText = findViewById(R.id.et_wifi_port);
        timeoutEditText = findViewById(R.id.et_wifi_time_out);
        {
            String ipAddress = PrefsUtils.prefs.getString("serverIP", "192.168.4.1");
            // When a key has never been saved, the fields show port 6390 and timeout 5000.
            int port = PrefsUtils.prefs.getInt("serverPort", 6390);
            int timeout = PrefsUtils.prefs.getInt("serverTimeout", 5000);
            ipEditText.setText(ipAddress);
            portEditText.setText(String.valueOf(port));
            timeoutEditText.setText(String.valueOf(timeout));
        }

        // WiFi 服务模式
        Spinner spinnerMode = findViewById(R.id.spinner_wifi_mode);
        // The stored mode is used directly as the spinner position, and is 0 when unset.
        int currentWifiMode = PrefsUtils.prefs.getInt(PrefsUtils.wifiModeKey, 0);
        spinnerMode.setSelection(currentWifiMode);
        spinnerMode.setOnItemSelectedListener(new ChartSpinnerSelectListener(1, this));
        findViewById(R.id.tv_clear_bluetooth).setOnClickListener(new ClickListener(this, 4));

        // BLE UUID 设置
        serviceUuidEditText = findViewById(R.id.et_service_uuid);
        notifyUuidEditText = findViewById(R.id.et_notify_uuid);
        writeUuidEditText = findViewById(R.id.et_write_uuid);
        // PrefsUtils.getUuid supplies each field's text; onBackPressed writes back under the same
        // three keys.
        serviceUuidEditText.setText(PrefsUtils.getUuid("SERVICE_UUID"));
        notifyUuidEditText.setText(PrefsUtils.getUuid("NOTIFY_UUID"));
        writeUuidEditText.setText(PrefsUtils.getUuid("WRITE_UUID"));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow saves and leaves through onBackPressed, and super is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // 响应返回箭头点击事件
        }
        return super.onOptionsItemSelected(item);
    }
}
