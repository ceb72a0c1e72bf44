/*
 * Holds one record of a shown full-screen ad, with its index, MAS ad type value and display time.
 */
package com.drateno.mas.reportad;

/**
 * One full-screen ad that was shown, as the report dialog lists it.
 */
public class Yodo1MasAdRecord {
    public int ad_index;
    public int mas_ad_type;
    public long ad_display_timestamp;
}
