/*
 * Plain data holder with public fields, and both counts default to zero.
 */
package com.drateno.mas.helper.model;

/**
 * Interstitial capping (shows per day) and pacing (seconds between shows); 0 turns each off.
 */
public class Yodo1MasAdTimesSetting {
    public int capping_day_limit;
    public int pacing_frequency;
}
