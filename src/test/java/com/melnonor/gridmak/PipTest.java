/*
 * Tests for the PIP feature: the theme grid reached from the home menu, and the PudhiAvandeya
 * editor with its PipEditorFragment. theme() writes a theme folder straight under DPhotoFrame/,
 * while DownloadService counts download requests and completes each one with archive bytes. The
 * grid test fails one download with a broken archive, retries, then checks the unzipped files, the
 * stored theme name and the picker request. The editor test opens a half-white, half-blue photo
 * and walks each panel. It then checks that the tick composes Utils.FinalBitmap from frame, photo
 * and background and moves on to PipSaveFragment.
 */
package com.melnonor.gridmak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Pud.Ghelpikina.PipEditorFragment;
import com.melnonor.gridmak.Pud.Ghelpikina.PipSaveFragment;
import com.melnonor.gridmak.Pud.Puddu.PudhiAvandeya;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.PipThemesFragment;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIP: the theme grid downloads and unzips a theme; the editor's panels and tick. */
@RunWith(RobolectricTestRunner.class)
public class PipTest {

    /** A theme on disk: its frame is transparent but for a 10 x 10 corner; its mask the left half. */
    static void theme(String name, int corner) throws Exception {
        // Builds a 40 x 40 theme. The frame's corner colour identifies the theme at pixel (0, 0),
        // the mask is opaque black over x 0 to 20, and pbg.jpg is solid green.
        File dir = new File(Environment.getExternalStorageDirectory(), "DPhotoFrame/" + name);
        dir.mkdirs();
        Bitmap frame = AppKit.solid(40, 40, Color.TRANSPARENT);
        new Canvas(frame).drawRect(0, 0, 10, 10, FramesTest.paint(corner));
        Bitmap mask = AppKit.solid(40, 40, Color.TRANSPARENT);
        new Canvas(mask).drawRect(0, 0, 20, 40, FramesTest.paint(Color.BLACK));
        FramesTest.write(new File(dir, "s_frame.png"), AppKit.png(frame));
        FramesTest.write(new File(dir, "s_mask.png"), AppKit.png(mask));
        // pbg.jpg is a JPEG, so its green drifts slightly, and checks against it use near().
        FramesTest.write(new File(dir, "pbg.jpg"), AppKit.jpg(AppKit.solid(40, 40, Color.GREEN)));
    }


    /**
     * True when each of red, green and blue is within 29 of the expected value; alpha is ignored.
     * This absorbs JPEG and blur drift: a read of (10, 240, 5) passes for GREEN, while (40, 255,
     * 0) does not.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 30 && Math.abs(Color.green(color) - Color.green(expected)) < 30
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 30;
    }

    /**
     * The view's drawable must be a BitmapDrawable, or the cast throws.
     */
    static Bitmap shown(AppCompatActivity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void gridDownloadsAThemeThenOpensThePickerWithIt() throws Exception {
        FramesTest.storage(PipThemesFragment.class);
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgPipFrame);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.mainPip);
        // DownloadService counts carry across tests, so the checks are relative to this starting
        // value.
        int before = DownloadService.count();
        AppKit.tap(grid.getChildAt(0).findViewById(R.id.ThemePreviewImage));
        assertEquals(before + 1, DownloadService.count());
        DownloadService.complete(before, DownloadService.brokenZip());    // it leaves the queue
        // No receiver stays registered after the failure, so the second tap starts a fresh
        // request, counted as before + 2.
        assertEquals(0, DownloadService.receivers());
        AppKit.tap(grid.getChildAt(0).findViewById(R.id.ThemePreviewImage));
        assertEquals(before + 2, DownloadService.count());
        byte[] png = AppKit.png(AppKit.solid(40, 40, Color.BLACK));
        // The entries sit under theme1/ in the archive, and all four land as files in
        // DPhotoFrame/theme1.
        DownloadService.complete(before + 1, DownloadService.zip("theme1/s_frame.png", png, "theme1/s_mask.png", png,
                "theme1/s_smallpreview.jpg", AppKit.jpg(AppKit.solid(40, 40, Color.RED)), "theme1/pbg.jpg", png));

