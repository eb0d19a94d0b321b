package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;

import com.melnonor.gridmak.Lulli.PipBackground;

import java.util.ArrayList;

/**
 * Textures row of the PIP editor; behaves as GradientsAdapter.
 */
public class TexturesAdapter extends GradientsAdapter {

    public TexturesAdapter(ArrayList<PipBackground> data, Context context) {
        super(data, context);
    }
}
