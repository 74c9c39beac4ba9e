package com.norravio.mimevex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import app.mimevex.handlers.PrefsUtils;

/**
 * Test helper: starts the app the way a user does. App statics (PrefsUtils.prefs, the singletons) live
 * on between tests in one run, so the stored settings are cleared first.
 */
public final class TestApp {

    public static MainActivity2 startMain() {
        PrefsUtils.prefs.edit().clear().commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
