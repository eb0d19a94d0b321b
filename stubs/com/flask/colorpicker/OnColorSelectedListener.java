// Small working replacement for the colour-picker library's listener: told each colour the user taps.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
