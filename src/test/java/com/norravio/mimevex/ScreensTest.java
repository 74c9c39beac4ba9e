/*
 * Robolectric tests for the screens around the params page: splash consent, the two main
 * activities' tabs and drawers, the drawer's links, settings load and save rules, the about links,
 * the web screen, the gallery fragment and toasts from a worker thread. The helpers set the pace
 * of each test. settle runs the main looper one fake second ahead. frames also draws the window so
 * draw-driven animation finishes. tap sends a real touch through the window, so whatever lies on
 * top at that point receives it. click calls performClick directly and returns the intent it
 * started, if any, which assertOpens checks by target class and "url" extra.
 */
package com.norravio.mimevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.ui.gallery.GalleryFragment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.config.ConnectionOptions;
import app.core.AppGlobals;
import app.mimevex.handlers.PrefsUtils;
import gallery.GalleryViewModel;

/** Jobs 1-3 and 15-20: splash, main screens, drawer, settings, about, web page, gallery, toasts. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Asset URL that the about screen's local entry must open and the web screen must load; the
     * same asset name is read back from the assets directly.
     */
    static final String LOCAL_PAGE = "file:///android_asset/mimevex_xiaomi.html";

    static void settle() {
        // idleFor also runs tasks delayed up to one second of fake time, not only those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Settles and draws the window, as the display would, so the drawer's slide runs to its end. */
    static void frames(Activity activity) {
        // Each pass runs due tasks and then draws, which gives the drawer slide a frame to
        // advance; three passes let it reach its end.
        for (int i = 0; i < 3; i++) {
            settle();
            // The 1x1 bitmap is only a drawing target; the pixels are never checked.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** A finger's tap on the middle of the view, delivered to the window as the screen does. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // at is the view's top-left in window coordinates, so this is its centre; for example, a
        // 100x60 view at (20,40) is tapped at (70,70).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the decor view rather than the view itself, so hit testing decides who receives
        // it, as with the open drawer and the menu icon.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the click started nothing; the tests use this for buttons that must not open a
        // screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Intent intent, Class<?> screen, String url) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // getStringExtra gives null when no "url" was put, so passing null asserts that the extra
        // is absent.
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void splashDisagreeClosesAgreeOpensMainAndIsRemembered() {
        // No earlier consent is stored, so the splash waits for a button.
        PrefsUtils.prefs.edit().clear().commit();
        ConnectionOptions options = AppGlobals.connectionOptions;
        // Zeroing every option means the values asserted after agreeing can only have come from
        // the agree path.
        options.mode = 0;
        options.timeoutMs = options.retryIntervalMs = options.scanTimeoutMs = 0;
        options.maxRetries = 0;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Disagreeing starts nothing, finishes the splash and stores no consent.
        assertNull(click(splash, R.id.btn_disagree));
        assertTrue(splash.isFinishing());
        assertFalse(PrefsUtils.prefs.contains("agree"));

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpens(click(splash, R.id.btn_agree), MainActivity2.class, null);
        assertTrue(splash.isFinishing());
        assertTrue(PrefsUtils.prefs.getBoolean("agree", false));
        // Agreeing fills the shared connection options: the application, mode 1 and the timeouts,
        // retries and intervals checked below.
        assertSame(RuntimeEnvironment.getApplication(), options.application);
        assertEquals(1, options.mode);
        assertEquals(5000, options.timeoutMs);
        assertEquals(20, options.maxRetries);
        assertEquals(10000, options.retryIntervalMs);
        assertEquals(5000, options.scanTimeoutMs);

        // Consent given before: the splash goes straight on.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No click here; with consent stored, MainActivity2 is started during setup.
        assertOpens(shadowOf(splash).getNextStartedActivity(), MainActivity2.class, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenTabsDrawerAndHomeMenu() {
        MainActivity2 main = TestApp.startMain();
        TabLayout tabs = main.findViewById(R.id.tl_main);
        ViewPager2 pager = main.findViewById(R.id.vp_2);
        assertEquals(4, tabs.getTabCount());
        int[] names = {R.string.home, R.string.charts, R.string.test, R.string.chat};
        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(names[i]), tabs.getTabAt(i).getText().toString());
        }
        // Swiping between pages is off, so only the tabs change the page.
        assertFalse(pager.isUserInputEnabled());
        tabs.getTabAt(2).view.performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab shows the listener's bold view, the others their own text.
        assertEquals(main.getString(R.string.test), ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        // Only the selected tab has a custom view; the others have none.
        assertNull(tabs.getTabAt(0).getCustomView());

        tap(main, R.id.iv_menu);
        frames(main);
        assertTrue(main.drawerLayout.isOpen());
        tap(main, R.id.iv_menu); // the open drawer leaves the icon free
        frames(main);
        assertFalse(main.drawerLayout.isOpen());
        // The menu icon works the drawer and opens no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        tabs.getTabAt(0).view.performClick();
        settle();
        // The home page's more-menu is a dialog with a sensor bar, labelled with range 0-10 and
        // value 3.
        main.findViewById(R.id.iv_more_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertNotNull(menu.findViewById(R.id.sb_sensor));
        assertEquals(main.getString(R.string.gravity_sens) + "(0-10):3",
                ((TextView) menu.findViewById(R.id.tv_sensor)).getText().toString());
    }

    @Test
    public void drawerMenuOpensItsScreens() {
        MainActivity2 main = TestApp.startMain();
        assertOpens(click(main, R.id.btn_shop), WebActivity.class, "https://store.example/?");
        assertOpens(click(main, R.id.btn_forum), WebActivity.class, "http://www.partner.example/");
        assertOpens(click(main, R.id.btn_settings), SettingsActivity.class, null);
        assertOpens(click(main, R.id.btn_help_about), AboutActivity.class, null);
        // Update and feedback start no activity.
        assertNull(click(main, R.id.btn_update));
        assertNull(click(main, R.id.btn_feedback));
    }

    /** Starts the app and opens settings from the drawer (the stored settings are cleared first). */
    static SettingsActivity openSettings() {
        MainActivity2 main = TestApp.startMain();
        Intent intent = click(main, R.id.btn_settings);
        // Built from the drawer's intent, so the activity gets the same extras a real start would
        // give it.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void settingsLoadDefaultsAndSaveOnBack() {
        SettingsActivity settings = openSettings();
        // Defaults shown when nothing is stored.
        assertEquals("192.168.4.1", settings.ipEditText.getText().toString());
        assertEquals("6390", settings.portEditText.getText().toString());
        assertEquals("5000", settings.timeoutEditText.getText().toString());
        assertEquals("0000FFE0-0000-1000-8000-00805F9B34FB", settings.serviceUuidEditText.getText().toString());
        assertEquals("0000FFE1-0000-1000-8000-00805F9B34FB", settings.notifyUuidEditText.getText().toString());
        assertEquals("0000FFE2-0000-1000-8000-00805F9B34FB", settings.writeUuidEditText.getText().toString());

        settings.portEditText.setText("7000");
        settings.writeUuidEditText.setText("W");
        // Back saves, toasts and finishes.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals("参数已保存", ShadowToast.getTextOfLatestToast());

        // A fresh instance with no intent reads back the stored edits; the untouched IP keeps its
        // default.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("7000", settings.portEditText.getText().toString());
        assertEquals("W", settings.writeUuidEditText.getText().toString());
        assertEquals("192.168.4.1", settings.ipEditText.getText().toString());

        // An empty or non-numeric number keeps its stored value; the rest is saved.
        settings.portEditText.setText("");
        settings.timeoutEditText.setText("x");
        settings.notifyUuidEditText.setText("N");
        settings.onBackPressed();
        // Empty port and non-numeric timeout keep 7000 and 5000, while the UUID text is saved.
        assertEquals(7000, PrefsUtils.prefs.getInt("serverPort", 0));
        assertEquals(5000, PrefsUtils.prefs.getInt("serverTimeout", 0));
        assertEquals("N", PrefsUtils.prefs.getString("NOTIFY_UUID", null));
    }

    @Test
    public void settingsUpArrowSaves() {
        SettingsActivity settings = openSettings();
        // Lets the toolbar finish its setup before its children are searched.
        settle();
        settings.timeoutEditText.setText("800");
        Toolbar toolbar = settings.findViewById(R.id.tool_bar);
        View up = null;
        // The up arrow is the toolbar's ImageButton; the loop keeps the last one found, and if
        // there is none, up stays null and the click fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        up.performClick();
        assertEquals(800, PrefsUtils.prefs.getInt("serverTimeout", 0));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsBleSectionAndClearBluetooth() {
        MainActivity2 main = TestApp.startMain();
        // Written after startMain, so the clearing done there cannot remove it before settings
        // loads it.
        PrefsUtils.prefs.edit().putString("SERVICE_UUID", "S").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, click(main, R.id.btn_settings)).setup().get();
        View header = settings.findViewById(R.id.tv_bl_setting);
        View section = settings.findViewById(R.id.ll_bl_content);
        header.performClick();
        // A short click on the header hides the BLE section.
        assertEquals(View.GONE, section.getVisibility());
        // A long click is consumed and shows the section again.
        assertTrue(header.performLongClick());
        assertEquals(View.VISIBLE, section.getVisibility());

        assertEquals("S", settings.serviceUuidEditText.getText().toString());
        settings.findViewById(R.id.tv_clear_bluetooth).performClick();
        // Clearing removes the stored service UUID, and the field falls back to its default.
        assertFalse(PrefsUtils.prefs.contains("SERVICE_UUID"));
        assertEquals("0000FFE0-0000-1000-8000-00805F9B34FB", settings.serviceUuidEditText.getText().toString());
        assertEquals("蓝牙设置已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutEntriesOpenTheirPagesAndTheBundledOneLoads() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertOpens(click(about, R.id.tv_about_contact), WebActivity.class,
                "https://vendor.example/page/contact/contact.php");
        assertOpens(click(about, R.id.tv_about_vendor), WebActivity.class, "https://vendor.example/");
        Intent local = click(about, R.id.tv_about_local);
        assertOpens(local, WebActivity.class, LOCAL_PAGE);

        WebActivity web = Robolectric.buildActivity(WebActivity.class, local).setup().get();
        // The web screen loads the asset URL exactly as passed.
        assertEquals(LOCAL_PAGE, shadowOf(web.webView).getLastLoadedUrl());
        try (InputStream page = web.getAssets().open("mimevex_xiaomi.html")) {
            // The bundled page exists and reads as HTML.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
    }

    @Test
    public void webPageProgressGoBackAndBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://vendor.example/");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ProgressBar bar = web.findViewById(R.id.pb);
        ShadowWebView page = shadowOf(web.webView);
        WebChromeClient chrome = page.getWebChromeClient();
        chrome.onProgressChanged(web.webView, 40);
        // Progress below 100 shows the bar at that value.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(web.webView, 100);
        // At 100 the bar is hidden.
        assertEquals(View.GONE, bar.getVisibility());

        assertEquals("https://vendor.example/", page.getLastLoadedUrl());
        // WebView records each finished page in its history.
        page.pushEntryToHistory("https://vendor.example/");
        page.pushEntryToHistory("https://vendor.example/a");
        // The go_back item steps one history entry back.
        shadowOf(web).clickMenuItem(R.id.go_back);
        assertEquals("https://vendor.example/", web.webView.getUrl());
        shadowOf(web).clickMenuItem(R.id.go_back); // no history left: stays open
        assertFalse(web.isFinishing());

        page.pushEntryToHistory("https://vendor.example/b");
        // Back also steps through history while some remains.
        web.onBackPressed();
        assertEquals("https://vendor.example/", web.webView.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        // With no history left, back finishes the screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void mainActivityTabsAndDrawerIcons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The binding's root is the content view's only child, so the layout was set from the
        // binding.
        assertSame(main.binding.root, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(main.binding.root instanceof RelativeLayout);
        String[] titles = {"首页", "波形", "测试", "调试"};
        assertEquals(4, main.binding.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], main.binding.tabLayout.getTabAt(i).getText().toString());
        }
        // The menu icon opens the drawer, and the more-menu icon closes it.
        main.findViewById(R.id.iv_menu).performClick();
        frames(main);
        assertTrue(main.binding.drawerLayout.isOpen());
        main.findViewById(R.id.iv_more_menu).performClick();
        frames(main);
        assertFalse(main.binding.drawerLayout.isOpen());
    }

    @Test
    public void galleryShowsItsViewModelText() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GalleryFragment gallery = new GalleryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();
        TextView text = host.findViewById(R.id.text_gallery);
        // A provider scoped to the fragment returns the same model the fragment observes, so
        // setValue shows in the text at once.
        GalleryViewModel model = new ViewModelProvider(gallery).get(GalleryViewModel.class);
        assertEquals(model.text.getValue(), text.getText().toString());
        model.text.setValue("changed");
        assertEquals("changed", text.getText().toString());
    }

    @Test
    public void toastFromBackgroundThreadShowsThroughActivity() throws Exception {
        TestApp.startMain();
        // showToast is called off the main thread.
        Thread worker = new Thread(() -> PrefsUtils.showToast("from worker"));
        worker.start();
        worker.join();
        // The toast is shown only once the main looper runs what the worker posted.
        settle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }
}
