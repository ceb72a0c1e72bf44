// Stand-in for the Bigo Ads SDK entry point (sg.bigo.ads.BigoAdSdk): init and consent.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    private static boolean initialized;
    private static final Map<ConsentOptions, Boolean> consent = new EnumMap<>(ConsentOptions.class);

    public interface InitListener {
        void onInitialized();
    }

    private BigoAdSdk() {
    }

    public static String getSDKVersionName() {
        return "5.1.0";
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Initializes once; the listener hears of it on the main looper. An app id containing "fail" is refused: the SDK
     * stays uninitialized and, having no failure answer, says nothing.
     */
    public static void initialize(Context context, AdConfig config, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.appId != null && config.appId.contains("fail")) {
                return;
            }
            initialized = true;
            if (listener != null) {
                listener.onInitialized();
            }
        });
    }

    /**
     * Consent is only recorded in the map and nothing in this stub reads it, unlike the real SDK,
     * which applies it to its ads.
     */
    public static void setUserConsent(Context context, ConsentOptions option, boolean consented) {
        consent.put(option, consented);
    }
}
