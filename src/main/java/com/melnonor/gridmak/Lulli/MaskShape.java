package com.melnonor.gridmak.Lulli;

/**
 * A mask shape of the colour splash editor: a drawable resource id.
 */
public class MaskShape {
    private int drawable;

    public MaskShape(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}
