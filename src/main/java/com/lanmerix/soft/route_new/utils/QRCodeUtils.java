/*
 * Encodes text as a QR code and copies the encoder's bit matrix into a 400×400 ARGB bitmap, one
 * black or white pixel per cell. It does this through a shared instance that the first call
 * creates.
 */
package com.lanmerix.soft.route_new.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {
    /**
     * Width and height of the QR image in pixels.
     */
    private static final int SIZE = 400;
    private static QRCodeUtils instance;

    public static QRCodeUtils getInstance() {
        if (instance == null) {
            instance = new QRCodeUtils();
        }
        return instance;
    }

    /**
     * A black-on-white QR code of content; null when it can't be encoded (e.g. empty content).
     */
    public Bitmap createQRCodeBitmap(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text be encoded, and MARGIN 1 keeps a quiet zone one module wide
        // around the code instead of the encoder's wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            // The array is row-major, index y*SIZE+x, which is the layout createBitmap reads. For
            // example, cell (3, 2) lands at 2*400+3 = 803.
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
