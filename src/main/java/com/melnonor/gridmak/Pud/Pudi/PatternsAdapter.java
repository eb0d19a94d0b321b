package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;

import com.melnonor.gridmak.Lulli.PipBackground;

import java.util.ArrayList;

/**
 * Patterns row of the PIP editor; behaves as GradientsAdapter.
 */
public class PatternsAdapter extends GradientsAdapter {

    public PatternsAdapter(ArrayList<PipBackground> data, Context context) {
        super(data, context);
    }
}
