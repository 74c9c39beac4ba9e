/*
 * Builds the params page in code. For each of nine parameters it makes a label and seek bar loaded
 * from PrefsUtils, and it makes fifteen key buttons from saved JSON or ParamsConfig defaults.
 * Moving a bar stores the value, updates the label and sends "{i:v}" through CommandSender.
 * Depending on the realTime preference this happens on every move or once on release. The labels
 * array is shared with ParamHandler kind 0 and the edit dialog, and refresh re-reads all nine bars
 * on demand.
 */
package app.params;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.KeyData;
import com.norravio.mimevex.data.model.ParamsData;

import app.command.CommandSender;
import app.control.ConsoleViewModel;
import app.devices.ParamsConfig;
import app.devices.ParamsListener;
import app.devices.StateHolder;
import app.dialog.KeyEditDialog;
import app.dialog.ParamEditDialog;
import app.mimevex.handlers.MenuClickListener;
import app.mimevex.handlers.PrefsUtils;
import app.tabs.ParamHandler;

/**
 * Params ("test") page: nine parameter bars and fifteen key buttons. It is StateHolder's paramsListener
 * while it exists, so `{C...}$` frames reach refresh().
 */
public class ParamsFragment extends Fragment implements ParamsListener {

    /**
     * Slot i holds parameter i in both arrays. They are filled in onCreateView, so showParams or
     * refresh called before that throws NullPointerException.
     */
    public final TextView[] labels = new TextView[9];
    public final AppCompatSeekBar[] seekBars = new AppCompatSeekBar[9];
    // Kind 0 sets labels[msg.arg1] to the text the edit dialog sends.
    public ParamHandler paramHandler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StateHolder.INSTANCE.paramsListener = this;
        View view = inflater.inflate(R.layout.fragment_params, container, false);
        Context context = getContext();
        // Built on the main looper with labels as owner, so text sent from any thread lands on
        // labels[msg.arg1] on the UI thread.
        paramHandler = new ParamHandler(labels, Looper.getMainLooper(), 0);

        // 参数条: a label "name(min-max):value" over a seek bar; a click opens the edit dialog.
        LinearLayout bars = view.findViewById(R.id.ll_bars);
        for (int i = 0; i < 9; i++) {
            final int index = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView label = new TextView(context);
            AppCompatSeekBar seekBar = new AppCompatSeekBar(context);
            labels[i] = label;
            seekBars[i] = seekBar;
            // Runs after both slots are filled, because showParams reads labels[i] and
            // seekBars[i].
            showParams(i, PrefsUtils.loadParams(i));
            // The label and the whole row open the same dialog, which gets the handler and this
            // row's views.
            View.OnClickListener openEditor = v -> new ParamEditDialog(getContext(), index, paramHandler, label, seekBar).show();
            label.setOnClickListener(openEditor);
            row.setOnClickListener(openEditor);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Real-time mode (the default) sends every move made by the user.
                    if (fromUser && PrefsUtils.prefs.getBoolean("realTime", true)) {
                        applyProgress(index, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    // Otherwise the value goes out once, when the bar is let go.
                    if (!PrefsUtils.prefs.getBoolean("realTime", true)) {
                        applyProgress(index, bar.getProgress());
                    }
                }
            });
            row.addView(label);
            row.addView(seekBar);
            bars.addView(row);
        }

        // 按键: a saved key (JSON under "key_params_i") wins over the default of ParamsConfig.
        GridLayout keys = view.findViewById(R.id.gl_keys);
        for (int i = 0; i < 15; i++) {
            final int index = i;
            String json = PrefsUtils.prefs.getString("key_params_" + i, "");
            // An empty or missing string falls back to the default. A present string is parsed
            // again each time the page is built.
            KeyData keyData = TextUtils.isEmpty(json)
                    ? (KeyData) ParamsConfig.INSTANCE.keyParams.get(i)
                    : new Gson().fromJson(json, KeyData.class);
            Button button = new Button(context);
            button.setText(keyData.name);
            // Clicks go to MenuClickListener kind 5 with this key's data. The long press passes
            // the same KeyData object and the button to the edit dialog.
            button.setOnClickListener(new MenuClickListener(5, null, keyData));
            button.setOnLongClickListener(v -> {
                new KeyEditDialog(getContext(), index, keyData, button).show();
                return true;
            });
            // Equal-width columns; the layout sets three.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // With width 0 the column weight alone sets the width; a button sized to its text
            // would widen its column.
            params.width = 0;
            keys.addView(button, params);
        }
        return view;
    }

    /**
     * Reloads every bar's label and seek bar from the stored parameters.
     */
    public final void refresh() {
        for (int i = 0; i < 9; i++) {
            showParams(i, PrefsUtils.loadParams(i));
        }
    }

    /**
     * Shows one parameter on its label and seek bar.
     */
    public final void showParams(int i, ParamsData data) {
        // Example: name speed, min 0, max 100, current 40 gives "speed(0-100):40".
        labels[i].setText(data.name + "(" + data.min + "-" + data.max + "):" + data.current);
        AppCompatSeekBar seekBar = seekBars[i];
        // setMin clamps to the old max, so min is set again once the new max is in place.
        seekBar.setMin(data.min);
        seekBar.setMax(data.max);
        seekBar.setMin(data.min);
        // The bar clamps progress to min..max, so a stored current outside the range shows at the
        // nearer end while the label shows the stored number.
        seekBar.setProgress(data.current);
    }

    /**
     * Stores the bar's value, updates its label and sends it as "{i:v}".
     */
    public final void applyProgress(int i, int value) {
        // Re-reads the stored record, so name, min and max come from storage and only current
        // changes.
        ParamsData data = PrefsUtils.loadParams(i);
        data.current = value;
        PrefsUtils.saveParams(i, data);
        labels[i].setText(data.name + "(" + data.min + "-" + data.max + "):" + data.current);
        // Example: bar 2 moved to 75 gives {2:75}, which is logged to the console before it is
        // queued.
        String command = "{" + i + ":" + value + "}";
        ConsoleViewModel.appendConsole(command);
        CommandSender.send(command);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer fragment has registered since.
        if (StateHolder.INSTANCE.paramsListener == this) {
            StateHolder.INSTANCE.paramsListener = null;
        }
    }
}
