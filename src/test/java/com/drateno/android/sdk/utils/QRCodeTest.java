/*
 * Checks that the QR bitmaps built by YQRCodeUtils and YBitmapUtils read back, through the ZXing
 * QR reader, as the exact text they were made from.
 */
package com.drateno.android.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    /**
     * Copies the bitmap's ARGB pixels row by row into the middle of a larger white frame, then
     * binarizes the frame and reads it with QRCodeReader. The reader throws if it finds no code,
     * so the test fails on any unreadable image.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // a quiet zone around the code, as a camera would see it on a page
        int border = 20;
        // The frame is the bitmap plus the border on each side: a 300 by 300 image becomes 340 by
        // 340, that is 115600 ints.
        int[] framed = new int[(width + 2 * border) * (height + 2 * border)];
        // Opaque white everywhere, so whatever the copy below does not overwrite stays light.
        java.util.Arrays.fill(framed, 0xFFFFFFFF);
        for (int y = 0; y < height; y++) {
            // Source row y starts at y * width. It lands on frame row y + border, whose stride is
            // width + 2 * border, shifted right by border columns.
            System.arraycopy(pixels, y * width, framed, (y + border) * (width + 2 * border) + border, width);
        }
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width + 2 * border, height + 2 * border, framed)))).getText();
    }

    @Test
    public void qrBitmapDecodesBackToItsText() throws Exception {
        String url = "https://www.publisher.example/game?invite=42";
        assertEquals(url, decode(YQRCodeUtils.createQRImage(url, 300, 300, null, "utf-8")));
        assertEquals(url, decode(YBitmapUtils.createQRImage(url, 300, 300, null, url)));
    }
}
