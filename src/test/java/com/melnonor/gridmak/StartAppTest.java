/*
 * Starts the app the way the launcher would. It asks the package manager for the manifest's launch
 * intent, builds that activity through Robolectric's full lifecycle, and checks that HomeFragment
 * fills MainContainer and that every declared activity is portrait. It then checks each home
 * tile's visibility and width as a share of the screen width, and writes a PNG of the whole window
 * to target/screenshots/home.png.
 */
package com.melnonor.gridmak;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as Android would: the activity the manifest names as MAIN/LAUNCHER, and writes a
 * screenshot of the first screen to target/screenshots/home.png (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsHomeMenuWithItsTiles() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is null when the manifest declares no MAIN/LAUNCHER activity.
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the first screen is built as on a
        // device.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted work such as fragment transactions before MainContainer is read.
        ShadowLooper.idleMainLooper();

        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.MainContainer) instanceof HomeFragment);
        // The screens are sized for a portrait screen, so every activity stays portrait.
        for (ActivityInfo info : activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            assertEquals(info.name, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation);
        }
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        for (int id : new int[]{R.id.imgPhotoFrame, R.id.imgPipFrame, R.id.imgColorSplash,
                R.id.imgGradient, R.id.imgMyWork, R.id.imgAdd}) {
            View tile = activity.findViewById(id);
            assertEquals(View.VISIBLE, tile.getVisibility());
            // The widths use integer division: on a 480-pixel screen each tile is 48 and imgAdd is
            // 57, since 480 × 12 / 100 = 57.6 is truncated.
            assertEquals(id == R.id.imgAdd ? width * 12 / 100 : width * 10 / 100, tile.getLayoutParams().width);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/screenshots/home.png");
        // Creates target/screenshots if it is missing, since FileOutputStream does not create
        // folders.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // A non-empty file shows that compress wrote the PNG.
        assertTrue(out.length() > 0);
    }
}
