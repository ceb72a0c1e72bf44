/*
 * Turns a request's answer body into an Android bitmap. The queue's worker calls parseResponse
 * after the network step, and the picture, or null, becomes the response's result.
 */
package com.drateno.nohttp.rest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drateno.nohttp.Headers;
import com.drateno.nohttp.RequestMethod;

/**
 * A request whose answer is decoded as a picture (null when it is not one).
 */
public class ImageRequest extends Request<Bitmap> {

    public ImageRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public Bitmap parseResponse(Headers responseHeaders, byte[] responseBody) {
        // An absent or empty body gives null without calling the decoder.
        if (responseBody == null || responseBody.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
    }
}
