// Shared by the ad SDK stand-ins: one full-screen ad's ready state. A load and a show are answered on the main looper.
package com.drateno.stub;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class AdSlot<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private T ready;

    public boolean isReady() {
        return ready != null;
    }

    // Posts a load: without an error the ad from `ad` becomes ready and `loaded` hears it, else `failed` hears the error.
    public <E> void load(Supplier<E> error, Supplier<T> ad, Consumer<E> failed, Consumer<T> loaded) {
        main.post(() -> {
            E e = error.get();
            if (e != null) {
                failed.accept(e);
            } else {
                ready = ad.get();
                loaded.accept(ready);
            }
        });
    }

    // Posts a show: the ready ad is used up and `shown` plays its events with it; with none ready, `missing` runs.
    public void show(Runnable missing, Consumer<T> shown) {
        main.post(() -> {
            T ad = ready;
            if (ad == null) {
                missing.run();
                return;
            }
            ready = null;
            shown.accept(ad);
        });
    }
}
