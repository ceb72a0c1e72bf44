/*
 * Carries the state of a failed helper initialization across a network connectivity check. The
 * constructor captures the helper, error, tracking result, flags and activity. When the checker
 * reports back, onResult passes all of them, plus the checker's string, to the helper's
 * failInitAfterConnectivityCheck, so the failure path resumes with the values that existed when
 * the check began.
 */
package com.drateno.mas.helper;

import android.app.Activity;

import com.drateno.mas.network.Yodo1MasNetworkConnectivityChecker;

public final class Yodo1MasHelperConfigCallback implements Yodo1MasNetworkConnectivityChecker.Callback {
    public final Yodo1MasHelper helper;
    public final Object error;
    public final Yodo1MasHelper.InitTrackResult trackResult;
    public final boolean actived;
    public final boolean flag;
    public final Activity activity;
    public final boolean crossPromotion;

    public Yodo1MasHelperConfigCallback(Yodo1MasHelper helper, Object error, Yodo1MasHelper.InitTrackResult trackResult, boolean actived, boolean flag, Activity activity, boolean crossPromotion) {
        this.helper = helper;
        this.error = error;
        this.trackResult = trackResult;
        this.actived = actived;
        this.flag = flag;
        this.activity = activity;
        this.crossPromotion = crossPromotion;
    }

    @Override
    public final void onResult(String str) {
        this.helper.failInitAfterConnectivityCheck(this.error, this.trackResult, this.actived, this.flag, this.activity, this.crossPromotion, str);
    }
}
