package com.melnonor.gridmak.aainnaa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.melnonor.gridmak.ChodonIdli.ChudirPola.ChutiyaKaBheja;
import com.melnonor.gridmak.LulaChooshe.AddOptimization;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Pud.Puddu.PudhiAvandeya;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.ExitFragment;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.HomeFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;

import java.io.InputStream;

/**
 * Launcher. Hosts the home menu and its screens in R.id.MainContainer, and opens the photo picker
 * for the editors: the picked photo goes to Utils and Cat chooses the editor.
 */
public class ToharBhensiayaKiGand extends AppCompatActivity {
    public static final int RESULT_LOAD_IMAGE = 1;

    public static Activity activity;
    /**
     * Set by the callers together with Cat before they open the picker (1, or 4 from the frame
     * grid). Nothing in the app reads it back.
     */
    public static int counter = 0;
    /**
     * Editor for the next picked photo: 1 photo frame, 2 PIP, 3 colour splash, 4 gradient.
     */
    public static int Cat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        new AddOptimization(this);
        activity = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, firstScreen()).commit();
    }

    /** The screen shown at start: the home menu here. */
    protected Fragment firstScreen() {
        return new HomeFragment();
    }

    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                Utils.bitmap = bitmap;
                Utils.Original = bitmap;
                // The blur source is a 10 % copy, as the PIP backgrounds make it.
                Utils.BlurBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 10 / 100),
                        Math.max(1, bitmap.getHeight() * 10 / 100), false);

                Intent intent = null;
                if (Cat == 1) {
                    intent = new Intent(this, ChutiyaKaBheja.class);
                } else if (Cat == 2) {
                    intent = new Intent(this, PudhiAvandeya.class);
                } else if (Cat == 3 || Cat == 4) {
                    intent = new Intent(this, ToharMuniyakichuchur.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the home menu Back opens the exit screen; elsewhere it goes back a screen.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (fragment instanceof HomeFragment) {
            ExitFragment exitFragment = new ExitFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Dialog", "onBack");
            exitFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, exitFragment).commit();
        } else {
            super.onBackPressed();
        }
    }
}
