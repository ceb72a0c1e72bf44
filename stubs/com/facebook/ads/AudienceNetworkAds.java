// Stand-in for Meta Audience Network (com.facebook.ads): SDK start; it answers initialized on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Start always succeeds here, with no network work, while the real SDK can report
                // a failed start through isSuccess.
                initialized = true;
                if (listener == null) return;
                listener.onInitialized(new InitResult() {
                    public boolean isSuccess() {
                        return true;
                    }

                    public String getMessage() {
                        return "Initialized";
                    }
                });
            });
        }
    }
}
