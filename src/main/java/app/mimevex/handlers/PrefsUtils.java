/*
 * Static preference helpers: a toast callable from any thread, BLE UUID lookups with fixed
 * defaults, Gson round-trips of ParamsData and ChartsData under indexed keys, speed label lookup,
 * and extraction of digits from text. Each save writes JSON with apply. Each load falls back to a
 * default when its key is absent or empty.
 */
package app.mimevex.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norravio.mimevex.R;
import com.norravio.mimevex.WheelApplication;
import com.norravio.mimevex.data.model.ChartsData;
import com.norravio.mimevex.data.model.ParamsData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.control.ConsoleViewModel;
import app.devices.ChartsManager;
import app.ui.IndexedRunnable;

/**
 * Static helpers over the "mimevex" preferences file, opened in private mode when the class
 * first loads. WheelApplication.instance must already be set by then.
 */
public abstract class PrefsUtils {
    /**
     * Opened once in the static initializer; every other member here reads or writes through it.
     */
    public static final SharedPreferences prefs = WheelApplication.instance.getSharedPreferences("mimevex", Context.MODE_PRIVATE);


    /**
     * 提示消息
     */
    public static void showToast(String msg) {
        // Threads are told apart by name. On the thread named main the toast shows at once. Any
        // other thread posts IndexedRunnable(4, msg) to ConsoleViewModel.activity, and if that is
        // null the message is dropped.
        if (Thread.currentThread().getName().equals("main")) {
            Toast.makeText(WheelApplication.instance, msg, Toast.LENGTH_SHORT).show();
        } else {
            Activity activity = ConsoleViewModel.activity;
            if (activity != null) {
                activity.runOnUiThread(new IndexedRunnable(4, msg));
            }
        }
    }

    /**
     * 获取保存的UUID
     */
    public static String getUuid(String keyName) {
        String defaultValue;
        // Only the three known keys have defaults and read prefs. Any other key returns an empty
        // string without reading prefs.
        switch (keyName) {
            case "SERVICE_UUID":
                defaultValue = "0000FFE0-0000-1000-8000-00805F9B34FB";
                break;
            case "WRITE_UUID":
                defaultValue = "0000FFE2-0000-1000-8000-00805F9B34FB";
                break;
            case "NOTIFY_UUID":
                defaultValue = "0000FFE1-0000-1000-8000-00805F9B34FB";
                break;
            default:
                return "";
        }
        return prefs.getString(keyName, defaultValue);
    }

    public static final String BAR_PARAMS = "bar_params_";

    /**
     * 保存参数
     */
    public static void saveParams(int pos, ParamsData barData) {
        String jsonStr = new Gson().toJson(barData);
        // The key is the prefix plus the position, e.g. bar_params_3 for pos 3.
        prefs.edit().putString(BAR_PARAMS + pos, jsonStr).apply();
    }

    /**
     * 读取参数
     */
    public static ParamsData loadParams(int pos) {
        String jsonStr = prefs.getString(BAR_PARAMS + pos, "");
        // A missing or empty entry yields a fresh ParamsData named from the bar name resource plus
        // pos, e.g. ending in 2 for pos 2. That default is not saved.
        if (TextUtils.isEmpty(jsonStr)) {
            return new ParamsData(WheelApplication.instance.getString(R.string.params_fragment_bar_name) + pos);
        }
        return new Gson().fromJson(jsonStr, ParamsData.class);
    }

    public static final String CHARTS_DATA = "charts_data_";

    /**
     * 保存图表数据
     */
    public static void saveCharts(int pos, ChartsData chartsData) {
        String jsonStr = new Gson().toJson(chartsData);
        prefs.edit().putString(CHARTS_DATA + pos, jsonStr).apply();
    }

    public static ChartsData loadCharts(int pos) {
        String jsonStr = prefs.getString(CHARTS_DATA + pos, "");
        // A missing entry falls back to ChartsManager.chartsData at pos, so pos must be a valid
        // index there.
        if (TextUtils.isEmpty(jsonStr)) {
            return (ChartsData) ChartsManager.chartsData.get(pos);
        }
        return new Gson().fromJson(jsonStr, ChartsData.class);
    }

    /**
     * 获取
     */
    public static String getSpeedLabel(String key) {
        String speedLabel;
        // speedUpKey defaults to the speed_up string. Every other key, speedLowKey included,
        // defaults to slow_up.
        if (key.equals(speedUpKey)) {
            speedLabel = prefs.getString(key, WheelApplication.instance.getString(R.string.speed_up));
        } else {
            speedLabel = prefs.getString(key, WheelApplication.instance.getString(R.string.slow_up));
        }
        return speedLabel;
    }


    /**
     * 提取数字字符串
     */
    public static String toNumericString(String str) {
        boolean isNumeric = true;
        try {
            // Anything parseDouble accepts, such as 1.5, 1e3 or NaN, is returned unchanged. str
            // must not be null, because parseDouble throws on null.
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            isNumeric = false;
        }

        if (!isNumeric) {
            // 使用正则表达式提取数字部分
            Pattern pattern = Pattern.compile("-?\\d+");
            Matcher matcher = pattern.matcher(str);
            StringBuilder pureNumbers = new StringBuilder();
            while (matcher.find()) {
                pureNumbers.append(matcher.group());
            }
            str = pureNumbers.toString();
            Log.e("Utils", "parseNumber: not number: " + str);
        }

        // Text with no digits, such as abc, returns 0. Empty input also fails parsing and returns
        // 0.
        return TextUtils.isEmpty(str) ? "0" : str;
    }

    public static final String wifiModeKey = "WifiMode";//wifi模式
    public static final String speedUpKey = "speed_up";//提速
    public static final String speedLowKey = "speed_low";//降速
}
