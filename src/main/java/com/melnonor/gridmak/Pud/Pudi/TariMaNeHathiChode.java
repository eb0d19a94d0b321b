package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;

import com.melnonor.gridmak.Lulli.LundKhabo;

import java.util.ArrayList;

/**
 * Patterns row of the PIP editor; behaves as MuthMeDoob.
 */
public class TariMaNeHathiChode extends MuthMeDoob {

    public TariMaNeHathiChode(ArrayList<LundKhabo> data, Context context) {
        super(data, context);
    }
}
