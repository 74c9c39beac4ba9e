/*
 * Mirrors WebView load progress on WebActivity's progress bar: below 100 the bar is shown and
 * updated, and at 100 it is hidden.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norravio.mimevex.WebActivity;

public final class WebProgressClient extends WebChromeClient {
    public final WebActivity activity;

    public WebProgressClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        Log.i("WebActivity", "onProgressChanged newProgress: " + newProgress);
        // activity.progressBar must be set before loading starts, because every callback
        // dereferences it.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }

    }
}
