/*
 * Builds a shareable image and compresses images. add2Bitmap decodes a user image file, loads a
 * base image and a logo from assets, and makes a QR code through createQRImage (with addLogo
 * stamping the logo in its centre). It then draws the user image, the scaled base image, the QR
 * code and optional red text onto one white canvas. Margins and text size come from getSize and
 * getTextSize, which scale a value by the smaller of width/1024 and height/1024. The compose and
 * compressImage helpers re-encode a bitmap as JPEG, downsample it, and lower the quality step by
 * step until it fits a kilobyte limit.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class YBitmapUtils {
    /**
     * Reference size for scaling: a 2048x1536 image gives min(2.0, 1.5) = 1.5, so a margin of 50
     * becomes 75.
     */
    public static final int HEIGHT_BASIC = 1024;
    public static final int WIDTH_BASIC = 1024;

    /**
     * Returns null when the user file is missing or undecodable, or when the base asset or logo is
     * missing. The logo is required here even though createQRImage accepts a null logo. The QR
     * code and text are drawn only when the URL is non-empty, the channel code is not "TXWX" and
     * the type is not Facebook; otherwise only the base image goes under the user image.
     */
    public static Bitmap add2Bitmap(final Activity activity, final String userImagePath, final String ios_url, final String icon,
                                           final String folreadcodeurl, final String text, Yodo1SNSType type) {
        Bitmap backgroundBmp = null;
        final File file = new File(userImagePath);
        if (!file.exists()) {
            YLog.e("生成图片失败，指定的图片地址不存在 : " + userImagePath
                    + ", 如果图片地址正确，请检查应用是否拥有读取SD卡权限");
            return null;
        }
        // A file that exists but cannot be decoded, or a missing asset, makes this return null.
        final Bitmap main_bitmap = BitmapFactory.decodeFile(userImagePath);
        if (null == main_bitmap) {
            YLog.e("生成图片失败，指定的图片无法解析 : " + userImagePath);
            return null;
        }

        final Bitmap bg_main = getImageFromAssetsFile(activity, ios_url); // assets中底图二维码图
        if (null == bg_main) {
            YLog.e("生成图片失败，指定的底图地址不存在 : " + ios_url);
            return null;
        }
        int p_width = main_bitmap.getWidth(); // 主图宽
        int p_height = main_bitmap.getHeight();// 主图高
        YLog.d("createBitmap, 主图 p_width = " + p_width + ", p_height = " + p_height);

        Bitmap b_icon = null;
        // An empty icon name leaves b_icon null, which makes the method return null below.
        if (!TextUtils.isEmpty(icon) ){
            b_icon = getImageFromAssetsFile(activity, icon); // assets中的logo图
        }
        if (null == b_icon) {
            YLog.e("生成图片失败，指定的logo地址不存在 : " + icon
                    + ", 如果图片地址正确，请检查应用assets中是否包含这张图");
            return null;
        }
        YLog.d("createBitmap, b_icon width = " + b_icon.getWidth() + ", height = " + b_icon.getHeight());

        Matrix matrix = new Matrix();
        // v sets the scaled base image width to the user image width divided by v. Example: user
        // image 1000x800 and base image 600 wide: 1200 > 1000 and landscape, so v = 1.5 and
        // logoRatio = (1000/1.5)/600 ≈ 1.11, giving a base image about 667 wide.
        float v = 2.7f;
        if (bg_main.getWidth() * 2 > main_bitmap.getWidth()) {
            if (p_width > p_height) {
                v = 1.5f;
            }
        }
        float logoRatio = (float) (main_bitmap.getWidth() / v) / bg_main.getWidth();
        YLog.d("createBitmap, 缩放logo logoRatio = " + logoRatio);
        matrix.postScale(logoRatio, logoRatio);

        Bitmap resizeBmp = Bitmap.createBitmap(bg_main, 0, 0,
                bg_main.getWidth(), bg_main.getHeight(), matrix, true);
        YLog.d("createBitmap, 缩放logo resizeBmp_width = " + resizeBmp.getWidth() + ", resizeBmp_height = " + resizeBmp.getHeight());

        // The QR code is square and as tall as the scaled base image, so both sit in one row of
        // the same height.
        int qr_height = resizeBmp.getHeight(); // 二维码图片的高度
        if(!TextUtils.isEmpty(folreadcodeurl)){
            backgroundBmp = createQRImage(folreadcodeurl, qr_height, qr_height, b_icon, null);
        }

        /*主图宽度+边距*/
        int backgroundWidth = main_bitmap.getWidth() + getSize(activity, p_width, p_height, 50);
        int backgroundHeight = main_bitmap.getHeight() + getSize(activity, p_width, p_height, 50) + qr_height
                + getSize(activity, p_width, p_height, 20);
        YLog.d("createBitmap, backgroundWidth = " + backgroundWidth + ", height = " + backgroundHeight);

        Bitmap target = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        Canvas temp_canvas = new Canvas(target);

        // 设置画板的背景为白色
        temp_canvas.drawColor(Color.WHITE);

        // 画主图
        int bg_y = main_bitmap.getHeight() + getSize(activity, p_width, p_height, 50);
        Paint paint = new Paint();
        temp_canvas.drawBitmap(main_bitmap, getSize(activity, p_width, p_height, 25), getSize(activity, p_width, p_height, 25), paint);
        YLog.d("createBitmap, 画主图 x= " + getSize(activity, p_width, p_height, 25) + ", y = " + getSize(activity, p_width, p_height, 25));

        YLog.d("channelCode=" + Yodo1Builder.getInstance().getChannelCode());
        if (backgroundBmp != null && !Yodo1Builder.getInstance().getChannelCode().equals("TXWX") && type != Yodo1SNSType.Yodo1SNSTypeFacebook) {
            temp_canvas.drawBitmap(resizeBmp, getSize(activity, p_width, p_height, 25),
                    bg_y, paint);

            // Uses the same width test as the choice of v: a wide base image pushes the QR code to
            // two thirds of the width instead of the middle.
            int qr_x_point = backgroundWidth / 2;
            if (bg_main.getWidth() * 2 > main_bitmap.getWidth()) {
                qr_x_point = backgroundWidth * 2 / 3;
            }
            temp_canvas.drawBitmap(backgroundBmp, qr_x_point,
                    bg_y, paint);
            YLog.d("createBitmap, 画二维码 qr_x_point= " + qr_x_point + ", qr_y_point = " + bg_y);

            if (!TextUtils.isEmpty(text)) {
                // Text starts scaled 5 after the QR code's right edge; its layout width is
                // whatever remains before a scaled 25 right margin.
                int text_x = backgroundWidth / 2 + qr_height + getSize(activity, p_width, p_height, 5);
                if (bg_main.getWidth() * 2 > main_bitmap.getWidth()) {
                    text_x = backgroundWidth * 2 / 3 + qr_height + getSize(activity, p_width, p_height, 5);
                }
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.RED); // 设置颜色
                textPaint.setFakeBoldText(true);
                // Text size is taken from the canvas size, not the user image, so it is slightly
                // larger than the margins' scale.
                textPaint.setTextSize(getTextSize(backgroundWidth, backgroundHeight)); // 设置字体大小
                StaticLayout layout = new StaticLayout(text, textPaint, backgroundWidth -
                        getSize(activity, p_width, p_height, 25) - text_x, Layout.Alignment
                        .ALIGN_NORMAL, 1F,
                        0.0F, true);
                // Shifts the canvas so the text block is vertically centred on the base image row;
                // nothing else is drawn after this translation.
                temp_canvas.translate(text_x, bg_y + resizeBmp.getHeight() / 2 - layout.getHeight() / 2);
                layout.draw(temp_canvas);
            }
        } else {
            // Without a QR code the scaled base image is placed at x = (p_width − its width)/2,
            // centred relative to the user image width.
            temp_canvas.drawBitmap(resizeBmp, (p_width
                    - resizeBmp.getWidth()) / 2, bg_y, paint);
        }

        temp_canvas.save();
        temp_canvas.restore();
        return target;
    }

    /**
     * Quality passes run 100, 100, 90 … 20, 10: each pass encodes at the current quality, then
     * stops if quality is below 20 or lowers it by 10. Size uses integer kilobytes, so with kb =
     * 700 the loop continues only from 701*1024 bytes upward. The decoded JPEG carries no
     * transparency.
     */
    public static Bitmap compressImage(Bitmap image, int kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，compress方法的第一个参数是os流可以指定为上面的定义不同的格式，第二个参数options为质量，第三个为输出流
        while (baos.toByteArray().length / 1024 > kb) {  //循环判断如果压缩后图片是否大于kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options < 20) break;
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//将压缩后的数据放入bais
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static Bitmap compressImage(Bitmap image) {
        return compressImage(image, 700);
    }

    /**
     * Encodes at quality 100 and, above 1024 KB, re-encodes at 30. It reads only the bounds,
     * decodes with inSampleSize equal to the longer side divided by 1000, and passes the result to
     * compressImage. Example: 2500x1800 gives size 2; a square 1500x1500 falls to the else branch
     * and keeps size 1.
     */
    public static Bitmap compose(Bitmap srcBmp, int kb) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        if (os.toByteArray().length / 1024 > 1024) {
            os.reset();
            srcBmp.compress(Bitmap.CompressFormat.JPEG, 30, os);
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 只读取图片尺寸
        BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        int size = 0;
        float reSize = 1000; // 设定小于1000的可以看清楚分辨率
        if (w > h && w > reSize) {
            size = (int) (opts.outWidth / reSize);
        } else if (w < h && h > reSize) {
            size = (int) (opts.outHeight / reSize);
        } else {
            size = 1;
        }
        if (size <= 0) {
            size = 1;
        }
        opts.inSampleSize = size;
        Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
        return compressImage(bmp, kb);
    }

    public static Bitmap compose(Bitmap srcBmp) {
        return compose(srcBmp, 700);
    }

    /**
     * Rounds multiplier times the smaller ratio; activity is not read. Example: 1000x800 with
     * multiplier 25 gives round(19.53) = 20.
     */
    private static int getSize(Activity activity, int width, int height, int multiplier) {
        return (int) Math.round((double) multiplier * Math.min(width / (float) WIDTH_BASIC, height / (float) HEIGHT_BASIC));
    }

    /**
     * Base text size 30 scaled the same way, so a 1024x1024 canvas gives 30.
     */
    public static long getTextSize(int width, int height) {
        return Math.round(Math.min(width / (float) WIDTH_BASIC, height / (float) HEIGHT_BASIC) * 30.0);
    }

    /**
     * Returns null when the asset cannot be opened or decoded; the exception is printed and not
     * rethrown.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Returns null for a null or empty url or when encoding throws. Level H lets the code survive
     * the logo covering its centre, and margin 0 removes the added quiet zone so the modules fill
     * the requested size.
     */
    public static Bitmap createQRImage(String url, final int width, final int height, Bitmap logoBitmap, String share_url) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            //容错级别 这里选择最高H级别
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height,
                    hints);
            // Row-major ARGB buffer: pixel (x, y) sits at y*width + x and is opaque black for a
            // set module, opaque white otherwise.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                return addLogo(bitmap, logoBitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the QR bitmap and draws the logo scaled to one fifth of the QR width, centred.
     * Scaling about the centre keeps a centred rectangle centred: for a 300 QR and a 100 logo,
     * scale is 0.6 and the logo drawn at 100..200 lands at 120..180, 60 px wide.
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (qrBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBitmap;
        }
        int qrBitmapWidth = qrBitmap.getWidth();

        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        // A zero-size QR gives null, while a zero-size logo returns the QR unchanged.
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBitmap;
        }
        //最大容错率的情况下在整个二维码图片的1/5的位置添加logo(一般二维码反应码盘上最多可以的有2/5工作区域，这里将logo放到图片中央，如果再遮挡一部分就无法识别了)
        float scaleFactor = qrBitmapWidth * 1.0f / 5 / logoBitmapWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure yields null rather than a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
