package com.drateno.mas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.mas.appopenad.Yodo1MasAppOpenAd;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAd;
import com.drateno.mas.reward.Yodo1MasRewardAd;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAd;
import com.drateno.mas.utils.Yodo1MasSPUtils;
import com.drateno.stub.backend.Backend;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the MAS tests: the SDK's singletons live for the whole test run, so each test
 * starts from a fresh, not yet initialized MAS.
 */
public final class MasTestSupport {

    public static final String APP_KEY = "hlr-mas-app-key";

    private MasTestSupport() {
    }

    /** A fresh MAS, a started backend and an open activity. */
    public static Activity freshMas() throws Exception {
        Backend.start();
        UnityPlayer.clearMessages();
        Yodo1MasRewardAd.getInstance().destroy();
        Yodo1MasInterstitialAd.getInstance().destroy();
        Yodo1MasRewardedInterstitialAd.getInstance().destroy();
        Yodo1MasAppOpenAd.getInstance().destroy();
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        set(helper, "init", false);
        set(helper, "initializing", false);
        set(helper, "lifecycleRegistered", false);
        ((Map<?, ?>) get(helper, "adapters")).clear();
        set(Yodo1MasSPUtils.class, "instance", null);
        Yodo1MasLog.setEnableDebugLog(false);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits MAS from Unity's bridge and waits for the result Unity gets. */
    public static String initFromUnity(Activity activity, String appKey) throws InterruptedException {
        UnityYodo1Mas.initSDK(activity, appKey);
        await(() -> lastMessage("onMasInit") != null);
        return lastMessage("onMasInit");
    }

    public static String lastMessage(String method) {
        List<String[]> messages = UnityPlayer.getMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i)[1].equals(method)) {
                return messages.get(i)[2];
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most 20 seconds: a loaded machine is slow). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        if (target instanceof Class) {
            field((Class<?>) target, name).set(null, value);
        } else {
            field(target.getClass(), name).set(target, value);
        }
    }

    private static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }
}
