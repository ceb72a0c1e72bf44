/*
 * A plain bean that the game fills and a share adapter reads. Every field starts null or false,
 * and no setter checks its value, so the reader must cope with fields left unset. sharePic and
 * shareMoments are independent flags, so any mix of picture or web page and contacts or moments
 * can be set.
 */
package com.drateno.share.entry;

/**
 * What to share: a picture (its file path) or a web page (url, title, description, icon drawable name), to
 * contacts or to moments.
 */
public class ChannelShareInfo {
    private boolean sharePic;
    private String imgPath;
    private boolean shareMoments;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    /**
     * shareText belongs to neither the picture fields nor the web-page fields; nothing in this
     * class ties it to either.
     */
    private String shareText;
    /**
     * Holds a drawable name rather than an id. Resolving it with RR.drawable gives 0 when no
     * drawable has that name.
     */
    private String iconName;

    public boolean isSharePic() {
        return sharePic;
    }

    public void setSharePic(boolean sharePic) {
        this.sharePic = sharePic;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isShareMoments() {
        return shareMoments;
    }

    public void setShareMoments(boolean shareMoments) {
        this.shareMoments = shareMoments;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
