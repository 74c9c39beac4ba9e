/*
 * Parses text frames and routes them by prefix, with each prefix checked by its own if. "{B" wave
 * frames add up to five values to the shared series lists and a data set per value on the chart.
 * "{A" status frames with four integers are posted to the home page as a StateUpdateRunnable. "{C"
 * parameter frames are saved by index through PrefsUtils before the params page is refreshed, and
 * "{#" chat frames go to the chat page through MainThreadTask. After parsing, the raw message is
 * appended to the shared log view when one is set.
 */
package app.control;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norravio.mimevex.data.model.ParamsData;
import com.norravio.mimevex.ui.home.HomeFragment;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.devices.ChartsManager;
import app.devices.ControlCallback;
import app.devices.ChatListener;
import app.devices.MainThreadTask;
import app.devices.ParamsListener;
import app.devices.StateHolder;
import app.mimevex.handlers.PrefsUtils;

import app.params.ParamsFragment;
import app.ui.IndexedRunnable;
import app.chat.ChatFragment;

/**
 * 数据解析处理器 Handler
 */
public final class DataParseHandler extends Handler {

    /**
     * The looper decides which thread handleMessage runs on; the shared instance in
     * ConsoleViewModel uses the main looper, so its chart and view calls happen on the UI thread.
     */
    public DataParseHandler(Looper looper) {
        super(looper);
    }

