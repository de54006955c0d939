// Stand-in for the cropper's CropImageView: the bitmap fitted in the view under a crop window
// (dimmed outside, thirds guidelines) whose corners can be dragged.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.*;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF win = new RectF(); // crop window in bitmap pixels
    private Bitmap bmp;
    private Guidelines guides = Guidelines.ON_TOUCH;
    private float scale, ox, oy;
    private int corner = -1; // dragged corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right

    public CropImageView(Context c) {
        super(c);
    }

    public void setImageBitmap(Bitmap b) {
        bmp = b;
        // The window starts as the whole bitmap, whereas the library's default starts it inset by
        // a tenth of the image on each side.
        win.set(0, 0, b.getWidth(), b.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines g) { guides = g; }

    /** The crop window in bitmap pixels. */
    public Rect getCropRect() {
        Rect r = new Rect();
        win.round(r);
        return r;
    }

    private boolean fit() {
        if (bmp == null || getWidth() == 0 || getHeight() == 0) return false;
        scale = Math.min(getWidth() / (float) bmp.getWidth(), getHeight() / (float) bmp.getHeight());
        ox = (getWidth() - bmp.getWidth() * scale) / 2;
        oy = (getHeight() - bmp.getHeight() * scale) / 2;
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (!fit()) return;
        RectF img = new RectF(ox, oy, getWidth() - ox, getHeight() - oy);
        paint.setColor(Color.WHITE);
        c.drawBitmap(bmp, null, img, paint);
        float l = ox + win.left * scale, t = oy + win.top * scale;
        float r = ox + win.right * scale, b = oy + win.bottom * scale;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        c.drawRect(img.left, img.top, img.right, t, paint);
        c.drawRect(img.left, b, img.right, img.bottom, paint);
        c.drawRect(img.left, t, l, b, paint);
        c.drawRect(r, t, img.right, b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        if (guides == Guidelines.ON || guides == Guidelines.ON_TOUCH && corner >= 0) {
            for (int i = 1; i < 3; i++) {
                float x = l + (r - l) * i / 3, y = t + (b - t) * i / 3;
                c.drawLine(x, t, x, b, paint);
                c.drawLine(l, y, r, y, paint);
            }
        }
        paint.setStrokeWidth(3);
        c.drawRect(l, t, r, b, paint);
        paint.setStrokeWidth(12);
        c.drawPoints(new float[]{l, t, r, t, l, b, r, b}, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!fit()) return false;
        float x = (e.getX() - ox) / scale, y = (e.getY() - oy) / scale;
        float dp = getResources().getDisplayMetrics().density / scale;
        int a = e.getActionMasked();
        // Only a corner can be grabbed here, while the library also lets the edges be dragged and
        // the whole window be moved.
        if (a == MotionEvent.ACTION_DOWN) {
            float best = 40 * dp;
            corner = -1;
            for (int i = 0; i < 4; i++) {
                float d = (float) Math.hypot(x - (i % 2 == 0 ? win.left : win.right),
                        y - (i < 2 ? win.top : win.bottom));
                if (d < best) {
                    best = d;
                    corner = i;
                }
            }
        } else if (corner >= 0 && (a == MotionEvent.ACTION_MOVE || a == MotionEvent.ACTION_UP)) {
            int w = bmp.getWidth(), h = bmp.getHeight();
            float m = Math.min(32 * dp, Math.min(w, h) / 3f);
            if (corner % 2 == 0) win.left = clamp(x, 0, win.right - m);
            else win.right = clamp(x, win.left + m, w);
            if (corner < 2) win.top = clamp(y, 0, win.bottom - m);
            else win.bottom = clamp(y, win.top + m, h);
        }
        if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) corner = -1;
        invalidate();
        return true;
    }

    private static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }
}
