package com.melnonor.gridmak.ChodonIdli.ChootKaBaal;

import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.LulaBahonderTup;

/**
 * Save step of the photo frame editor; the same as the colour splash one.
 */
public class MuthMaar extends LulaBahonderTup {
}
