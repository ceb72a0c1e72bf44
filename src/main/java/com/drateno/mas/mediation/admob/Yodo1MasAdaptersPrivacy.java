/*
 * Sets each mediated network's privacy flags by calling a static setter on that network's adapter
 * class, which is looked up by name at run time, so this code compiles without those adapters. A
 * missing class or setter, or a setter that throws, is only logged. Networks with no setter in the
 * app have methods that only log.
 */
package com.drateno.mas.mediation.admob;

import android.app.Activity;

import com.drateno.mas.Yodo1MasLog;

import java.lang.reflect.Method;

/**
 * Privacy settings of the networks AdMob mediates. Where the app has that network's own MAS
 * adapter, its privacy setter is used; networks without one have nothing to set.
 */
public class Yodo1MasAdaptersPrivacy {

    private static final String TAG = "[Yodo1MasAdaptersPrivacy]";

    public static void setAdColonyPrivacy() {
        Yodo1MasLog.d(TAG, "no AdColony adapter in the app");
    }

    public static void setAppLovinPrivacy(Activity activity) {
        call("applovin.Yodo1MasAppLovinMaxAdapter", "setAppLovinPrivacy", activity);
    }

    public static void setFacebookPrivacy() {
        call("facebook.Yodo1MasFacebookAdapter", "setFacebookPrivacy", null);
    }

    public static void setFyberPrivacy() {
        call("fyber.Yodo1MasFyberAdapter", "setFyberPrivacy", null);
    }

    public static void setInMobiPrivacy() {
        call("inmobi.Yodo1MasInMobiAdapter", "setInMobiPrivacy", null);
    }

    public static void setIronSourcePrivacy(Activity activity) {
        // The activity argument is not used.
        Yodo1MasLog.d(TAG, "no ironSource privacy setter in the app");
    }

    public static void setTapjoyPrivacy() {
        Yodo1MasLog.d(TAG, "no Tapjoy adapter in the app");
    }

    public static void setUnityAdsPrivacy(Activity activity) {
        call("unityads.Yodo1MasUnityAdsAdapter", "setUnityAdsPrivacy", activity);
    }

    public static void setVunglePrivacy() {
        call("vungle.Yodo1MasVungleAdapter", "setVunglePrivacy", null);
    }

    public static void setMasMintegralPrivacy(Activity activity) {
        call("mintegral.Yodo1MasMintegralAdapter", "setMintegralPrivacy", activity);
    }

    private static void call(String adapterClass, String methodName, Activity activity) {
        try {
            // The class name is this package prefix plus the given suffix:
            // "applovin.Yodo1MasAppLovinMaxAdapter" becomes
            // com.drateno.mas.mediation.applovin.Yodo1MasAppLovinMaxAdapter.
            Class<?> clazz = Class.forName("com.drateno.mas.mediation." + adapterClass);
            // A non-null activity selects a one-parameter setter; a null activity makes the lookup
            // search for a no-argument setter instead.
            if (activity != null) {
                // the setter takes the activity as an Activity or as a Context
                for (Method method : clazz.getMethods()) {
                    if (method.getName().equals(methodName) && method.getParameterCount() == 1) {
                        // The first public method with this name and one parameter is used, and it
                        // is invoked as a static method with a null receiver.
                        method.invoke(null, activity);
                        return;
                    }
                }
                // When no method matches, an exception is thrown so the case falls into the same
                // logged path below.
                throw new NoSuchMethodException(methodName);
            } else {
                clazz.getMethod(methodName).invoke(null);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // This covers a missing class or method, a class whose dependencies fail to link, and
            // errors thrown inside the setter, which arrive wrapped as InvocationTargetException.
            Yodo1MasLog.d(TAG, methodName + " not available: " + e);
        }
    }
}
