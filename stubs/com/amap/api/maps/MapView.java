// Stand-in for the AMap (高德) map SDK, which no registry serves: a plain map view. It draws a
// light green-grey area, the markers (icon, title, snippet), the my-location dot and the controls
// UiSettings turns on; calls OnMapLoadedListener once after its first layout; a tap on a marker
// calls OnMarkerClickListener (unhandled → the camera centres on it), a tap on +/− zooms, on the
// my-location button centres on the last location. Paused, it draws only its area and takes no
// taps; onSaveInstanceState / onCreate keep the camera.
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

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final RectF zoomIn = new RectF();
    private final RectF zoomOut = new RectF();
    private final RectF locationButton = new RectF();
    private boolean loaded;
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(13 * dp);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.lat")) {
            map.moveCamera(new CameraUpdate(new LatLng(savedInstanceState.getDouble("amap.lat"),
                    savedInstanceState.getDouble("amap.lng")), savedInstanceState.getFloat("amap.zoom"),
                    savedInstanceState.getFloat("amap.tilt")));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap.lat", map.target.latitude);
        outState.putDouble("amap.lng", map.target.longitude);
        outState.putFloat("amap.zoom", map.zoom);
        outState.putFloat("amap.tilt", map.tilt);
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.destroy();
        invalidate();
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
        if (paused) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        UiSettings ui = map.getUiSettings();
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            PointF p = map.toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
            Bitmap icon = marker.getIcon().getBitmap();
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            paint.setColor(Color.rgb(0x33, 0x33, 0x33));
            float textX = p.x + icon.getWidth() / 2f + 4 * dp;
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), textX, p.y - icon.getHeight() / 2f, paint);
            }
            if (marker.getSnippet() != null) {
                canvas.drawText(marker.getSnippet(), textX, p.y - icon.getHeight() / 2f + paint.getTextSize() + 2 * dp, paint);
            }
        }
        if (map.myLocation != null) {
            PointF p = map.toScreen(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            paint.setColor(Color.rgb(0x3A, 0x7B, 0xD5));
            canvas.drawCircle(p.x, p.y, 6 * dp, paint);
        }
        paint.setColor(Color.rgb(0x55, 0x55, 0x55));
        if (ui.compassEnabled) {
            canvas.drawText("N", 12 * dp, 24 * dp, paint);
        }
        if (ui.scaleControlsEnabled) {
            canvas.drawLine(10 * dp, h - 40 * dp, 90 * dp, h - 40 * dp, paint);
            canvas.drawText(Math.round(map.getScalePerPixel() * 80 * dp) + "米", 10 * dp, h - 44 * dp, paint);
        }
        String logo = "高德地图";
        float logoWidth = paint.measureText(logo);
        float logoX = ui.logoPosition == 1 ? (w - logoWidth) / 2 : ui.logoPosition == 2 ? w - logoWidth - 10 * dp : 10 * dp;
        canvas.drawText(logo, logoX, h - 10 * dp, paint);

        placeControls();
        if (ui.zoomControlsEnabled) {
            drawButton(canvas, zoomIn, "+");
            drawButton(canvas, zoomOut, "−");
        }
        if (ui.myLocationButtonEnabled) {
            drawButton(canvas, locationButton, "◎");
        }
    }

    /** 缩放按钮在右侧（居中或靠下），定位按钮在左下 */
    private void placeControls() {
        int w = getWidth();
        int h = getHeight();
        float size = 36 * dp;
        float zoomBottom = map.getUiSettings().zoomPosition == 1 ? h / 2f + size : h - 40 * dp;
        zoomOut.set(w - size - 10 * dp, zoomBottom - size, w - 10 * dp, zoomBottom);
        zoomIn.set(zoomOut.left, zoomOut.top - size, zoomOut.right, zoomOut.top);
        locationButton.set(10 * dp, h - 60 * dp - size, 10 * dp + size, h - 60 * dp);
    }

    private void drawButton(Canvas canvas, RectF r, String label) {
        paint.setColor(Color.WHITE);
        canvas.drawRect(r, paint);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        canvas.drawText(label, r.centerX() - paint.measureText(label) / 2, r.centerY() + paint.getTextSize() / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tap(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        UiSettings ui = map.getUiSettings();
        placeControls();
        if (ui.zoomControlsEnabled && zoomIn.contains(x, y)) {
            map.moveCamera(CameraUpdateFactory.zoomTo(map.zoom + 1));
        } else if (ui.zoomControlsEnabled && zoomOut.contains(x, y)) {
            map.moveCamera(CameraUpdateFactory.zoomTo(map.zoom - 1));
        } else if (ui.myLocationButtonEnabled && locationButton.contains(x, y)) {
            if (map.myLocation != null) {
                map.moveCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude())));
            }
        } else {
            Marker marker = markerAt(x, y);
            if (marker != null && (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker))) {
                map.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            }
        }
    }

    /** 最上层（最后加入）的、图标或文字区域含该点的标记 */
    private Marker markerAt(float x, float y) {
        float slop = 8 * dp;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            PointF p = map.toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
            Bitmap icon = marker.getIcon().getBitmap();
            float textWidth = Math.max(measure(marker.getTitle()), measure(marker.getSnippet()));
            RectF r = new RectF(p.x - icon.getWidth() / 2f, p.y - icon.getHeight(),
                    p.x + icon.getWidth() / 2f + 4 * dp + textWidth, p.y);
            r.inset(-slop, -slop);
            if (r.contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private float measure(String text) {
        return text == null ? 0 : paint.measureText(text);
    }
}
