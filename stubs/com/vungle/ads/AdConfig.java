// Stand-in for the Liftoff Monetize (Vungle) SDK ad settings (com.vungle.ads.AdConfig).
package com.vungle.ads;

/**
 * Empty in this stub; the real class carries playback settings for a full-screen ad.
 */
public class AdConfig {
}
