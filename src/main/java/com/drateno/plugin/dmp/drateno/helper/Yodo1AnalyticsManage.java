/*
 * Tracks analytics sessions and foreground time. initSDK stops early when the online switch is
 * "off". Otherwise it registers lifecycle callbacks, builds a session id from the device id plus
 * the launch time, records a launch event through helper and starts two timers. One timer posts an
 * upload message to the handler. The other posts a refresh that adds foreground seconds to shared
 * preferences. When a non-main activity stops in the background, onPause saves the time and
 * cancels the timers. A later resume restarts them and opens a new session after more than 30 s
 * away. Most state is static and shared by the singleton, the handler and the timer tasks.
 */
package com.drateno.plugin.dmp.drateno.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Yodo1AnalyticsManage
        implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "[Yodo1AnalyticsManage] ";
    /**
     * timer and task drive the upload messages, and timer1 and task1 drive the duration refresh;
     * closeUpdate cancels all four and sets them to null.
     */
    private static Timer timer = null;
    private static Timer timer1 = null;
    private static TimerTask task = null;
    private static TimerTask task1 = null;

    /**
     * initSDK builds this with the no-argument Handler constructor, so messages run on that
     * caller's thread; the timer threads only send messages to it.
     */
    private static Yodo1Handler handler;
    private String deviceId;
    /**
     * launchTime marks the start of the span still being measured, and each refresh moves it
     * forward.
     */
    private static long launchTime;
    private static long terminalTime;
    /**
     * duration is the session's foreground time in whole seconds.
     */
    private static long duration = 0;

    private static final int WHAT_REFRESH_DATA_IMMEDIATE = 5000;
    private static final int WHAT_REFRESH_DATA_TIMED = 5001;
    private static final int WHAT_REFRESH_CLOSE_HANDLER = 5002;

    private boolean isInitialized = false;
    /**
     * onResume sets this when it opens a new session, so the next refresh replaces duration
     * instead of adding to it.
     */
    private static boolean newSession = false;
    /**
     * This flag becomes true when the app goes to the background and is cleared by onResume;
     * onResume does nothing while it is false.
     */
    private static boolean isAppOnForeground = false;
    private static String sessionId;
    private static Activity mActivity;
    private static Yodo1AnalyticsForDrateno helper = new Yodo1AnalyticsForDrateno();
    private static Yodo1AnalyticsManage instance = null;

    public static Yodo1AnalyticsManage getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsManage();
        }
        return instance;
    }

    public void initSDK(Activity activity, String appkey) {
        YLog.d(TAG + "initSDK...");

        //检查Yodo1OnlineConfig中是否开启  Yodo1AnalyticSwitch: on/off
        String Yodo1AnalyticSwitch = Yodo1OnlineConfig.getInstance().getConfigParam("Yodo1AnalyticSwitch", "on");

        // The default "on" keeps analytics enabled when the key is absent. Returning here leaves
        // isInitialized false, so every other public method returns early.
        if (Yodo1AnalyticSwitch.equals("off")) {
            YLog.d(TAG + "Yodo1数据统计关闭");
            return;
        }

        if (isInitialized) {
            YLog.d(TAG + "重复 initSDK ");
            return;
        } else {
            mActivity = activity;
            handler = new Yodo1Handler(mActivity);
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);

            this.deviceId = Yodo1DeviceUtils.getDeviceId(mActivity);
            launchTime = Yodo1CommonUtils.getUTCTime();

            // The previous session id and duration are read before the new id overwrites the
            // stored one. On first run no id is stored, so the previous id becomes the new one.
            String mSessionId = Yodo1SharedPreferences.getString(mActivity, "sessionid");
            String mDuration = Yodo1SharedPreferences.getString(mActivity, "duration");
            // For example, deviceId "abc" and launchTime 123456 give "abc123456".
            sessionId = generateSessionId(this.deviceId, launchTime + "");
            Yodo1SharedPreferences.put(mActivity, "sessionid", sessionId);
            if (TextUtils.isEmpty(mSessionId)) {
                mSessionId = sessionId;
            }
            helper.initSDK(activity, appkey);
            helper.saveLaunchEvent(activity, launchTime + "", sessionId, mSessionId, mDuration);
            isInitialized = true;
            YLog.d(TAG + "initSDK Complete,启动定时器");
            // Both timers start only after the launch event has been saved.
            startUpdate();
            refreshDate();
        }

    }

    public void onResume(Activity activity) {
        if (!isInitialized) {
            return;
        }
        // A resume without a preceding background pause is ignored.
        if (!isAppOnForeground) {
            YLog.d(TAG + "onResume...  应用没有到过后台 不处理 resume");
            return;
        }
        isAppOnForeground = false;
        YLog.d(TAG + "onResume...");
        try {
            launchTime = Yodo1CommonUtils.getUTCTime();
            sessionId = Yodo1SharedPreferences.getString(mActivity, "sessionid");
            terminalTime =
                    Yodo1CommonUtils.getLongValues(Yodo1SharedPreferences.getString(mActivity,
                            "terminaltime"));
            String mDuration2 =
                    Yodo1SharedPreferences.getString(mActivity, "duration");
            duration = Yodo1CommonUtils.getLongValues(mDuration2);

            // For example, terminalTime 100000 and launchTime 140000 differ by 40000 ms, which is
            // over 30000, so a new session starts. An empty stored id also forces one.
            boolean needSession =
                    launchTime - terminalTime > 30000L || TextUtils.isEmpty(sessionId);
            YLog.d(TAG + "Need new session id ？ : " + needSession);

            if (needSession) {
                // The old id and its stored duration go into the launch event, which links the new
                // session to the previous one.
                String lastTimeSessionId = sessionId;
                sessionId = generateSessionId(this.deviceId, Yodo1CommonUtils.getUTCTime() + "");
                Yodo1SharedPreferences.put(mActivity, "sessionid", sessionId);
                duration = 0;
                Yodo1SharedPreferences.put(mActivity, "duration", "0");
                newSession = true;
                YLog.d(TAG + "onResume saveLaunchEvent lastDuration : " + mDuration2 + " ,  lastTimeSessionId : " + lastTimeSessionId);
                YLog.d(TAG + "onResume newSession , sessionId : " + sessionId);
                helper.saveLaunchEvent(activity, launchTime + "", sessionId, lastTimeSessionId, mDuration2);
            }
            // The timers are restarted here because onPause cancelled them through closeUpdate.
            startUpdate();
            refreshDate();
        } catch (Exception | Error e) {
        }
    }

    public void onPause(Activity activity) {
        if (!isInitialized) {
            return;
        }
        // This rechecks that the whole app has left the foreground; stopping a single activity is
        // not enough.
        boolean appOnForeground = SysUtils.isAppOnForeground(activity);
        if (appOnForeground) {
            YLog.d(TAG + "应用在前台, 不处理onPause");
            return;
        }
        isAppOnForeground = true;
        YLog.d(TAG + "onPause...");
        // A final refresh runs before the timers are cancelled so the last foreground span is
        // saved.
        toBackRefreshDate();
        closeUpdate();
    }

    public void onDestroy(Activity activity) {

        if (!isInitialized) {
            return;
        }
        YLog.d(TAG + "onDestroy...");

        if (helper != null)
            helper.onDestroy(activity);

    }

    public void onEvent(final String eventId, final HashMap<String, Object> value) {

        if (!isInitialized) {
            return;
        }

        // Each event gets a new thread that prepares a Looper before calling the helper and then
        // runs that Looper.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                if (helper != null)
                    helper.onEvent(sessionId, eventId, value);

                Looper.loop();
            }
        });

        thread.start();

    }

    /**
     * The two values are joined with no separator.
     */
    private static String generateSessionId(String deviceId, String timestamp) {
        return deviceId + timestamp;
    }

    private static void toBackRefreshDate() {
        // Once the app is in the background, a tick stops the timers through the handler and
        // counts no time.
        if (!SysUtils.isAppOnForeground(mActivity)) {
            YLog.d(TAG + "onPause  应用在后台 停止数据刷新");
            handler.sendEmptyMessage(WHAT_REFRESH_CLOSE_HANDLER);
            isAppOnForeground = true;
            return;
        }
        terminalTime = Yodo1CommonUtils.getUTCTime();
        // For example, launchTime 10000 and terminalTime 15200 give 5 seconds. launchTime then
        // moves to 15200, so the 200 ms remainder is never counted.
        long pauseSecond = (terminalTime - launchTime) / 1000;

        launchTime = terminalTime;
        if (newSession) {
            duration = pauseSecond;
            newSession = false;
        } else {
            duration += pauseSecond;
        }

        YLog.d(TAG + "total duration: " + duration + " seconds");
        // onResume reads these stored strings back to rebuild duration and to measure the time
        // spent away.
        Yodo1SharedPreferences.put(mActivity, "duration", String.valueOf(duration));
        Yodo1SharedPreferences.put(mActivity, "terminaltime", String.valueOf(terminalTime));
    }

    static class Yodo1Handler extends Handler {

        private WeakReference<Activity> weakReference;

        public Yodo1Handler(Activity applicationContext) {
            this.weakReference = new WeakReference<Activity>(applicationContext);
        }

        /**
         * Uploads, duration refreshes and the timer shutdown all run here, on the handler's
         * thread.
         */
        public void handleMessage(Message msg) {
            YLog.d(TAG + "Yodo1Handler  handleMessage  msg.what : " + msg.what);
            switch (msg.what) {
                case WHAT_REFRESH_DATA_IMMEDIATE:
                    helper.Update(helper);
                    break;
                case WHAT_REFRESH_DATA_TIMED:
                    toBackRefreshDate();
                    break;
                case WHAT_REFRESH_CLOSE_HANDLER:
                    closeUpdate();
                default:
                    break;
            }
        }
    }

    /**
     * Each call creates a new Timer; only closeUpdate cancels timers.
     */
    private void startUpdate() {
        task =
                new TimerTask() {
                    public void run() {
                        YLog.d(TAG + "发送数据");
                        Message message = new Message();
                        message.what = WHAT_REFRESH_DATA_IMMEDIATE;
                        handler.sendMessage(message);
                    }
                };
        timer = new Timer();
        YLog.d(TAG + "开启定时上传");
        // 首次延迟5秒执行, 之后每隔5分钟执行一次
        timer.schedule(task, 5000, 300000L);
    }

    private void refreshDate() {

        task1 = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = WHAT_REFRESH_DATA_TIMED;
                handler.sendMessage(message);
            }
        };

        timer1 = new Timer();
        // The first refresh runs after 1 s and the rest every 5 s. A refresh both adds to duration
        // and notices when the app has left the foreground.
        timer1.schedule(task1, 1000, 5000L);
    }

    private static void closeUpdate() {
        // Pending messages are removed so ticks already queued do not run after the timers stop.
        handler.removeMessages(WHAT_REFRESH_DATA_IMMEDIATE);
        handler.removeMessages(WHAT_REFRESH_DATA_TIMED);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (task1 != null) {
            task1.cancel();
            task1 = null;
        }

    }

    /**
     * The activity's class name is compared with the main class name; a null activity counts as
     * not main.
     */
    private boolean isMainActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String mainClasName = activity.getClass().getName();
        String mainActivityName = Yodo1SdkUtils.getMainClassName(activity);
        return mainClasName.equals(mainActivityName);
    }

    @Override
    public void onActivityCreated(Activity arg0, Bundle arg1) {

    }

    @Override
    public void onActivityDestroyed(Activity arg0) {

    }

    @Override
    public void onActivityPaused(Activity arg0) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Main-activity transitions are skipped here, so only other activities reach onResume
        // through this callback.
        if (isMainActivity(activity)) {
            return;
        }
        //只处理isRunningForeground => true
        boolean appOnForeground = SysUtils.isAppOnForeground(activity);
        if (appOnForeground) {
            YLog.d(TAG + "触发onActivityResumed的activity = " + activity.getClass().getSimpleName());
            onResume(activity);
        }

    }

    @Override
    public void onActivityStarted(Activity arg0) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // As with resume, the main activity is skipped, and onPause runs only once the app is in
        // the background.
        if (isMainActivity(activity)) {
            return;
        }
        boolean appOnForeground = SysUtils.isAppOnForeground(activity);
        if (!appOnForeground) {
            YLog.d(TAG + "应用退至后台 触发onActivityStopped的activity = " + activity.getClass().getSimpleName());
            onPause(activity);
        }
    }

}
