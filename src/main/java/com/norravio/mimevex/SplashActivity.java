/*
 * Builds the consent screen and gives both buttons a SplashClickListener, kind 0 for disagree and
 * kind 1 for agree. When the agree flag is already stored, it runs the agree path itself without
 * waiting for a tap.
 */
package com.norravio.mimevex;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.mimevex.handlers.PrefsUtils;
import app.mimevex.handlers.SplashClickListener;

/**
 * Launcher screen: shows the consent text of activity_splash with a disagree and an agree button.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // tv_consent carries its text in the layout; only the buttons are wired here.
        findViewById(R.id.btn_disagree).setOnClickListener(new SplashClickListener(this, 0));
        View agree = findViewById(R.id.btn_agree);
        agree.setOnClickListener(new SplashClickListener(this, 1));
        // Consent given once is not asked again: go on at once the way agree does.
        if (PrefsUtils.prefs.getBoolean("agree", false)) {
            // The agree view is passed as the clicked view, so the listener receives the same call
            // a real tap makes.
            new SplashClickListener(this, 1).onClick(agree);
        }
    }
}
