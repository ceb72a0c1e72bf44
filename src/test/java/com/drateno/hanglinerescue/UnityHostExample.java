/*
 * Plays one game session in a single test, in the order run calls the steps: SDK start-up and
 * analytics, a local notification, payment, account login, ads, banner and native ads, and the
 * reward game. Each step calls the Unity bridge classes as Unity would. It then waits, draining
 * the main looper, until UnityPlayer's list of recorded messages reaches the expected size.
 * Nothing is asserted. Steps print what they got, and a step whose message never comes just moves
 * on after its wait. UnityPlayer.currentActivity and that message list are the state all steps
 * share.
 */
package com.drateno.hanglinerescue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.analytics.factory.Yodo1AnalyticsProvider;
import com.drateno.android.sdk.unity.local.UnityYodo1AnalyticsLocal;
import com.drateno.android.sdk.unity.local.UnityYodo1Notification;
import com.drateno.android.sdk.unity.local.UnityYodo1PaymentLocal;
import com.drateno.android.sdk.unity.local.UnityYodo1SDKLocal;
import com.drateno.android.sdk.unity.local.notification.Yodo1LocalPushNotification;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.kit.RR;
import com.drateno.stub.backend.Backend;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The example: does Unity's part of the game under Robolectric. It opens the game's activity, calls the bridges as a
 * game does, runs the main looper and prints what reached UnitySendMessage.
 * Run it with: mvn -B -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Backend.start returns a value that is printed here. The backend stays up until every
        // step has run.
        System.out.println("backend stand-in at " + Backend.start());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridges take their activity from this static field, so it must be set before any
        // step runs.
        UnityPlayer.currentActivity = activity;

        sdkInitAndAnalytics();
        runNotifications(activity);
        payment();
        account(activity);
        mas(activity);
        masBannerAndNative(activity);
        rewardGame();
        // Runs anything the last step posted before the backend stops and the messages are
        // printed.
        idle();
        Backend.stop();
        System.out.println("== messages that reached Unity ==");
        // Each recorded message is an array: receiver object, method name, payload.
        for (String[] message : UnityPlayer.getMessages()) {
            System.out.println(message[0] + "." + message[1] + " <- " + message[2]);
        }
    }

    /** Game-SDK start-up and an analytics event, as Unity sends them. */
    private static void sdkInitAndAnalytics() throws InterruptedException {
        // Android creates the manifest's analytics provider with the app's process
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.drateno.hanglinerescue.Yodo1AnalyticsProvider";
        // attachInfo is what Android calls on a content provider; it runs the provider's onCreate
        // with this authority.
        new Yodo1AnalyticsProvider().attachInfo(RuntimeEnvironment.getApplication(), provider);

        UnityYodo1SDKLocal.initSDK("{\"appKey\":\"example-app-key\",\"regionCode\":\"EU\"}");
        UnityYodo1AnalyticsLocal analytics = new UnityYodo1AnalyticsLocal();
        // this build's signature is not listed in check_sign: the event stops at the signature check
        analytics.customEvent("level_up", "{\"level\":3}");
        // Waits up to 250 × 20 ms = 5 s for the online config to have data, so the parameter
        // printed next comes from the server.
        for (int i = 0; i < 250 && !Yodo1OnlineConfig.getInstance().hasData(); i++) {
            idle();
            Thread.sleep(20);
        }
        // "(none)" is printed when the parameter is absent.
        System.out.println("online parameter Yodo1AnalyticSwitch: " + analytics.getStringParams("Yodo1AnalyticSwitch", "(none)"));
    }

    /** A local notification: scheduled now, posted when its alarm fires. */
    private static void runNotifications(Activity activity) throws Exception {
        // Initializes the notification bridge before anything is scheduled.
        UnityYodo1Notification.init();
        // The 1 here is the notification id that getNotification(1) reads below. The 3600 should
        // show up as the delay printed next.
        Yodo1LocalPushNotification.pushNotification("daily_reward", 1, 3600, "Hangline Rescue", "Your daily reward is ready");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm returns null if nothing was scheduled, and the next line would
        // then throw.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        System.out.println("local notification scheduled in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000 + " s");
        // Sends the alarm's pending intent at once instead of waiting for its time. The idle then
        // lets the notification be posted.
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("local notification posted: " + shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
    }

    /** Buys an item (the store stand-in leaves it unpaid), then asks for the subscriptions and restores. */
    private static void payment() throws InterruptedException {
        // Each payment call is expected to send Unity one message. ++sent is the message count to
        // wait for next.
        int sent = UnityPlayer.getMessages().size();
        UnityYodo1PaymentLocal.purchase("coins_100", 0, "", "ShopManager", "OnPurchaseResult");
        awaitMessages(++sent);
        UnityYodo1PaymentLocal.querySubscriptions("ShopManager", "OnSubscriptionsResult");
        awaitMessages(++sent);
        UnityYodo1PaymentLocal.restorePurchases("ShopManager", "OnRestoreResult");
        awaitMessages(++sent);
    }

    /** Starts the ad mediation (MAS) with the game's app key, then shows a rewarded video and an interstitial. */
    private static void mas(Activity activity) throws InterruptedException {
        int sent = UnityPlayer.getMessages().size();
        UnityYodo1Mas.setLogEnable(false);
        UnityYodo1Mas.initSDK(activity, "hlr-mas-app-key");
        awaitMessages(++sent);
        // Up to 400 × 50 ms = 20 s for both the rewarded video and the interstitial to be ready.
        for (int i = 0; i < 400 && !(UnityYodo1Mas.videoIsReady() && UnityYodo1Mas.interstitialIsReady()); i++) {
            idle();
            Thread.sleep(50);
        }
        UnityYodo1Mas.showVideo("AdsManager", "OnVideoResult");
        // Showing a full-screen ad is expected to send two messages, hence +2.
        sent += 2;
        awaitMessages(sent);
        UnityYodo1Mas.showInterstitial("AdsManager", "OnInterstitialResult");
        sent += 2;
        awaitMessages(sent);
    }

    /** Opens the account screen and logs in as a guest; the screen's result comes back to the game's listener. */
    private static void account(Activity activity) throws InterruptedException {
        final String[] result = {null};
        Yodo1AccountHelper.getInstance().login(activity, new Yodo1AccountHelper.Yodo1AccountListener() {
            public void onLogin(int code, String msg) {
                result[0] = code + " " + msg;
            }

            public void onRegist(int code, String msg) {
            }
        });
        // Builds the account screen from the intent the helper started, as the real launch would.
        Activity screen = Robolectric.buildActivity(Yodo1AccountActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // The click is not followed by an idle here; the wait loop below does the idling.
        screen.findViewById(RR.id(screen, "drateno_account_guestlogin_btn")).performClick();
        for (int i = 0; i < 400 && result[0] == null; i++) {
            idle();
            Thread.sleep(50);
        }
        System.out.println("account screen, guest login: " + result[0]);
    }

    /** Shows a banner at the bottom centre, hides and removes it; then a native ad in a rectangle, and removes it. */
    private static void masBannerAndNative(Activity activity) throws InterruptedException {
        // Both formats must be loaded before the shows below, otherwise no message would come.
        for (int i = 0; i < 400 && !(UnityYodo1Mas.bannerIsReady() && UnityYodo1Mas.nativeIsReady()); i++) {
            idle();
            Thread.sleep(50);
        }
        int sent = UnityPlayer.getMessages().size();
        UnityYodo1Mas.setBannerAlign(34);
        UnityYodo1Mas.showBanner("AdManager", "OnBannerEvent");
        awaitMessages(++sent);
        // The banner is placed in this root view inside the game activity. It is null if no banner
        // was ever shown, and the next line would then throw.
        ViewGroup bannerRoot = activity.findViewById(com.drateno.mas.R.id.drateno_mas_root);
        System.out.println("banner in the activity: " + bannerRoot.getChildCount());
        UnityYodo1Mas.hideBanner();
        UnityYodo1Mas.removeBanner();
        System.out.println("banner after hide and remove: " + bannerRoot.getChildCount());
        UnityYodo1Mas.showNativeAd("AdManager", 40, 600, 300, 250, "OnNativeEvent");
        awaitMessages(++sent);
        UnityYodo1Mas.removeNativeAd();
    }

    /** Asks whether the reward game is on and plays it: its reward comes back to Unity. */
    private static void rewardGame() throws InterruptedException {
        int sent = UnityPlayer.getMessages().size();
        // When the reward game is off, nothing is sent and there is nothing to wait for.
        if (UnityYodo1Mas.isRewardGameEnable()) {
            UnityYodo1Mas.showRewardGame("hlr-mas-app-key", "GooglePlay");
            awaitMessages(++sent);
        }
    }

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 s. It returns early once Unity has at
     * least count messages and never fails.
     */
    private static void awaitMessages(int count) throws InterruptedException {
        for (int i = 0; i < 400 && UnityPlayer.getMessages().size() < count; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
