/*
 * Inflates the charts layout and wraps it in a LinearLayoutBinding. It then wires the chart into
 * the shared ChartsManager before any data arrives. The manager keeps the chart and a LineData
 * over its dataList, so later frames and menu actions draw on the same chart. The demo switch
 * drives that chart through ChartFillListener kind 1, and onDestroyView drops the binding.
 */
package app.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.norravio.mimevex.R;

import app.binding.LinearLayoutBinding;
import app.devices.ChartsManager;
import app.mimevex.handlers.ChartFillListener;

/**
 * Charts page: the LineChart that ChartsManager and the received wave frames draw on, and the demo
 * switch.
 */
public class ChartsFragment extends Fragment {

    public LinearLayoutBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charts, container, false);
        LineChart chart = view.findViewById(R.id.line_chart);
        SwitchCompat demoSwitch = view.findViewById(R.id.sc_demo);
        // The layout's root must be a LinearLayout, or getRoot throws.
        binding = new LinearLayoutBinding(view, chart, demoSwitch, 0);
        // Wave frames, the chart menu and the demo switch all draw on this chart.
        ChartsManager manager = ChartsManager.INSTANCE;
        // Each new view replaces the manager's chart, so after the page is recreated the manager
        // draws on the live chart.
        manager.chart = chart;
        // The chart starts on the manager's shared data, so the chart menu finds it before any frame.
        manager.lineData = new LineData(manager.dataList);
        chart.setData(manager.lineData);
        demoSwitch.setOnCheckedChangeListener(new ChartFillListener(1, null, chart));
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released here; ChartsManager.chart keeps pointing at this chart
        // until the next onCreateView replaces it.
        binding = null;
    }
}
