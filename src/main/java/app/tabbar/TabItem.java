/*
 * Copies a tab's position and text at construction, so later changes to the tab do not show here.
 */
package app.tabbar;

import com.google.android.material.tabs.TabLayout;

/**
 * The position and text of a tab at the moment its callback ran.
 */
public final class TabItem {
    public final int position;
    public final CharSequence text;

    public TabItem(TabLayout.Tab tab) {
        this.position = tab.getPosition();
        this.text = tab.getText();
    }
}
