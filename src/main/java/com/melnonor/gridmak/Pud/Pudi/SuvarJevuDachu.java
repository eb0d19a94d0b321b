package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;

import com.melnonor.gridmak.Lulli.LundKhabo;

import java.util.ArrayList;

/**
 * Textures row of the PIP editor; behaves as MuthMeDoob.
 */
public class SuvarJevuDachu extends MuthMeDoob {

    public SuvarJevuDachu(ArrayList<LundKhabo> data, Context context) {
        super(data, context);
    }
}
