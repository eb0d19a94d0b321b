/*
 * Keeps each sticker as a bitmap and a placement matrix at the same index of two lists. addSticker
 * appends to both, and onDraw paints them in list order, so later stickers lie on top.
 * onTouchEvent asks findSticker for the topmost sticker under the finger and shifts only that
 * sticker's matrix while the finger moves. touchedIndex carries that choice from ACTION_DOWN until
 * ACTION_UP or ACTION_CANCEL clears it.
 */
package com.melnonor.gridmak.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the stickers added with addSticker over whatever lies below it. A touch that lands on a
 * sticker drags that sticker (the topmost one); a touch elsewhere is not consumed, so the views
 * below still get it.
 */
public class StickerView extends View {
    /**
     * Both lists grow only together in addSticker, so their sizes stay equal and index i pairs a
     * bitmap with its matrix.
     */
    private ArrayList<Bitmap> stickers = new ArrayList<>();
    private ArrayList<Matrix> matrices = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * -1 means no sticker is being dragged.
     */
    private int touchedIndex = -1;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The sticker is placed in the middle of the view, scaled down to at most half the view's
     * width.
     */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        float scale = 1f;
        // Before layout the width is 0, so the bitmap keeps its size and the centring below places
        // its middle on the view's top-left corner.
        if (getWidth() > 0 && bitmap.getWidth() > getWidth() / 2) {
            scale = (getWidth() / 2f) / bitmap.getWidth();
        }
        matrix.postScale(scale, scale);
        // Scales first, then moves by half the space left over. Example: a 400-wide view and a
        // 300-wide bitmap give a scale of 200/300, a drawn width of 200 and an x offset of (400 -
        // 200) / 2 = 100.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        stickers.add(bitmap);
        matrices.add(matrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), matrices.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = findSticker(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // Returning false when no sticker is hit leaves the gesture to the views below,
                // and this view then gets no more events from it.
                return touchedIndex != -1;
            case MotionEvent.ACTION_MOVE:
                if (touchedIndex != -1) {
                    // Adds the finger's step since the last event to the existing offset; the
                    // scale is left unchanged.
                    matrices.get(touchedIndex).postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                break;
        }
        return touchedIndex != -1;
    }

    private int findSticker(float x, float y) {
        // Searches from the last added, which is drawn on top, so a touch on overlapping stickers
        // picks the visible one.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            RectF rect = new RectF(0, 0, stickers.get(i).getWidth(), stickers.get(i).getHeight());
            // mapRect turns the bitmap's own bounds into the area the matrix draws it on, which is
            // exact for scale plus translate.
            matrices.get(i).mapRect(rect);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
