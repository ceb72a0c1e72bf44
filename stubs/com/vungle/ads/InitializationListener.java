// Stand-in for the Liftoff Monetize (Vungle) SDK init listener (com.vungle.ads.InitializationListener).
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
