/*
 * Follows a colour splash edit through saving and sharing. The editor's tick shows SaveFragment
 * with Utils.FinalBitmap. imgSaveDone writes that bitmap as a digit-named JPEG into
 * DPhotoFrame/Gallery and starts prannam with the file path in "FinalURI". On prannam, each share
 * button starts a chooser around a send intent carrying the file URI, with a package set for the
 * targeted buttons. Other buttons open My Work, fill the more-apps list from DatabaseHelper, and
 * go home while finishing.
 */
package com.melnonor.gridmak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SaveFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;
import com.melnonor.gridmak.aainnaa.SabBadhiyaBa;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;
import com.melnonor.gridmak.aainnaa.prannam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the save step writes Utils.FinalBitmap to DPhotoFrame/Gallery/ and prannam shares it. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void tickSavesJpegAndShareScreenSendsIt() throws Exception {
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgColorSplash);
        ToharMuniyakichuchur editor = AppKit.open(AppKit.pick(home, AppKit.solid(60, 40, Color.RED)));
        AppKit.tap(editor, R.id.imgButtonImage);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof SaveFragment);
        Bitmap result = Utils.FinalBitmap;
        // assertSame shows the save screen displays the very bitmap object held in
        // Utils.FinalBitmap.
        assertSame(result, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgFinalImage)).getDrawable()).getBitmap());

        AppKit.tap(editor, R.id.imgSaveDone);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(prannam.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("FinalURI"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DPhotoFrame/Gallery").getAbsolutePath(),
                saved.getParentFile().getAbsolutePath());
        // The file name is only digits followed by .jpg.
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // JPEG is lossy, so only the size is compared, not the pixels.
        assertEquals(result.getWidth(), written.getWidth());
        assertEquals(result.getHeight(), written.getHeight());

        prannam share = AppKit.open(next);
        ShadowActivity shadow = shadowOf(share);
        // The share screen shows the same bitmap instance rather than the decoded file.
        assertSame(result, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.BackImage)).getDrawable()).getBitmap());
        Uri file = Uri.fromFile(saved);
        // Targeted shares: a chooser of the intent for that app, carrying the file.
        int[] ids = {R.id.imgWhatsup, R.id.imgInsta, R.id.imgSnapchat, R.id.imgMoreApp};
        // The last entry is null because the generic share button sets no package.
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.snapchat.android", null};
        for (int i = 0; i < ids.length; i++) {
            AppKit.tap(share, ids[i]);
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], send.getPackage());
            assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // No Facebook app: only the open chooser starts.
        shadow.clearNextStartedActivities();
        // The queue was emptied just before, so the null check at the end proves this tap started
        // exactly one activity.
        AppKit.tap(share, R.id.imgfacebook);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(shadow.getNextStartedActivity());

        AppKit.tap(share, R.id.BackImage);
        assertEquals(SabBadhiyaBa.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        RecyclerView apps = share.findViewById(R.id.AppAddRecyclerView);
        DatabaseHelper db = new DatabaseHelper(share);
        // Rows come from both tables, and rows > 0 keeps the equality from passing as 0 = 0.
        int rows = db.getTodayAppData().size() + db.getAppdata().size();
        assertTrue(rows > 0);
        assertEquals(rows, apps.getAdapter().getItemCount());
        AppKit.tap(share, R.id.imgButtonImage);
        // The header tick starts the home activity and finishes the share screen.
        assertEquals(ToharBhensiayaKiGand.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}
