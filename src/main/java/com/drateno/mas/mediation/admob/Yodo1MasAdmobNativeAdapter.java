package com.drateno.mas.mediation.admob;

import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;

import java.util.List;

/**
 * AdMob native adapter.
 */
public class Yodo1MasAdmobNativeAdapter extends Yodo1MasNativeAdapterBase {

    public Yodo1MasAdmobNativeAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }
}
