/*
 * Runs one HTTP request per load call on a task pool and reports the outcome to a LoadListener.
 * load clears the cancel flag, stores the listener and hands a TheTask to sendRequest. The task
 * skips the network when Config reports the loader's key deleted; otherwise it opens the
 * connection, sends headers and an optional POST body, follows absolute redirects itself and reads
 * the body as text. Success bodies go through the subclass's parseResponse, optionally after
 * unwrapping a JSON envelope, and status codes or exceptions become onFailure calls with their own
 * codes. A status of 699 with a non-empty key stores nextTime, read earlier from a response
 * header, as a deletion marker.
 */
package com.velvatra.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.core.api.VELVATRA;
import com.velvatra.core.config.Config;
import com.velvatra.core.util.EncodeUtil;
import com.velvatra.core.util.Logger;
import com.velvatra.core.util.Md5Util;
import com.velvatra.core.util.SpUtil;
import com.velvatra.core.task.Task;
import com.velvatra.core.task.TaskPool;
import com.velvatra.core.thread.MainThreadPool;
import com.velvatra.core.net.keys.ParamKeys;
import com.velvatra.core.error.ErrorFactory;
import com.velvatra.core.error.LoadError;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Subclasses supply the URL, method, headers, body, signing key and response parsing, while the
 * base class keeps the request state in plain instance fields. One instance therefore drives one
 * request at a time: a second load replaces the listener and clears cancelled for any request
 * still running.
 */
public abstract class HttpLoader {
    public static final String TAG = "http.loader";
    /**
     * Read by the running task at each callback, so load must set it before sendRequest; when it
     * is null no callback fires, but the request still runs.
     */
    public LoadListener listener;
    /**
     * Holds the value of the Req-Next-Time header from the last response that was neither a
     * success nor a redirect, and handleDeleted stores it. It keeps its previous value, 0 at
     * first, when the header is absent or the key is empty.
     */
    public long nextTime;
    /**
     * Set by cancel and cleared by load. It is checked before connecting, before reading a success
     * body and before following a redirect, and each of these ends in onLoadCanceled instead of a
     * result. It is not checked once reading has started or on the failure path.
     */
    public boolean cancelled;
    /**
     * Updated on every hop, so after a redirect it holds the last URL requested, not the value of
     * getUrl().
     */
    public String currentUrl;
    /**
     * The code below compares against the literal 699 instead of this constant, so both have to
     * change together.
     */
    public static final int STATUS_DELETED = 699;


    /**
     * Queued unit of work that binds one loader to one request id; the id is only passed back
     * through the listener callbacks.
     */
    private static class TheTask extends Task {
        final HttpLoader loader;
        final int requestId;

        TheTask(HttpLoader loader, int reqId) {
            this.loader = loader;
            this.requestId = reqId;
        }

        /**
         * Entry point on the pool thread. Config.onRequest and onLoadStart run only for requests
         * that pass the deletion check, right before the network call.
         */
        @Override
        public void runTask() {
            boolean deleted;
            try {
                Config config = Config.getInstance();
                if (config.isDeleted(loader.getKey())) {
                    deleted = true;
                } else {
                    deleted = false;
                }
                // For a deleted key the listener gets onLoadFailed with "699" as both message and
                // status text, and the method returns without touching the network. onError and
                // handleDeleted are not called on this path.
                if (deleted) {
                    LoadListener listener = loader.listener;
                    if (listener != null) {
                        listener.onLoadFailed(this.requestId, String.valueOf(699), ErrorFactory.create("9990", String.valueOf(699), "status code 699"));
                        return;
                    }
                    return;
                }
                config.onRequest();
                LoadListener listener2 = loader.listener;
                if (listener2 != null) {
                    listener2.onLoadStart(this.requestId);
                }
                // getUrl() is read only here; redirects take their target from the Location header
                // instead.
                doUrlConnect(loader.getUrl());
            } catch (OutOfMemoryError | StackOverflowError e) {
                // Anything that escapes doUrlConnect, including a throwable rethrown from one of
                // its failure handlers, is reported straight to the listener with "9999" codes.
                // onError and handleDeleted are skipped on this path.
                System.gc();
                String str = e.getMessage();
                if (e.getMessage() != null) {
                    str = e.getMessage();
                }
                LoadListener listener3 = loader.listener;
                if (listener3 != null) {
                    listener3.onLoadFailed(this.requestId, str, ErrorFactory.create("9999", "9999", e.getMessage()));
                }
            } catch (Exception ex) {
                String str2 = ex.getMessage();
                if (ex.getMessage() != null) {
                    str2 = ex.getMessage();
                }
                LoadListener listener4 = loader.listener;
                if (listener4 != null) {
                    listener4.onLoadFailed(this.requestId, str2, ErrorFactory.create("9999", "9999", ex.getMessage()));
                }
            }
        }

