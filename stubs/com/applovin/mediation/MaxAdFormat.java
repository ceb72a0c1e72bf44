// Stand-in for AppLovin MAX (com.applovin.mediation): ad formats; the banner's adaptive size is 50 dp high.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    private final int height;

    private MaxAdFormat(int height) {
        this.height = height;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Height stays 50 dp here; MAX derives it from width.
        return new AppLovinSdkUtils.Size(context.getResources().getConfiguration().screenWidthDp, height);
    }
}
