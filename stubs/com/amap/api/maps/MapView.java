// Stand-in for the AMap (高德) map SDK, which no registry serves: a plain map view. It draws a
// light green-grey area and its markers (icon, title, snippet), calls OnMapLoadedListener once
// after its first layout, and a tap on a marker calls OnMarkerClickListener. No tiles, no controls.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(13 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    /** 平面替身没有要恢复或暂停的状态 */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.mapLoadedListener != null) {
                        map.mapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xDC, 0xE6, 0xD6));
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        for (Marker marker : map.markers) {
            RectF r = bounds(marker);
            Bitmap icon = marker.getIcon().getBitmap();
            canvas.drawBitmap(icon, r.left, r.top, null);
            float x = r.left + icon.getWidth() + 4;
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), x, r.top + paint.getTextSize(), paint);
            }
            if (marker.getSnippet() != null) {
                canvas.drawText(marker.getSnippet(), x, r.top + 2 * paint.getTextSize() + 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the position of the up event is tested, so any touch that ends on a marker counts
        // as a tap, even a drag; moves never pan or zoom the map, unlike the AMap SDK.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker marker = map.markers.get(i);
                if (bounds(marker).contains(event.getX(), event.getY())) {
                    if (map.markerClickListener != null) {
                        // The listener's return value is ignored. In the AMap SDK, false lets the
                        // map go on to its own marker handling, such as showing the info window.
                        map.markerClickListener.onMarkerClick(marker);
                    }
                    break;
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** 标记的图标和文字所占区域，图标底边中点落在标记位置 */
    private RectF bounds(Marker marker) {
        PointF p = map.toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
        Bitmap icon = marker.getIcon().getBitmap();
        float textWidth = Math.max(measure(marker.getTitle()), measure(marker.getSnippet()));
        return new RectF(p.x - icon.getWidth() / 2f, p.y - icon.getHeight(),
                p.x + icon.getWidth() / 2f + 4 + textWidth, p.y);
    }

    private float measure(String text) {
        return text == null ? 0 : paint.measureText(text);
    }
}
