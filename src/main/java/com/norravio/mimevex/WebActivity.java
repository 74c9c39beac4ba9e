/*
 * Shows a web page whose address comes from the launching intent's "url" extra, in an AgentWebView
 * with JavaScript, file access and mixed content enabled. onCreate wires up the view, a
 * progress-reporting chrome client and the progress bar, starts the load, and then swaps in a
 * second WebViewClient. The menu's go_back item and the system back key both step back through
 * page history. The back key and the Home/Up item close the activity. Pause and resume are passed
 * on to the web view so it follows the activity's lifecycle.
 */
package com.norravio.mimevex;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWebView;

import app.mimevex.handlers.QuietWebViewClient;
import app.mimevex.handlers.WebProgressClient;

public class WebActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and then used by the menu, back-key and lifecycle handlers.
     */
    public AgentWebView webView;

    /**
     * Looked up only after WebProgressClient is built, so it is still null while that constructor
     * runs.
     */
    public ProgressBar progressBar;//进度条

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setSupportActionBar(findViewById(R.id.tool_bar));
        this.webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        //启用js功能
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        // This plain client is only in place for the rest of onCreate; QuietWebViewClient replaces
        // it after loadUrl is called.
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setWebChromeClient(new WebProgressClient(this));
        //解决HTTPS站点访问HTTP站点资源问题
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        this.progressBar = findViewById(R.id.pb);
        // No default is given, so a missing extra leaves url null.
        String url = getIntent().getStringExtra("url");

        this.webView.loadUrl(url);
        this.webView.setWebViewClient(new QuietWebViewClient());
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here: go back in the page history,
        // or close the activity on the Home/Up button.
        int id = item.getItemId();

        // With no history, go_back does nothing and the activity stays open, unlike the back key.
        if(id == R.id.go_back){
            if(this.webView.canGoBack()){
                this.webView.goBack();
            }
        }else if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onBackPressed() {
        // Walks page history first and closes the activity only when there is nothing to go back
        // to; super is not called, so finish is done here.
        if(this.webView.canGoBack()){
            this.webView.goBack();
        }else{
            finish();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.webView.onResume();
    }
}
