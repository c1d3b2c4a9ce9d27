/*
 * MoPub adapter configuration that reports the network's name and versions and starts the AdTypes
 * SDK when MoPub asks this network to initialise. initializeNetwork reads the app key from MoPub's
 * configuration map and accepts either of two key spellings. It reports a success result to the
 * listener when the SDK is already running or its init callback succeeds. It reports a
 * configuration error when the key is missing, when init reports an error, or when an exception is
 * thrown. The checks and the init call run under a lock on the class, so concurrent calls are
 * handled one at a time.
 */
package com.mopub.mobileads;

import ad.mediation.sdk.AdTypes;
import ad.mediation.sdk.InitCallback;
import ad.mediation.sdk.helper.SdkLogger;
import app.util.error.AdError;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

/**
 * MoPub adapter configuration for the ElviRio network.
 */
public class ElviRioAdapterConfiguration extends BaseAdapterConfiguration {
    /**
     * getNetworkSdkVersion falls back to this value with its last dot-separated part removed.
     */
    private static final String ADAPTER_VERSION = "5.14.0";
    private static final String TAG = ElviRioAdapterConfiguration.class.getSimpleName();
    /**
     * Primary key names looked up in MoPub's configuration map.
     */
    static final String APP_KEY = "app_key";
    static final String PLACEMENT_ID = "placement_id";

    /**
     * Alternative spellings of the same keys; the app key is read from here only when APP_KEY is
     * missing or empty.
     */
    static final String COMPATIBLE_IOS_APP_KEY = "appKey";
    static final String COMPATIBLE_IOS_PLACEMENT_ID = "placementId";

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "ElviRio";
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        SdkLogger.getInstance().debug(TAG + "--getNetworkSdkVersion--");
        String nativeSdk = AdTypes.getVersion();

        // The version the SDK reports wins; a null or empty value falls through to the
        // adapter-derived version.
        if (!TextUtils.isEmpty(nativeSdk)) {
            return nativeSdk;
        }

        String adapterVersion = getAdapterVersion();
        // The last segment is dropped: for "5.14.0", lastIndexOf('.') is 4, so substring(0, 4)
        // gives "5.14".
        return adapterVersion.substring(0, adapterVersion.lastIndexOf('.'));
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Returns null, so MoPub gets no bidding token from this adapter.
        return null;
    }

    @Override
    public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> configuration, @NonNull OnNetworkInitializationFinishedListener listener) {
        SdkLogger.getInstance().debug(TAG + "--initializeNetwork()--");
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);
        // Locking on the class object, not the instance, orders initialisation across every
        // instance of this configuration.
        synchronized (ElviRioAdapterConfiguration.class) {
            try {

                if (configuration != null && context instanceof Activity) {
                    String appKey = configuration.get(APP_KEY);
                    // TextUtils.isEmpty treats null and "" alike, so an empty primary key also
                    // triggers the fallback lookup.
                    if (TextUtils.isEmpty(appKey)) {
                        appKey = configuration.get(COMPATIBLE_IOS_APP_KEY);
                    }
                    if (TextUtils.isEmpty(appKey)) {
                        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, "ElviRio's initialization not started. Ensure ElviRio's app_key is populated on the MoPub dashboard.");
                        listener.onNetworkInitializationFinished(ElviRioAdapterConfiguration.class, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                        return;
                    }

                    // An SDK that is already initialised reports success at once, without calling
                    // init a second time.
                    if (AdTypes.isInitialized()) {
                        listener.onNetworkInitializationFinished(ElviRioAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
                        return;
                    }

                    // For a fresh start, the listener result comes from the callback: onSuccess
                    // maps to success and onError to a configuration error.
                    AdTypes.init((Activity) context, appKey, new InitCallback() {
                        @Override
                        public void onSuccess() {
                            listener.onNetworkInitializationFinished(ElviRioAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
                        }

                        @Override
                        public void onError(AdError error) {
                            listener.onNetworkInitializationFinished(ElviRioAdapterConfiguration.class, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                        }
                    }, AdTypes.AdType.NONE);
                } else if (!(context instanceof Activity)) {
                    // AdTypes.init needs an Activity, so with any other context this branch only
                    // logs why initialisation did not start.
                    String errorMsg = "ElviRio's initialization via " + TAG + " not started. An Activity Context is needed.";
                    SdkLogger.getInstance().debug(TAG + errorMsg);
                    MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, TAG, errorMsg);
                }
            } catch (Exception exception) {
                // Any exception from reading the map or starting the SDK is logged and reported as
                // a configuration error instead of reaching MoPub.
                MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing ElviRio has encountered an exception.", exception);
                listener.onNetworkInitializationFinished(ElviRioAdapterConfiguration.class, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }

        // Reached only when no early return was taken; SDK debug mode is on exactly when MoPub's
        // log level is DEBUG.
        AdTypes.setDebugMode(MoPubLog.getLogLevel() == MoPubLog.LogLevel.DEBUG);
    }
}
