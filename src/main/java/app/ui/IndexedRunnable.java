/*
 * Wraps a small UI or setup task and its argument so it can be posted as a Runnable; run() picks
 * the action by kind and casts target to the type that kind expects.
 */
package app.ui;

import android.widget.Toast;

import com.norravio.mimevex.WheelApplication;

import app.devices.ChartsManager;
import app.devices.ParamsConfig;
import app.params.ParamsFragment;

/**
 * Small tasks picked by kind; target's type goes with the kind. Kind 1 (a SplashClickListener,
 * on a background thread) builds the ParamsConfig and ChartsManager singletons, kind 4 (a String)
 * shows it as a toast, kind 5 (ChartsManager) redraws its chart, kind 6 (ParamsFragment) refreshes
 * the bars.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only kinds 1, 4, 5 and 6 do anything; any other kind falls into the empty default
        // branch.
        switch (kind) {
            case 1 -> {
                // Touching the singletons runs their static setup (default bars and keys, chart
                // slots and palettes) before the screens need them.
                ParamsConfig config = ParamsConfig.INSTANCE;
                ChartsManager charts = ChartsManager.INSTANCE;
            }
            // target must be a String here; when kind and target disagree, the cast throws
            // ClassCastException.
            case 4 -> Toast.makeText(WheelApplication.instance, (String) target, Toast.LENGTH_SHORT).show();
            case 5 -> {
                ChartsManager charts = (ChartsManager) target;
                // No chart until the charts page has been created.
                if (charts.chart != null) {
                    charts.chart.invalidate();
                }
            }
            case 6 -> ((ParamsFragment) target).refresh();
            default -> {
            }
        }
    }
}
