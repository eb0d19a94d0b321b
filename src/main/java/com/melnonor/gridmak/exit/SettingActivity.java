package com.melnonor.gridmak.exit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnonor.gridmak.R;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.MuniyaMasalDayi;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

/**
 * Exit / more-apps screen: shows MuniyaMasalDayi in R.id.MainContainer with the "Exit Dialog"
 * extra as its "Dialog" argument.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The home activity finishes itself before opening this screen, so this one takes its
        // place: MuniyaMasalDayi's Yes finishes ToharBhensiayaKiGand.activity.
        ToharBhensiayaKiGand.activity = this;
        MuniyaMasalDayi muniyaMasalDayi = new MuniyaMasalDayi();
        Bundle bundle = new Bundle();
        bundle.putString("Dialog", getIntent().getStringExtra("Exit Dialog"));
        muniyaMasalDayi.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, muniyaMasalDayi).commit();
    }
}
