// Stand-in for Unity Ads (com.unity3d.services.banners): a banner view for one placement. A load answers loaded, or
// failed when the SDK is not started or the placement id contains "fail"; on the main looper.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public static class Listener implements IListener {
        public void onBannerLoaded(BannerView bannerView) {
        }

        public void onBannerClick(BannerView bannerView) {
        }

        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }

        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }

    private final String placementId;
    private IListener listener;
    private boolean destroyed;

    /**
     * This stub ignores the size; Unity Ads sizes the banner by it.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (!UnityAds.isInitialized()) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("not initialized", BannerErrorCode.NATIVE_ERROR));
            } else if (placementId.contains("fail")) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("no fill", BannerErrorCode.NO_FILL));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    /**
     * Here it only sets a flag that makes pending and later loads do nothing; Unity Ads also
     * releases the banner's resources.
     */
    public void destroy() {
        destroyed = true;
    }
}
