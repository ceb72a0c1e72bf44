// Stand-in for Google Mobile Ads (play-services-ads): the AdMob network's mediation adapter class, used as the key of its request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
