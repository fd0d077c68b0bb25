// Stand-in for zxing-scanner's QR code encoder: ZXing core makes the code, drawn in one colour on white.
package com.mylhyl.zxing.scanner.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class f {

    private final int color;
    private final String content;
    private final int size;

    f(a_2 b) {
        color = b.color;
        content = b.content;
        size = b.size;
    }

    /** The QR code bitmap, or null when the content cannot be encoded (e.g. empty). */
    public Bitmap a() {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        } catch (Exception e) {
            return null;
        }
        int w = m.getWidth(), h = m.getHeight();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) px[y * w + x] = m.get(x, y) ? color : Color.WHITE;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    public static class a_2 {

        private int color = Color.BLACK;
        private String content;
        private int size;

        public a_2(Context context) {
        }

        public a_2 a(int color) {
            this.color = color;
            return this;
        }

        public a_2 a(String content) {
            this.content = content;
            return this;
        }

        public a_2 b(int sizePx) {
            size = sizePx;
            return this;
        }

        public f p() {
            return new f(this);
        }
    }
}
