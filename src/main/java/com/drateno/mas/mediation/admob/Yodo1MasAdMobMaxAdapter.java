/*
 * Reports advert code ADMOB and answers true to isMax(), inheriting the rest from
 * Yodo1MasAdMobAdapter.
 */
package com.drateno.mas.mediation.admob;

public class Yodo1MasAdMobMaxAdapter extends Yodo1MasAdMobAdapter {
    @Override
    public String getAdvertCode() {
        return "ADMOB";
    }

    @Override
    public boolean isMax() {
        return true;
    }
}
