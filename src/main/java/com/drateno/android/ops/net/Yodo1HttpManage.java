/*
 * Wraps NoHttp behind a lazily created singleton. initHttp stores the context, initializes NoHttp
 * once with 30-second connect and read timeouts, and creates a request queue. get and post build
 * string requests and enqueue them with a random int as the sign, or report failure right away
 * when not initialized. getResponseObject turns a raw string response into an SDK response by
 * reading error_code from its JSON. onDestroy stops the queue and clears state so that initHttp
 * can run again.
 */
package com.drateno.android.ops.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.nohttp.InitializationConfig;
import com.drateno.nohttp.Logger;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.URLConnectionNetworkExecutor;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.RestResponse;
import com.drateno.nohttp.rest.StringRequest;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Yodo1HttpManage {

    private static Yodo1HttpManage instance;

    private RequestQueue requestQueue;
    /**
     * Passed as the sign to cancelBySign in onDestroy.
     */
    private Object lock = new Object();
    /**
     * Set by initHttp and cleared by onDestroy; get, post and connect enqueue only while it is
     * true.
     */
    private boolean initialized = false;
    private InitializationConfig config;

    private Context appContext;

    /**
     * Does nothing once NoHttp already holds a config. Otherwise it builds one from the stored
     * appContext, or, when that is null, from the argument, whose application context it also
     * saves. With neither context, config stays null and NoHttp stays uninitialized.
     */
    private synchronized void initNoHttp(Context mContext) {
        if(null== NoHttp.getInitializeConfig() ){
            if(null== config){
                if(null!= appContext){
                    config = InitializationConfig.newBuilder(appContext)
                            .connectionTimeout(30 * 1000)
                            .readTimeout(30 * 1000)
                            .networkExecutor(new URLConnectionNetworkExecutor())
                            .build();
                    Logger.d("[Yodo1HttpManage] ：NoHttp.conifg = "+System.currentTimeMillis());
                }else{
                    if(null!= mContext){
                        appContext = mContext.getApplicationContext();
                        config = InitializationConfig.newBuilder(mContext)
                                .connectionTimeout(30 * 1000)
                                .readTimeout(30 * 1000)
                                .networkExecutor(new URLConnectionNetworkExecutor())
                                .build();
                        Logger.d("[Yodo1HttpManage] ：NoHttp.conifg: "+System.currentTimeMillis());

                    }
                }
            }
            // A config built by an earlier call is reused here rather than rebuilt when NoHttp has
            // none.
            if(null!= config){
                Logger.d("[Yodo1HttpManage] ：NoHttp.initialize: "+System.currentTimeMillis());
                NoHttp.initialize(config);
            }

        }

    }

    public static Yodo1HttpManage getInstance() {
        if (null == instance) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    /**
     * Returns a fixed string; the value is not read from the library.
     */
    public static String getNoHttpVersion() {
        return "1.1.1";
    }

    @Deprecated
    public <T> void connect(final int sign, final Request<T> request, final HttpListener<T> httpListener, boolean isLoading) {
        initNoHttp(appContext);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (initialized && null != appContext && null != requestQueue) {
                    requestQueue.add(sign, request, new HttpResponseListener<>(appContext, request, httpListener));
                } else {
                    httpListener.onFailed(0, new RestResponse<T>(null, true, null, null, 0L, null));
                }
            }
        });
    }

    /**
     * Prefixing with an empty string turns a null tag into the text "null" instead of passing
     * null.
     */
    public void debug(boolean isDebug, String tag) {
        Logger.setTag("" + tag);
        Logger.setDebug(isDebug);
        Logger.i("debug state = " + isDebug + " , log tag = " + tag);
    }

    public void get(String url, Map<String, String> param, final HttpStringListener httpStringListener) {
        get(url, null, param, httpStringListener);
    }

    /**
     * Each key and value is form-encoded with URLEncoder's single-argument, platform-default
     * encoding and appended after "?", joined by "&". The random int becomes the request sign
     * handed back to the listener.
     */
    public void get(String url, Map<String, String> headers, Map<String, String> param, final HttpStringListener httpStringListener) {
        initNoHttp(appContext);
        int index = new Random().nextInt();
        StringBuilder bossParams = new StringBuilder(url);
        bossParams.append("?");
        for (Map.Entry<String, String> entry : param.entrySet()) {
            bossParams.append(URLEncoder.encode(entry.getKey()));
            bossParams.append("=");
            bossParams.append(URLEncoder.encode(entry.getValue()));
            bossParams.append("&");
        }
        String queryString = bossParams.toString();
        StringRequest request = new StringRequest(queryString, RequestMethod.GET);

        // Headers are optional; a null or empty map sets none.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.setHeader(entry.getKey(), entry.getValue());
            }
        }
        bossParams.deleteCharAt(bossParams.length() - 1);
        Logger.d("[Yodo1HttpManage] ：start get request,url:" + queryString);
        if (null != request.getHeaders()) {
            Logger.d("[Yodo1HttpManage] ：start get request,headers:" + request.getHeaders().toJSONString());
        }


        // Without initHttp the request is never sent, and the listener gets onFailure with sign 0
        // and a null response.
        if (initialized && requestQueue != null) {
            requestQueue.add(index, request, httpStringListener);
        } else {
            httpStringListener.onFailure(0, null);
        }

    }

    /**
     * Starts from failure code 10102, which is kept for a null response, an empty body or
     * unparseable JSON. A body whose error_code is missing or 0 counts as success, and its parsed
     * JSON becomes the response. Any other error_code is returned with the "error" text as the
     * message. For example, {"error_code":5,"error":"x"} gives success false, code 5 and message
     * x, while {"ok":1} gives success with code 0.
     */
    public Yodo1SDKResponse getResponseObject(int index, Response<String> httpResponse) {
        Yodo1SDKResponse sdkResponse;

        String data = null;
        JSONObject jsonObject = null;
        int errorCode = 10102;
        String errorMsg = null;
        boolean isSuccess = false;
        if (null == httpResponse || TextUtils.isEmpty(httpResponse.get())) {
            errorCode = 10102;
        } else {
            data = httpResponse.get();
            try {
                JSONObject parsed = new JSONObject(data);
                if (parsed.optInt("error_code") != 0) {
                    errorCode = parsed.getInt("error_code");
                    errorMsg = parsed.optString("error");
                } else {
                    isSuccess = true;
                    errorCode = 0;
                    jsonObject = parsed;
                }
            } catch (Exception e) {
                errorCode = 10102;
            }
        }
        sdkResponse = new Yodo1SDKResponse(index, isSuccess, errorCode);
        // The raw text is kept even on failure; it is null only when there was no body.
        sdkResponse.setRawData(data);
        sdkResponse.setMessage(errorMsg);
        sdkResponse.setResponse(jsonObject);
        Logger.i("[Yodo1HttpManage] ：getResponseObject data:" + data);

        return sdkResponse;
    }

    @Deprecated
    public void initHttp(Context appContext, boolean isDebug) {
        if (initialized) {
            return;
        }
        this.appContext = appContext;
        debug(isDebug, "drateno-games-sdk-noHttp");
        Logger.d("[Yodo1HttpManage] ：Yodo1HttpManage init..begin2 . "+ this.appContext+"  "+ appContext);
        initNoHttp(this.appContext);
        requestQueue = NoHttp.newRequestQueue(1);
        initialized = true;
        Logger.d("[Yodo1HttpManage] ：Yodo1HttpManage init...end2 "+System.currentTimeMillis());
    }

    /**
     * Stores the context before initNoHttp so the config is built from it, and creates the queue
     * only after NoHttp is initialized. Repeat calls return early until onDestroy resets the flag.
     */
    public void initHttp(Context appContext) {
        if (initialized) {
            return;
        }
        this.appContext = appContext;
        Logger.d("[Yodo1HttpManage] ：Yodo1HttpManage init..begin ."+System.currentTimeMillis());
        initNoHttp(this.appContext);
        requestQueue = NoHttp.newRequestQueue(1);
        initialized = true;
        Logger.d("[Yodo1HttpManage] ：Yodo1HttpManage init...end "+System.currentTimeMillis());
    }



    /**
     * Clears appContext first, so later initNoHttp calls cannot build a new config until initHttp
     * runs again; NoHttp's existing config stays. It then stops and drops the queue and resets
     * initialized, so requests fail immediately afterwards.
     */
    public void onDestroy() {
        appContext = null;
        if (null != requestQueue) {
            requestQueue.cancelBySign(lock);
            requestQueue.stop();
            requestQueue = null;
        }
        initialized = false;
    }

    public void post(final String url,final String requestData, final HttpStringListener httpStringListener) {
        post(url,requestData, null, httpStringListener);
    }

    public void post(final String url,final String requestData,String requestContentType, final HttpStringListener httpStringListener) {
        post(url,null,requestData,requestContentType, httpStringListener);
    }

    public void post(final String url, Map<String, String> headers,final String requestData, final HttpStringListener httpStringListener) {
        post(url, headers, requestData,null, httpStringListener);
    }
    public void post(final String url, Map<String, String> headers,final String requestData,String requestContentType, final HttpStringListener httpStringListener) {
        initNoHttp(appContext);
        int index = new Random().nextInt();
        // The body is sent as given, with text/plain;charset=UTF-8 when the content type is null
        // or empty and with the given type otherwise.
        Request request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.setHeader(entry.getKey(), entry.getValue());
            }
        }
        if(TextUtils.isEmpty(requestContentType)){
            request.setDefineRequestBody(requestData, "text/plain;charset=UTF-8");
        }else{
            request.setDefineRequestBody(requestData, requestContentType);
        }
        Logger.d("[Yodo1HttpManage] ：start post request,url:" + url);
        Logger.d("[Yodo1HttpManage] ：start post request,body:" + requestData);
        if (null != request.getHeaders()) {
            Logger.d("[Yodo1HttpManage] ：start post request,headers:" + request.getHeaders().toJSONString());
        }


        if (initialized && requestQueue != null) {
            requestQueue.add(index, request, httpStringListener);
        } else {
            httpStringListener.onFailure(0, null);
        }
    }

    /**
     * Sends the JSON's toString form as a text/plain body; params must not be null.
     */
    public void post(final String url, JSONObject params, final HttpStringListener httpStringListener){
        post(url,params.toString(),httpStringListener);
    }
}
