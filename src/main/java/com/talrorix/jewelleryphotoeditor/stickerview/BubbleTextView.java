/*
 * Renders a string into a bitmap that just fits it, in black at 24 sp. It hands that bitmap to
 * StickerView, which places and transforms it like any other sticker picture.
 */
package com.talrorix.jewelleryphotoeditor.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * A sticker whose bitmap is a line of text.
 */
public class BubbleTextView extends StickerView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public void setText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        String s = text == null ? "" : text;
        // The width is at least 1 because createBitmap rejects a zero width, which an empty string
        // would give.
        int w = Math.max(1, (int) Math.ceil(paint.measureText(s)));
        int h = (int) Math.ceil(fm.descent - fm.ascent);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent sets the baseline so the tallest glyphs start at the top edge and
        // descenders end at the bottom.
        new Canvas(bitmap).drawText(s, 0, -fm.ascent, paint);
        setBitmap(bitmap);
    }
}
