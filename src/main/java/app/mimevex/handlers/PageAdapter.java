/*
 * Supplies the ViewPager2 pages. The page count equals the length of the titles array. Positions 0
 * to 3 build the home, charts, params and chat fragments, and any later position gets an empty
 * Fragment. Each HomeFragment created is also stored in the hosting activity's homeFragment field.
 */
package app.mimevex.handlers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.norravio.mimevex.MainActivity;
import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.ui.home.HomeFragment;

import app.chat.ChatFragment;
import app.charts.ChartsFragment;
import app.params.ParamsFragment;

public final class PageAdapter extends FragmentStateAdapter {
    /**
     * 0 means the activity is a MainActivity and any other value means a MainActivity2. A mismatch
     * throws ClassCastException when the home page is created.
     */
    public final int kind;
    public final AppCompatActivity activity;
    public final String[] titles;

    public PageAdapter(AppCompatActivity activity, FragmentManager fragmentManager, Lifecycle lifecycle, String[] titles, int kind) {
        super(fragmentManager, lifecycle);
        this.kind = kind;
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public final Fragment createFragment(int position) {
        // For positions above 3, this plain Fragment is the value the switch returns.
        Fragment fragment = position == 0 ? new HomeFragment() : new Fragment();
        fragment=switch (position) {
            case 0 -> new HomeFragment();
            case 1 -> new ChartsFragment();
            case 2 -> new ParamsFragment();
            case 3 -> new ChatFragment();
            default -> fragment;
        };
        if (fragment instanceof HomeFragment) {
            // kind 0 belongs to MainActivity, any other kind to MainActivity2
            if (kind == 0) {
                ((MainActivity) activity).homeFragment = (HomeFragment) fragment;
            } else {
                ((MainActivity2) activity).homeFragment = (HomeFragment) fragment;
            }
        }
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return titles.length;
    }
}
