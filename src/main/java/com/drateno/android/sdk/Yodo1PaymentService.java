/*
 * Runs a foreground Android service that keeps retrying submission of locally stored payment
 * orders. On creation it enters the foreground, fills a queue from Yodo1Builder's orders plus a
 * comma-separated list kept in shared preferences under "pay_order_miss", clears that key, and
 * starts a timer. Every ten seconds the timer takes one order id off the queue and hands it to
 * PaymentHelper; a network error puts the id back at the tail. On destruction any ids still queued
 * are joined back into the preference for the next start. Each lifecycle entry point first checks
 * DexBridge.isSDKEnabled and skips the internal logic when it is false.
 */
package com.drateno.android.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1KitUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class Yodo1PaymentService extends Service {

    /**
     * Created in startSubmitTask and cancelled in onDestroyInternal; stays null when onCreate took
     * the disabled path.
     */
    private Timer timer;
    /**
     * Pending order ids, read and written by init, the timer task, the submit callback and
     * onDestroyInternal.
     */
    private Queue<String> orders;

    static {
        Logger.d("Yodo1SDK|SafeDK: Execution> Lcom/drateno/android/sdk/Yodo1PaymentService;-><clinit>()V");
        // The static hook only runs, and is only timed, when the SDK is enabled; the log line
        // above is written either way.
        if (DexBridge.isSDKEnabled("com.drateno.android.sdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.drateno.android.sdk", "Lcom/drateno/android/sdk/Yodo1PaymentService;-><clinit>()V");
            staticInitInternal();
            instance.stopMeasure("Lcom/drateno/android/sdk/Yodo1PaymentService;-><clinit>()V");
        }
    }

    /**
     * Evaluating logExecution as the argument of this(...) makes the log line come before the
     * superclass constructor, since Java allows no statement ahead of this(...).
     */
    public Yodo1PaymentService() {
        this(logExecution("Yodo1SDK|SafeDK: Execution> Lcom/drateno/android/sdk/Yodo1PaymentService;-><init>()V"));
    }

    /**
     * Starts a measurement for the constructor key when enabled, then stops the measurement on the
     * instance handed in by the public constructor.
     */
    private Yodo1PaymentService(StartTimeStats startTimeStats) {
        super();
        Logger.d("Yodo1SDK|SafeDK: Execution> Lcom/drateno/android/sdk/Yodo1PaymentService;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.drateno.android.sdk|Lcom/drateno/android/sdk/Yodo1PaymentService;-><init>()V");
        startTimeStats.stopMeasure("Lcom/drateno/android/sdk/Yodo1PaymentService;-><init>()V");
    }

    // Logs the constructor call and returns the measuring instance before delegating
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    /**
     * Empty hook, reached from the static initializer only when the SDK is enabled.
     */
    static void staticInitInternal() {}

    @Override
    public void onCreate() {
        Logger.d("Yodo1SDK|SafeDK: Execution> Lcom/drateno/android/sdk/Yodo1PaymentService;->onCreate()V");
        // When disabled the service still completes the base onCreate, then asks to stop itself,
        // so no queue is loaded and no timer starts.
        if (!DexBridge.isSDKEnabled("com.drateno.android.sdk")) {
            super.onCreate();
            stopSelf();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.drateno.android.sdk", "Lcom/drateno/android/sdk/Yodo1PaymentService;->onCreate()V");
        onCreateInternal();
        instance.stopMeasure("Lcom/drateno/android/sdk/Yodo1PaymentService;->onCreate()V");
    }

    public void onCreateInternal() {
        super.onCreate();
        YLog.d("Yodo1PaymentService, onCreate ...");
        //从8.0开始新建通知
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            startMyOwnForeground();
        } else {
            // Below API 26 no notification channel is needed, so an empty Notification with id 1
            // is enough to enter the foreground.
            startForeground(1, new Notification());
        }
        // init must fill orders before startSubmitTask schedules the task that reads it.
        init();

        startSubmitTask();
    }

    private void startMyOwnForeground(){
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and later require a channel before a foreground notification is posted; its
            // id is the package name, its visible name the app name, and its importance
            // IMPORTANCE_NONE.
            String NOTIFICATION_CHANNEL_ID = SysUtils.getPackageName(this);
            String channelName = SysUtils.getAppName(this);
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            // Uses notification id 2, unlike the id 1 used on older versions.
            startForeground(2, Yodo1KitUtils.getNotification(this,NOTIFICATION_CHANNEL_ID));
        }
    }

    private void startSubmitTask(){
        // A single Timer thread runs the task after a 10000 ms delay and then every 10000 ms; each
        // run submits at most one order, so three queued ids need at least 30 seconds before all
        // have been tried once.
        timer = new Timer();
        //提交失败的订单，10秒循环一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips the tick when the queue is missing or empty.
                if(orders!=null && orders.size()>0){
                    final String orderid = orders.poll();
                    PaymentHelper.getInstance().netSubmitLocalOrder(orderid, new SyncPayResultListener() {

                        @Override
                        public void callBack(QueryResult queryResult, String s) {
                            // Only NET_ERROR keeps the id: it goes to the tail and is retried on a
                            // later tick, after any ids queued ahead of it; any other result drops
                            // it, with the log telling success from failure.
                            if(queryResult == QueryResult.NET_ERROR)
                                orders.offer(orderid);
                            else{
                                if(queryResult == QueryResult.STOP_LOOP_SUCCESSFUL){
                                    YLog.d("Yodo1PaymentService, submit LocalOrder success , orderid = "+orderid);
                                }else{
                                    YLog.d("Yodo1PaymentService, submit LocalOrder failed , orderid = "+orderid);
                                }
                            }
                        }
                    });
                }
            }
        },10000,10000);
    }

    private void init(){
        // Starts from the queue Yodo1Builder returns and appends the saved ids to it.
        orders = Yodo1Builder.getInstance().getLocalMissOrders();
        String missOrders = Yodo1SharedPreferences.getString(this,"pay_order_miss");
        if(!TextUtils.isEmpty(missOrders)){
            // split drops trailing empty strings, so "a,b," yields the two ids "a" and "b", while
            // "a,,b" yields an empty id between them.
            String[] orderArr = missOrders.split(",");
            if(orderArr!=null){
                for(int i=0;i<orderArr.length;i++){
                    orders.offer(orderArr[i]);
                }
            }
        }
        // Clearing the key after loading means the ids live only in the queue until
        // onDestroyInternal writes them back.
        Yodo1SharedPreferences.put(this,"pay_order_miss","");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("Yodo1SDK|SafeDK: Execution> Lcom/drateno/android/sdk/Yodo1PaymentService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
        // When disabled the service stops itself and returns DexBridge's placeholder instead of
        // calling onBindInternal.
        if (!DexBridge.isSDKEnabled("com.drateno.android.sdk")) {
            stopSelf();
            return (IBinder) DexBridge.generateEmptyObject("Landroid/os/IBinder;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.drateno.android.sdk",
                "Lcom/drateno/android/sdk/Yodo1PaymentService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
        IBinder binder = onBindInternal(intent);
        instance.stopMeasure("Lcom/drateno/android/sdk/Yodo1PaymentService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
        return binder;
    }

    /**
     * Returns null, so clients that bind receive no interface.
     */
    public IBinder onBindInternal(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("Yodo1SDK|SafeDK: Execution> Lcom/drateno/android/sdk/Yodo1PaymentService;->onStartCommand(Landroid/content/Intent;II)I");
        // When disabled the base result is discarded and 0 is returned after stopSelf.
        if (!DexBridge.isSDKEnabled("com.drateno.android.sdk")) {
            super.onStartCommand(intent, flags, startId);
            stopSelf();
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.drateno.android.sdk",
                "Lcom/drateno/android/sdk/Yodo1PaymentService;->onStartCommand(Landroid/content/Intent;II)I");
        int result = onStartCommandInternal(intent, flags, startId);
        instance.stopMeasure("Lcom/drateno/android/sdk/Yodo1PaymentService;->onStartCommand(Landroid/content/Intent;II)I");
        return result;
    }

    /**
     * The returned start mode comes from the base Service implementation.
     */
    public int onStartCommandInternal(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_NOT_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        Logger.d("Yodo1SDK|SafeDK: Execution> Lcom/drateno/android/sdk/Yodo1PaymentService;->onDestroy()V");
        // When disabled only the base onDestroy runs, skipping the save and the timer cancel.
        if (!DexBridge.isSDKEnabled("com.drateno.android.sdk")) {
            super.onDestroy();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.drateno.android.sdk", "Lcom/drateno/android/sdk/Yodo1PaymentService;->onDestroy()V");
        onDestroyInternal();
        instance.stopMeasure("Lcom/drateno/android/sdk/Yodo1PaymentService;->onDestroy()V");
    }

    public void onDestroyInternal() {
        if(orders!=null){
            String saveString = "";
            while (orders.size()>0){
                String orderid = orders.poll();
                // After poll, an empty queue means this was the last id, so no comma follows it: a
                // queue of a, b, c becomes "a,b,c", and an empty queue writes "", clearing the
                // key.
                if(orders.size()==0)
                    saveString += orderid;
                else
                    saveString += orderid+",";
            }
            YLog.d("Yodo1PaymentService, save missOrder, saveString = "+saveString);
            // Written under the same key init reads, so the next onCreate resubmits these ids.
            Yodo1SharedPreferences.put(this,"pay_order_miss",saveString);
        }
        // Cancelling stops further ticks; skipped when onCreate never created the timer.
        if(timer!=null)
            timer.cancel();
        super.onDestroy();
    }
}
