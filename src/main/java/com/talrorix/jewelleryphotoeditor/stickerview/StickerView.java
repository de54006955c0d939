/*
 * Draws one bitmap through a single Matrix that holds its whole placement, and turns touches into
 * changes to that matrix. setBitmap resets the placement. place runs again from onSizeChanged,
 * because the view may have no size yet when the bitmap arrives. On ACTION_DOWN the touch is
 * tested against the three corner handles first and then the bitmap itself, and the result fixes
 * mMode for the moves that follow. Delete, raise and the first tap on a sticker not in edit go to
 * the OperationListener, and whether the sticker is in edit is set from outside through setInEdit.
 */
package com.talrorix.jewelleryphotoeditor.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker filling its parent. Dragging the bitmap moves it; in edit, corner handles
 * delete it (top-left), bring it to top (top-right) and scale/rotate it (bottom-right).
 */
public class StickerView extends View {

    /**
     * The gesture chosen at ACTION_DOWN; moves act only by this mode until up or cancel resets it
     * to NONE.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius is 14 dp in pixels. It also sets the label text size, the touch reach (1.5
     * times) and the smallest resize distance (2 times).
     */
    private final float mRadius;
    /**
     * mPlaced stops place from undoing the user's moves on later size changes; only setBitmap
     * clears it.
     */
    private boolean mInEdit, mPlaced;
    private int mMode = NONE;
    private float mLastX, mLastY;
    private OperationListener mListener;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 14 * density;
        mPaint.setStrokeWidth(2 * density);
        mPaint.setTextSize(mRadius);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFakeBoldText(true);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the bitmap, scaled down to fit the view, once the view has a size. */
    private void place() {
        int w = getWidth(), h = getHeight();
        if (mPlaced || mBitmap == null || w == 0 || h == 0) {
            return;
        }
        // The scale is capped at 1 so small bitmaps keep their size. For example, a 400×100 bitmap
        // in a 200×300 view gets min(1, 0.5, 3) = 0.5 and is shown 200×50 at (0, 125).
        float s = Math.min(1f, Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight()));
        mMatrix.setScale(s, s);
        mMatrix.postTranslate((w - mBitmap.getWidth() * s) / 2, (h - mBitmap.getHeight() * s) / 2);
        mPlaced = true;
    }

    /** In view coordinates: the bitmap's corners from top-left clockwise, then its centre. */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // Holds five x,y pairs mapped in place: the handles use pairs 0 to 2, and resizing uses
        // the centre at indexes 8 and 9.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        mMatrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mInEdit) {
            return;
        }
        float[] p = corners();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        for (int i = 0; i < 8; i += 2) {
            // Modulo 8 wraps the last edge from bottom-left back to top-left, which closes the
            // outline.
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mPaint);
        }
        drawHandle(canvas, p[0], p[1], Color.RED, "X");
        drawHandle(canvas, p[2], p[3], 0xFF2E7D32, "T");
        drawHandle(canvas, p[4], p[5], Color.BLUE, "R");
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String label) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        canvas.drawCircle(x, y, mRadius, mPaint);
        mPaint.setColor(Color.WHITE);
        // Shifting by half the sum of ascent and descent centres the label vertically on the
        // circle.
        canvas.drawText(label, x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    private boolean onHandle(float[] p, int corner, float x, float y) {
        // Handles react only in edit, and within 1.5 times the drawn radius so they are easier to
        // hit.
        return mInEdit && Math.hypot(x - p[corner * 2], y - p[corner * 2 + 1]) <= mRadius * 1.5;
    }

    private boolean inBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        // A matrix scaled to zero cannot be inverted, and such a bitmap counts as not touched.
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down means this view gets none of the gesture's later events.
                if (mBitmap == null) {
                    return false;
                }
                float[] p = corners();
                mMode = NONE;
                // The checks run in this order, so where handles overlap each other or the bitmap,
                // delete wins over top, top over resize, and any handle over dragging.
                if (onHandle(p, 0, x, y)) {
                    if (mListener != null) {
                        mListener.onDeleteClick();
                    }
                } else if (onHandle(p, 1, x, y)) {
                    if (mListener != null) {
                        mListener.onTop(this);
                    }
                } else if (onHandle(p, 2, x, y)) {
                    mMode = RESIZE;
                } else if (inBitmap(x, y)) {
                    // A sticker not in edit reports onEdit on its first tap and still starts a
                    // drag in the same gesture.
                    if (!mInEdit && mListener != null) {
                        mListener.onEdit(this);
                    }
                    mMode = DRAG;
                } else {
                    // Touches outside the bitmap and handles are refused, so a sticker underneath
                    // in the parent can take them.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == RESIZE) {
                    float[] c = corners();
                    // Scaling and turning happen about the bitmap's centre, so the centre stays
                    // put while the bottom-right handle follows the finger.
                    float cx = c[8], cy = c[9];
                    double before = Math.hypot(mLastX - cx, mLastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    // A finger closer to the centre than two handle radii is ignored, so the
                    // sticker cannot collapse or spin wildly. The early return also skips updating
                    // mLastX and mLastY, so the next move is measured from the last accepted
                    // point.
                    if (before == 0 || after < mRadius * 2) {
                        return true;
                    }
                    // The ratio of distances gives the scale, and the change of angle gives the
                    // turn. For example, moving from 100 px right of the centre to 150 px below it
                    // scales by 1.5 and turns by 90 degrees.
                    float s = (float) (after / before);
                    mMatrix.postScale(s, s, cx, cy);
                    mMatrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(mLastY - cy, mLastX - cx)), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                break;
        }
        // Each handled event, down included, records the point that the next move is measured
        // from.
        mLastX = x;
        mLastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
