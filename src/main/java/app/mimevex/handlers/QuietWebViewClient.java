/*
 * Overrides onReceivedError with an empty body, so resource load errors get no handling in this
 * client.
 */
package app.mimevex.handlers;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class QuietWebViewClient extends WebViewClient {
    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
    }
}
