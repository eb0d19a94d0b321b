package com.melnonor.gridmak.Pud.Ghelpikina;

import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.LulaBahonderTup;

/**
 * Save step of the PIP editor; the same as the colour splash one.
 */
public class Podmarani extends LulaBahonderTup {
}
