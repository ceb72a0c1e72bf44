/*
 * Renders text as a QR code bitmap using ZXing. The encoder builds a bit matrix at the requested
 * pixel size, and each module becomes an opaque black or white ARGB pixel. The finished bitmap can
 * get a logo drawn over its centre. Any exception during encoding or drawing is logged and yields
 * null instead of propagating.
 */
package com.drateno.android.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class YQRCodeUtils {

    /**
     * Returns null for null or empty content and whenever encoding or bitmap creation throws; a
     * zero or negative size ends in the catch and returns null.
     */
    public static Bitmap createQRImage(String content, final int width, final int height, final Bitmap logo, String charSet) {
        try {
            // 内容为空时不生成
            if (content == null || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Highest error correction level, so the symbol can still be read with part of its
            // centre covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // No quiet zone, so the modules reach the edges of the bitmap.
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major layout: pixel (x, y) sits at y * width + x, so at width 200 the pixel (3,
            // 2) is index 403.
            int[] pixels = new int[width * height];// 原始有颜色数据
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;// 设置颜色（带透明度）
                    } else {
                        pixels[y * width + x] = 0xffffffff;// 设置颜色（带透明度）
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);// 创建bitmap对象。
            // The stride equals width because rows are packed without padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);// 把颜色数据转换成bitmap图片。

            // 判断是否需要添加Logo
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Copies the QR image into a new bitmap of the same size, then draws the logo over its centre.
     * A null or zero-sized QR image gives null; a null or zero-sized logo returns the QR image
     * unchanged.
     */
    private static Bitmap addLogo(Bitmap qrImage, Bitmap logo) {
        if (qrImage == null) {
            return null;
        }
        if (logo == null) {
            return qrImage;
        }

        int width = qrImage.getWidth();
        int height = qrImage.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (width == 0 || height == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrImage;
        }

        // Sizes the logo to a fifth of the QR width; the 1.0f forces float division. Example:
        // width 500 with a 250-wide logo gives 500 / 5 / 250 = 0.4, so the logo is drawn 100
        // pixels wide.
        float scaleFactor = width * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrImage, 0, 0, null);
            // Scaling pivots on the image centre, so a logo placed at the centred offset in
            // unscaled coordinates stays centred. In the example the logo starts at x 125, which
            // maps to 250 + (125 - 250) * 0.4 = 200 and spans 200..300.
            canvas.scale(scaleFactor, scaleFactor, width / 2, height / 2);
            canvas.drawBitmap(logo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // If drawing fails the caller gets null, not the plain QR image.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }
}
