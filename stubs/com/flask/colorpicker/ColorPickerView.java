// Small working replacement for the colour-picker library's view: a grid of colour cells (hues
// across, light to dark down, a grey row last) with a strip showing the selected colour below.
// Tapping a cell selects its colour. The wheel type is kept for the builder's call only: the grid
// is drawn the same for every type.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final float[] VALUES = {0.4f, 0.7f, 1f, 1f, 1f};
    private static final float[] SATURATIONS = {1f, 1f, 1f, 0.6f, 0.3f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        requestLayout();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color, boolean notify) {
        selectedColor = color;
        invalidate();
        if (notify && listener != null) {
            listener.onColorSelected(color);
        }
    }

    // row VALUES.length is the grey row
    private int cellColor(int col, int row) {
        if (row == VALUES.length) {
            int grey = 255 * col / (density - 1);
            return Color.rgb(grey, grey, grey);
        }
        return Color.HSVToColor(new float[]{360f * col / density, SATURATIONS[row], VALUES[row]});
    }

    private float cellSize() {
        return (float) getWidth() / density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // grid rows plus one row for the selected-colour strip
        setMeasuredDimension(width, width * (VALUES.length + 2) / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row <= VALUES.length; row++) {
            for (int col = 0; col < density; col++) {
                paint.setColor(cellColor(col, row));
                canvas.drawRect(col * size, row * size, (col + 1) * size, (row + 1) * size, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, (VALUES.length + 1) * size, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float size = cellSize();
        int col = (int) (event.getX() / size);
        int row = (int) (event.getY() / size);
        if (event.getAction() == MotionEvent.ACTION_UP && col >= 0 && col < density
                && row >= 0 && row <= VALUES.length) {
            setSelectedColor(cellColor(col, row), true);
        }
        return true;
    }
}
