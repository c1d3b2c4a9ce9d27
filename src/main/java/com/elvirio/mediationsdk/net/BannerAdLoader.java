/*
 * Runs a banner placement on top of BaseAdLoader. It builds one AdUnitAdapter at the chosen size,
 * hands the answer's instances to the base in their original order, and turns the adapter's load,
 * failure and click events into the base's notify calls. Those calls end at the app's AdListener.
 * The filled view is stored until onAdLoaded passes it on.
 */
package com.elvirio.mediationsdk.net;

import android.app.Activity;
import android.view.View;

import ad.mediation.core.BaseAdLoader;
import ad.mediation.sdk.banner.AdSize;
import app.ad.AdListener;
import app.model.InstanceInfo;

import com.elvirio.mediationsdk.mediation.AdapterError;
import com.elvirio.mediationsdk.utils.model.Instance;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner: an ad request for the placement, then its waterfall; the view that fills goes to
 * the app's {@link AdListener}.
 */
public final class BannerAdLoader extends BaseAdLoader {
    private final AdListener listener;
    /**
     * setAdSize affects only an adapter created after it, because createAdapter copies the size at
     * that moment.
     */
    private AdSize adSize = AdSize.BANNER;
    private AdUnitAdapter unitAdapter;
    private View bannerView;

    public BannerAdLoader(Activity activity, String placementId, AdListener listener) {
        super(activity, placementId);
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected AdUnitAdapter createAdapter() {
        // Kept in a field so that onLoadSuccess and destroy reach the same adapter that did the
        // loading.
        unitAdapter = new AdUnitAdapter(activityRef.get(), adSetting, adSize);
        return unitAdapter;
    }

    /** The answer's instances, in the order the answer gave them. */
    @Override
    protected void startLoad() {
        List<InstanceInfo> instances = new ArrayList<>();
        if (adInstances != null && instanceMap != null) {
            for (Instance instance : adInstances) {
                InstanceInfo info = instanceMap.get(instance.getInstanceId());
                // Instances with no matching info are dropped; for instances A, B and C with info
                // only for A and C, the list becomes A, C.
                if (info != null) {
                    instances.add(info);
                }
            }
        }
        // The second list is always empty here.
        onInstancesLoaded(instances, new ArrayList<InstanceInfo>());
    }

    @Override
    public void onLoadSuccess(View view) {
        bannerView = view;
        // Records the instance that filled, which the adapter set just before calling back.
        addLoadedModel(unitAdapter.getLoaded());
        notifyLoadSuccess();
    }

    @Override
    public void onLoadFailed(AdapterError error) {
        // The failure is reported before the app's listener hears of it.
        reportFailure();
        notifyLoadFailed(error.getMessage());
    }

    @Override
    public void onClicked() {
        onClick();
    }

    @Override
    protected void onAdLoaded() {
        // Passes on the view stored by onLoadSuccess; it is null if no load has filled.
        listener.onAdReady(bannerView);
    }

    @Override
    protected void onLoadFailed(String message) {
        listener.onAdFailed(message);
    }

    /** Banner placements are of type 0. */
    @Override
    protected int getPlacementType() {
        return 0;
    }

    @Override
    protected void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void destroy() {
        if (unitAdapter != null) {
            // Releases the filled ad before the base class tears down.
            unitAdapter.destroy();
        }
        super.destroy();
    }
}
