/*
 * Starts the app through SplashActivity's agree button and keeps MainActivity2's controller in a
 * static, so tests can drive its lifecycle. idle() drains main-looper work between steps.
 */
package com.norravio.mimevex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.mimevex.handlers.PrefsUtils;

/**
 * Test helper: starts the app the way a user does. App statics (PrefsUtils.prefs, the singletons) live
 * on between tests in one run, so the stored settings are cleared first.
 */
public final class TestApp {
    /**
     * Every startMain call replaces this, so it refers to the latest start.
     */
    public static ActivityController<MainActivity2> main;

    public static MainActivity2 startMain() {
        // commit() writes before it returns, so the cleared settings are in place before
        // SplashActivity is built.
        PrefsUtils.prefs.edit().clear().commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity2.class, next).setup();
        idle();
        return main.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
