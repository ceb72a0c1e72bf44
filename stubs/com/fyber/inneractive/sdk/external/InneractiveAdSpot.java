// Stand-in for Fyber / DT Exchange (com.fyber.inneractive.sdk.external): an ad spot. A request answers on the main
// looper: no fill when the spot id contains "fail" or the SDK was not started, else success, and the spot is ready.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController controller;
    private RequestListener listener;
    private boolean ready;
    private boolean destroyed;

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        // No ad server is asked here: a started SDK fills any spot id without "fail", while the
        // real SDK may report other error codes.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (!InneractiveAdManager.wasInitialized()) {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
            } else if (request.getSpotId().contains("fail")) {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            } else {
                ready = true;
                listener.onInneractiveSuccessfulAdRequest(this);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** A full-screen ad is shown once. */
    void shown() {
        ready = false;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void destroy() {
        destroyed = true;
    }
}
