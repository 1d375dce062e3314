/*
 * ZXing's MultiFormatWriter turns the text into a BitMatrix. createQrBitmap paints that matrix
 * pixel by pixel into a black and white ARGB bitmap and can cover its centre with a logo.
 * createQrCode wraps that call in an RxJava Observable.
 */
package com.qrcode.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * QR codes drawn with ZXing.
 */
public class QrCodeUtils {

    /**
     * A size x size code of the text; the logo, when given, is drawn over its middle fifth.
     */
    public static Bitmap createQrBitmap(String text, Bitmap logo, BarcodeFormat format, int size)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text encode, and MARGIN 1 narrows the quiet zone around the code to
        // one module.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // The bitmap takes the matrix's own width and height rather than size.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) sits at y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // E.g. width 600 gives a 120 px square from (240, 240) to (360, 360).
            int logoSize = width / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            // A null source rect draws the whole logo, scaled into the square.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }

    /**
     * The code a phone scans to bind the device's WeChat account: "devId;phone", 600 x 600,
     * made off the main thread and delivered on it.
     */
    public static Observable<Bitmap> createQrCode(final String devId, final String phone) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // Runs on an io thread for each subscription, and a WriterException reaches the
                // subscriber's onError.
                return createQrBitmap(devId + ";" + phone, null, BarcodeFormat.QR_CODE, 600);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
