/*
 * Receives both the mediation ad type and the MAX ad object, so one listener can serve every
 * format.
 */
package com.drateno.mas.mediation.applovin;

import com.applovin.mediation.MaxAd;
import com.drateno.mas.Yodo1Mas;

/**
 * Told when a MAX full-screen ad is displayed.
 */
public interface Yodo1MasMaxAdRecordListener {
    void onAdDisplayed(Yodo1Mas.AdType adType, MaxAd ad);
}
