/*
 * Holds, in one static field, the callback that the video screen reports its events to.
 */
package com.drateno.advert.adapter.kit;

/**
 * House video ad: holds the callback the video screen reports to.
 */
public class Yodo1VideoAds {

    public static Yodo1VideoCallback yodo1VideoCallback;
}
