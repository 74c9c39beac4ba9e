/*
 * Implementers write only the three abstract methods. The default TabLayout callbacks turn the tab
 * into a TabItem for selection and drop it for unselect and reselect, so those two cannot tell
 * which tab fired.
 */
package app.tabbar;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout listener that hands its implementer a TabItem (position and text) instead of the
 * tab; the TabLayout callbacks forward to the three methods below.
 */
public interface TabSelectListener extends TabLayout.OnTabSelectedListener {

    void onTabSelected(TabItem tabItem);

    void onTabUnselected();

    void onTabReselected();

    @Override
    default void onTabSelected(TabLayout.Tab tab) {
        onTabSelected(new TabItem(tab));
    }

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
        onTabUnselected();
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
        onTabReselected();
    }
}
