/*
 * Handles the two choices of the splash agreement prompt. Kind 0 just closes the splash. Any other
 * kind stores consent, starts a background init thread, sets up the shared connection options, and
 * moves on to MainActivity2.
 */
package app.mimevex.handlers;

import android.content.Intent;
import android.view.View;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.SplashActivity;
import com.norravio.mimevex.WheelApplication;

import app.config.ConnectionOptions;
import app.core.AppGlobals;
import app.state.ConnectionState;
import app.ui.IndexedRunnable;

public final class SplashClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final int kind;

    public SplashClickListener(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (kind != 0) {
            PrefsUtils.prefs.edit().putBoolean("agree", true).apply();
            Thread initThread = new Thread(new IndexedRunnable(1, this));
            initThread.start();

            ConnectionOptions options = AppGlobals.connectionOptions;
            // init runs before the assignments below, so these values replace whatever it set.
            // They are: mode 1, a 5000 ms timeout, 20 retries, a 10000 ms retry interval and a
            // 5000 ms scan timeout.
            options.init(WheelApplication.appInstance);
            ConnectionState.connected = true;
            options.mode = 1;
            options.timeoutMs = 5000;
            options.maxRetries = 20;
            options.retryIntervalMs = 10000;
            options.scanTimeoutMs = 5000;
            Intent mainIntent = new Intent(activity, MainActivity2.class);
            activity.startActivity(mainIntent);
            // finish removes the splash from the back stack, so Back from MainActivity2 does not
            // return here.
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
