// Stand-in for Unity Ads (com.unity3d.ads): show options.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
