package com.drateno.mas.nativeads;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base native adapter: holds the network's native ad ids.
 */
public class Yodo1MasNativeAdapterBase extends Yodo1MasAdAdapterBase {

    public final List<Yodo1MasAdapterBase.AdId> nativeAdIds = new ArrayList<>();

    public Yodo1MasNativeAdapterBase(List<Yodo1MasAdapterBase.AdId> adIds) {
        if (adIds != null) {
            nativeAdIds.addAll(adIds);
        }
        this.unitId = nativeAdIds.isEmpty() ? null : nativeAdIds.get(0);
        this.adType = Yodo1Mas.AdType.Native;
    }
}
