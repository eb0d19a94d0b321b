package com.melnonor.gridmak.exit;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.ExitFragment;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

/**
 * Exit / more-apps screen: shows ExitFragment in R.id.MainContainer with the "Exit Dialog"
 * extra as its "Dialog" argument. The home activity finishes itself before opening this screen,
 * so this one takes its place: the home menu shown here picks photos for the editors and answers
 * Back as the launcher does, and ExitFragment's Yes finishes ToharBhensiayaKiGand.activity.
 */
public class SettingActivity extends ToharBhensiayaKiGand {

    @Override
    protected Fragment firstScreen() {
        ExitFragment exitFragment = new ExitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Dialog", getIntent().getStringExtra("Exit Dialog"));
        exitFragment.setArguments(bundle);
        return exitFragment;
    }
}
