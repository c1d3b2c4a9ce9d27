/*
 * Connects a mediation ad SDK to the game. initElvirio initializes the SDK with the app key from
 * resources and installs the rewarded-video callback. It then, on the UI thread, inflates the
 * banner layout into the activity's frame, hides its container and starts loading a banner.
 * _adParent is the shared container: ready ads replace its children, showBanner and hidBanner
 * change its margin and visibility on the UI thread, and destoryBannerAd removes the layout.
 * Because _adParent is assigned later on the UI thread, show and hide calls made before then do
 * nothing.
 */
package org.dalnozo.elvirio;

import ad.mediation.sdk.AdTypes;
import app.ad.AdListener;
import ad.mediation.sdk.banner.AdSize;
import app.ad.AdWrapper;
import app.util.error.AdError;
import ad.mediation.sdk.video.RewardedAd;
import ad.mediation.sdk.video.RewardedCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elvirio.mediationsdk.utils.model.SceneConfig;
import com.lanberen.luckygame.R;

import org.cocos2dx.javascript.AppActivity;
import org.branoza.NativeCall;
import org.branoza.NativeCmd;

/**
 * Holds one banner slot and the rewarded-video bridge. Every message back to the game goes through
 * NativeCall on ELVIRIO_MSG.
 */
public class ElvirioHelp {
    private static ElvirioHelp _instense = null;
    public static ElvirioHelp getInstance(){
        if(_instense == null){
            _instense = new ElvirioHelp();
        }
        return _instense;
    }
    private AdWrapper _bannerAd;
    private RelativeLayout _adParent;
    /**
     * 初始化
     */
    public void initElvirio(){
        AppActivity _app = AppActivity.getInstance();
        initAd(_app,this);
        initBanner(_app,this);
    }
    /**
     * 生命周期
     */
    public void onResume(AppActivity app) {
        AdTypes.resume(app);

    }
    /**
     * 生命周期
     */
    public void onPause(AppActivity app) {
        AdTypes.pause(app);
    }

