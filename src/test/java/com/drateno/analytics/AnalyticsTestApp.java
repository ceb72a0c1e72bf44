package com.drateno.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.drateno.analytics.factory.Yodo1AnalyticsProvider;
import com.drateno.analytics.helper.Yodo1AnalyticsHelper;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SHAUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app as a signed release set up for the four analytics SDKs would be: its signing certificate, the SDKs' keys in
 * its basic config (UMeng's in the manifest meta-data), a SIM from Germany, and check_sign listing the certificate's
 * digest, or only another app's.
 */
public final class AnalyticsTestApp {

    private static final byte[] CERT = "hanglinerescue test signing certificate".getBytes(StandardCharsets.UTF_8);
    private static final String OTHER_APPS_DIGEST = "0123456789abcdef0123456789abcdef";

    private AnalyticsTestApp() {
    }

    public static void configure(boolean signatureListed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(CERT)};
        Bundle meta = new Bundle();
        meta.putString("UMENG_APPKEY", "umeng-test-key");
        info.applicationInfo.metaData = meta;
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");

        Yodo1PropertiesUtils.getInstance().initProperties(app);
        Properties config = (Properties) field(Yodo1PropertiesUtils.class, "properties").get(Yodo1PropertiesUtils.getInstance());
        config.setProperty("appsflyer_dev_key", "af-test-key");
        config.setProperty("dmp_key_swrve_appId", "4242");
        config.setProperty("dmp_key_swrve_apiKey", "swrve-test-key");
        config.setProperty("dmp_key_talkingdata_appid", "td-test-id");
        config.setProperty("CHANNEL_CODE_DMP", "GooglePlay");
        String digest = MD5EncodeUtil.MD5Encode(SHAUtils.getSHA(CERT).replace("-", ""));
        config.setProperty("check_sign", OTHER_APPS_DIGEST + (signatureListed ? ", " + digest : ""));
    }

    /**
     * Process start: Android creates the manifest's analytics provider on the Application, as it does for an app's own
     * providers; the analytics helper is as new.
     */
    public static void startProcess() throws Exception {
        field(Yodo1AnalyticsHelper.class, "initialized").set(Yodo1AnalyticsHelper.getInstance(), false);
        field(Yodo1AnalyticsHelper.class, "context").set(null, null);
        ProviderInfo provider = new ProviderInfo();
        provider.name = Yodo1AnalyticsProvider.class.getName();
        provider.authority = "com.drateno.hanglinerescue.Yodo1AnalyticsProvider";
        new Yodo1AnalyticsProvider().attachInfo(RuntimeEnvironment.getApplication(), provider);
    }

    /** The game's activity, open, as the Unity player runs it. */
    public static Activity openGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        return activity;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
