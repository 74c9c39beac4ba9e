/*
 * Maps the action code fixed at construction to one chart-screen button behaviour. Codes 0 to 2
 * echo a command to the console and send it through CommandSender, code 3 toggles a 270-degree
 * rotation of the shared chart, and code 4 saves chart data once storage permission is held. Any
 * other code clears the chart. The chart comes from ChartsManager.INSTANCE.chart, and the activity
 * is reached through owner.holder cast to MainActivity2, so both must be set before a click
 * arrives.
 */
package app.mimevex.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.data.model.ParamsData;

import app.command.CommandSender;
import app.control.ConsoleViewModel;
import app.devices.ChartsManager;

/**
 * 图表操作按钮点击监听者。
 *
 * <p>每个按钮有独立的操作行为:
 * <ul>
 *   <li>0 — 发送 {Q:W}</li>
 *   <li>1 — 发送 {Q:P}</li>
 *   <li>2 — 发送 9 个参数的当前值 ({#v0:v1:...:v8})</li>
 *   <li>3 — 旋转 270° / 恢复图表</li>
 *   <li>4 — 检查存储权限后保存图表数据</li>
 *   <li>其他 — 清空图表数据</li>
 * </ul>
 */
public final class ChartActionClickListener implements View.OnClickListener {

    /**
     * The menu listener whose holder field supplies the MainActivity2 used by the permission and
     * save branch.
     */
    public final MenuClickListener owner;
    /**
     * Fixed per instance; any value other than 0 to 4, negative ones included, falls through to
     * the clear-data default.
     */
    public final int action;

    /**
     * @param action 操作类型码，见类说明
     * @param owner  菜单监听者实例
     */
    public ChartActionClickListener(MenuClickListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: { // 发送 {Q:W}
                // The same literal goes to the console first and then to the sender, so the
                // console always shows what was sent.
                ConsoleViewModel.appendConsole("{Q:W}");
                CommandSender.send("{Q:W}");
                break;
            }

            case 1: { // 发送 {Q:P}
                ConsoleViewModel.appendConsole("{Q:P}");
                CommandSender.send("{Q:P}");
                break;
            }

            case 2: { // 发送参数当前值
                StringBuilder sb = new StringBuilder("{#");
                // Indices 0 to 8 are loaded in order; index 8 closes the brace and the others
                // append a colon, so current values 1 to 9 would give "{#1:2:3:4:5:6:7:8:9}".
                for (int i = 0; i < 9; i++) {
                    ParamsData params = PrefsUtils.loadParams(i);
                    if (i == 8) {
                        sb.append(params.current);
                        sb.append("}");
                    } else {
                        sb.append(params.current);
                        sb.append(":");
                    }
                }
                ConsoleViewModel.appendConsole(sb.toString());
                CommandSender.send(sb.toString());
                break;
            }

            case 3: { // 旋转/恢复
                LineChart lineChart = ChartsManager.INSTANCE.chart;
                int width = lineChart.getWidth();
                int height = lineChart.getHeight();

                // Only an exact rotation of 0 counts as unrotated, so any other angle takes the
                // restore branch.
                if (lineChart.getRotation() == 0.0f) {
                    // 旋转 270°
                    lineChart.setRotation(270.0f);
                    // Shifts the centre so the rotated view stays in place; for width 1000 and
                    // height 600 this gives translationX 200 and translationY -200, and the right
                    // shift rounds odd differences down.
                    lineChart.setTranslationX((width - height) >> 1);
                    lineChart.setTranslationY((height - width) >> 1);
                } else {
                    // 恢复
                    lineChart.setRotation(0.0f);
                    lineChart.setTranslationX(0.0f);
                    lineChart.setTranslationY(0.0f);
                }

                // Width and height are swapped in both branches, so every toggle swaps them again
                // and the second click restores the original size.
                ViewGroup.LayoutParams lp = lineChart.getLayoutParams();
                lp.width = height;
                lp.height = width;
                lineChart.requestLayout();
                break;
            }

            case 4: { // 保存数据
                // Writing needs WRITE_EXTERNAL_STORAGE; without it the branch either explains or
                // asks, and it saves only when permission is already granted.
                if (ContextCompat.checkSelfPermission(
                        (MainActivity2) owner.holder,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // When the platform says a rationale should be shown, only a toast appears and
                    // no request is made on this click.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            (MainActivity2) owner.holder,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PrefsUtils.showToast("权限未开启");
                    } else {
                        // The activity's permissionRequestCode is passed so its permission
                        // callback can recognise this request.
                        ActivityCompat.requestPermissions(
                                (MainActivity2) owner.holder,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                ((MainActivity2) owner.holder).permissionRequestCode);
                    }
                } else {
                    MainActivity2 activity = (MainActivity2) owner.holder;
                    activity.saveChartsData();
                }
                break;
            }

            default: { // 清空所有数据
                try {
                    // Clearing the values of the live LineData and then invalidating empties the
                    // chart while keeping its data object; any exception is logged and the click
                    // is otherwise ignored.
                    LineData lineData = ChartsManager.INSTANCE.chart.getLineData();
                    LineChart chart = ChartsManager.INSTANCE.chart;
                    lineData.clearValues();
                    chart.invalidate();
                } catch (Exception e) {
                    Log.e("MainActivity2", "btn_clear_data onClick: ", e);
                }
                break;
            }
        }
    }
}
