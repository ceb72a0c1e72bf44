// Stand-in for Google Mobile Ads (play-services-ads): a loaded native ad. Once its NativeAdView is in a window it
// reports its impression and paid value, on the main looper.
package com.google.android.gms.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String headline;
    private final String body;
    private final String callToAction;
    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public NativeAd(String headline, String body, String callToAction, ResponseInfo responseInfo, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Counts the impression as soon as the view is in a window, visible or not, whereas the SDK
     * records it only when the ad actually appears on screen.
     */
    void shown() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        handler.post(() -> {
            adListener.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_TYPE_ESTIMATED, "USD", 1000));
            }
        });
    }
}
