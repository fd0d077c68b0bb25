// Stand-in for zxing-scanner's QR code encoder: ZXing core makes the code, drawn in one colour on white.
package com.mylhyl.zxing.scanner.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QREncode {

    private final int color;
    private final String content;
    private final int size;

    QREncode(Builder b) {
        color = b.color;
        content = b.content;
        size = b.size;
    }

    /** The QR code bitmap, or null when the content cannot be encoded (e.g. empty). */
    public Bitmap encodeAsBitmap() {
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

    public static class Builder {

        private int color = Color.BLACK;
        private String content;
        private int size;

        public Builder(Context context) {
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContents(String content) {
            this.content = content;
            return this;
        }

        public Builder setSize(int sizePx) {
            size = sizePx;
            return this;
        }

        public QREncode build() {
            return new QREncode(this);
        }
    }
}
