/*
 * Serves two confirm buttons, and the constructor used sets the mode. Mode 0 renames the selected
 * chart: it updates the data-set label, the legend entry, the tab text and the stored ChartsData.
 * Mode 1 checks a key dialog's name and message, writes the key as JSON into preferences under its
 * index, and closes the dialog. The owner and view fields change type with mode, so each branch
 * casts them to what its constructor received.
 */
package app.mimevex.handlers;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norravio.mimevex.data.model.ChartsData;
import com.norravio.mimevex.data.model.KeyData;

import app.devices.ChartsManager;
import app.dialog.KeyEditDialog;

/**
 * 图表命名按钮 / 按键编辑确认按钮点击监听者。
 *
 * <p>图表命名：从 EditText 获取新名称，同步更新图表标签与选项卡文字。
 * <p>按键编辑：校验名称与消息后保存到 Prefs 并关闭对话框。
 */
public final class ChartNameClickListener implements View.OnClickListener {

    /**
     * 0 for chart rename and 1 for key edit, set only by the constructors.
     */
    public final int mode;
    public final Object owner;
    /**
     * A TabLayout in rename mode and the message EditText in key-edit mode.
     */
    public final View view;
    public final EditText input;

    /**
     * @param owner 菜单监听者实例
     * @param view  关联的 TabLayout
     * @param input 名称输入框
     */
    public ChartNameClickListener(MenuClickListener owner, TabLayout view, EditText input) {
        this.mode = 0;
        this.owner = owner;
        this.view = view;
        this.input = input;
    }

    public ChartNameClickListener(KeyEditDialog owner, EditText input, EditText view) {
        this.mode = 1;
        this.owner = owner;
        this.input = input;
        this.view = view;
    }

    @Override public void onClick(View v)
    {
        switch (mode) {
            // Any mode other than 0, in practice 1, lands here.
            default: // 键编辑确认
            {
                String name = input.getText().toString();
                String msg = ((EditText) view).getText().toString();

                // Both fields must be non-empty; otherwise only a toast appears and the dialog
                // stays open.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(msg))
                {
                    ((KeyEditDialog) owner).button.setText(name);
                    KeyData keyData = ((KeyEditDialog) owner).key;
                    keyData.name = name;
                    keyData.msg = msg;
                    // The whole KeyData, including the new name and msg, is stored as JSON under
                    // "key_params_" plus the dialog's index, so index 2 writes "key_params_2".
                    String param =new Gson().toJson(keyData);

                    PrefsUtils.prefs.edit().putString("key_params_" + ((KeyEditDialog) owner).index, param).apply();
                    ((KeyEditDialog) owner).dismiss();
                } else
                    PrefsUtils.showToast("参数非法");
                break;
            }
            case 0: { // 图表名称编辑按钮点击
                // Chart indices are one less than tab positions because tab 0 is the overview.
                int position = (((TabLayout) view).getSelectedTabPosition() - 1);
                String name = input.getText().toString();
                // The typed name is used without an emptiness check in this branch.
                ChartsData chartsData = PrefsUtils.loadCharts(position);
                chartsData.name = name;
                try{
                    ChartsManager manager = ChartsManager.INSTANCE;
                    manager.chart.getLineData().getDataSetByIndex(position).setLabel(name);
                    // The legend entry at the same index is relabelled directly so the legend
                    // matches before the next full rebuild.
                    manager.chart.getLegend().getEntries()[position].label = name;
                    manager.chart.invalidate();
                }catch (Exception e){
                    Log.e("MainActivity2", "appCompatButton onClick Exception: ", e);
                }
                ((TabLayout) view).getTabAt(((TabLayout) view).getSelectedTabPosition()).setText(name);
                // Saved outside the try, so the new name persists even if the chart update failed.
                PrefsUtils.saveCharts(position,chartsData);
            }
            break;
        }
    }
}
