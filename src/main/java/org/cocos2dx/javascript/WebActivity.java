/*
 * Shows a URL in a WebView under a title. start packs the URL, the title and the orientation into
 * the intent. onCreate reads them back under the same keys, applies the orientation before
 * inflating the layout, fills in the title and loads the page.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanberen.luckygame.R;

/**
 * A web page over the game: the title and a WebView showing the URL. Orientation 0 leaves the
 * system's choice, 1 is portrait, 2 is landscape.
 */
public class WebActivity extends Activity {

    /**
     * start and onCreate must use these same keys, or onCreate reads defaults: 0 for the
     * orientation and null for the strings.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ORIENTATION = "orientation";

    public static void start(Activity activity, String url, String title, int orientation) {
        // A null activity is ignored without error, so no page opens.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as 0. Any value other than 1 or 2 also leaves the orientation to
        // the system.
        int orientation = intent.getIntExtra(EXTRA_ORIENTATION, 0);
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.web_title)).setText(intent.getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // Scripts are off by default in a WebView, so pages that need them would not work without
        // this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra(EXTRA_URL);
        // A null URL leaves the view empty instead of passing null to loadUrl.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
