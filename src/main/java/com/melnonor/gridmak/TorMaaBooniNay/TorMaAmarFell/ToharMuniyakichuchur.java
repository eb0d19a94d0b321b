package com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.melnonor.gridmak.R;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.BlendScreen;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SplashEditorFragment;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

/**
 * Host of the colour splash editor (SplashEditorFragment) and, when Cat is 4, of the blend screen. Both are
 * shown in R.id.MainContainer.
 */
public class ToharMuniyakichuchur extends AppCompatActivity {

    public static Activity activity;
    /**
     * The mask shape of the colour splash editor.
     */
    public static Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        FragmentManager fm = getSupportFragmentManager();
        if (ToharBhensiayaKiGand.Cat == 4) {
            BlendScreen blendScreen = new BlendScreen();
            fm.beginTransaction().replace(R.id.MainContainer, blendScreen).commit();
        } else {
            SplashEditorFragment splashEditor = new SplashEditorFragment();
            fm.beginTransaction().replace(R.id.MainContainer, splashEditor).commit();
        }
    }
}
