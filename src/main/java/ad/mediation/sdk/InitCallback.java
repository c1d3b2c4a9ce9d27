package ad.mediation.sdk;

import app.util.error.AdError;

/**
 * Hears the end of the SDK's init: success, or the error that stopped it.
 */
public interface InitCallback {

    void onSuccess();

    void onError(AdError error);
}