    private void initAd(final AppActivity app, final ElvirioHelp self) {
        // The SDK is initialized before the rewarded callback is set in initAdListenner.
        AdTypes.init(app, app.getString(R.string.elvirio_app_key), null);
        initAdListenner();
    }
    /**
     * 初始化ad回调
     */
    private void initAdListenner(){
        RewardedAd.setCallback(new RewardedCallback() {
            // Availability, show and click events have empty bodies, so the game hears nothing
            // about them. The other events send their name joined to the scene's text with no
            // separator, for example "onRewardedVideoAdClosed" followed directly by
            // sceneConfig.toString().
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                //Called when the video ad availability changes
            }

            @Override
            public void onRewardedVideoAdShowed(SceneConfig sceneConfig) {
                //激励视频调用了show
            }

            @Override
            public void onRewardedVideoAdStarted(SceneConfig sceneConfig) {
                //Called when the video ad has started 激励视频开始播放
                NativeCall.getInstance().sendMsgToGame(NativeCmd.ELVIRIO_MSG,"onRewardedVideoAdStarted"+sceneConfig.toString());
            }

            @Override
            public void onRewardedVideoAdEnded(SceneConfig sceneConfig) {
                //Called when the video ad has ended 激励视频播放结束
                NativeCall.getInstance().sendMsgToGame(NativeCmd.ELVIRIO_MSG,"onRewardedVideoAdEnded"+sceneConfig.toString());
            }

            @Override
            public void onRewardedVideoAdRewarded(SceneConfig sceneConfig) {
                //Called when the user is rewarded for the video
                NativeCall.getInstance().sendMsgToGame(NativeCmd.ELVIRIO_MSG,"onRewardedVideoAdRewarded"+sceneConfig.toString());
            }

            @Override
            public void onRewardedVideoAdShowFailed(SceneConfig sceneConfig, AdError adError) {
                //Called when the video ad has failed to play
                NativeCall.getInstance().sendMsgToGame(NativeCmd.ELVIRIO_MSG,adError.getMessage());
            }

            @Override
            public void onRewardedVideoAdClicked(SceneConfig sceneConfig) {
                //Called when the video ad has been clicked
            }

            @Override
            public void onRewardedVideoAdClosed(SceneConfig sceneConfig) {
                //Called when the video ad is closed
                NativeCall.getInstance().sendMsgToGame(NativeCmd.ELVIRIO_MSG,"onRewardedVideoAdClosed"+sceneConfig.toString());
            }
        });
    }

    /**
     * 显示原生控件
     *
     * @param app
     * @param self
     */
    private void initBanner(final AppActivity app, final ElvirioHelp self) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = app.getFrameLayout();
                // The layout is inflated without a parent, and addView below attaches it to the
                // activity's frame.
                View bannerView = LayoutInflater.from(app).inflate(R.layout.native_ad_layout, null);
                //Banner添加在bannerView中
                frameLayout.addView(bannerView);
                //获取显示的控制View
                _adParent = (RelativeLayout) app.findViewById(R.id.express_container);
                // The container stays hidden until showBanner makes it visible.
                _adParent.setVisibility(View.GONE);
                // Loading starts only after _adParent is assigned, because the load callbacks
                // write into it.
                self.initBannerAd(app, self);
            }
        });
    }

    /**
     * 初始化Banner广告
     */
    private void initBannerAd(AppActivity activity, final ElvirioHelp self) {
        _bannerAd = new AdWrapper(activity, "8478", new AdListener(){
            @Override
            public void onAdReady(View view) {
                // Clearing first makes each ready ad replace the previous one instead of stacking
                // beside it.
                _adParent.removeAllViews();
                _adParent.addView(view);
            }
            @Override
            public void onAdFailed(String msg) {
            }
            @Override
            public void onAdClicked() {
                // A click hides the container; it reappears only on the next showBanner call.
                _adParent.setVisibility(View.GONE);
            }
        });
        _bannerAd.setAdSize(AdSize.BANNER);
        _bannerAd.load();
    }
    /**
     * 销毁横幅广告
     */
    public void destoryBannerAd(){
        // The view removed from the frame is the container's parent. Once both fields are null,
        // show and hide calls do nothing, and only initElvirio rebuilds the banner.
        if(_bannerAd !=null){
            _bannerAd.destroy();
        }
        _bannerAd = null;
        if(_adParent !=null){
            AppActivity app = AppActivity.getInstance();
            FrameLayout frameLayout =  app.getFrameLayout();
            frameLayout.removeView((View) _adParent.getParent());
        }
        _adParent = null;
    }

    /**
     * 显示广告
     */
    public void  showBanner(final int type, final int tbMargin){
        AppActivity _app = AppActivity.getInstance();
        _app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_adParent !=null){
                    RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) _adParent.getLayoutParams();
                    // Type 1 sets the bottom margin, and any other value sets the top margin.
                    // Example: showBanner(1, 50) sets bottomMargin to 50 and leaves any topMargin
                    // from an earlier call unchanged, because margins persist on the same params
                    // object.
                    if(type == 1){
                        rllp.bottomMargin = tbMargin;
                    }else {
                        rllp.topMargin = tbMargin;
                    }
                    _adParent.setLayoutParams(rllp);
                    _adParent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 隐藏广告
     */
    public void hidBanner(){
        AppActivity _app = AppActivity.getInstance();
        _app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_adParent !=null){
                    _adParent.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showAd(String scene){
        // When no video is ready, the game gets the text "not ready" on the same message channel
        // instead of a playback event.
        if (RewardedAd.isReady()) {
            RewardedAd.show(scene);
        }else {
            NativeCall.getInstance().sendMsgToGame(NativeCmd.ELVIRIO_MSG,"not ready");
        }
    }
}
