/*
 * Connects the payment base class to the Play Billing client for one app session. It builds and
 * connects a single BillingClient on demand. It loads product details into a cached list that
 * later pay calls look up, and it launches the purchase flow, whose results all arrive in one
 * purchases-updated listener. Each matching purchase starts a timer-driven server verification
 * loop (OrderVerifyTask) and is then consumed or acknowledged according to its repeat type.
 * Restore, missed-order and subscription queries are chained through the small callback classes in
 * this package, which share the static pendingCount to tell when every asynchronous check has
 * reported. pay stores payInfo and payCallback and the listener reads them, so only one purchase
 * flow is tracked at a time.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.IAPQueryTrackData;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class GooglePlayPayAdapter extends PayAdapterBase {
    /**
     * Cache of product details filled by queryProductDetails and cleared at the start of each
     * PreQueryTask. pay looks products up here, so a product can only be bought after
     * requestProductInfo has loaded it; otherwise pay reports "product not exist".
     */
    private final List<ProductDetails> productDetailsList = new ArrayList<>();
    /**
     * Callbacks waiting for the current startConnection attempt. Only the first queued request
     * starts a connection. The list is drained and cleared on the UI thread when setup finishes or
     * the service disconnects.
     */
    private final List<Yodo1ResultCallback> initCallbacks = new ArrayList<>();
    /**
     * Package-visible so the query listeners and callbacks can call it directly. destroy sets it
     * to null, and the next init builds a new client.
     */
    BillingClient billingClient;
    /**
     * Replaced by pay and, during purchase queries, by a VerifiedPayCallback. OrderVerifyTask
     * copies whatever value is here when it is constructed, so it must be set before
     * startVerifyLoop.
     */
    ChannelSDKPayCallback payCallback;
    /**
     * Set to true each time a verification loop starts. Each loop's own running state is kept
     * separately in OrderVerifyTask.verifying.
     */
    static boolean verifying = false;
    /**
     * Number of asynchronous verifications or subscription lookups still outstanding in the query
     * flows. Listeners set or reset it, each result counts it down, and whoever brings it to zero
     * or below delivers the collected list.
     */
    static volatile int pendingCount = 0;
    /**
     * Rebuilt by each requestProductInfo call and then filled stage by stage: init check,
     * pre-query check and product-detail query.
     */
    private IAPQueryTrackData trackData;
    /**
     * The purchase currently in flight. The purchases-updated listener only handles purchases
     * whose product list contains this product's channel fid.
     */
    private ChannelPayInfo payInfo;
    private IabBroadcastReceiver broadcastReceiver;

    // 相关的监听器
    private final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            YLog.i("ChannelAdapterGooglePlay", "onConsumeResponse billingResult: " + billingResult + ", purchaseToken: " + purchaseToken);
        }
    };

    private final AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            YLog.i("ChannelAdapterGooglePlay", "onAcknowledgePurchaseResponse billingResult: " + billingResult);
        }
    };

    /**
     * Receives every result of launchBillingFlow. Failures are reported here with codes 0
     * (generic), 2 (user cancelled) and 208 (already owned). A successful purchase is not reported
     * here: the verification loop reports it later through the copied payCallback.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            final int reponseCode = billingResult.getResponseCode();
            YLog.i("ChannelAdapterGooglePlay", "onPurchasesUpdated, billingResult: " + billingResult + " purchases:" + purchases);

            // No pay() has run since this adapter was created, so the update cannot be matched to
            // a product and is reported as a failure carrying the billing response code.
            if (payInfo == null) {
                if (payCallback != null)
                    payCallback.onResult(0, reponseCode, billingResult.getDebugMessage());
                return;
            }

            if (reponseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                YLog.i("ChannelAdapterGooglePlay", "onPurchasesUpdated purchasesSize:" + purchases.size());
                for (Purchase purchase : purchases) {
                    YLog.i("ChannelAdapterGooglePlay", "onPurchasesUpdated Purchase:" + purchase);
                    // Purchases for any product other than the one being paid for are logged and
                    // otherwise ignored.
                    if (purchase.getProducts().contains(payInfo.getChannelFid())) {
                        // The loop starts before the purchase state is checked, so pending
                        // purchases are also polled. It must run while payCallback is still the
                        // caller's, because the task takes its copy at construction.
                        startVerifyLoop(purchase, payInfo, false);
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Consumables are consumed so they can be bought again; every other
                            // type is acknowledged instead.
                            if (payInfo.isRepeated() == SkuType.Consumables.val()) {
                                consumePurchase(purchase);
                            } else {
                                acknowledgePurchase(purchase);
                            }

                            // Forwards the signed purchase data with the price and currency loaded
                            // earlier from product details.
                            notifyValidateInAppPurchase(GooglePlayConstants.publishKey, purchase.getSignature(), purchase.getOriginalJson(), String.valueOf(payInfo.getProductPrice()), payInfo.getCurrency());
                        } else {
                            YLog.e("ChannelAdapterGooglePlay", "onPurchasesUpdated this pay not be purchased!");
                        }
                    } else {
                        YLog.e("ChannelAdapterGooglePlay", "onPurchasesUpdated receive purchase be Purchased,but not from pay.");
                    }
                }

            } else if (reponseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                if (payCallback != null)
                    payCallback.onResult(208, reponseCode, "ITEM_ALREADY_OWNED");
            } else if (reponseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (payCallback != null)
                    payCallback.onResult(2, reponseCode, billingResult.toString());
            } else {
                if (payCallback != null)
                    payCallback.onResult(0, reponseCode, billingResult.toString());
            }
        }
    };

    /**
     * Returns the current count without changing it.
     */
    static int getPendingCount() {
        return pendingCount;
    }

    /**
     * Post-increment: returns the value before the change. No caller in these files uses the
     * returned value.
     */
    static int incrementPendingCount() {
        return pendingCount++;
    }

    /**
     * Post-decrement: returns the value before the change. Callers read the new value through
     * getPendingCount instead.
     */
    static int decrementPendingCount() {
        return pendingCount--;
    }

    static boolean isVerifying(){
        return verifying;
    }

    /**
     * Linear search of the cached details by store product id; returns null when
     * requestProductInfo never loaded that id.
     */
    private ProductDetails findProductDetails(String productId) {
        for (ProductDetails details : productDetailsList) {
            if (details.getProductId().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    /**
     * Returns the token of the first subscription offer whose offer id is empty, which is the base
     * plan in the billing library's model. Non-subscription products, or subscriptions without
     * such an offer, get an empty string.
     */
    private String getOfferToken(ProductDetails details) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = details.getSubscriptionOfferDetails();
        if (offerDetails != null && TextUtils.equals(BillingClient.ProductType.SUBS, details.getProductType())) {
            for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetails) {
                if (TextUtils.isEmpty(offerDetail.getOfferId()))
                    return offerDetail.getOfferToken();
            }
        }
        return "";
    }
    // 补单的逻辑
    private List<ChannelPayInfo> loadMissOrders(Activity context) {
        // Reads a JSON array stored under the preference key. For example,
        // [{"marketId":"a","orderId":"o1"}] yields one pay info with channel fid "a" and order
        // "o1". The channel fid comes from marketId and falls back to channelFid.
        String userAllOrders = YSharedPreferences.getString(context, "MissOrderProductData");
        YLog.i("ChannelAdapterGooglePlay", "获取本地缓存的丢失订单信息:" + userAllOrders);
        List<ChannelPayInfo> payInfoList = new ArrayList<>();
        // A parse error is logged and the entries parsed before it are still returned. A missing
        // or empty string gives an empty list.
        try {
            if (!TextUtils.isEmpty(userAllOrders)) {
                JSONArray jSONArray = new JSONArray(userAllOrders);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject object = jSONArray.getJSONObject(i);
                    ChannelPayInfo payInfo = new ChannelPayInfo();
                    payInfo.setChannelFid(object.optString("marketId", object.optString("channelFid")));
                    payInfo.setOrderId(object.optString("orderId"));
                    payInfoList.add(payInfo);
                }
            }
            YLog.i("ChannelAdapterGooglePlay", "已经将读取到丢失订单 payInfoList:" + payInfoList.size());
        } catch (Exception e) {
            YLog.i("ChannelAdapterGooglePlay", e);
        }
        return payInfoList;
    }


    ////消耗消耗品的商品
    void consumePurchase(Purchase purchase) {
        YLog.i("ChannelAdapterGooglePlay", "Start consume purchase " + purchase);
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // Runs asynchronously; the result only reaches consumeListener, which logs it.
        billingClient.consumeAsync(consumeParams, consumeListener);
    }

    // 确认购买
    void acknowledgePurchase(Purchase purchase) {
        boolean isAcknowledged = purchase.isAcknowledged();
        YLog.i("ChannelAdapterGooglePlay", "Start acknowledge purchase " + purchase);
        // Already-acknowledged purchases are skipped, so restoring the same purchase again sends
        // no second request.
        if (!isAcknowledged) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }
    }


    // 验证 服务端
    void startVerifyLoop(Purchase purchase, ChannelPayInfo payInfo, boolean isRestore) {
        final long curTime = System.currentTimeMillis();
        verifying = true;
        final Timer timer = new Timer();
        // Each call gets its own Timer. The first check runs after 1 s and then every 2.5 s, until
        // OrderVerifyTask stops it on success, on a final answer, or on its 13 s timeout.
        timer.schedule(new OrderVerifyTask(this, curTime, timer, payInfo, purchase, isRestore), 1000, 2500);
    }

    /**
     * The analytics class is looked up by reflection at runtime. If it is not on the classpath, or
     * lookup, construction or the call throws, the exception is logged and the purchase flow
     * continues.
     */
    private void notifyValidateInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currencyType) {
        YLog.i("ChannelAdapterGooglePlay", "ValidateInAppPurchase will find Yodo1Analytics.");
        try {
            Class<?> analyticsClazz = Class.forName("com.drateno.analytics.open.Yodo1Analytics");
            Method method = analyticsClazz.getMethod("onValidateInAppPurchase", new Class[]{String.class, String.class, String.class, String.class, String.class});
            Object analytics = analyticsClazz.newInstance();

            method.invoke(analytics, new Object[]{
                    publicKey,
                    signature,
                    purchaseData,
                    price,
                    currencyType
            });
        } catch (Exception e) {
            YLog.i("ChannelAdapterGooglePlay", "ValidateInAppPurchase Yodo1Analytics was not found");
        }
    }

    /**
     * Becomes the order extra through createOrderExtra; it carries the player id held in
     * GooglePlayConstants.
     */
    private String buildOrderVerifyExtra() {
        //-	channelUserId: GPAY渠道的用户ID
        return "channelUserid=" + GooglePlayConstants.playerId;
    }

    /**
     * Builds the verification request shared by OrderVerifyTask and SubscriptionQueryListener.
     * Fields are written both to data and to the nested extra object. If any put throws, the
     * partly built object is logged and returned anyway.
     */
    JSONObject buildVerifyBody(Purchase purchase, ChannelPayInfo payInfo) {
        JSONObject respObj = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject extra = new JSONObject();

        try {
            String orderId = payInfo.getOrderId();

            // The sign is the MD5 of "payment" plus the order id; order "o1" gives
            // MD5("paymento1").
            String sign = "payment" + orderId;
            // For auto-subscriptions the sign uses the channel fid plus a fresh millisecond
            // timestamp, and that same timestamp is sent in data so the pair can be checked
            // together.
            if (payInfo.isRepeated() == SkuType.Auto_Subscription.val()) {
                long timestamp = getCurrentTime();
                data.put("timestamp", timestamp);

                sign = "payment" + payInfo.getChannelFid() + timestamp;
            }

            respObj.put("sign", YEncodeUtil.MD5Encode(sign));
            data.put("needSyncToServer", false);
            data.put("channel_version", getChannelVersion(null));

            extra.put("productId", payInfo.getChannelFid());

            data.put("subscription_id", payInfo.getChannelFid());
            data.put("token", purchase.getPurchaseToken());
            extra.put("purchaseToken", purchase.getPurchaseToken());

            data.put("orderId", orderId);                                                   //订单号
            data.put("orderid", orderId);
            data.put("channelUserid", GooglePlayConstants.playerId);
            data.put("package_name", purchase.getPackageName());                            //包名
            extra.put("packageName", purchase.getPackageName());

            data.put("channelOrderid", purchase.getOrderId());                              //流水ID

            extra.put("channelOrderid", purchase.getOrderId());                             //流水ID

            data.put("game_appkey", Yodo1Builder.getInstance().getGameAppkey());
            data.put("extra", extra);
            respObj.put("data", data);

        } catch (Exception e) {
            YLog.i("ChannelAdapterGooglePlay", e);
        }

        YLog.i("ChannelAdapterGooglePlay", "googleRequest body: " + respObj);
        return respObj;
    }

    /**
     * Snapshot of a purchase attached to pay infos as their response string. get(0) requires at
     * least one product in the purchase. A JSONException is rethrown unchecked instead of being
     * swallowed.
     */
    final JSONObject purchaseToJson(Purchase purchase) {
        JSONObject object = new JSONObject();
        try {
            object.put("purchaseData", purchase.getOriginalJson());
            object.put("signature", purchase.getSignature());
            object.put("orderId", purchase.getOrderId());
            object.put("purchaseState", purchase.getPurchaseState());
            object.put("developerPayload", purchase.getDeveloperPayload());
            object.put("purchaseToken", purchase.getPurchaseToken());
            object.put("products", purchase.getProducts().toString());
            object.put("quantity", purchase.getQuantity());
            object.put("productId", purchase.getProducts().get(0));
            object.put("channelOrderId", purchase.getOrderId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }

    /**
     * Posts the result to the UI thread: code 1 with the list when it is non-empty, otherwise code
     * 0 with null.
     */
    void deliverProducts(final Activity activity, final ChannelSDKRequestProductCallback callback, final List<ChannelPayInfo> payInfos) {
        YLog.i("ChannelAdapterGooglePlay", "querySubscriptionCallback.size:" + payInfos.size());
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (payInfos.size() > 0)
                    callback.onResult(1, payInfos);
                else
                    callback.onResult(0, null);
            }
        });
    }

    /**
     * Assumes the client is already connected; callers reach it only from a successful init.
     * SubscriptionQueryListener handles the SUBS query result.
     */
    private void querySubscriptionsInternal(final Activity activity, final List<Element> elements, final ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterGooglePlay", " querySubscription.activity:" + activity + " elementsSize:" + elements.size());
        QueryPurchasesParams.Builder params = QueryPurchasesParams.newBuilder();
        params.setProductType(BillingClient.ProductType.SUBS);
        billingClient.queryPurchasesAsync(params.build(), new SubscriptionQueryListener(this, elements, activity, callback));
    }

    final void queryPurchases(final Activity activity, final List<Element> elements, final ChannelSDKRequestProductCallback callback, final boolean isRestore) {
        YLog.i("ChannelAdapterGooglePlay", "queryPurchases.activity:" + activity + " elementsSize:" + elements.size());
        // With no elements the caller gets success with null at once, and no billing connection is
        // made.
        if (elements.size() == 0) {
            callback.onResult(1, null);
            return;
        }

        // QueryPurchasesCallback runs the INAPP query once the connection is ready.
        init(activity, new QueryPurchasesCallback(this, elements, callback, isRestore));
    }

    /**
     * Captures the device's Play environment at the start of a product query. The per-stage result
     * objects start empty and are filled by later stages.
     */
    private synchronized void initTrackData(Context activity) {
        trackData = new IAPQueryTrackData();
        trackData.startTime = System.currentTimeMillis();
        trackData.pay_channel_code = "GooglePlay";
        trackData.is_gms_available = GooglePlayUtils.isPlayServicesAvailable(activity);
        trackData.gms_version = GooglePlayUtils.getGmsVersionName(activity);
        trackData.is_from_playstore = GooglePlayUtils.isInstalledFromPlayStore(activity);
        trackData.is_playstore_installed = GooglePlayUtils.isPlayStoreInstalled(activity);
        trackData.is_playstore_enabled = GooglePlayUtils.isPlayStoreEnabled(activity);
        trackData.playstore_version = GooglePlayUtils.getPlayStoreVersion(activity);
        trackData.init_check = new IAPQueryTrackData.InitCheckResult();
        trackData.pre_query_check = new IAPQueryTrackData.PreQueryCheckResult();
        trackData.query_product_detail = new IAPQueryTrackData.QueryProductDetailResult();
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Unregisters the purchases broadcast receiver and ends the billing connection. Any exception,
     * such as a receiver that was never registered, is logged so teardown does not throw.
     */
    public void destroy(Activity activity) {
        try {
            if (broadcastReceiver != null) {
                activity.unregisterReceiver(broadcastReceiver);
            }
            if (billingClient != null) {
                billingClient.endConnection();
                // Cleared so the next init builds a fresh client instead of reusing an ended one.
                billingClient = null;
            }
        } catch (Exception e) {
            YLog.i("ChannelAdapterGooglePlay", "destroy exception: " + e.getMessage());
        }
    }

    @Override
    public String getChannelVersion(Activity activity) {
        return "1";
    }

    @Override
    public String createOrderExtra(ChannelPayInfo payInfo, User user) {
        return buildOrderVerifyExtra();
    }

    @Override
    public IAPQueryTrackData getIAPQueryTrackData() {
        return trackData;
    }

    /**
     * Serialises connection setup. A client that is already ready answers at once, without
     * queuing.
     */
    public synchronized void init(final Activity activity, final Yodo1ResultCallback callback) {
        YLog.i("ChannelAdapterGooglePlay", "init called");
        if (billingClient != null && billingClient.isReady()) {
            callback.onResult(Yodo1ResultCallback.ResultCode.Success, "BillingClient already ready.");
            return;
        }

        initCallbacks.add(callback);

        // A connection attempt is already pending. This callback waits in the queue and is
        // answered with the others. Example: two calls before setup finishes; the first queues
        // (size 1) and connects, the second queues (size 2) and returns, and on OK both receive
        // Success.
        if (initCallbacks.size() > 1) {
            YLog.i("ChannelAdapterGooglePlay", "more init request return.");
            return;
        }

        if (billingClient == null) {
            // Built once, with pending purchases enabled and the shared purchases-updated
            // listener, so every launchBillingFlow result goes to that listener.
            billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult result) {
                YLog.i("ChannelAdapterGooglePlay", "BillingClientStateListener onBillingSetupFinished b:" + result);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        for (Yodo1ResultCallback callback : initCallbacks) {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (null != callback)
                                    callback.onResult(Yodo1ResultCallback.ResultCode.Success, "The BillingClient is ready.You can query purchases here");
                            }
                            else
                            if (null != callback)
                                callback.onResult(Yodo1ResultCallback.ResultCode.Failed, "The BillingClient is not ready."
                                        + "| OriginalCode:" + result.getResponseCode()
                                        + "| OriginalMessage: "
                                        +  result.getDebugMessage());
                        }
                        // Clearing after the loop lets the next init start a new connection rather
                        // than queue forever.
                        initCallbacks.clear();
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                YLog.i("ChannelAdapterGooglePlay", "BillingClientStateListener onBillingServiceDisconnected");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        for (Yodo1ResultCallback callback : initCallbacks) {
                            if (null != callback)
                                callback.onResult(Yodo1ResultCallback.ResultCode.Failed, "The BillingClient service disconnected");
                        }
                        initCallbacks.clear();
                    }
                });
            }
        });
    }

    @Override
    public boolean inAppPurchasesVerify(final Activity activity, final List<Element> elements, final ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterGooglePlay", "inAppPurchasesVerify.activity:" + activity);
        queryPurchases(activity, elements, callback, false);

        broadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
            @Override
            public void receivedBroadcast() {
                YLog.i("ChannelAdapterGooglePlay", "inAppPurchasesVerify.receivedBroadcast.activity:" + activity);
                queryPurchases(activity, elements, callback, false);
            }
        });

        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // From Android 13 on, registerReceiver needs an explicit export flag. RECEIVER_EXPORTED
        // lets broadcasts sent by another app, here the store, reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        }else{
            activity.registerReceiver(broadcastReceiver, filter);
        }
        return true;
    }

    @Override
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    @Override
    public boolean needVerifyOrder(Activity activity) {
        return true;
    }

    @Override
    public boolean queryMissOrder(Activity activity, final ChannelSDKRequestProductCallback callback) {
        YLog.v("ChannelAdapterGooglePlay", "queryMissOrder 根据 restorePurchases");
        List<Element> elements = Yodo1ProductFactory.getInstance().getAllProduct(); // 根据 restorePurchases 做补单恢复
        List<ChannelPayInfo> missOrders = loadMissOrders(activity);
        List<Element> elementList = new ArrayList<>();

        for (ChannelPayInfo payRequestInfo : missOrders) {
            String logMarketId;
            for (Element element : elements) {
                logMarketId = element.getAttribute(GooglePlayConstants.fidKey + "GooglePlay");
                if (TextUtils.equals(payRequestInfo.getChannelFid(), logMarketId)) {
                    // Writes the cached order id onto the element. The query listeners fall back
                    // to this attribute when a purchase has no developer payload.
                    element.setAttribute("orderId", payRequestInfo.getOrderId());
                    elementList.add(element);
                    break;
                }
            }
        }
        YLog.v("ChannelAdapterGooglePlay", "queryMissOrder 根据 restorePurchases.missOrders:" + elementList.size());
        // When no cached order matches a configured product, the caller gets success with null and
        // no billing query is made.
        if (elementList.size() == 0) callback.onResult(1, null);
        else {
            restorePurchases(activity, elementList, callback);
        }

        return true;
    }

    @Override
    public boolean querySubscriptions(final Activity activity, final List<Element> elements, final ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterGooglePlay", " querySubscription.activity:" + activity + " elementsSize:" + elements.size());
        if (elements.size() == 0) {
            callback.onResult(1, null);
            return true;
        }

        init(activity, new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode code, String message) {
                if (code == ResultCode.Success) {
                    querySubscriptionsInternal(activity, elements, callback);
                } else {
                    callback.onResult(0, null);
                }
            }
        });

        return true;
    }

    /**
     * One stage of the product-detail lookup. PreQueryTask calls it first for SUBS and then for
     * INAPP with the same resultList, so results accumulate across both stages.
     */
    private void queryProductDetails(List<QueryProductDetailsParams.Product> purchaseList, final List<Element> purchases, final List<ChannelPayInfo> resultList, final ChannelSDKRequestProductCallback callback, final String skuType, final IAPQueryTrackData trackData) {
        if (purchaseList.isEmpty()) {
            YLog.i("ChannelAdapterGooglePlay", "不存在订阅型商品或者可购买商品。");
            // An empty stage reports at once: code 1 if the earlier stage already added entries,
            // otherwise 0. Either way resultList is passed on.
            callback.onResult(resultList.isEmpty() ? 0 : 1, resultList);
            return;
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(purchaseList)
                .build();



        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            //异步监听器，使用该监听器获取查询结果。
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {

                YLog.i("ChannelAdapterGooglePlay", "queryProductDetailsAsync billingResult:" + billingResult + "  ProductDetailsList size:" + productDetailsList.size());
                int responseCode = billingResult.getResponseCode();
                // An OK response with zero details takes the failure branch, just like an error
                // code.
                if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.size() > 0) {
                    String marketId;
                    String productId;
                    for (int i = 0; i < purchases.size(); i++) {
                        Element element = purchases.get(i);
                        marketId = element.getAttribute(GooglePlayConstants.fidKey + "GooglePlay");
                        for (ProductDetails productDetails : productDetailsList) {
                            if (TextUtils.equals(marketId, productDetails.getProductId())) {
                                // The qualified this is needed because the listener parameter
                                // shadows the field of the same name. The matched details go into
                                // the adapter cache that pay searches.
                                GooglePlayPayAdapter.this.productDetailsList.add(productDetails);

                                YLog.i("ChannelAdapterGooglePlay", productDetails.toString());
                                ChannelPayInfo payInfo = new ChannelPayInfo();
                                productId = element.getAttribute(GooglePlayConstants.productIdKey);
                                String isRepeatedStr = element.getAttribute(GooglePlayConstants.isRepeatedKey);
                                // A missing or non-numeric repeat type or coin attribute is
                                // logged, and the product is still added with whatever defaults
                                // ChannelPayInfo holds.
                                try {
                                    payInfo.setIsRepeated(Integer.parseInt(isRepeatedStr));
                                    payInfo.setCoin(Integer.parseInt(element.getAttribute(GooglePlayConstants.coinKey)));
                                } catch (Exception e) {
                                    YLog.i("ChannelAdapterGooglePlay", e);
                                }

                                payInfo.setChannelFid(productDetails.getProductId());
                                payInfo.setProductId(productId);
                                payInfo.setProductName(productDetails.getTitle());  //Get the localized title of the product that you need to display to the user.
                                payInfo.setProductDesc(productDetails.getDescription());    //Get the localized description of the product that you need to display to the user.
                                String currency;
                                double price;
                                int formatPrice;
                                String productPrice = "";

                                // [Subscription type][Get pricing information]
                                List<ProductDetails.SubscriptionOfferDetails> productDetailsOfferDetails = productDetails.getSubscriptionOfferDetails();
                                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();

                                // Subscriptions are priced from the base-plan offer (empty offer
                                // id) and its first pricing phase only.
                                if (productDetailsOfferDetails != null && TextUtils.equals(BillingClient.ProductType.SUBS, productDetails.getProductType())) {

                                    List<ProductDetails.PricingPhase> pricingPhaseList;

                                    for (ProductDetails.SubscriptionOfferDetails offerDetails : productDetailsOfferDetails) {
                                        if (!TextUtils.isEmpty(offerDetails.getOfferId()))
                                            continue;
                                        pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();
                                        for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {

                                            currency = pricingPhase == null ? "" : pricingPhase.getPriceCurrencyCode();
                                            productPrice = pricingPhase == null ? "" : pricingPhase.getFormattedPrice();
                                            double priceMicros = pricingPhase == null ? 0L : pricingPhase.getPriceAmountMicros();
                                            // Micros to currency units: 4990000 micros gives 4.99.
                                            price = priceMicros / 1E06;
                                            // For KRW the display string is rebuilt from the
                                            // truncated whole amount. For example, 4990000000
                                            // micros gives 4990.0, shown as "KRW 4990" instead of
                                            // the store's formatted price.
                                            if (currency.equals("KRW")) {
                                                formatPrice = (int) price;
                                                productPrice = "KRW " + formatPrice;
                                            }
                                            payInfo.setPriceDisplay(productPrice);
                                            payInfo.setProductPrice(price);
                                            payInfo.setCurrency(currency);
                                            break;
                                        }
                                        // only the first base-plan offer is used
                                        break;
                                    }

                                } else {
                                    // One-time products take price and currency from the one-time
                                    // offer. With no offer they get an empty currency and a price
                                    // of 0.
                                    currency = oneTimePurchaseOfferDetails == null ? "" : oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                                    productPrice = oneTimePurchaseOfferDetails == null ? "" : oneTimePurchaseOfferDetails.getFormattedPrice();
                                    long priceAmountMicros = oneTimePurchaseOfferDetails == null ? 0L : oneTimePurchaseOfferDetails.getPriceAmountMicros();
                                    price = priceAmountMicros / 1E06;
                                    if (currency.equals("KRW")) {
                                        formatPrice = (int) price;
                                        productPrice = "KRW " + formatPrice;
                                    }
                                    payInfo.setPriceDisplay(productPrice);
                                    payInfo.setProductPrice(price);
                                    payInfo.setCurrency(currency);
                                }

                                resultList.add(payInfo);
                                break;
                            }
                        }
                    }

                    // Only the INAPP stage finishes the track data, since it is the last stage of
                    // the chain.
                    if (TextUtils.equals(BillingClient.ProductType.INAPP, skuType)) {
                        trackData.duration_ms = System.currentTimeMillis() - trackData.startTime;
                        trackData.result = IAPQueryTrackData.QueryProgressResult.SUCCESS.name;
                        trackData.query_product_detail.result = IAPQueryTrackData.QueryProgressResult.SUCCESS.name;
                    }

                    callback.onResult(1, resultList);
                } else {

                    if (TextUtils.equals(BillingClient.ProductType.INAPP, skuType)) {
                        trackData.duration_ms = System.currentTimeMillis() - trackData.startTime;
                        trackData.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                        trackData.query_product_detail.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                        trackData.query_product_detail.error_code = "" + billingResult.getResponseCode();
                        trackData.query_product_detail.error_message = billingResult.getDebugMessage();
                    }
                    // Failures still pass the partial resultList, with code 0. The SUBS-stage
                    // wrapper in PreQueryTask ignores this code and always runs the INAPP stage.
                    callback.onResult(0, resultList);
                }
            }
        });
    }

    @Override
    public boolean requestProductInfo(Activity activity, final List<Element> elements, final ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterGooglePlay", "requestProductInfo called.");
        initTrackData(activity);
        init(activity, new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode code, String message) {
                if (code == ResultCode.Success) {
                    trackData.init_check.result = IAPQueryTrackData.QueryProgressResult.SUCCESS.name;
                    try {
                        new PreQueryTask(elements, callback, trackData).execute("");
                        return;
                    } catch (Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "requestProductInfo", e);
                        trackData.duration_ms = System.currentTimeMillis() - trackData.startTime;
                        trackData.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                        trackData.pre_query_check.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                        trackData.pre_query_check.error_code = "0";
                        trackData.pre_query_check.error_message = message;
                    }
                } else {
                    trackData.duration_ms = System.currentTimeMillis() - trackData.startTime;
                    trackData.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                    trackData.init_check.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                    // Recovers the original code and message from the failure text that init
                    // builds.
                    trackData.init_check.error_code = GooglePlayUtils.extractOriginalCode(0, message);
                    trackData.init_check.error_message = GooglePlayUtils.extractOriginalMessage(message);
                }

                callback.onResult(0, null);
            }
        });

        return true;
    }

    @Override
    public boolean restorePurchases(final Activity activity, final List<Element> elements, final ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterGooglePlay", "restorePurchases.activity:" + activity + " eleSize:" + elements.size());
        init(activity, new RestorePurchasesCallback(this, elements, activity, callback));
        return true;
    }

    @Override
    public void pay(final Activity activity, final ChannelPayInfo payInfo, final Element entity, final String appKey, User user, final ChannelSDKPayCallback payCallback) {
        this.payInfo = payInfo;
        this.payCallback = payCallback;

        YLog.i("ChannelAdapterGooglePlay", "Start pay, productId: " + payInfo.getProductId() + " marketId:" + payInfo.getChannelFid());

        init(activity, new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode code, String message) {
                if (code == ResultCode.Success) {
                    try {

                        ProductDetails productDetails = findProductDetails(payInfo.getChannelFid()); //根据商品id，记录讲商品的信息都拿下来
                        if (productDetails == null) {
                            payCallback.onResult(0, 0, "product not exist");
                            return;
                        }

                        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =

                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails);
                        // Subscriptions must carry an offer token, here the base plan's token;
                        // one-time products are launched without one.
                        if (TextUtils.equals(BillingClient.ProductType.SUBS, productDetails.getProductType())) {
                            //For One-time products, offer token is not required.
                            //[Subscription type][Get offered token information]
                            productDetailsParamsBuilder.setOfferToken(getOfferToken(productDetails));
                        }

                        BillingFlowParams.ProductDetailsParams productDetailsParams = productDetailsParamsBuilder.build();

                        BillingFlowParams params = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                                .build();

                        // 拉起支付流程
                        final BillingResult r = billingClient.launchBillingFlow(activity, params);
                        YLog.i("ChannelAdapterGooglePlay", "launchBillingFlow responseCode:" + r.getResponseCode() + " message:" + r.getDebugMessage());
                    } catch (Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", e);
                        payCallback.onResult(0, 0, e.getMessage());
                    }
                } else {
                    payCallback.onResult(0, 0, message);
                }
            }
        });
    }

    /**
     * Builds the product-detail queries off the main thread from the configured product elements,
     * then starts the two-stage SUBS then INAPP lookup.
     */
    private class PreQueryTask extends AsyncTask<String, String, String> {

        List<Element> purchaseList;
        ChannelSDKRequestProductCallback callback;
        IAPQueryTrackData trackData;

        public PreQueryTask(List<Element> purchaseList, ChannelSDKRequestProductCallback callback, IAPQueryTrackData trackData) {
            super();
            this.purchaseList = purchaseList;
            this.callback = callback;
            this.trackData = trackData;
        }

        @Override
        protected String doInBackground(String... arg0) {

            // With no elements, failure is recorded and the callback is invoked directly on the
            // background thread.
            if (purchaseList == null || purchaseList.size() == 0) {
                // 商品信息请求结果跟踪数据
                trackData.duration_ms = System.currentTimeMillis() - trackData.startTime;
                trackData.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                trackData.pre_query_check.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                trackData.pre_query_check.error_code = "0";
                trackData.pre_query_check.error_message = "In doInBackground the elements is null or is empty";
                callback.onResult(0, null);
                return null;
            }

            YLog.i("ChannelAdapterGooglePlay", "doInBackground elements.size()==" + purchaseList.size());

            List<QueryProductDetailsParams.Product> androidSubscriptions = new ArrayList<>();
            List<QueryProductDetailsParams.Product> gameCoins = new ArrayList<>();

            for (int i = 0; i < purchaseList.size(); i++) {
                // Elements without a Play fid are skipped. DOM getAttribute returns an empty
                // string for a missing attribute, so the equals check below cannot hit null.
                String marketId = purchaseList.get(i).getAttribute(GooglePlayConstants.fidKey + "GooglePlay");
                if (!TextUtils.isEmpty(marketId)) {
                    QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder().setProductId(marketId);
                    // Only the auto-subscription repeat type is queried as SUBS; every other type
                    // is queried as INAPP.
                    if (purchaseList.get(i).getAttribute(GooglePlayConstants.isRepeatedKey).equals(String.valueOf(SkuType.Auto_Subscription.val()))) {
                        product.setProductType(BillingClient.ProductType.SUBS);
                        YLog.i("ChannelAdapterGooglePlay", "doInBackground requestProductInfo, Auto_Subscription marketId  " + i + " = " + marketId);
                        androidSubscriptions.add(product.build());
                    } else {
                        product.setProductType(BillingClient.ProductType.INAPP);
                        YLog.i("ChannelAdapterGooglePlay", "doInBackground requestProductInfo, InAppPurchase marketId  " + i + " = " + marketId);
                        gameCoins.add(product.build());
                    }
                }
            }

            // When nothing is queryable, the failure is recorded but the code continues. Both
            // stages are then empty, the caller ends up with code 0, and the overall result stays
            // FAIL because the empty INAPP stage returns before touching track data.
            if (androidSubscriptions.isEmpty() && gameCoins.isEmpty()) {
                // 商品信息请求结果跟踪数据
                trackData.duration_ms = System.currentTimeMillis() - trackData.startTime;
                trackData.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                trackData.pre_query_check.result = IAPQueryTrackData.QueryProgressResult.FAIL.name;
                trackData.pre_query_check.error_code = "0";
                trackData.pre_query_check.error_message = "There are no subscription products or iap products";
            }

            final List<ChannelPayInfo> resultList = new ArrayList<>();
            // Cleared before the new queries so details from an earlier call do not stay in the
            // cache.
            productDetailsList.clear();

            YLog.i("ChannelAdapterGooglePlay", "是否支持订阅商品：" + billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS));

            // 商品信息请求结果跟踪数据
            trackData.pre_query_check.result = IAPQueryTrackData.QueryProgressResult.SUCCESS.name;

            // Chains the stages: the SUBS stage's wrapper ignores its own code and starts the
            // INAPP stage with the same resultList and the caller's callback. The caller therefore
            // gets one combined result.
            queryProductDetails(androidSubscriptions, purchaseList, resultList, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int code, List<ChannelPayInfo> results) {
                    queryProductDetails(gameCoins, purchaseList, resultList, callback, BillingClient.ProductType.INAPP, trackData);
                }
            }, BillingClient.ProductType.SUBS, trackData);

            return null;
        }
    }
}