        /**
         * Performs one HTTP exchange and calls itself for an absolute redirect, so a chain of N
         * redirects nests N+1 calls. Each call owns its own connection, which is disconnected
         * after any nested call returns. Results reach the loader through onSuccess, onFailure,
         * onConnectTimeout or notifyFinish, and nothing is returned.
         */
        private void doUrlConnect(String requestUrl) {
            HttpURLConnection c = null;
            InputStream is = null;
            InputStreamReader reader = null;
            BufferedReader bReader = null;
            try {
                try {
                    Logger.logFormat("http.loader", "doUrlConnect() >>> request url: %s", requestUrl);
                    loader.currentUrl = requestUrl;
                    c = (HttpURLConnection) new URL(requestUrl).openConnection();
                    // Any method other than 1 or 2 is treated as 2. Only 1 sets POST, so method 2
                    // keeps HttpURLConnection's default GET.
                    int method = loader.getMethod();
                    if (method != 1 && method != 2) {
                        method = 2;
                    }
                    if (method == 1) {
                        c.setDoInput(true);
                        c.setDoOutput(true);
                        c.setRequestMethod("POST");
                        c.setUseCaches(false);
                    }
                    // Automatic redirects are turned off only for method 2, so such responses
                    // reach the 301/302/307 branch below. POST keeps the platform's default
                    // redirect handling.
                    if (method == 2) {
                        c.setInstanceFollowRedirects(false);
                    }
                    // Subclass headers go in before the optional User-Agent. Both use
                    // addRequestProperty, which appends a value instead of replacing one.
                    Map<String, String> headers = loader.getHeaders();
                    if (headers != null && headers.size() > 0) {
                        for (String key : headers.keySet()) {
                            c.addRequestProperty(key, headers.get(key));
                        }
                    }
                    // A cancel seen here ends the request before any network traffic; the
                    // unconnected connection is still disconnected at the end of the method.
                    if (loader.cancelled) {
                        loader.notifyFinish(this.requestId);
                    } else {
                        if (Config.getInstance().isEnabled("ua")) {
                            c.addRequestProperty("User-Agent", VELVATRA.getSDKVersionName());
                        }
                        // The same 60000 ms limit applies to connecting and to each read. When it
                        // expires a SocketTimeoutException is thrown, which goes to the -1002
                        // branch.
                        c.setConnectTimeout(60000);
                        c.setReadTimeout(60000);
                        c.connect();
                        // The body is written after connect() and only for POST. A null body sends
                        // a POST without writing any content.
                        if (method == 1) {
                            byte[] body = loader.getBody();
                            if (body != null) {
                                OutputStream dos = c.getOutputStream();
                                dos.write(body);
                                dos.flush();
                                dos.close();
                            }
                        }
                        // getResponseCode blocks until the response headers arrive and throws on
                        // network failure, which sends control into the catch branches below.
                        int httpStatusCode = c.getResponseCode();
                        // 200 always counts as success, whatever isSuccessCode returns.
                        if (loader.isSuccessCode(httpStatusCode) || httpStatusCode == 200) {
                            // Second cancel check: the headers have arrived, but the body has not
                            // been read yet.
                            if (loader.cancelled) {
                                loader.notifyFinish(this.requestId);
                            } else {
                                is = loader.getResponseStream(c);
                                reader = new InputStreamReader(is);
                                bReader = new BufferedReader(reader);
                                // readLine drops line terminators, so a multi-line body is joined
                                // without them; for example "a\nb" becomes "ab". The reader
                                // decodes with the default charset.
                                StringBuilder strBuilder = new StringBuilder();
                                while (true) {
                                    String line = bReader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    strBuilder.append(line);
                                }
                                // JSON mode expects an envelope object. optInt gives 0 when "code"
                                // is missing or not numeric, so an envelope without a code counts
                                // as success. The data object, or an empty object when it is
                                // absent, goes to parseResponse. Any other code is reported with
                                // -10000 and the raw body as the message.
                                if (loader.isJsonResponse()) {
                                    String content = strBuilder.toString().trim();
                                    // A body that is not a JSON object makes this constructor
                                    // throw JSONException, which ends in the generic Exception
                                    // branch with code -9998.
                                    JSONObject jsonObject = new JSONObject(content);
                                    int errorCode = jsonObject.optInt("code");
                                    if (errorCode == 0) {
                                        JSONObject jsonData = jsonObject.optJSONObject(ParamKeys.DATA);
                                        if (jsonData == null) {
                                            jsonData = new JSONObject();
                                        }
                                        Object object = loader.parseResponse(c.getHeaderFields(), jsonData);
                                        loader.onSuccess(this.requestId, object);
                                    } else {
                                        loader.onFailure(this.requestId, -10000, content, ErrorFactory.create("9991", errorCode + "", content));
                                    }
                                } else {
                                    // Non-JSON mode hands parseResponse the whole trimmed body as
                                    // a String, together with all response headers.
                                    Object object2 = loader.parseResponse(c.getHeaderFields(), strBuilder.toString().trim());
                                    loader.onSuccess(this.requestId, object2);
                                }
                                // The readers are closed here on the success path. The failure
                                // branches below repeat the same closes for whatever had been
                                // opened before the failure.
                                try {
                                    bReader.close();
                                } catch (Throwable th0) {
                                }
                                try {
                                    reader.close();
                                } catch (Throwable e0) {
                                }
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (Throwable e1) {
                                    }
                                }
                            }
                        } else if (httpStatusCode == 302 || httpStatusCode == 301 || httpStatusCode == 307) {
                            // Only 301, 302 and 307 take this branch; other 3xx codes fall to the
                            // failure branch. A Location starting with "http" in any letter case
                            // is requested again using its original spelling. A relative or
                            // missing Location is reported as a failure carrying the status code.
                            if (!loader.cancelled) {
                                String locationFollow = c.getHeaderField("Location");
                                if (locationFollow != null) {
                                    String locationFollow2 = locationFollow.toLowerCase();
                                    if (locationFollow2.startsWith("http")) {
                                        // The nested call keeps this task's request id and runs
                                        // the method setup, headers, cancel checks and body
                                        // handling again for the new URL.
                                        doUrlConnect(locationFollow);
                                    } else {
                                        loader.onFailure(this.requestId, httpStatusCode, "Http respond status code is " + httpStatusCode, ErrorFactory.create("9990", httpStatusCode + "", c.getResponseMessage()));
                                    }
                                } else {
                                    loader.onFailure(this.requestId, httpStatusCode, "Http respond status code is " + httpStatusCode, ErrorFactory.create("9990", httpStatusCode + "", c.getResponseMessage()));
                                }
                            } else {
                                loader.notifyFinish(this.requestId);
                            }
                        } else {
                            // The header must be read before onFailure, because onFailure calls
                            // handleDeleted, which stores nextTime when the status is 699. For
                            // example, a 699 response with Req-Next-Time: 5000 sets nextTime to
                            // 5000, and the key is then marked deleted with 5000.
                            HttpLoader.applyNextTime(loader, c);
                            loader.onFailure(this.requestId, httpStatusCode, "Http respond status code is " + httpStatusCode, ErrorFactory.create("9990", httpStatusCode + "", c.getResponseMessage()));
                        }
                    }
                } catch (UnknownHostException error8) {
                    // DNS failure: onConnectError fires before onFailure with code -1000, and each
                    // callback gets its own LoadError built from the same message.
                    loader.onConnectError(ErrorFactory.create("9999", "9999", error8.getMessage()));
                    loader.onFailure(this.requestId, -1000, "UnknownHostException", ErrorFactory.create("9999", "9999", error8.getMessage()));
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th9) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e16) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e17) {
                        }
                    }
                    // A null connection means the URL could not be opened, so there is nothing to
                    // disconnect. Otherwise control falls through to the disconnect after the try.
                    if (c == null) {
                        return;
                    }
                } catch (ConnectException error7) {
                    // ConnectException extends SocketException, so this catch has to come before
                    // the SocketException one. This branch and the UnknownHostException branch are
                    // the only ones that also call onConnectError.
                    loader.onConnectError(ErrorFactory.create("9999", "9999", error7.getMessage()));
                    loader.onFailure(this.requestId, -1001, "Connect error.", ErrorFactory.create("9999", "9999", error7.getMessage()));
                    HttpLoader.onIgnored(loader, -1001, error7.getMessage());
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th8) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e14) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e15) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (SSLException error6) {
                    // SSL handshake and certificate failures map to -1006 and do not call
                    // onConnectError.
                    loader.onFailure(this.requestId, -1006, "connect ssl failed.", ErrorFactory.create("9999", "9999", error6.getMessage()));
                    HttpLoader.onIgnored(loader, -1006, error6.getMessage());
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th7) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e12) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e13) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (SocketException error5) {
                    // Other socket failures, such as a connection reset while the body is being
                    // read, map to -1007.
                    loader.onFailure(this.requestId, -1007, "connect socket failed.", ErrorFactory.create("9999", "9999", error5.getMessage()));
                    HttpLoader.onIgnored(loader, -1007, error5.getMessage());
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th6) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e10) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e11) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (SocketTimeoutException error4) {
                    // Expiry of either 60-second limit lands here with code -1002.
                    loader.onFailure(this.requestId, -1002, "Connect timeout.", ErrorFactory.create("9999", "9999", error4.getMessage()));
                    HttpLoader.onIgnored(loader, -1002, error4.getMessage());
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th5) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e8) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e9) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (ConnectTimeoutException error3) {
                    // Apache's ConnectTimeoutException goes through onConnectTimeout with status
                    // -1003 instead of onFailure. Because -1003 is never 699, handleDeleted does
                    // nothing here.
                    loader.onConnectTimeout(this.requestId, -1003, error3);
                    HttpLoader.onIgnored(loader, -1003, error3.getMessage());
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th4) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e6) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e7) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (OutOfMemoryError error1) {
                    // OutOfMemoryError and StackOverflowError get their own codes, -1004 and
                    // -1005, because they are caught before the general Error branch.
                    System.gc();
                    String str1 = error1.getMessage();
                    if (error1.getMessage() != null) {
                        str1 = error1.getMessage();
                    }
                    loader.onFailure(this.requestId, -1004, str1, ErrorFactory.create("9999", "9999", error1.getMessage()));
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th2) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e2) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e3) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (StackOverflowError error2) {
                    System.gc();
                    String str2 = error2.getMessage();
                    if (error2.getMessage() != null) {
                        str2 = error2.getMessage();
                    }
                    loader.onFailure(this.requestId, -1005, str2, ErrorFactory.create("9999", "9999", error2.getMessage()));
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th3) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e4) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e5) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (Error error) {
                    // Any other Error is logged and reported as -9999, while exceptions below use
                    // -9998, so the two kinds stay distinguishable.
                    Logger.log("http.loader", "Error msg = " + error.getMessage());
                    System.gc();
                    String str = error.getMessage();
                    if (error.getMessage() != null) {
                        str = error.getMessage();
                    }
                    loader.onFailure(this.requestId, -9999, str, ErrorFactory.create("9999", "9999", error.getMessage()));
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e2) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e3) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                } catch (Exception error9) {
                    // Catches every remaining exception, for example a malformed URL, a JSON parse
                    // error, an unparsable Req-Next-Time header, an IOException from
                    // parseResponse, or a null response stream handed to the reader.
                    Logger.log("http.loader", "Exception msg = " + error9.getMessage());
                    String str3 = error9.getMessage();
                    if (error9.getMessage() != null) {
                        str3 = error9.getMessage();
                    }
                    loader.onFailure(this.requestId, -9998, str3, ErrorFactory.create("9999", "9999", error9.getMessage()));
                    if (bReader != null) {
                        try {
                            bReader.close();
                        } catch (Throwable th10) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e18) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e19) {
                        }
                    }
                    if (c == null) {
                        return;
                    }
                }
            } catch (Throwable th11) {
                // Reached when one of the handlers above throws, for example from a listener
                // callback. It closes the readers, disconnects and rethrows, so runTask reports
                // the throwable.
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (Throwable e20) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable e21) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Throwable e22) {
                    }
                }
                if (c != null) {
                    c.disconnect();
                }
                throw th11;
            }
            // Common exit for the success, status-failure, cancel and handled-exception paths. The
            // connection is released here only after any nested redirect call has finished.
            c.disconnect();
        }
    }


    /**
     * Static bridge that lets TheTask trigger readNextTime. It only captures the header value;
     * storing it happens later in handleDeleted.
     */
    public static void applyNextTime(HttpLoader loader, HttpURLConnection c) {
        loader.readNextTime(c);
    }


    /**
     * Wraps the request in a TheTask. When isBlocking is true the task goes to MainThreadPool,
     * after the caller's thread name is printed to standard output; otherwise it goes to TaskPool
     * with 10 as the second argument. Listener callbacks run on whichever thread executes the
     * task.
     */
    public final void sendRequest(int requestId) {
        Task task = new TheTask(this, requestId);
        if (isBlocking()) {
            Thread thread = Thread.currentThread();
            System.out.println("当前线程名称: " + thread.getName());
            MainThreadPool.getInstance().execute(task);
        } else {
            TaskPool.getInstance().execute(task, 10);
        }
    }


    /**
     * Reports cancellation through onLoadCanceled. TheTask calls it at each point where it finds
     * cancelled set.
     */
    public void notifyFinish(int requestId) {
        LoadListener listener = this.listener;
        if (listener != null) {
            listener.onLoadCanceled(requestId);
        }
    }

    public final void onPrepare(int reqId, String msg) {
    }

    /**
     * Default 0. The value is passed to JsonParams for both parameter objects, so overriding it
     * changes p and p2 in buildQuery.
     */
    public int getEncryptType() {
        return 0;
    }

    public JSONObject getParams() {
        return JsonParams.buildParams(getEncryptType());
    }

    public JSONObject getExtParams() {
        return JsonParams.buildExtParams(getEncryptType());
    }

    /**
     * Sets only the loader-wide flag; reqId is not consulted, so this cancels whatever request the
     * loader is running. The next load clears the flag again.
     */
    public void cancel(int reqId) {
        this.cancelled = true;
    }

    /**
     * Builds a signed JSON query. The three signed entries sort as api_ver, p, p2 and join as
     * api_ver=1.0&p=<encoded>&p2=<encoded>, and the MD5 of the sign key followed by that string
     * becomes sign. Extra params are merged after signing, so they are outside the signed string,
     * and a key with the same name replaces api_ver, p, p2 or sign. Every value is stringified, a
     * null one as "null". Returns null if building the JSON throws.
     */
    public String buildQuery() {
        Map<String, Object> params = new HashMap<>();
        String p = EncodeUtil.encode(getParams().toString());
        String p2 = EncodeUtil.encode(getExtParams().toString());
        params.put("api_ver", getApiVersion());
        params.put("p", p);
        params.put("p2", p2);
        List<String> keys = new ArrayList<>(params.size());
        keys.addAll(params.keySet());
        // Sorting makes the signed string independent of HashMap iteration order; the JSON built
        // below is not sorted.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
        }
        Logger.log("http.loader", "sorted value list:" + builder.toString());
        // The sign key comes first, then the sorted string, with no separator between them.
        String sign = Md5Util.md5(getSignKey() + builder.toString());
        params.put("sign", sign);
        if (getExtraParams() != null) {
            params.putAll(getExtraParams());
        }
        Set<String> keySet = params.keySet();
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key2 : keySet) {
                jsonObject.put(key2, String.valueOf(params.get(key2)));
            }
            return jsonObject.toString();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
        }
        return null;
    }

    /**
     * Read only for method 1, after connect(); returning null skips the write.
     */
    public abstract byte[] getBody();

    public abstract Context getContext();

    /**
     * handleDeleted and readNextTime both do nothing while this is empty, so a subclass that wants
     * the 699 handling must return a key.
     */
    public String getKey() {
        return "";
    }

    /**
     * Called only for UnknownHostException and ConnectException, and always before onFailure.
     */
    public abstract void onConnectError(LoadError loadError);

    /**
     * Sent by buildQuery as api_ver and included in the signed string.
     */
    public String getApiVersion() {
        return "1.0";
    }


    public abstract String getSignKey();

    /**
     * Merged into buildQuery after the sign is computed; a null return is allowed and skipped.
     */
    public abstract Map<String, Object> getExtraParams();

    public abstract Map<String, String> getHeaders();


    public static void onIgnored(HttpLoader loader, int code, String msg) {

    }

    public abstract String getBaseUrl();

    /**
     * 1 selects POST; 2, or any other value, keeps the default method with manual redirect
     * handling.
     */
    public abstract int getMethod();

    /**
     * Read once per load; redirect hops use the Location header instead.
     */
    public abstract String getUrl();

    /**
     * Status codes accepted in addition to 200 for reading the body as a success.
     */
    public abstract boolean isSuccessCode(int i);

    /**
     * Receives all response headers plus either the JSON data object, when isJsonResponse is true,
     * or the trimmed body String. An IOException thrown here ends in the -9998 failure branch.
     */
    public abstract Object parseResponse(Map<String, List<String>> map, Object obj) throws IOException;


    /**
     * Must be called for each request: it clears cancelled and installs the listener before
     * sending. Both fields belong to the loader, so calling it while a request is running also
     * redirects that request's callbacks.
     */
    public void load(int reqId, LoadListener listener) {
        this.cancelled = false;
        this.listener = listener;
        sendRequest(reqId);
    }

    /**
     * Acts only when the status is 699 and the key is non-empty. It marks the key deleted in
     * Config with nextTime and saves the same value through SpUtil. nextTime is whatever
     * readNextTime last set, so without a Req-Next-Time header the previous value, 0 at first, is
     * stored.
     */
    public void handleDeleted(int status) {
        String key = getKey();
        if (status == 699 && !TextUtils.isEmpty(key)) {
            Config.getInstance().markDeleted(key, this.nextTime);
            SpUtil.putLong(Config.getInstance().getContext(), "velvatra_app_is_delete", "is_delete", this.nextTime);
        }
    }

    /**
     * Called after the listener on every onFailure and onConnectTimeout, with the same LoadError.
     */
    public abstract void onError(String msg, LoadError loadError);

    /**
     * Follows the same sequence as onFailure, but the listener gets the fixed message "Connect
     * timeout." while onError gets the exception's own message.
     */
    public void onConnectTimeout(int requestId, int status, ConnectTimeoutException e) {
        String msg = e.getMessage();
        LoadError loadError = ErrorFactory.create("9999", "9999", msg);
        if (this.listener != null) {
            this.listener.onLoadFailed(requestId, "Connect timeout.", loadError);
        }
        onError(msg, loadError);
        handleDeleted(status);
    }

    /**
     * Runs in this order: listener, then onError, then handleDeleted with the code. Only HTTP
     * status codes can equal 699 here; every exception path passes a negative code.
     */
    public void onFailure(int requestId, int code, String msg, LoadError loadError) {
        if (this.listener != null) {
            this.listener.onLoadFailed(requestId, msg, loadError);
        }
        onError(msg, loadError);
        handleDeleted(code);
    }

    /**
     * Only the listener is notified; unlike failures, there is no subclass hook on success.
     */
    public void onSuccess(int requestId, Object result) {
        if (this.listener != null) {
            this.listener.onLoadSuccess(requestId, result);
        }
    }

    /**
     * When true, the body must be a JSON envelope with "code" and data fields; the default false
     * passes the raw text to parseResponse.
     */
    public boolean isJsonResponse() {
        return false;
    }

    /**
     * The default false sends tasks to TaskPool.
     */
    public boolean isBlocking() {
        return false;
    }

    /**
     * Returns the body stream, unwrapped from gzip only when Content-Encoding says gzip and the
     * first two bytes match the gzip magic. mark/reset lets the returned stream reread the peeked
     * bytes. Returns null when c is null or getInputStream throws.
     */
    public InputStream getResponseStream(HttpURLConnection c) {
        if (c == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = c.getInputStream();
        } catch (Exception e1) {
        }
        String ce = c.getHeaderField("Content-Encoding");
        if ("gzip".equalsIgnoreCase(ce)) {
            try {
                byte[] head = new byte[2];
                BufferedInputStream bufferis = new BufferedInputStream(is);
                bufferis.mark(2);
                // read may return fewer than two bytes. With only one byte, head[1] stays 0, the
                // check fails and the body passes through unwrapped.
                int result = bufferis.read(head);
                bufferis.reset();
                // Only unwrap as gzip when the body really starts with the gzip magic number.
                int ss = (head[1] & 255) << 8 | (head[0] & 255) & 65535;
                // The two bytes combine little-endian: 0x1f then 0x8b give 0x8b1f, which equals
                // GZIP_MAGIC. A result of -1, meaning an empty body, keeps the plain buffered
                // stream.
                if (result == -1 || ss != GZIPInputStream.GZIP_MAGIC) {
                    is = bufferis;
                } else {
                    is = new GZIPInputStream(bufferis);
                }
            } catch (Exception e2) {
            }
        }
        return is;
    }

    /**
     * Returns null for null or empty input. close() has to run before toByteArray because it
     * writes the remaining deflate data and the gzip trailer. If an exception is thrown, the bytes
     * written so far are returned.
     */
    public byte[] gzipCompress(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("utf-8"));
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Reads Req-Next-Time only when the loader has a key; an absent or empty header leaves
     * nextTime unchanged. A non-numeric value makes Long.parseLong throw NumberFormatException,
     * which inside doUrlConnect ends in the -9998 branch before onFailure with the real status can
     * run.
     */
    public final void readNextTime(HttpURLConnection c) {
        if (c == null) {
            return;
        }
        String key = getKey();
        if (!TextUtils.isEmpty(key)) {
            String tstring = c.getHeaderField("Req-Next-Time");
            if (!TextUtils.isEmpty(tstring)) {
                this.nextTime = Long.parseLong(tstring);
            }
        }
    }

}
