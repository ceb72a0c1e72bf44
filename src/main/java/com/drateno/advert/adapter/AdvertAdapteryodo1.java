/*
 * Implements the shared advert base for one fixed channel, offering banner, rewarded video and
 * interstitial placements. The banner is an ImageView whose picture is downloaded through a
 * request queue, and a click on it opens a web page. Video and interstitial work is handed to kit
 * classes. Two listener objects turn kit events into numeric events on callbacks that the base
 * class stores through setters. Init must run before show so that the views and listeners exist,
 * and the show and reload calls must store their callbacks before kit events arrive, or those
 * events are only logged.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.adapter.kit.Yodo1InterAdView;
import com.drateno.advert.adapter.kit.Yodo1VideoAds;
import com.drateno.advert.adapter.kit.Yodo1VideoCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.CacheMode;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

public class AdvertAdapteryodo1 extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapteryodo1] ";
    /**
     * Returned by getAdvertCode and sent with every event, success and error, so receivers can
     * tell which channel reported.
     */
    private static final String CHANNEL_CODE = "Drateno";
    /**
     * Public so other code can open the same page; goYodo1Web uses it when the banner is clicked.
     */
    public static final String Drateno_WEB_URL = "https://ads-portal.example/";


    /**
     * Registered with Yodo1VideoAds in initVideoAd. Kit events become onEvent codes on the
     * callback stored by showVideoAdvert: closed sends 0, clicked 2, shown 4 and finished 5.
     * Events that arrive before any show are dropped by the null checks.
     */
    private Yodo1VideoCallback callback = new Yodo1VideoCallback() {
        @Override
        public void onVideoClosed() {
            YLog.d("[AdvertAdapteryodo1] onVideoClosed");
            if (getVideoCallback()!=null) getVideoCallback().onEvent(0,getAdvertCode());

        }

        @Override
        public void onVideoFinish() {
            YLog.d("[AdvertAdapteryodo1] onVideoFinish");
            if (getVideoCallback()!=null) getVideoCallback().onEvent(5,getAdvertCode());
        }

        @Override
        public void onVideoShow() {
            YLog.d("[AdvertAdapteryodo1] onVideoShow");
            if (getVideoCallback()!=null) getVideoCallback().onEvent(4,getAdvertCode());
        }

        @Override
        public void onVideoShowFailed(int code) {
            YLog.d("[AdvertAdapteryodo1] onVideoShowFailed, "+code);
            // Show failures go to the reload callback from reloadVideoAdvert, not to the show
            // callback, with type 6 and the kit's code passed through. If reloadVideoAdvert never
            // ran, the failure is only logged.
            if (getReloadVideoCallback()!=null) getReloadVideoCallback().onReloadFailed(6,code,"",getAdvertCode());
        }

        @Override
        public void onVideoClicked() {
            YLog.d("[AdvertAdapteryodo1] onVideoClicked");
            if (getVideoCallback()!=null) getVideoCallback().onEvent(2,getAdvertCode());
        }
    };

    private Yodo1InterAdView adView;
    /**
     * Attached to adView in initInterstitialAd. Show, click and close go to the callback from
     * showIntersititalAdvert as 4, 2 and 0, while load results go to the callback from
     * reloadInterstitialAdvert.
     */
    private Yodo1InterAdView.OnYodo1AdsCallBack adsCallBack = new Yodo1InterAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdClickListener() {
            YLog.d("[AdvertAdapteryodo1] setOnAdClickListener");
            if (getIntersititalCallback()!=null) getIntersititalCallback().onEvent(2, getAdvertCode());
        }

        @Override
        public void setOnAdCloseListener() {
            YLog.d("[AdvertAdapteryodo1] setOnAdCloseListener");
            if (getIntersititalCallback() != null) {
            getIntersititalCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void setOnAdShowSuccessListener() {
            YLog.d("[AdvertAdapteryodo1] setOnAdShowSuccessListener");
            if (getIntersititalCallback()!=null) getIntersititalCallback().onEvent(4, getAdvertCode());
        }

        @Override
        public void setOnAdLoadSuccessListener() {
            YLog.d("[AdvertAdapteryodo1] setOnAdLoadSuccessListener");
            if (getReloadInterCallback()!=null) getReloadInterCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void setOnAdLoadFailedListener() {
            YLog.d("[AdvertAdapteryodo1] setOnAdLoadFailedListener");
            // The kit gives no failure code here, so a fixed code of 0 and a fixed message are
            // sent, with the same type 6 that the video failure path uses.
            if (getReloadInterCallback()!=null) getReloadInterCallback().onReloadFailed(6,0,"error: null",getAdvertCode());
        }


    };
    // 获取渠道名称
    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * Sends a generic VIEW intent. startActivity throws if no installed app can handle the URL.
     */
    public static void goYodo1Web(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(Drateno_WEB_URL);
        intent.setData(content_url);
        activity.startActivity(intent);
    }


    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // Null arguments end the call silently: the initialized flag stays false and no callback
        // fires. Otherwise success is reported at once, with no network or SDK work.
        if (activity==null||callback==null) return;
        setInitialized(true);
        YLog.d(TAG+"Initialize sdk successful");
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initBannerAd(final Activity activity, final Yodo1AdInitializeCallback callback) {
        if (activity==null||callback==null) return;
        // The download starts before the size and click handler are set. Its result arrives later
        // and fills the view whenever it completes.
        bannerView = new ImageView(activity);
        loadBannerAds(bannerView);
        // A fixed size of 600 by 100 pixels, whatever the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(600, 100);
        bannerView.setLayoutParams(params);
        bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdvertAdapteryodo1.this.callback!=null) {
                        YLog.d(TAG+"BannerAd onClick");
                        goYodo1Web(activity);
                        // getBannerCallback is not null-checked here. Only showBanner sets it.
                        getBannerCallback().onEvent(2, getAdvertCode());
                    }
                }
        });

        setBannerInitialized(true);
        YLog.d(TAG+"Initialize banner ad successful");
        callback.onInitializeSuccess(getAdvertCode());

    }

    @Override
    public boolean hasLoadBanner() {
        // Always reports a loaded banner, even while the download is pending or after it failed.
        // In that case showBanner shows an ImageView with no picture.
        return true;
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        // Stored first, so later removal and download events reach this callback.
        setBannerCallback(callback);
        YLog.d(TAG+"Show banner ad...");
        if(bannerView!=null){
            // The isShowSuccess flag guards removeBanner and hideBanner, so closing twice sends
            // event 0 only once.
            isShowSuccess = true;
            Yodo1BannerAlign.setYodo1BannerLayout(activity, bannerView, this.align);
            callback.onEvent(4, getAdvertCode());
        }else{
            // bannerView stays null until initBannerAd has run with non-null arguments, so showing
            // before that gives this error.
            callback.onAdError(0, "", getAdvertCode());
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        if(bannerView!=null && isShowSuccess){
            YLog.d(TAG+"Remove banner ad...");
            isShowSuccess = false;
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerView);
            if(getBannerCallback() != null){
                getBannerCallback().onEvent(0, getAdvertCode());
            }
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        // Does the same work as removeBanner: the view is detached and close is reported, but it
        // is kept and can be shown again.
        if(bannerView!=null && isShowSuccess){
            YLog.d(TAG+"Hide banner ad...");
            isShowSuccess = false;
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerView);
            if(getBannerCallback() != null){
                getBannerCallback().onEvent(0, getAdvertCode());
            }
        }
    }

    /**
     * Passed unchanged to Yodo1BannerAlign when the banner is shown. A new value takes effect only
     * on the next showBanner, not on a banner already on screen.
     */
    private int align = 34;
    @Override
    public void setBannerAlign(Activity activity,int align) {
        this.align = align;
    }


    private ImageView bannerView;
    // 加载banner广告的方法
    public void loadBannerAds(ImageView imageView) {
        // Each call builds its own queue, so every initBannerAd starts a separate request.
        RequestQueue mQueue = NoHttp.newRequestQueue();
        // 设置图片地址
        Request<Bitmap> request = NoHttp.createImageRequest("https://docs.adnetwork.example/media/ad-test-resource/ad-banner1.png", RequestMethod.GET);
        OnResponseListener<Bitmap> listener = new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {

                    Bitmap bm = response.get();

                    // Event 3 is sent before the bitmap is set. It reaches a callback only if
                    // showBanner ran before the download completed.
                    if (getBannerCallback()!=null) getBannerCallback().onEvent(3, getAdvertCode());
                    imageView.setImageBitmap(bm);

                }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                // A failed download is reported as event 2 through onEvent, not through onAdError.
                if (getBannerCallback()!=null) getBannerCallback().onEvent(2, getAdvertCode());
            }

            @Override
            public void onFinish(int what) {
            }
        };

        // 设置缓存模式
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // 添加请求
        mQueue.add(1, request, listener);
    }

    private boolean isShowSuccess = false;

    @Override
    public void initVideoAd(final Activity activity, final Yodo1AdInitializeCallback callback) {
        if (activity==null||callback==null) return;
        // this.callback is the video listener field; the parameter of the same name shadows it.
        Yodo1VideoAds.setYodo1VideoCallback(this.callback);
        setVideoInitialized(true);
        YLog.d(TAG+"Initialize rewarded video ad successful");
        callback.onInitializeSuccess(getAdvertCode());

    }


    // 调用视频广告操作
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        YLog.d(TAG+"Show rewarded video ad...");
        setVideoCallback(callback);
        // Readiness is checked only at show time. When the video is not ready, error type 2 is
        // returned and no kit events follow.
        if(Yodo1VideoAds.isReady()){
           Yodo1VideoAds.showVideoAds(activity);
        }else{
            callback.onAdError(2,"激励视频广告加载中或者已过期，请稍后再次请求广告后进行广告展示！", this.getAdvertCode());
        }
    }


    // 预加载
    @Override
    public void reloadVideoAdvert(Activity activity,Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG+"Loading rewarded video ad...");
        // The video listener has no load-success method, so the reload callback only hears of show
        // failures. Readiness is read through videoAdvertIsLoaded instead.
        Yodo1VideoAds.loadYodo1Video(activity);
    }
    // 判断是否预加载完成
    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return Yodo1VideoAds.isReady();
    }


    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (activity == null || callback == null) return;

        // Each init builds a fresh view that replaces any earlier one. The same adsCallBack is
        // attached each time, so events keep using the current callback getters.
        adView = new Yodo1InterAdView(activity);
        adView.setOnYodo1AdsCallback(adsCallBack);
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful");
        callback.onInitializeSuccess(getAdvertCode());
    }

    // 调用插屏广告操作
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setIntersititalCallback(callback);
        YLog.d(TAG+"Show Interstitial ad ...");
        // There is no readiness check; adView exists once initInterstitialAd has run with non-null
        // arguments.
        if(adView!=null){
            adView.showYodo1Ads(activity);
        }else{
            callback.onAdError(2,"未成功预加载", this.getAdvertCode());
        }
    }

    // 预加载插屏
    @Override
    public void reloadInterstitialAdvert(Activity activity,Yodo1ReloadCallback callback) {
        // Only stores the callback. Load results arrive when adView reports through adsCallBack.
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial ad...");

    }
    // 插屏始终视为已加载
    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Returns true even before adView has reported a load.
        return true;
    }



    /**
     * The lifecycle hooks do nothing, so a shown banner stays in its layout across pause and
     * destroy until removeBanner or hideBanner is called.
     */
    @Override
    public void onCreate(Activity activity) {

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
    public void onCreateApplication(Application application){

    }
}
