/*
 * Shares content to WeChat in one of two ways. When the running package matches a configured
 * package name, it uses the OpenSDK api from onCreate to send an image or webpage request. Results
 * come back later through WXEntryActivity or the registered Yodo1WXShareCallback; both post MSG_*
 * codes to the static mShareHandler, which turns them into caller callback codes. Otherwise it
 * launches WeChat's share screens with an explicit intent and reports success at once.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.wechat.SdkCoreWechat;
import com.drateno.sdk.wechat.Yodo1WXCallbackFactory;
import com.drateno.sdk.wechat.Yodo1WXShareCallback;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class ShareAdapterWECHAT extends ShareAdapterBase {

    /**
     * Message codes passed through mShareHandler; its handleMessage treats any unknown code as
     * failure.
     */
    public static final int MSG_FAILED = 100;
    public static final int MSG_SUCCESS = 101;
    public static final int MSG_CANCEL = 102;

    /**
     * Thumbnails are scaled to exactly 150 by 150 pixels, so the aspect ratio is not kept.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Static so WXEntryActivity can reach it. It is reassigned on every SDK-route share, so a
     * result arriving later goes to the handler, and so the share type, of the latest share.
     */
    public  static  Handler  mShareHandler;

    private IWXAPI api;
    /**
     * Overwritten on each shareTo. The handler reads this field when a message is delivered, not
     * when it was created.
     */
    private Yodo1ShareCallback callback;

    /**
     * Bridges results that arrive through Yodo1WXCallbackFactory. SdkCoreWechat codes map as
     * follows: CODE_SUCCESS (1) to MSG_SUCCESS and CODE_CANCEL (2) to MSG_CANCEL. Anything else,
     * including CODE_FAILED (0), maps to MSG_FAILED.
     */
    private Yodo1WXShareCallback yodo1WXShareCallback = new Yodo1WXShareCallback() {
        @Override
        public void onResult(int code) {
            switch (code) {
                case SdkCoreWechat.CODE_SUCCESS:
                    if (mShareHandler != null)
                        mShareHandler.sendEmptyMessage(ShareAdapterWECHAT.MSG_SUCCESS);
                    break;
                case SdkCoreWechat.CODE_CANCEL:
                    if (mShareHandler != null)
                        mShareHandler.sendEmptyMessage(ShareAdapterWECHAT.MSG_CANCEL);
                    break;
                default:
                    if (mShareHandler != null)
                        mShareHandler.sendEmptyMessage(ShareAdapterWECHAT.MSG_FAILED);
                    break;
            }
        }
    };

    @Override
    public String getShareCode() {
        return "WECHAT";
    }

    @Override
    public void shareTo(final Activity context, final Yodo1SNSType type, final ChannelShareInfo shareInfo, Yodo1ShareCallback callback) {
        // Stored before branching so that both share routes report to this callback.
        this.callback = callback;

        String packagename = context.getPackageName();
        String configPackageName = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("share_key_wechat_packagename");

        YLog.i("yodo1share, ShareAdapterBase wechatshare-packagename " + packagename + "configpackageName = " + configPackageName);

        // If the config value is missing, equals returns false and the intent-based route is
        // taken.
        if (packagename.equals(configPackageName)) {
            // wechat sdk
            shareWechatChannel(context, type, shareInfo);
        }else {
            // On the intent route only the contacts and moments types do anything; any other type
            // returns without calling the callback.
            switch (type) {
                case Yodo1SNSTypeWeixinContacts:
                    // 分享给微信好友
                    shareWechatFriends(context, shareInfo, type);
                    break;
                case Yodo1SNSTypeWeixinMoments:
                    // 分享到朋友圈
                    shareWechatMoments(context, shareInfo, type);
                    break;
                default:
                    break;
            }
        }
    }


    private void shareWechatChannel(final Activity context, final Yodo1SNSType type, final ChannelShareInfo shareInfo) {

        // Built on the main looper so the callback runs on the UI thread, and set up before the
        // request is sent. Final callback codes are 1 for success, 0 for cancel and 2 for anything
        // else. For example, a cancel arrives as CODE_CANCEL 2, becomes MSG_CANCEL, and reaches
        // the caller as 0.
        mShareHandler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_SUCCESS:
                        if (callback != null)
                            callback.onResult(1, "", type);
                        break;
                    case MSG_CANCEL:
                        if (callback != null)
                            callback.onResult(0, "", type);
                        break;
                    default:
                        if (callback != null)
                            callback.onResult(2, "", type);
                        break;
                }
            }
        };

        // The picture flag decides between sending a local image file and sending a webpage link.
        if (shareInfo.isSharePic()) {
            sendPic(shareInfo, type);
        } else {
            sendUrl(context, shareInfo);
        }
    }


    /**
     * Sends a local image through the SDK with a scaled thumbnail attached. A missing file is
     * reported directly as failure code 2 without any request being sent.
     */
    private void sendPic(ChannelShareInfo shareInfo, Yodo1SNSType type) {
        String path = shareInfo.getImgPath();
        YLog.e("wechat  path = " + path);
        File file = new File(path);

        if (!file.exists()) {
            if (callback != null) {
                YLog.e("wechat  path  不存在 ");
                callback.onResult(2, "分享的图片路径不存在", type);
            }
        } else {
            WXImageObject imageObj = new WXImageObject();
            imageObj.setImagePath(path);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;

            Bitmap bmp = BitmapFactory.decodeFile(path);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            // createScaledBitmap can return the same bitmap when no scaling is needed. The
            // original is recycled only when a separate copy exists, so the thumbnail stays
            // usable.
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            // bmpToByteArray recycles the thumbnail after encoding it.
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A prefix plus the current millisecond clock labels the request.
            req.transaction = "img" + String.valueOf(System.currentTimeMillis());
            req.message = msg;

            // The moments flag picks the timeline scene; otherwise the request goes to a chat
            // session.
            if (shareInfo.isShareMoments()) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            // Nothing is reported here; the result arrives later through WXEntryActivity or the
            // share callback.
            api.sendReq(req);
        }


    }


    /**
     * Sends a link with title, description and a thumbnail decoded from the app's resources by
     * icon name. Its scene is chosen the same way as in sendPic.
     */
    private void sendUrl(Activity context, ChannelShareInfo shareInfo) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = shareInfo.getShareTitle();
        msg.description = shareInfo.getShareDesc();

        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), RR.drawable(context, shareInfo.getIconName()));
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
        req.message = msg;

        if (shareInfo.isShareMoments()) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }



    /**
     * Opens WeChat's send-to-contact screen. If WeChat is not installed it only shows a toast and
     * the callback is never called.
     */
    public void shareWechatFriends(Activity context, ChannelShareInfo shareInfo, Yodo1SNSType type) {
        String packageName = "com.tencent.mm";
        String shareActivityName = "com.tencent.mm.ui.tools.ShareImgUI";
        if(!isAvilible(context, packageName))
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        else
            share(context,shareInfo.getImgPath(),shareInfo.getShareTitle(),shareInfo.getShareText(), packageName, shareActivityName,type);
    }

    /**
     * Same as shareWechatFriends but targets the timeline share screen.
     */
    public void shareWechatMoments(Activity context, ChannelShareInfo shareInfo,  Yodo1SNSType type) {
        String packageName = "com.tencent.mm";
        String shareActivityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        if(!isAvilible(context, packageName))
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        else
            share(context,shareInfo.getImgPath(),shareInfo.getShareTitle(),shareInfo.getShareText(),packageName,shareActivityName,type);
    }

    /**
     * Builds an explicit ACTION_SEND intent for the given WeChat activity. An empty or null path
     * sends text only; an existing file is attached as an image stream.
     */
    private void share(Activity context,String imgPath,String shareTitle, String shareContent, String sharePackageName, String shareActivityName,Yodo1SNSType type) {

        Intent intent = new Intent();
        ComponentName comp = new ComponentName(sharePackageName, shareActivityName);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);


        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/*");
        } else {
            File file = new File(imgPath);
            // If the path is given but no such file exists, neither a type nor a stream is set,
            // yet the intent is still launched with the subject and text.
            if (file != null && file.exists() && file.isFile()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        context.startActivity(intent);
        // 分享之后直接回调分享成功
        if (callback != null)
            callback.onResult(1, "", type);
    }


    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @param packageName：应用包名
     * @return 是否已安装
     */
    private boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();//
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Linear scan over every installed package, comparing names case-insensitively.
        for(int i = 0; i < pinfo.size(); i++){
            String pn = pinfo.get(i).packageName;
            if(pn.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }




    /**
     * api is only assigned here, so SDK-route shares rely on onCreate having run first. It also
     * registers the share bridge so factory-delivered results reach mShareHandler.
     */
    @Override
    public void onCreate(Activity activity) {
        Yodo1WXCallbackFactory.getInstance().setShareCallback(yodo1WXShareCallback);
        api = SdkCoreWechat.getInstance().init(activity);
    }




    /**
     * Encodes the bitmap as PNG; PNG is lossless, so the quality value has no effect. When
     * needRecycle is true the caller must not use the bitmap afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // The bytes are already copied out, so a failed close only prints a stack trace and
            // the result is still returned.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
