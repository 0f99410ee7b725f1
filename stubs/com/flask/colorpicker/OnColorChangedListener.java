/* Stand-in for the QuadFlask ColorPicker library, which no registry here serves. */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
