/*
 * Restyles MainActivity2's tabs as the selection changes. It puts a freshly built TextView on the
 * selected tab and removes it from the tab that loses the selection.
 */
package navigation;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.MainActivity2;

/**
 * Styles MainActivity2's tabs: the selected tab shows its text in white, bold and
 * tabTextSize sp through a custom view; the others show the normal tab text.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity2 activity;
    public final int kind;

    public TabSelectedListener(MainActivity2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A new view each time, with the colour and size read from the activity at that moment;
        // onTabUnselected has already dropped the previous one.
        TextView textView = new TextView(activity);
        textView.setText(tab.getText());
        textView.setTextColor(activity.colorWhite);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.tabTextSize);
        textView.setGravity(Gravity.CENTER);
        tab.setCustomView(textView);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Without the custom view the tab falls back to its own text.
        tab.setCustomView(null);
    }

    /**
     * Reselecting keeps the custom view that is already in place.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