    /**
     * msg.obj must be a String or null; any other type throws ClassCastException before parsing
     * starts.
     */
    @Override
    public final void handleMessage(Message msg) {
        // 1. 处理接收到的字符串消息
        String receivedMsg = (String) msg.obj;
        StateHolder stateHolder = StateHolder.INSTANCE;
        // Empty or null text skips all parsing but still reaches the log step at the end.
        if (!TextUtils.isEmpty(receivedMsg)) {
            // 波形数据解析 ("{B...}$")
            if (receivedMsg.startsWith("{B") && receivedMsg.endsWith("}$")) {
                // Example: "{B1:2:3}$" leaves "1:2:3", which splits into the values 1, 2 and 3.
                String dataPortion = receivedMsg.replace("{B", "").replace("}$", "");
                String[] waveValues = dataPortion.split(":");
                Log.i("ParseDataManager", "parseMessage 波形: " + Arrays.toString(waveValues));

                // String.split drops trailing empty strings, so "{B1:2::}$" yields two values,
                // while an empty body still yields one empty value.
                if (waveValues.length != 0) {
                    // 加锁访问图表管理器
                    ChartsManager chartManager = ChartsManager.INSTANCE;
                    // Locking on the ChartsManager instance keeps this update from interleaving
                    // with any other code that synchronizes on it.
                    synchronized (chartManager) {
                        LineChart chart = chartManager.chart;
                        // Frames that arrive before the chart is set and marked ready are dropped,
                        // not queued.
                        if (chart != null && chartManager.ready) {
                            // 首次绘制前清空旧的波形数据
                            if (!chartManager.busy) {
                                // busy works as a first-frame latch: old entries are cleared once,
                                // and while it stays true later frames append to the existing
                                // data.
                                LineData oldData = chart.getLineData();
                                if (oldData != null) {
                                    oldData.clearValues();
                                }
                                chartManager.busy = true;
                            }
                            // 将解析的波形数据加入图表
                            for (int i = 0; i < waveValues.length; i++) {
                                // Value position i is both the series list and the data set index;
                                // only positions 0 to 4 have a series list, while later positions
                                // still get a chart data set.
                                String valStr = PrefsUtils.toNumericString(waveValues[i]);
                                // 分别添加到对应的系列数组列表
                                switch (i) {
                                    case 0:
                                        ChartsManager.series1.add(valStr);
                                        break;
                                    case 1:
                                        ChartsManager.series2.add(valStr);
                                        break;
                                    case 2:
                                        ChartsManager.series3.add(valStr);
                                        break;
                                    case 3:
                                        ChartsManager.series4.add(valStr);
                                        break;
                                    case 4:
                                        ChartsManager.series5.add(valStr);
                                        break;
                                }
                                // 获取或创建对应索引的 LineDataSet
                                LineData lineData = chart.getLineData();
                                // The chart's LineData is created on the first value if the chart
                                // has none yet.
                                if (lineData == null) {
                                    // 如果图表尚未设置数据，创建新的 LineData 并配置默认样式
                                    lineData = new LineData();
                                    lineData.setValueTextColor(Color.WHITE);
                                    lineData.setValueTextSize(9f);
                                    chart.setData(lineData);
                                }
                                // getDataSetByIndex returns null past the end, and values are
                                // handled in order, so a new set lands at position i and set
                                // positions stay aligned with value positions.
                                ILineDataSet dataSet = lineData.getDataSetByIndex(i);
                                if (dataSet == null) {
                                    // 创建新的数据集并添加到 LineData
                                    dataSet = ChartsManager.createLineDataSet(null, i);
                                    lineData.addDataSet(dataSet);
                                }
                                // 添加新的数据点 (x轴取当前数据集大小)
                                int xPos = dataSet.getEntryCount();
                                float yVal = 0f;
                                // Text that does not parse as a float is plotted as 0 but is still
                                // kept as text in the series list.
                                try {
                                    yVal = Float.valueOf(valStr);
                                } catch (NumberFormatException e) {
                                    // 解析失败时取 0
                                }
                                lineData.addEntry(new Entry(xPos, yVal), i);
                                // 通知图表数据已更新并刷新图表
                                lineData.notifyDataChanged();
                                chart.notifyDataSetChanged();
                                chart.setVisibleXRangeMaximum(chartManager.visibleCount);
                                // Scrolls so the newest visibleCount points show. Example with
                                // visibleCount 50: at xPos 120 the view moves to 70; at xPos 30
                                // the difference is not positive, so it moves to 50.
                                chart.moveViewToX(xPos - chartManager.visibleCount > 0 ? (xPos - chartManager.visibleCount) : chartManager.visibleCount);
                                if (chartManager.activity != null) {
                                    // The refresh runnable is posted once per value, not once per
                                    // frame.
                                    chartManager.activity.runOnUiThread(new IndexedRunnable(5, chartManager));
                                }
                            }
                        }
                    }
                }
            }
            // 状态数据解析 ("{A...}")
            if (receivedMsg.startsWith("{A")) {
                // Only the prefix is tested here; a trailing "}$" is removed when present.
                String dataPart = receivedMsg.replace("{A", "").replace("}$", "");
                try {
                    String[] stateValues = dataPart.split(":");
                    // Frames with any field count other than four are ignored without a log entry.
                    if (stateValues.length == 4) {
                        // 提取左电机速度, 右电机速度, 电池电量, 角度
                        int leftSpeed = Integer.parseInt(PrefsUtils.toNumericString(stateValues[0]));
                        int rightSpeed = Integer.parseInt(PrefsUtils.toNumericString(stateValues[1]));
                        int batteryLevel = Integer.parseInt(PrefsUtils.toNumericString(stateValues[2]));
                        int anglePos = Integer.parseInt(PrefsUtils.toNumericString(stateValues[3]));
                        Log.i("ParseDataManager", "parseMessage 状态: " + Arrays.toString(stateValues));

                        // 通过回调通知 HomeFragment 状态改变
                        ControlCallback controlCallback = stateHolder.controlCallback;
                        if (controlCallback != null) {
                            // The registered callback must be a HomeFragment.
                            HomeFragment fragment = (HomeFragment) controlCallback;
                            Log.i("HomeFragment",
                                    "OnStateChanged leftSpeed: " + leftSpeed + ", rightSpeed: " + rightSpeed);
                            fragment.getActivity().runOnUiThread(
                                    new StateUpdateRunnable(fragment, batteryLevel, anglePos, leftSpeed, rightSpeed)
                            );
                        }
                    }
                } catch (NumberFormatException e) {
                    // A field that is not a whole number drops the frame.
                    Log.e("ParseDataManager", "parseMessage NumberFormatException: ", e);
                }
            }
            // 参数数据解析 ("{C...}$")
            if (receivedMsg.startsWith("{C")) {
                // Values are matched to parameters by position, and i <= 8 limits saving to
                // indexes 0 through 8, so extra values are ignored.
                try {
                    String paramsStr = receivedMsg.replace("{C", "").replace("}$", "");
                    Log.i("ParseDataManager", "parseMessage 参数: " + paramsStr);
                    String[] paramValues = paramsStr.split(":");
                    // 逐个保存接收到的参数值
                    for (int i = 0; i < paramValues.length && i <= 8; i++) {
                        // The stored ParamsData is loaded first so fields not set below keep their
                        // saved values.
                        ParamsData paramData = PrefsUtils.loadParams(i);
                        String valStr = PrefsUtils.toNumericString(paramValues[i]);
                        // 判断是否为合法数字
                        boolean isNumber = false;
                        try {
                            Double.parseDouble(valStr);
                            isNumber = true;
                        } catch (NumberFormatException e) {
                        }
                        try {
                            if (!isNumber) {
                                // Non-numeric text is reduced to its signed digit runs joined
                                // together. Example: "v42" becomes "42", and "1.5x" becomes "15"
                                // because the point is dropped.
                                Matcher matcher = Pattern.compile("-?\\d+").matcher(valStr);
                                StringBuilder cleanStr = new StringBuilder();
                                while (matcher.find()) {
                                    cleanStr.append(matcher.group());
                                }
                                // Text with no digits becomes empty, so the parse below throws and
                                // this index is skipped.
                                valStr = cleanStr.toString();
                                Log.e("ParseDataManager", "addReceiveData: not number: " + valStr);
                            }
                            // A decimal value is saved without its fraction.
                            int intVal = (int) Double.parseDouble(valStr);
                            // 更新参数的当前值，并调整最大/最小范围
                            if (intVal < paramData.min) paramData.min = intVal;
                            // min only ever moves down, while max is recomputed each time from the
                            // magnitude. Example: -4 lowers min to -4 if it was higher, sets max
                            // to 12 and current to -4.
                            paramData.max = Math.abs(intVal) * 3;
                            paramData.current = intVal;
                            PrefsUtils.saveParams(i, paramData);
                        } catch (NumberFormatException e) {
                            // A failed value only skips its own index; later indexes are still
                            // processed.
                            Log.e("ParseDataManager", "parseMessage NumberFormatException: ", e);
                        }
                    }
                    // 通知界面更新参数显示
                    ParamsListener listener = stateHolder.paramsListener;
                    // The params page is refreshed even when some indexes failed to parse.
                    if (listener != null) {
                        // The registered listener must be a ParamsFragment.
                        ParamsFragment fragment = (ParamsFragment) listener;
                        fragment.getActivity().runOnUiThread(new IndexedRunnable(6, fragment));
                    }
                } catch (Exception e) {
                    // Any other exception ends handling of this parameter frame and is only
                    // logged.
                    Log.e("ParseDataManager", "parseMessage: error", e);
                }
            }
            // 聊天消息 ("{#...}$")
            if (receivedMsg.startsWith("{#")) {
                String chatMsg = receivedMsg.replace("{#", "").replace("}$", "");
                Log.i("ParseDataManager", "parseMessage 聊天消息: " + chatMsg);

                ChatListener chatListener = stateHolder.chatListener;
                // With a chat page registered, the task runs on its activity's UI thread;
                // otherwise it runs immediately with no fragment.
                if (chatListener != null) {
                    ChatFragment chatFragment = (ChatFragment) chatListener;
                    chatFragment.getActivity().runOnUiThread(new MainThreadTask(chatFragment, chatMsg, 2));
                } else {
                    // No chat page now: ChatFragment.adapter keeps the message for the next one.
                    new MainThreadTask(null, chatMsg, 2).run();
                }
            }
        }

        // 2. 显示接收到的原始消息到日志视图
        if (ConsoleViewModel.logView != null) {
            // Every message, including frames parsed above, is appended raw to the log, and the
            // cursor is moved to the end.
            ConsoleViewModel.logView.append(receivedMsg);
            ConsoleViewModel.logView.setSelection(ConsoleViewModel.logView.getText().toString().length());
            ConsoleViewModel.logView.setSelection(ConsoleViewModel.logView.length(), ConsoleViewModel.logView.length()); // 滚动到底部
            // 如果文本过长则清空
            if (ConsoleViewModel.logView.length() >= 1000) {
                // As in appendConsole, the check follows the append, so the newest message is
                // cleared together with the rest.
                ConsoleViewModel.logView.setText("");
            }
        }
    }
}
