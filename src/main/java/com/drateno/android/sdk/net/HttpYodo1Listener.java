package com.drateno.android.sdk.net;

import com.drateno.android.ops.net.HttpStringListener;

/**
 * The second name of HttpStringListener.
 */
public abstract class HttpYodo1Listener extends HttpStringListener {
}
