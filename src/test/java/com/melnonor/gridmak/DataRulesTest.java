package com.melnonor.gridmak;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.melnonor.gridmak.LulaChooshe.Moot;
import com.melnonor.gridmak.Lulli.LundKhabo;
import com.melnonor.gridmak.Lulli.Nunni;
import com.melnonor.gridmak.ToharMaaKiMuniya.Muniya;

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

/** The rules the jobs rest on: where Moot looks for files, unzip, blur, and the database queries. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void fileChecksLookInTheirOwnFoldersAndUnzipKeepsFolders() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), Moot.SDCardPath);
        File zip = new File(root, "temp/pack.zip");
        zip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(DownloadService.zip("Frames/Rose/frame.jpg", new byte[]{1, 2, 3}, "ABCs/Classic/A.png", new byte[]{4},
                    "Stickers/Love/favicon.png", new byte[]{5}, "theme1/s_mask.png", new byte[]{6}));
        }
        Moot.unzip(zip, root.getPath());

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(root, "Frames/Rose/frame.jpg").toPath()));
        assertTrue(Moot.isFileFound("theme1", "s_mask.png"));
        assertTrue(Moot.isFrameFileFound("Rose", "frame.jpg"));
        assertTrue(Moot.isABCsFileFound("Classic", "A.png"));
        assertTrue(Moot.isStickersFileFound("Love", "favicon.png"));
        assertFalse(Moot.isFrameFileFound("Classic", "A.png"));
        assertFalse(Moot.isABCsFileFound("Love", "favicon.png"));
        assertFalse(Moot.isStickersFileFound("Rose", "frame.jpg"));
        assertFalse(Moot.isFileFound("Rose", "frame.jpg"));
    }

    @Test
    public void fastblurReturnsABlurredCopyAndLeavesTheInputAlone() {
        Bitmap photo = AppKit.solid(40, 20, Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                photo.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = Moot.fastblur(photo, 0.5f, 3);

        assertNotSame(photo, blurred);
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        assertEquals(Color.BLACK, photo.getPixel(19, 5));
        assertEquals(Color.WHITE, photo.getPixel(20, 5));
        int left = blurred.getPixel(9, 5), right = blurred.getPixel(10, 5);
        assertTrue(Color.red(left) > 0 && Color.red(left) < 255);
        assertTrue(Color.red(right) > 0 && Color.red(right) < 255);
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(19, 9));
    }

    @Test
    public void queriesReturnOnlyTheAskedTypeOrCategory() {
        Muniya db = new Muniya(RuntimeEnvironment.getApplication());
        for (String type : new String[]{"Backgrounds", "Patterns", "Textures", "Gradiants"}) {
            ArrayList<LundKhabo> rows = db.getAllBackgrounds(type);
            assertFalse(rows.isEmpty());
            for (LundKhabo row : rows) {
                assertEquals(type, row.getType());
            }
        }
        ArrayList<Nunni> categories = db.getAllABCsByCategory();
        assertTrue(categories.size() > 1);
        for (Nunni category : categories) {
            ArrayList<Nunni> abcs = db.getAllABCs(category.getCategoryName());
            assertFalse(abcs.isEmpty());
            for (Nunni abc : abcs) {
                assertEquals(category.getCategoryName(), abc.getCategoryName());
            }
        }
        assertTrue(db.getAllABCs("it's").isEmpty());
        assertTrue(db.getAllBackgrounds("O'Brien").isEmpty());
    }
}
