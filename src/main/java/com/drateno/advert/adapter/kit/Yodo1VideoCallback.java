/*
 * The events a house video screen reports: shown, watched to the end, clicked, closed, or failed
 * to show with an error code.
 */
package com.drateno.advert.adapter.kit;

/**
 * Events of the house video ad screen (Yodo1VPActivity).
 */
public interface Yodo1VideoCallback {

    void onVideoShow();

    void onVideoFinish();

    void onVideoClicked();

    void onVideoClosed();

    void onVideoShowFailed(int code);
}
