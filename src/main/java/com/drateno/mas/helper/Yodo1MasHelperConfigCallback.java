package com.drateno.mas.helper;

import android.app.Activity;

import com.drateno.mas.network.Yodo1MasNetworkConnectivityChecker;

/**
 * Captures the arguments of a deferred call so they can be replayed once the connectivity check
 * reports back.
 */
public final class Yodo1MasHelperConfigCallback implements Yodo1MasNetworkConnectivityChecker.Callback {
    public final /* synthetic */ Yodo1MasHelper f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Yodo1MasHelper.InitTrackResult f$2;
    public final /* synthetic */ boolean f$3;
    public final /* synthetic */ boolean f$4;
    public final /* synthetic */ Activity f$5;
    public final /* synthetic */ boolean f$6;

    /**
     * Argument order must match the parameter order of the Yodo1MasHelper method invoked in
     * onResult, since fields are forwarded positionally.
     */
    public /* synthetic */ Yodo1MasHelperConfigCallback(Yodo1MasHelper yodo1MasHelper, Object obj, Yodo1MasHelper.InitTrackResult initTrackResult, boolean actived, boolean flag, Activity activity, boolean isCrossPromotion) {
        this.f$0 = yodo1MasHelper;
        this.f$1 = obj;
        this.f$2 = initTrackResult;
        this.f$3 = actived;
        this.f$4 = flag;
        this.f$5 = activity;
        this.f$6 = isCrossPromotion;
    }

    @Override
    public final void onResult(String str) {
        // The connectivity result string is appended as the last argument; all other values are
        // the ones captured at construction.
        this.f$0._lambda$getInitConfigFromServer$3$com_drateno_mas_helper_Yodo1MasHelper(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, str);
    }
}
