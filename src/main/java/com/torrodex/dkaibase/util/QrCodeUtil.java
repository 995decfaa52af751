/*
 * One static method turns text into a QR bitmap: ZXing gives a bit matrix, each module becomes a
 * black or white ARGB pixel, and the array is copied into a new bitmap.
 */
package com.torrodex.dkaibase.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR code bitmaps (black modules on white) with ZXing.
 */
public class QrCodeUtil {

    /**
     * Encodes text (UTF-8) as a size x size QR code with a one-module quiet zone; returns null
     * when the text is empty or cannot be encoded.
     */
    public static Bitmap createQrCode(String text, int size) {
        // A size of 0 or less also returns null, before ZXing is called.
        if (text == null || text.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        // Reads the matrix's own size instead of size, because the writer can return a larger
        // matrix when size is too small for the code.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 200, pixel (5, 2) goes to 2 * 200 + 5 = 405.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
