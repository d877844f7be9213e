/*
 * Blurs a bitmap with two box-filter passes: rows go into a temporary array, then columns go back.
 * Each pass averages the four ARGB channels over 2r+1 pixels, repeating edge pixels. boxPass keeps
 * a running per-channel sum for each line, updated through add and indexed through clamp.
 */
package com.talnoza.mjbmallclient.utils;

import android.graphics.Bitmap;

/**
 * 盒式模糊：先横向、再纵向各做一次 (2r+1) 窗口的均值，边缘取最近的像素
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // copy(..., true) gives a mutable bitmap, which setPixels needs; a radius below 1 returns
        // it unblurred.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        boxPass(pix, tmp, w, h, radius, true);
        boxPass(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 对每一行（horizontal）或每一列做滑动窗口均值，src -> dst */
    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        int[] sum = new int[4];
        for (int l = 0; l < lines; l++) {
            int start = horizontal ? l * w : l;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            for (int i = -r; i <= r; i++) {
                add(sum, src[start + clamp(i, len) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                // Example with r=1 on one channel of a, b, c: the window starts at indices 0,0,1
                // (sum 2a+b), so out0=(2a+b)/3. Adding c and removing a gives a+b+c, so
                // out1=(a+b+c)/3. Adding c and removing a again gives b+2c, so out2=(b+2c)/3.
                // Division truncates.
                dst[start + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, src[start + clamp(i + r + 1, len) * step], 1);
                add(sum, src[start + clamp(i - r, len) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int p, int sign) {
        // Alpha uses >>> so the top byte comes out as 0..255 with no sign.
        sum[0] += sign * (p >>> 24);
        sum[1] += sign * ((p >> 16) & 0xff);
        sum[2] += sign * ((p >> 8) & 0xff);
        sum[3] += sign * (p & 0xff);
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
