/*
 * Wraps a rewarded video SDK as one ad channel. onCreate reads the app id and placement id from
 * online config. reloadVideoAdvert then builds a new RewardVideoAD and starts loading it, and a
 * shared listener sets the loaded and cached flags as SDK callbacks arrive, reporting cache
 * success or errors to the stored reload callback. showVideoAdvert shows the ad only if it has
 * loaded, has not been shown and is not near expiry; otherwise it reports error 2 to the caller.
 * Playback events go to the callback from the latest show call.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.video.AdVideoAdapterBase;
import com.drateno.sdk.kit.YLog;

/**
 * gdt 广点通（腾讯移动广告联盟）渠道
 */

public class AdvertAdaptergdt extends AdVideoAdapterBase {

    /**
     * Set only by onVideoCached and cleared on every successful reload start; videoAdvertIsLoaded
     * needs it together with adLoaded.
     */
    private boolean videoCached;
    private boolean adLoaded;
    /**
     * Kept from the latest reload so the asynchronous listener can report cache success or errors;
     * each reload replaces it.
     */
    private Yodo1ReloadCallback reloadCallback;
    private Yodo1AdCallback videoCallback;

    /**
     * Empty until onCreate fills them, so a reload before onCreate fails with code 5 and never
     * builds an ad object.
     */
    String appid = "";
    String videoid = "";
    /**
     * 视频广告对象
     */
    private RewardVideoAD rewardVideoAD;

    @Override
    public String getAdvertCode() {
        return "gdt";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        videoid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "gdt", "ad_gdt_video_id");
        appid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "gdt", "ad_gdt_app_id");
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        videoCallback = callback;

        YLog.d("GDT showVideoAdvert ");
        // Showing checks adLoaded but not videoCached, so an ad whose video is not yet cached can
        // still reach showAD.
        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000;//在过期时间前预留1s的缓冲，之后视为广告已过期
                // Expiry is compared with elapsedRealtime. For example, with an expire timestamp
                // of 60000 the ad is shown only while the clock reads below 59000.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD();
                } else {
                    videoCallback.onAdError(2, "激励视频广告已过期，请再次请求广告后进行广告展示！", getAdvertCode());
                }
            } else {
                videoCallback.onAdError(2, "此条广告已经展示过，请再次请求广告后进行广告展示！", getAdvertCode());

            }
        } else {
            videoCallback.onAdError(2, "成功加载广告后再进行广告展示", getAdvertCode());
        }
    }

    /**
     * One listener instance is passed to every RewardVideoAD built in reload, so its callbacks use
     * whichever reload and video callbacks are current when they fire.
     */
    private RewardVideoADListener adListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            adLoaded = true;
            YLog.d("GDT onADLoad " );

        }

        @Override
        public void onVideoCached() {
            videoCached = true;
            YLog.d("GDT onVideoCached " );
            if (reloadCallback != null) {
                reloadCallback.onReloadSuccess(getAdvertCode());
            }

        }

        @Override
        public void onADShow() {
            YLog.d("GDT onADShow " );
            if (videoCallback != null) {
                videoCallback.onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onADExpose() {
            YLog.d("GDT onADExpose " );

        }

        @Override
        public void onReward() {
            YLog.d("GDT onReward " );
            if (videoCallback != null) {
                videoCallback.onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onADClick() {
            YLog.d("GDT onADClick " );
            if (videoCallback != null) {
                videoCallback.onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete() {
            YLog.d("GDT onVideoComplete " );

        }

        @Override
        public void onADClose() {
            YLog.d("GDT onADClose " );

            if (videoCallback != null) {
                videoCallback.onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onError(AdError adError) {
            // SDK errors go only to the reload callback, not to videoCallback, even when they
            // arrive after showVideoAdvert was called.
            YLog.i("GDT Error = " + adError.getErrorMsg());
            if (reloadCallback != null) {
                reloadCallback.onReloadFailed(6,adError.getErrorCode(),adError.getErrorMsg(),getAdvertCode());
            }
        }
    };


    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        if (TextUtils.isEmpty(videoid) || TextUtils.isEmpty(appid)){
            YLog.i("GDT " + "appid或者视频ID为空 ");
            if (reloadCallback != null) {
                reloadCallback.onReloadFailed(5, 0, "", getAdvertCode());
            }
        }else {
            YLog.d("GDT reloadVideoAdvert " );

            // Each reload replaces the previous ad object and clears both flags before loadAD, so
            // state left by an earlier ad cannot mark the new one ready.
            rewardVideoAD = new RewardVideoAD(activity, appid, videoid, adListener);
            adLoaded = false;
            videoCached = false;
            //开始加载广告数据，onVideoCached 回调后才可展示
            rewardVideoAD.loadAD();
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // adLoaded alone means ad data arrived; the video must also be cached before this reports
        // true.
        return videoCached && adLoaded ;
    }
}
