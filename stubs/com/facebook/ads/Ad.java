// Stand-in for Meta Audience Network (com.facebook.ads): an ad for one placement.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
