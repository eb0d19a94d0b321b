package com.melnonor.gridmak.Lulli;

/**
 * A mask shape of the colour splash editor: a drawable resource id.
 */
public class KiKarbochutiyapa {
    private int drawable;

    public KiKarbochutiyapa(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}
