// Stand-in for the colour wheel dialog builder: an AlertDialog showing a ColorPickerView; the
// positive button hands over the selected colour (the initial one until a touch).
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView wheel;

    private ColorPickerDialogBuilder(Context c) {
        builder = new AlertDialog.Builder(c);
        wheel = new ColorPickerView(c);
    }

    public static ColorPickerDialogBuilder with(Context c) { return new ColorPickerDialogBuilder(c); }
    public ColorPickerDialogBuilder setTitle(String t) { builder.setTitle(t); return this; }
    public ColorPickerDialogBuilder initialColor(int c) { wheel.setInitialColor(c); return this; }
    public ColorPickerDialogBuilder density(int d) { wheel.setDensity(d); return this; }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE t) {
        wheel.setWheelType(t);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener l) {
        wheel.setOnColorSelectedListener(l);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener l) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                int c = wheel.getSelectedColor();
                // A one-element array here; the library passes the colours of all its colour
                // slots.
                l.onClick(d, c, new Integer[]{c});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
        builder.setNegativeButton(text, l);
        return this;
    }

    public AlertDialog build() { return builder.setView(wheel).create(); }
}
