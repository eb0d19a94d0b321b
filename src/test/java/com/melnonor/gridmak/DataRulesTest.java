/*
 * Checks with Robolectric three groups of rules. One is Utils' unzip and its per-folder file
 * checks, another is the size and effect of Utils.fastblur, and the last is DatabaseHelper's
 * filtered queries. Each test builds its own input; the first writes a zip under Utils.SDCardPath
 * with DownloadService.zip.
 */
package com.melnonor.gridmak;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.ABCsItem;
import com.melnonor.gridmak.Lulli.PipBackground;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: where Utils looks for files, unzip, blur, and the database queries. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void fileChecksLookInTheirOwnFoldersAndUnzipKeepsFolders() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), Utils.SDCardPath);
        File zip = new File(root, "temp/pack.zip");
        // Creates the temp folder, which must exist before FileOutputStream can write the archive.
        zip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(DownloadService.zip("Frames/Rose/frame.jpg", new byte[]{1, 2, 3}, "ABCs/Classic/A.png", new byte[]{4},
                    "Stickers/Love/favicon.png", new byte[]{5}, "theme1/s_mask.png", new byte[]{6}));
        }
        // Unzips into root, so each entry's folders are rebuilt there, e.g. Frames/Rose/frame.jpg.
        Utils.unzip(zip, root.getPath());

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(root, "Frames/Rose/frame.jpg").toPath()));
        // isFileFound takes theme1 at root level, while the other three checks look only inside
        // the Frames, ABCs or Stickers folder, so each finds only its own entry.
        assertTrue(Utils.isFileFound("theme1", "s_mask.png"));
        assertTrue(Utils.isFrameFileFound("Rose", "frame.jpg"));
        assertTrue(Utils.isABCsFileFound("Classic", "A.png"));
        assertTrue(Utils.isStickersFileFound("Love", "favicon.png"));
        // A name stored under another kind of folder must not be found.
        assertFalse(Utils.isFrameFileFound("Classic", "A.png"));
        assertFalse(Utils.isABCsFileFound("Love", "favicon.png"));
        assertFalse(Utils.isStickersFileFound("Rose", "frame.jpg"));
        assertFalse(Utils.isFileFound("Rose", "frame.jpg"));
    }

    @Test
    public void fastblurReturnsABlurredCopyAndLeavesTheInputAlone() {
        Bitmap photo = AppKit.solid(40, 20, Color.BLACK);
        // The left half is black and the right half white, a hard edge between columns 19 and 20.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                photo.setPixel(x, y, Color.WHITE);
            }
        }
        // Scale 0.5 halves both sides, from 40x20 to 20x10; the last argument is 3.
        Bitmap blurred = Utils.fastblur(photo, 0.5f, 3);

        assertNotSame(photo, blurred);
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        // The source pixels on both sides of the edge are unchanged, so the blur worked on another
        // bitmap.
        assertEquals(Color.BLACK, photo.getPixel(19, 5));
        assertEquals(Color.WHITE, photo.getPixel(20, 5));
        // After halving, columns 9 and 10 straddle the edge, so both must come out mixed, with red
        // strictly between 0 and 255.
        int left = blurred.getPixel(9, 5), right = blurred.getPixel(10, 5);
        assertTrue(Color.red(left) > 0 && Color.red(left) < 255);
        assertTrue(Color.red(right) > 0 && Color.red(right) < 255);
        // Corners far from the edge keep pure black and pure white.
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(19, 9));
    }

    @Test
    public void queriesReturnOnlyTheAskedTypeOrCategory() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Each type must return rows, and every row must be of that type.
        for (String type : new String[]{"Backgrounds", "Patterns", "Textures", "Gradiants"}) {
            ArrayList<PipBackground> rows = db.getAllBackgrounds(type);
            assertFalse(rows.isEmpty());
            for (PipBackground row : rows) {
                assertEquals(type, row.getType());
            }
        }
        ArrayList<ABCsItem> categories = db.getAllABCsByCategory();
        // More than one category is needed for the filter to be tested across categories.
        assertTrue(categories.size() > 1);
        for (ABCsItem category : categories) {
            ArrayList<ABCsItem> abcs = db.getAllABCs(category.getCategoryName());
            assertFalse(abcs.isEmpty());
            for (ABCsItem abc : abcs) {
                assertEquals(category.getCategoryName(), abc.getCategoryName());
            }
        }
        // Names with an apostrophe must give empty lists rather than throw.
        assertTrue(db.getAllABCs("it's").isEmpty());
        assertTrue(db.getAllBackgrounds("O'Brien").isEmpty());
    }
}