        for (String file : new String[]{"s_frame.png", "s_mask.png", "s_smallpreview.jpg", "pbg.jpg"}) {
            assertTrue(file, new File(Environment.getExternalStorageDirectory(), "DPhotoFrame/theme1/" + file).exists());
        }
        View row = grid.getChildAt(0);
        // Once the files are on disk, the row hides its download icon.
        assertEquals(View.GONE, row.findViewById(R.id.download_icon).getVisibility());
        // Cat is cleared first, so the check for 2 shows the tap set it.
        ToharBhensiayaKiGand.Cat = 0;
        AppKit.tap(row.findViewById(R.id.ThemePreviewImage));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        assertEquals(2, ToharBhensiayaKiGand.Cat);
        // The picked theme's name is stored in AppPrefs.
        assertEquals("theme1", new AppPrefs(home).getPipName());
    }

    @Test
    @Config(shadows = AppKit.PhoneMedia.class)
    public void editorPanelsChangeTheBackgroundAndTheTickGoesToTheSaveStep() throws Exception {
        FramesTest.storage(PipThemesFragment.class, PipEditorFragment.class);
        theme("theme1", Color.RED);
        theme("theme2", Color.YELLOW);
        // Static state from earlier tests is reset. FinalBitmap starts as null, so the later read
        // proves the tick wrote it.
        Utils.BlurProgress = 10;
        Utils.FinalBitmap = null;
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgPipFrame);
        AppKit.tap(((RecyclerView) home.findViewById(R.id.mainPip)).getChildAt(0).findViewById(R.id.ThemePreviewImage));
        Bitmap photo = AppKit.solid(100, 100, Color.BLUE);
        // The left half is white and the right half blue, so both the photo inside the mask and
        // the blurred photo can be told by colour.
        new Canvas(photo).drawRect(0, 0, 50, 100, FramesTest.paint(Color.WHITE));
        AppCompatActivity editor = AppKit.open(AppKit.pick(home, photo));
        assertTrue(editor instanceof PudhiAvandeya);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof PipEditorFragment);
        // Red at (0, 0) is theme1's frame corner.
        assertEquals(Color.RED, shown(editor, R.id.imgPngFrame).getPixel(0, 0));

        AppKit.tap(editor, R.id.LL_Blur);                      // blur slider
        // The old bitmap is kept to show that moving the slider to 20 redraws the background.
        Bitmap blurred = shown(editor, R.id.imgBlurView);
        ((SeekBar) editor.findViewById(R.id.sat_value)).setProgress(20);
        assertFalse(blurred.sameAs(shown(editor, R.id.imgBlurView)));
        AppKit.tap(editor, R.id.imgButtonImage);

        AppKit.tap(editor, R.id.LL_Back);                      // a background (BackgroundsAdapter)
        AppKit.tap(((RecyclerView) editor.findViewById(R.id.background_recycler)).getChildAt(1).findViewById(R.id.imgBackgroundItem));
        // Row 1 of the background list shows the asset pip/backgrounds/2.png.
        assertTrue(BitmapFactory.decodeStream(editor.getAssets().open("pip/backgrounds/2.png")).sameAs(shown(editor, R.id.imgBlurView)));
        AppKit.tap(editor, R.id.imgButtonImage);

        AppKit.tap(editor, R.id.LL_Color);                     // a colour
        AppKit.tap(((RecyclerView) editor.findViewById(R.id.color_recycler)).getChildAt(2).findViewById(R.id.imgBackgroundItem));
        // Row 2 of the colour list fills the background with BackColor[2].
        assertEquals(editor.getResources().getIntArray(R.array.BackColor)[2], shown(editor, R.id.imgBlurView).getPixel(5, 5));
        AppKit.tap(editor, R.id.imgButtonImage);

        AppKit.tap(editor, R.id.LL_Themes);                    // another downloaded theme
        RecyclerView themes = editor.findViewById(R.id.Theme_recycler_view);
        AppKit.tap(themes.getChildAt(1).findViewById(R.id.ThemePreviewImage));
        // Switching to theme2 shows its yellow corner and stores its name.
        assertEquals(Color.YELLOW, shown(editor, R.id.imgPngFrame).getPixel(0, 0));
        assertEquals("theme2", new AppPrefs(editor).getPipName());
        int before = DownloadService.count();                  // one not on disk, its archive broken
        AppKit.tap(themes.getChildAt(2).findViewById(R.id.ThemePreviewImage));
        DownloadService.complete(before, DownloadService.brokenZip());
        assertEquals(0, DownloadService.receivers());
        // After the failed archive, a second tap counts as a new request.
        AppKit.tap(themes.getChildAt(2).findViewById(R.id.ThemePreviewImage));
        assertEquals(before + 2, DownloadService.count());
        AppKit.tap(editor, R.id.imgButtonImage);

        // With pbg.jpg deleted, BlurBitmap is checked: it is 10 pixels wide for the 100-pixel
        // photo, and its left edge stays near the photo's white half.
        new File(Environment.getExternalStorageDirectory(), "DPhotoFrame/theme2/pbg.jpg").delete();
        AppKit.tap(editor, R.id.defaultback);                  // no background file: the photo, blurred
        AppKit.tap(editor, R.id.defaultback);
        assertEquals(10, Utils.BlurBitmap.getWidth());
        assertTrue(near(Utils.BlurBitmap.getPixel(0, 5), Color.WHITE));
        // Rewriting theme2 restores pbg.jpg for the next step.
        theme("theme2", Color.YELLOW);

        AppKit.tap(editor, R.id.defaultback);                  // the theme's own background
        assertTrue(near(shown(editor, R.id.imgBlurView).getPixel(5, 5), Color.GREEN));

        AppKit.tap(editor, R.id.imgButtonImage);
        // The tick has composed the result. If it were 40 pixels wide, w / 4 and w * 3 / 4 would
        // be x 10 and x 30, on either side of the mask edge at 20. Pixel (1, 1) lies in the
        // frame's 10 x 10 corner, whose PNG yellow stays exact.
        Bitmap result = Utils.FinalBitmap;
        int w = result.getWidth(), h = result.getHeight();
        assertEquals(Color.YELLOW, result.getPixel(1, 1));             // frame on top
        assertEquals(Color.WHITE, result.getPixel(w / 4, h / 2));      // photo inside the mask
        assertTrue(near(result.getPixel(w * 3 / 4, h / 2), Color.GREEN)); // background outside it
        // The tick then replaces the editor fragment with PipSaveFragment.
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof PipSaveFragment);
    }
}
