package com.melnonor.gridmak.ChodonIdli.ChootKaBaal;

import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SaveFragment;

/**
 * Save step of the photo frame editor; the same as the colour splash one.
 */
public class PhotoFrameSaveFragment extends SaveFragment {
}
