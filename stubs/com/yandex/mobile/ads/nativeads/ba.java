// Stand-in for the Yandex Mobile Ads SDK's native image ad type (the type argument of the native ad view base).
package com.yandex.mobile.ads.nativeads;

public class ba {
}
