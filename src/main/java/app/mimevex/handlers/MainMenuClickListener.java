/*
 * Routes main-menu clicks by kind. 0 opens the store page in WebActivity, 1 opens the partner site
 * in WebActivity, 2 opens SettingsActivity, and any other value opens AboutActivity.
 */
package app.mimevex.handlers;

import android.content.Intent;
import android.view.View;

import com.norravio.mimevex.AboutActivity;
import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.SettingsActivity;
import com.norravio.mimevex.WebActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity2 activity;
    /**
     * Fixed at construction. Values above 2 and negative values both fall through to the about
     * screen.
     */
    public final int kind;

    public MainMenuClickListener(MainActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    activity.startActivity(new Intent(activity, AboutActivity.class));
                } else {
                    Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                    activity.startActivity(settingsIntent);
                }
            } else {
                Intent siteIntent = new Intent(activity, WebActivity.class);
                // Web targets go through WebActivity with its url extra. Settings and about are
                // launched directly with no extras.
                siteIntent.putExtra("url", "http://www.partner.example/");
                activity.startActivity(siteIntent);
            }
        } else {
            Intent shopIntent = new Intent(activity, WebActivity.class);
            shopIntent.putExtra("url", "https://store.example/?");
            activity.startActivity(shopIntent);
        }
    }
}
