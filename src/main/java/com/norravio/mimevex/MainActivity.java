/*
 * Builds the main screen from activity_main. It first checks that every required view exists, then
 * joins a tab strip to a pager that cannot be swiped, and attaches click handlers to the two top
 * icons. If a view is missing, creation stops with an exception that names it. No code here
 * assigns homeFragment; it is only read when window focus changes, and it is refreshed there once
 * it has been set.
 */
package com.norravio.mimevex;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.MainLayoutBinding;
import app.tabs.JoystickController;
import app.mimevex.handlers.MenuClickListener;
import app.mimevex.handlers.PageAdapter;
import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.ui.home.HomeFragment;
import com.google.android.material.tabs.TabLayoutMediator;
import app.common.ClickListener;

public class MainActivity extends AppCompatActivity {

    public HomeFragment homeFragment;
    public MainLayoutBinding binding;
    public final int tabTextSize = 14;
    public final int colorWhite = Color.parseColor("#ffffff");
    public final int colorGray = Color.parseColor("#778899");

    /**
     * Activity 创建时调用。
     *
     * @param savedInstanceState 保存上一次 Activity 状态的 Bundle 对象
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Activity 创建时修改状态栏颜色
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // The same four titles go to both the page adapter and the tab configuration strategy, so
        // tab positions and page positions refer to the same entries.
        String[] titles = {"首页", "波形", "测试", "调试"};

        // 绑定布局中的视图，缺少必需视图时抛出异常
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId is moved forward just before each lookup, so when a lookup fails it still
        // holds that view's ID. For example, if dl_main and the icons exist but tl_main does not,
        // the exception names tl_main. The two menu icons and rl_top_view are only checked for
        // presence here; they are not kept.
        int missingId = R.id.dl_main;
        DrawerLayout dlMain = ViewBindings.findChildViewById(rootView, R.id.dl_main);
        if (dlMain != null) {
            missingId = R.id.iv_menu;
            if (ViewBindings.findChildViewById(rootView, R.id.iv_menu) != null) {
                missingId = R.id.iv_more_menu;
                if (ViewBindings.findChildViewById(rootView, R.id.iv_more_menu) != null) {
                    missingId = R.id.rl_top_view;
                    if (ViewBindings.findChildViewById(rootView, R.id.rl_top_view) != null) {
                        missingId = R.id.tl_main;
                        TabLayout tlMain = ViewBindings.findChildViewById(rootView, R.id.tl_main);
                        if (tlMain != null) {
                            missingId = R.id.vp_2;
                            ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, R.id.vp_2);
                            if (vp2 != null) {
                                // The inflated root is cast to RelativeLayout, so activity_main
                                // must have a RelativeLayout at its root.
                                RelativeLayout root = (RelativeLayout) rootView;
                                binding = new MainLayoutBinding(root, dlMain, tlMain, vp2);
                                setContentView(root);

                                DrawerLayout drawerLayout = binding.drawerLayout;
                                // The menu icon is looked up again through the activity because
                                // the binding holds only the root, drawer, tab strip and pager.
                                ImageView ivMenu = findViewById(R.id.iv_menu);

                                // Activity 加载后绑定视图选项卡
                                {
                                    TabLayout tabLayout = binding.tabLayout;
                                    tabLayout.setSelectedTabIndicatorColor(getColor(R.color.colorAccent));
                                    ViewPager2 viewPager = binding.viewPager;
                                    // Swiping is disabled, so pages change only through the tabs
                                    // or through code that sets the current item.
                                    viewPager.setUserInputEnabled(false);
                                    viewPager.setAdapter(new PageAdapter(this, getSupportFragmentManager(), getLifecycle(), titles, 0));

                                    // 关联选项卡条与视图分页器
                                    new TabLayoutMediator(tabLayout, viewPager, new JoystickController(6, this, titles)).attach();
                                }

                                // 为侧边按钮设置点击侦听器
                                ivMenu.setOnClickListener(new MenuClickListener(0, this, drawerLayout));
                                findViewById(R.id.iv_more_menu).setOnClickListener(new ClickListener(this, 2));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the stored ID
        // into its resource name for the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // 当 Activity 的焦点发生改变时调用的方法
    // hasFocus 参数表示 Activity 是否获得焦点
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Runs when focus is gained and when it is lost; the fragment is refreshed only after
        // homeFragment has been assigned.
        super.onWindowFocusChanged(hasFocus);

        // 输出日志，表示 onWindowFocusChanged() 方法被调用，并输出对应的 homeFragment 对象的信息
        Log.i("MainActivity", "onWindowFocusChanged: " + homeFragment);

        // 检查 homeFragment 是否为空，如果不为空，则调用其 updateCircleSizes() 方法
        if (homeFragment != null) {
            homeFragment.updateCircleSizes();
        }
    }
}
