// Stand-in for LineColorPicker's listener: told the colour of the touched cell.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
