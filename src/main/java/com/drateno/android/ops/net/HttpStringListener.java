/*
 * Base for text requests that expect a JSON object back. Subclasses implement onSuccess and
 * onFailure, and this class sorts each answer into exactly one of them.
 */
package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * A text request's answer: a 2xx answer whose body is a JSON object comes to onSuccess; any other status, a body
 * that is not a JSON object, or no answer at all (status 0) comes to onFailure.
 */
public abstract class HttpStringListener implements OnResponseListener<String> {

    public abstract void onSuccess(int statusCode, String rawJson, JSONObject response);

    public abstract void onFailure(int statusCode, String content);

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        int code = response.responseCode();
        String body = response.get();
        // For example, status 200 with the body [1,2] goes to onFailure(200, "[1,2]"), because an
        // array is not an object; a 2xx body that is empty or missing fails the same way.
        if (code >= 200 && code < 300) {
            JSONObject json;
            try {
                json = new JSONObject(body);
            } catch (Exception e) {
                onFailure(code, body);
                return;
            }
            // Called outside the try, so an exception thrown by onSuccess is not turned into a
            // failure call.
            onSuccess(code, body, json);
        } else {
            onFailure(code, body);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // A null response reports status 0 and null content.
        onFailure(response == null ? 0 : response.responseCode(), response == null ? null : response.get());
    }

    @Override
    public void onFinish(int what) {
    }
}
