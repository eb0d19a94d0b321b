package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;

import com.melnonor.gridmak.Lulli.LundKhabo;

import java.util.ArrayList;

/**
 * Backgrounds row of the PIP editor; behaves as MuthMeDoob.
 */
public class Tatte extends MuthMeDoob {

    public Tatte(ArrayList<LundKhabo> data, Context context) {
        super(data, context);
    }
}
