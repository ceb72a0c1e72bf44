// Stand-in for the WeChat OpenSDK: a web page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        // The real check also limits the URL's length.
        return webpageUrl != null && !webpageUrl.isEmpty();
    }
}
