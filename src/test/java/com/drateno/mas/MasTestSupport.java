/*
 * Holds the shared steps of the MAS tests. freshMas is meant to run first in each test. It starts
 * the backend, clears Unity's messages, destroys the ad-format singletons and uses reflection to
 * put Yodo1MasHelper back to not initialized. The other helpers then init MAS from Unity's bridge,
 * wait by draining the main looper, and read results back from the payloads recorded by
 * UnityPlayer.
 */
package com.drateno.mas;

import static org.junit.Assert.assertTrue;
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

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the MAS tests: the SDK's singletons live for the whole test run, so each test
 * starts from a fresh, not yet initialized MAS.
 */
public final class MasTestSupport {

    /**
     * The app key the backend answers with working ad placements. Tests use other keys to get
     * failures.
     */
    public static final String APP_KEY = "hlr-mas-app-key";

    private MasTestSupport() {
    }

    /** A fresh MAS, a started backend and an open activity. */
    public static Activity freshMas() throws Exception {
        Backend.start();
        UnityPlayer.clearMessages();
        // Destroying each full-screen format's singleton drops ads loaded in an earlier test.
        Yodo1MasRewardAd.getInstance().destroy();
        Yodo1MasInterstitialAd.getInstance().destroy();
        Yodo1MasRewardedInterstitialAd.getInstance().destroy();
        Yodo1MasAppOpenAd.getInstance().destroy();
        // Resets the helper's private init, initializing and lifecycleRegistered flags and empties
        // its adapter map, so the next initSDK runs the whole start again.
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
        // Returns the newest onMasInit payload, or null if none came within the wait.
        UnityYodo1Mas.initSDK(activity, appKey);
        await(() -> lastMessage("onMasInit") != null);
        return lastMessage("onMasInit");
    }

    /**
     * Scans from the newest message back and returns the payload of the first one sent to method.
     * Returns null if there is none.
     */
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
        // Sleeps 20 ms between drains so background threads can post. It gives up silently after
        // 20 s.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        // One more drain, so work posted by whatever made the condition true has also run.
        idle();
    }

    /** Inits MAS from Unity with an app key that configures the network, which must then be started. */
    public static void initNetwork(Activity activity, String appKey, String network) throws Exception {
        // The init payload is JSON whose "success" flag must be true before the adapter is
        // checked.
        assertTrue(new JSONObject(initFromUnity(activity, appKey)).getBoolean("success"));
        assertTrue(network, Yodo1MasHelper.getInstance().getAdapter(network).isInitSDK());
    }

    /** Shows the loaded rewarded video and returns the codes Unity got for it. */
    public static List<Integer> showVideo() throws Exception {
        await(UnityYodo1Mas::videoIsReady);
        assertTrue(UnityYodo1Mas.videoIsReady());
        // Clearing here leaves codesAfter only the messages this show produces.
        UnityPlayer.clearMessages();
        UnityYodo1Mas.showVideo("ad", "video");
        // 1003 is the result type the video's messages carry.
        return codesAfter(1003);
    }

    public static List<Integer> showInterstitial() throws Exception {
        await(UnityYodo1Mas::interstitialIsReady);
        assertTrue(UnityYodo1Mas.interstitialIsReady());
        UnityPlayer.clearMessages();
        UnityYodo1Mas.showInterstitial("ad", "interstitial");
        return codesAfter(1002);
    }

    /** The codes of the messages of one result type that Unity got. */
    public static List<Integer> codesAfter(int resultType) throws Exception {
        // Waits for at least two messages of any type, then keeps the codes of those whose
        // "resulType" matches. optInt gives 0 when the key is absent, so such messages are
        // skipped.
        await(() -> UnityPlayer.getMessages().size() >= 2);
        List<Integer> codes = new ArrayList<>();
        for (String[] message : UnityPlayer.getMessages()) {
            JSONObject json = new JSONObject(message[2]);
            if (json.optInt("resulType") == resultType) {
                codes.add(json.getInt("code"));
            }
        }
        return codes;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the class itself, not its superclasses.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * A Class target means a static field, set with a null receiver. Any other target is an
     * instance whose own class declares the field.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        if (target instanceof Class) {
            field((Class<?>) target, name).set(null, value);
        } else {
            field(target.getClass(), name).set(target, value);
        }
    }

    /**
     * Works on instance fields declared by the target's own class only.
     */
    private static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }
}
