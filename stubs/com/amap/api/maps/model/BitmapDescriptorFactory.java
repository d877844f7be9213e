// Stand-in for the AMap (高德) map SDK, which no registry serves: makes marker images.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapDescriptorFactory {

    /** 默认标记：给定色相（0–360）的圆点 */
    public static BitmapDescriptor defaultMarker(float hue) {
        Bitmap bitmap = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.9f, 0.9f}));
        canvas.drawCircle(18, 18, 17, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(18, 18, 6, paint);
        return new BitmapDescriptor(bitmap);
    }
}
