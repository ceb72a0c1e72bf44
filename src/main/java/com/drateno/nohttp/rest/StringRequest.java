/*
 * Decodes a request's answer body as text, choosing the charset from the response's Content-Type
 * header.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.Headers;
import com.drateno.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A request whose answer is read as text, in the charset the answer names (UTF-8 when it names none).
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) {
            // An absent or empty body gives an empty string, never null.
            return "";
        }
        Charset charset = StandardCharsets.UTF_8;
        String type = responseHeaders == null ? null : responseHeaders.getContentType();
        if (type != null) {
            int at = type.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (at >= 0) {
                try {
                    // Takes the text after "charset=" up to the next semicolon, so "text/html;
                    // charset=ISO-8859-1; x=y" gives ISO-8859-1. An unknown or bad name keeps
                    // UTF-8.
                    charset = Charset.forName(type.substring(at + 8).split(";")[0].trim());
                } catch (Exception ignored) {
                }
            }
        }
        return new String(responseBody, charset);
    }
}
