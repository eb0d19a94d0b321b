package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;

import com.melnonor.gridmak.Lulli.PipBackground;

import java.util.ArrayList;

/**
 * Backgrounds row of the PIP editor; behaves as GradientsAdapter.
 */
public class BackgroundsAdapter extends GradientsAdapter {

    public BackgroundsAdapter(ArrayList<PipBackground> data, Context context) {
        super(data, context);
    }
}
