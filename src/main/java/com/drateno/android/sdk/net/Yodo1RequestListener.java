/*
 * Funnels the HTTP listener callbacks into onYodo1RequestComplete, so subclasses tell outcomes
 * apart by the response's fields rather than by which callback ran.
 */
package com.drateno.android.sdk.net;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * Gets every outcome of a request as one parsed Yodo1SDKResponse (see Yodo1HttpManage.getResponseObject):
 * an answer of any status, a failed request, or a request refused before the manager was initialised.
 */
public abstract class Yodo1RequestListener extends HttpStringListener {

    public abstract void onYodo1RequestComplete(Yodo1SDKResponse response);

    @Override
    public void onSucceed(int what, Response<String> response) {
        onYodo1RequestComplete(Yodo1HttpManage.getInstance().getResponseObject(what, response));
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Identical to onSucceed: the parse alone decides what the failure looks like.
        onYodo1RequestComplete(Yodo1HttpManage.getInstance().getResponseObject(what, response));
    }

    @Override
    public void onSuccess(int statusCode, String rawJson, JSONObject response) {
        // not reached: answers come through onSucceed above
    }

    @Override
    public void onFailure(int statusCode, String content) {
        // Has no request number or response to pass, so it asks for index 0 with a null response.
        onYodo1RequestComplete(Yodo1HttpManage.getInstance().getResponseObject(0, null));
    }
}
