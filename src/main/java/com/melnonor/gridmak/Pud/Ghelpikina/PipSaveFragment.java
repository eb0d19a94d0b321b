package com.melnonor.gridmak.Pud.Ghelpikina;

import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SaveFragment;

/**
 * Save step of the PIP editor; the same as the colour splash one.
 */
public class PipSaveFragment extends SaveFragment {
}
