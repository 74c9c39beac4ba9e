/*
 * Bundles the activity_main views that MainActivity needs, each stored as passed. getRoot returns
 * the RelativeLayout given first.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of activity_main that MainActivity uses: the drawer, the tab bar and the page pager.
 */
public final class MainLayoutBinding implements ViewBinding {
    public final RelativeLayout root;
    public final DrawerLayout drawerLayout;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    /**
     * Stores the views exactly as given, with nothing looked up or checked, so a null argument
     * stays null in its field.
     */
    public MainLayoutBinding(RelativeLayout root, DrawerLayout drawerLayout, TabLayout tabLayout, ViewPager2 viewPager) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
