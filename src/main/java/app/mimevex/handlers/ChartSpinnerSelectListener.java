/*
 * Handles a spinner selection by mode. Mode 0 recolours every line of the shared chart from the
 * chosen palette in ChartsManager.colorPalettes and records the palette index. Any other mode
 * stores the selected position in preferences under PrefsUtils.wifiModeKey.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

import app.devices.ChartsManager;

/**
 * Spinner 选择监听者。
 * <p>
 * 根据 mode 区分行为:
 * <ul>
 *   <li>0 — 切换 LineChart 曲线配色</li>
 *   <li>其他 — 将选中位置保存到 Prefs</li>
 * </ul>
 */
public final class ChartSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final Object target;

    /**
     * @param mode 0=配色切换, 其他=保存选中位置
     * @param target 附加对象
     */
    public ChartSpinnerSelectListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0: // 配色主题切换
            {
                // The spinner position indexes the palette list directly, so spinner entries must
                // follow the same order.
                int[] selectedPalette = (int[]) ChartsManager.colorPalettes.get(position);
                List<ILineDataSet> dataSets = ChartsManager.INSTANCE.chart.getLineData().getDataSets();
                for (int i = 0; i < dataSets.size(); i++) {
                    LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                    // Colours repeat when there are more lines than colours; five lines with a
                    // three-colour palette get colours 0, 1, 2, 0, 1.
                    int color = selectedPalette[i % selectedPalette.length];
                    dataSet.setColor(color);
                }
                try {
                    ChartsManager manager = ChartsManager.INSTANCE;
                    // Recording the index lets the manager reuse the palette for data sets it
                    // creates later.
                    manager.selectedPalette = position;
                    manager.chart.invalidate();
                } catch (Exception e) {
                    Log.e("MainActivity2", "onItemSelected: error", e);
                }
                break;
            }

            default: // 保存选中位置
            {
                // Only the position index is saved, not the item text.
                PrefsUtils.prefs.edit().putInt(PrefsUtils.wifiModeKey, position).apply();
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // 无需处理
    }
}
