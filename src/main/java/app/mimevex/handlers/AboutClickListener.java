/*
 * Opens WebActivity with a url extra chosen by kind: 0 gives the contact page, 1 gives the vendor
 * home page, and any other value gives a bundled HTML asset page.
 */
package app.mimevex.handlers;

import android.content.Intent;
import android.view.View;

import com.norravio.mimevex.AboutActivity;
import com.norravio.mimevex.WebActivity;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Supplies the context for each Intent and makes the startActivity call.
     */
    public final AboutActivity activity;
    public final int kind;

    public AboutClickListener(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // Each branch builds its own Intent, and only the url extra differs. This activity is not
        // finished, so it stays in the back stack beneath the web page.
        if (kind != 0) {
            if (kind != 1) {
                intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/mimevex_xiaomi.html");
                activity.startActivity(intent);
            } else {
                intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "https://vendor.example/");
                activity.startActivity(intent);
            }
        } else {
            intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", "https://vendor.example/page/contact/contact.php");
            activity.startActivity(intent);
        }

    }
}
