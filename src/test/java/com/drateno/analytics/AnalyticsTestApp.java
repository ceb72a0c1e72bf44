/*
 * Prepares the Robolectric application for the analytics tests and stands in for a process start.
 * configure puts the UMeng key into the package's meta-data, sets the SIM country, reads the basic
 * config once, and then writes the SDK keys into its Properties by reflection. startProcess resets
 * the helper's state, then builds the provider the manifest declares and attaches it; attachInfo
 * runs the provider's onCreate. openGame opens a plain activity and publishes it as
 * UnityPlayer.currentActivity. configure must run before startProcess so the provider finds the
 * keys.
 */
package com.drateno.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.drateno.analytics.helper.Yodo1AnalyticsHelper;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * The app as the shipped build set up for the four analytics SDKs would be: the SDKs' keys in its basic config
 * (UMeng's in the manifest meta-data) and a SIM from Germany. Its signature and check_sign stay as shipped.
 */
public final class AnalyticsTestApp {

    private AnalyticsTestApp() {
    }

    public static void configure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("UMENG_APPKEY", "umeng-test-key");
        info.applicationInfo.metaData = meta;
        // Yodo1DeviceUtils.getCountryCode turns this "de" into "DE".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");

        // The keys are set on the live Properties after the read, so getBasicConfigValue returns
        // them whether or not the asset exists, and later initProperties calls never remove them.
        Yodo1PropertiesUtils.getInstance().initProperties(app);
        Properties config = (Properties) field(Yodo1PropertiesUtils.class, "properties").get(Yodo1PropertiesUtils.getInstance());
        config.setProperty("appsflyer_dev_key", "af-test-key");
        // Set as the text "4242"; the provider test reads it back from Swrve as the int 4242.
        config.setProperty("dmp_key_swrve_appId", "4242");
        config.setProperty("dmp_key_swrve_apiKey", "swrve-test-key");
        config.setProperty("dmp_key_talkingdata_appid", "td-test-id");
        config.setProperty("CHANNEL_CODE_DMP", "GooglePlay");
    }

    /**
     * Process start: Android creates the analytics provider the manifest declares, by its class name, on the
     * Application; the analytics helper is as new.
     */
    public static void startProcess() throws Exception {
        // Statics outlive a single test, so clearing the initialized flag and the static context
        // makes each test start the helper as in a new process.
        field(Yodo1AnalyticsHelper.class, "initialized").set(Yodo1AnalyticsHelper.getInstance(), false);
        field(Yodo1AnalyticsHelper.class, "context").set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // resolveContentProvider gives null when no provider is declared under that authority, and
        // the next line would then throw NullPointerException.
        ProviderInfo declared = app.getPackageManager()
                .resolveContentProvider("com.drateno.hanglinerescue.Yodo1AnalyticsProvider", 0);
        ((ContentProvider) Class.forName(declared.name).getDeclaredConstructor().newInstance()).attachInfo(app, declared);
    }

    /** The game's activity, open, as the Unity player runs it. */
    public static Activity openGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Code that finds the game's activity through UnityPlayer.currentActivity gets this one.
        UnityPlayer.currentActivity = activity;
        return activity;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class, not inherited ones;
        // setAccessible opens private fields to get and set.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
