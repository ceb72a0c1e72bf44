// Stand-in for the WeChat OpenSDK: a picture to share.
package com.tencent.mm.opensdk.modelmsg;

import java.io.File;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    /** The picture must be a file that is there. */
    @Override
    public boolean checkArgs() {
        // The real object also accepts image bytes and limits the file size; here only an existing
        // file passes.
        return imagePath != null && new File(imagePath).isFile();
    }
}
