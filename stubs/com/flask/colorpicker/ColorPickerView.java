// Stand-in for the colour wheel: dots in `density` rings, hue around the centre and saturation
// outwards (value 1); a touch selects the dot under it, marks it and tells the listener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.*;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE type = WHEEL_TYPE.FLOWER;
    private int rings = 10, color = Color.WHITE;
    private float hue, sat; // marker: angle in degrees, distance as a fraction of the radius
    private OnColorSelectedListener listener;

    public ColorPickerView(Context c) {
        super(c);
    }

    public void setWheelType(WHEEL_TYPE t) { type = t; }
    public void setDensity(int d) { rings = Math.max(2, d); }

    public void setInitialColor(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        color = c;
        hue = hsv[0];
        sat = hsv[1];
    }

    public int getSelectedColor() { return color; }
    public void setOnColorSelectedListener(OnColorSelectedListener l) { listener = l; }

    @Override
    protected void onMeasure(int ws, int hs) {
        int s = MeasureSpec.getSize(ws);
        if (MeasureSpec.getMode(hs) != MeasureSpec.UNSPECIFIED) s = Math.min(s, MeasureSpec.getSize(hs));
        s = s > 0 ? s : (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(s, s);
    }

    private float radius() { return Math.min(getWidth(), getHeight()) * 0.45f; }

    @Override
    protected void onDraw(Canvas c) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = radius() / (rings - 1);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < rings; i++) {
            float f = i / (rings - 1f);
            float dot = step * (type == WHEEL_TYPE.FLOWER ? 0.25f + 0.3f * f : 0.45f);
            for (int k = 0, n = Math.max(1, i * 6); k < n; k++) {
                double a = Math.toRadians(360.0 * k / n);
                paint.setColor(Color.HSVToColor(new float[]{360f * k / n, f, 1}));
                float x = cx + (float) Math.cos(a) * i * step, y = cy + (float) Math.sin(a) * i * step;
                c.drawCircle(x, y, dot, paint);
            }
        }
        double a = Math.toRadians(hue);
        float r = sat * radius(), mx = cx + (float) Math.cos(a) * r, my = cy + (float) Math.sin(a) * r;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.BLACK);
        c.drawCircle(mx, my, step * 0.6f, paint);
        paint.setColor(Color.WHITE);
        c.drawCircle(mx, my, step * 0.6f - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getWidth() == 0) return false;
        float dx = e.getX() - getWidth() / 2f, dy = e.getY() - getHeight() / 2f;
        int i = Math.round(Math.min(1, (float) Math.hypot(dx, dy) / radius()) * (rings - 1));
        int n = Math.max(1, i * 6);
        double deg = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        hue = 360f * (Math.round(deg * n / 360) % n) / n;
        sat = i / (rings - 1f);
        // Always full value and opacity here, while the library's selected colour keeps the
        // lightness and alpha set from the initial colour.
        color = Color.HSVToColor(new float[]{hue, sat, 1});
        invalidate();
        // Runs on every touch event, moves included, whereas the library tells selected listeners
        // only when the finger lifts.
        if (listener != null) listener.onColorSelected(color);
        return true;
    }
}
