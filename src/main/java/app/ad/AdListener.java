/*
 * Receives ad results: a ready view, a failure message, or a click.
 */
package app.ad;

import android.view.View;

/**
 * Callbacks
 */
public interface AdListener {

    void onAdReady(View adView);

    void onAdFailed(String msg);

    void onAdClicked();
}
