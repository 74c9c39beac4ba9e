/*
 * Builds the help screen from activity_about and gives each of its three entries an
 * AboutClickListener with its own kind.
 */
package com.norravio.mimevex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.mimevex.handlers.AboutClickListener;

/**
 * Help/about screen: three entries, each opening its page in WebActivity.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups, which return null until the layout is set.
        setContentView(R.layout.activity_about);
        // Kinds 0, 1 and 2: contact page, vendor page, bundled local page.
        findViewById(R.id.tv_about_contact).setOnClickListener(new AboutClickListener(this, 0));
        findViewById(R.id.tv_about_vendor).setOnClickListener(new AboutClickListener(this, 1));
        findViewById(R.id.tv_about_local).setOnClickListener(new AboutClickListener(this, 2));
    }
}
