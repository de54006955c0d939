// Stand-in for the LineColorPicker library: a row of equal colour cells; the selected one is
// drawn full height with a white border, the others inset.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    private int[] colors = {};
    private int selected = -1;
    private OnColorChangedListener listener;

    public LineColorPicker(Context c) {
        super(c);
    }

    /**
     * The attributes are ignored, so the cells always form one horizontal row; the library reads
     * its orientation from them.
     */
    public LineColorPicker(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public void setColors(int[] c) {
        colors = c;
        selected = -1;
        invalidate();
    }

    /** Selects the cell with this colour, or none when no cell has it. */
    public void setSelectedColor(int color) {
        selected = -1;
        for (int i = 0; i < colors.length && selected < 0; i++) if (colors[i] == color) selected = i;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas c) {
        float w = getWidth() / (float) Math.max(1, colors.length), h = getHeight(), in = h / 6;
        for (int i = 0; i < colors.length; i++) {
            boolean sel = i == selected;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            c.drawRect(i * w, sel ? 0 : in, (i + 1) * w, sel ? h : h - in, paint);
            if (sel) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.WHITE);
                c.drawRect(i * w + 2, 2, (i + 1) * w - 2, h - 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        if (colors.length == 0 || getWidth() == 0) return false;
        if (a != MotionEvent.ACTION_DOWN && a != MotionEvent.ACTION_UP) return true;
        int i = Math.max(0, Math.min(colors.length - 1, (int) (e.getX() * colors.length / getWidth())));
        if (a == MotionEvent.ACTION_DOWN || i != selected) {
            selected = i;
            invalidate();
            if (listener != null) listener.onColorChanged(colors[i]);
        }
        return true;
    }
}
