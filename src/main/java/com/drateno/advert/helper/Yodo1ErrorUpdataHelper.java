/*
 * Collects ad request failures into a process-wide JSON array, persists that array to shared
 * preferences, and later uploads the cached array in one signed POST. errorCollection builds one
 * entry per failure on a pooled thread and skips placement-and-type pairs it has already seen.
 * After each addition it rewrites the whole cached array. reportErrors checks the privacy setting
 * and the online switch on the caller's thread, then reads the cache, wraps it with app, SDK,
 * device and network details, and hands it to reportErrorsToServer. A successful upload empties
 * only the cached string, and both the write and that clear take the class lock so they cannot
 * interleave.
 */
package com.drateno.advert.helper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.YOnlineConfigUtils;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1ErrorUpdataHelper {

    private final static String TAG = "[Yodo1ErrorUpdataHelper] ";
    private final static String URL_ERROR_REPORT = "https://reports.example/feedback";
    /**
     * Preference key under which the serialized error array waits between collection and upload;
     * reportErrors reads it and a successful upload resets it.
     */
    private final static String KEY_ERROR_UPDATE_MESSAGE = "Yodo1ErrorUpdataMsg";

    /**
     * Keys of the form placement code, '&', advert type name, e.g. 'P1&Video'. Entries are only
     * ever added, so each pair is recorded once per process even if a later failure for it carries
     * different error codes.
     */
    private List<String> list;
    /**
     * Static, so entries stay here for the life of the process. Each addition serializes the whole
     * array back into preferences, so after any addition the cache holds every entry collected so
     * far in this process.
     */
    private static JSONArray errorsJsonArray = new JSONArray();
    /**
     * Cached pool: each collection or report call runs on its own pooled thread, possibly in
     * parallel with others, which is why collection works under the class lock.
     */
    private Executor executor;

    private Yodo1ErrorUpdataHelper(){
        list = new ArrayList<>();
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Holder class: the single instance is built on the first getInstance call, and class
     * initialisation makes that lazy creation thread-safe.
     */
    private static class Yodo1ErrorUpdataHelperInstance {
        private final static Yodo1ErrorUpdataHelper INSTANCE = new Yodo1ErrorUpdataHelper();
    }

    static Yodo1ErrorUpdataHelper getInstance() {
        return Yodo1ErrorUpdataHelperInstance.INSTANCE;
    }

    /**
     * 记录错误信息
     * @param context       Context
     * @param advertCode    广告位标识
     * @param errorCode     错误类型：5、参数异常；6、第三方广告SDK错误
     * @param adErrorCode   广告平台错误Code
     * @param adErrorMsg    广告平台错误信息
     * @param advertType    广告类型
     */
    public void errorCollection(final Context context, final String advertCode, final int errorCode,
                                final int adErrorCode, final String adErrorMsg, final AdvertType advertType) {
        YLog.d(TAG + "AdvertCode:" + advertCode + ", advertType: " + advertType + ", adErrorCode: " + adErrorCode + ", adErrorMessage: " + adErrorMsg);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The upload success callback takes the same class lock when it clears the cache,
                // so writing a new entry and that clear cannot overlap.
                synchronized (Yodo1ErrorUpdataHelper.class) {
                // Two calls for placement P1, one as Video and one as Banner, give keys 'P1&Video'
                // and 'P1&Banner', so both are stored. A second P1 Video failure is skipped.
                String mAdvertCode = advertCode + "&" + advertType.name();
                if (list.contains(mAdvertCode)) {
                    YLog.d(TAG + "当前上报信息中已经包含此异常信息，重复信息将不再保存");
                } else {
                    list.add(mAdvertCode);

                    JSONObject jsonObjects = new JSONObject();
                    try {
                        jsonObjects.put("target", advertCode);
                        jsonObjects.put("time", System.currentTimeMillis());

                        // step_id and step_des name the request stage by ad type; a type outside
                        // these five gets neither field.
                        if (advertType == AdvertType.Interstitial) {
                            jsonObjects.put("step_id", "requestInterstitialAD");
                            jsonObjects.put("step_des", "请求插屏广告");
                        } else if (advertType == AdvertType.Video) {
                            jsonObjects.put("step_id", "requestVideoAD");
                            jsonObjects.put("step_des", "请求视频广告");
                        } else if (advertType == AdvertType.Banner) {
                            jsonObjects.put("step_id", "requestBannerAD");
                            jsonObjects.put("step_des", "展示Banner广告");
                        }else if (advertType == AdvertType.Splash) {
                            jsonObjects.put("step_id", "requestSplashAD");
                            jsonObjects.put("step_des", "展示开屏广告");
                        }else if (advertType == AdvertType.Native) {
                            jsonObjects.put("step_id", "requestNativeAD");
                            jsonObjects.put("step_des", "请求原生广告");
                        }
                        // Per the method's doc, 6 is a third-party SDK error and 5 a missing
                        // parameter; any other errorCode leaves out the type and advice_solver
                        // fields.
                        if (errorCode == 6) {
                            // Code 0 with message 'no fill' gives type_id as the string '1003'
                            // with that message. Code 3 with an empty message gives type_id 3 with
                            // the generic failure text. Any other mix, including both set, stores
                            // the code and message as given.
                            if (adErrorCode == 0 && !TextUtils.isEmpty(adErrorMsg)) {
                                jsonObjects.put("type_id", "1003");
                                jsonObjects.put("type_des", adErrorMsg);
                            } else if (adErrorCode != 0 && TextUtils.isEmpty(adErrorMsg)) {
                                jsonObjects.put("type_id", adErrorCode);
                                jsonObjects.put("type_des", "广告请求失败");
                            } else {
                                jsonObjects.put("type_id", adErrorCode);
                                jsonObjects.put("type_des", adErrorMsg);
                            }
                            jsonObjects.put("advice_solver", "it");
                        } else if (errorCode == 5) {
                            jsonObjects.put("type_id", "1000");
                            jsonObjects.put("type_des", "缺少参数");
                            jsonObjects.put("advice_solver", "ops");
                        }
                        // The entry joins the shared array before the write below, so the saved
                        // string includes it. A JSON failure before this point drops the entry,
                        // but its key is already in list, so that pair is not recorded again.
                        errorsJsonArray.put(jsonObjects);

                        //将所有错误记录存入SharedPreferences，等待上报
                        Yodo1SharedPreferences.put(context, KEY_ERROR_UPDATE_MESSAGE, errorsJsonArray.toString());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                }
            }
        };
        // Returns at once; the entry reaches the array and preferences later on a pooled thread,
        // so a report started right after may not include it.
        executor.execute(runnable);
    }

    /**
     * 上报错误信息
     * @param context           Context
     * @param appKey            Yodo1广告平台appKey
     */
    public void reportErrors(final Context context, final String appKey) {
        // A null context or empty app key sends nothing and leaves the cache as it is.
        if (context == null || TextUtils.isEmpty(appKey)) {
            return;
        }

        // Both gates run on the caller's thread before any work is queued; if either is off, the
        // cached errors stay for a later call.
        boolean isReportData = Yodo1Advert.getPrivacy().isReportData();
        if (!isReportData) {
            YLog.d(TAG + "Stop report ad errors, privacy isReportData: " + isReportData);
            return;
        }

        if (!YOnlineConfigUtils.isTrunOnErrorUpdataSwitch()) {
            YLog.d(TAG + "Stop report ad errors, the report switch is off");
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper. The report's answer comes on the main thread,
                // so the loop at the end is quit first and returns, freeing the pool thread. The
                // early return below skips that loop when nothing is cached.
                Looper.prepare();

                // Reads the persisted string rather than the in-memory array, so errors saved
                // during an earlier run of the app are sent as well.
                String dataMsg = Yodo1SharedPreferences.getString(context, KEY_ERROR_UPDATE_MESSAGE);
                if (TextUtils.isEmpty(dataMsg)) {
                    YLog.d(TAG + "Stop report ad errors, no cached ad errors.");
                    return;
                }

                // Maps the utility's numeric result: 1 becomes 'wifi', 2 becomes '4g' and 3
                // becomes '2g'; any other value is reported as 'net_error'.
                int type = Yodo1NetWorkUtils.getAPNType(context);
                String network = "net_error";
                if (type == 1) {
                    network = "wifi";
                } else if (type == 2) {
                    network = "4g";
                } else if (type == 3) {
                    network = "2g";
                }

                String gaid = "";
                // A failure to read the advertising id is only logged; the report still goes out
                // with gaid at its initial value.
                try {
                    gaid = Yodo1DeviceUtils.getGoogleAdId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                try {
                    // A cached string that does not parse as an array raises JSONException, which
                    // skips the upload but leaves that string cached.
                    JSONArray jsonArray = new JSONArray(dataMsg);
                    // data carries app, SDK, device and network fields, with the cached errors
                    // under 'error'.
                    jsonObject2.put("game_appkey", appKey);
                    jsonObject2.put("game_version", SysUtils.getVersionName(context));
                    jsonObject2.put("channel", Yodo1SdkUtils.getPublishCode(context));
                    jsonObject2.put("sdk_type", Yodo1SdkUtils.getSdkType(context));
                    jsonObject2.put("sdk_version", Yodo1SdkUtils.getSdkVersion(context));
                    jsonObject2.put("os", "android");
                    jsonObject2.put("os_version", Yodo1DeviceUtils.getOsVersion());
                    jsonObject2.put("device_id", Yodo1DeviceUtils.getDeviceId(context));
                    jsonObject2.put("device_name", Yodo1DeviceUtils.getPhoneVersion());
                    jsonObject2.put("device_country_code", Yodo1DeviceUtils.getCountryCode(context));
                    jsonObject2.put("device_language_code", Yodo1DeviceUtils.getLanguageCode(context));
                    jsonObject2.put("android_gaid", gaid);
                    jsonObject2.put("android_id", Yodo1DeviceUtils.getAndroidID(context));
                    jsonObject2.put("android_imei", Yodo1DeviceUtils.getIMEI(context));
                    jsonObject2.put("network", network);
                    jsonObject2.put("error", jsonArray);

                    // The outer envelope holds the record name, a timestamp and a sign value. The
                    // sign is the MD5 of the record name, that same timestamp and a fixed suffix,
                    // so timestamp and sign must come from one value.
                    String recode = "client_ad";
                    long timestamp = System.currentTimeMillis();
                    jsonObject.put("record", recode);
                    jsonObject.put("sign", MD5EncodeUtil.MD5Encode("client_ad" + timestamp + "drateno"));
                    jsonObject.put("timestamp", timestamp);
                    jsonObject.put("data", jsonObject2);

                    // Only queues the request; the outcome arrives through the listener in
                    // reportErrorsToServer.
                    reportErrorsToServer(context, jsonObject);
                } catch (JSONException e) {
                    YLog.d(TAG + "Report ad errors exception...");
                    e.printStackTrace();
                }

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        executor.execute(runnable);
    }

    private void reportErrorsToServer(final Context context, JSONObject jsonObject) {
        // These guards repeat the caller's checks so the method can be called on its own; an
        // envelope whose text is empty is not sent.
        if (context == null || jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }

        // 请求方式为POST
        Request<String> request = NoHttp.createStringRequest(URL_ERROR_REPORT, RequestMethod.POST);
        // 设置请求体为JSON字符串
        request.setDefineRequestBody(jsonObject.toString(), "text/plain;charset=UTF-8");
        YLog.d(TAG + "Request body: " + jsonObject.toString());
        YLog.d(TAG + "Sending POST request to " + request.url());

        Yodo1HttpManage.getInstance().connect(100, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "Connect onSucceed, what: " + what + ", the response: " + (response == null ? "null" : response.get()));
                // A collection running at the same time therefore writes either wholly before this
                // clear or wholly after it.
                synchronized (Yodo1ErrorUpdataHelper.class) {
                    Yodo1SharedPreferences.put(context, KEY_ERROR_UPDATE_MESSAGE, "");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "Connect onFailed, what: " + what + ", the response: " + (response == null ? "null" : response.get()));
            }
        }, false);
    }
}
