package com.drateno.mas.mediation.bigo;

import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;

import java.util.List;

/**
 * Native adapter for Bigo: holds the Bigo native ad ids; the native base gives it nothing more to do.
 */
public class Yodo1MasBigoNativeAdapter extends Yodo1MasNativeAdapterBase {

    public Yodo1MasBigoNativeAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }
}
