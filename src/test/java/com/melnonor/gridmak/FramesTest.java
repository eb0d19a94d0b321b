/*
 * Tests the photo frame flow with Robolectric. The home grid downloads a frame through
 * DownloadService's fake completion broadcast and unzips it under DPhotoFrame/Frames, and a
 * downloaded frame then opens the picker. The frame editor, opened with a picked photo, drags the
 * photo, masks it with the frame and moves to saving. storage resets a static path field before
 * each test; paint and write build frame files.
 */
package com.melnonor.gridmak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.melnonor.gridmak.ChodonIdli.ChootKaBaal.PhotoFrameEditorFragment;
import com.melnonor.gridmak.ChodonIdli.ChootKaBaal.PhotoFrameSaveFragment;
import com.melnonor.gridmak.ChodonIdli.ChudirPola.ChutiyaKaBheja;
import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.PhotoFramesFragment;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo frames: the grid downloads and unzips a frame, a downloaded frame opens the picker; the editor. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    /** The classes keep the storage path of the first test that loaded them; each test has its own. */
    static void storage(Class<?>... classes) throws Exception {
        // Sets each class's private static field path to this test's external storage directory by
        // reflection. A class without that field makes getDeclaredField throw
        // NoSuchFieldException, so only classes that declare it may be passed, before their
        // screens are built.
        for (Class<?> c : classes) {
            Field path = c.getDeclaredField("path");
            path.setAccessible(true);
            path.set(null, Environment.getExternalStorageDirectory().toString());
        }
    }

    @Test
    public void gridDownloadsAFrameThenOpensThePickerWithIt() throws Exception {
        storage(PhotoFramesFragment.class, PhotoFrameEditorFragment.class);
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgPhotoFrame);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.mainPip);
        // Three columns, and one child per frame the database lists, which holds only while all
        // rows are laid out.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(new DatabaseHelper(home).getAllPhotoFrameData().size(), grid.getChildCount());

        // The name of row 1 contains a space, so the paths checked below show that download and
        // unzip keep it.
        View row = grid.getChildAt(1); // "Frame 2": a name with a space
        int before = DownloadService.count();
        AppKit.tap(row.findViewById(R.id.ThemePreviewImage));
        assertEquals(before + 1, DownloadService.count());
        byte[] jpg = AppKit.jpg(AppKit.solid(40, 40, Color.RED));
        // Answers request number before with a zip whose entries sit in a folder named after the
        // frame.
        DownloadService.complete(before, DownloadService.zip("Frame 2/frame.jpg", jpg,
                "Frame 2/mask.png", AppKit.png(AppKit.solid(40, 40, Color.BLACK)), "Frame 2/preview.jpg", jpg));

        File dir = new File(Environment.getExternalStorageDirectory(), "DPhotoFrame/Frames/Frame 2");
        assertTrue(new File(dir, "frame.jpg").exists() && new File(dir, "mask.png").exists()
                && new File(dir, "preview.jpg").exists());
        // The row is looked up again after the broadcast and must show neither the download icon
        // nor the progress bar.
        row = grid.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.download_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.LL_Progress).getVisibility());

        // Cat is set to 0 first, so the assert below proves that the tap sets it to 1.
        ToharBhensiayaKiGand.Cat = 0;
        AppKit.tap(row.findViewById(R.id.ThemePreviewImage));
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(1, ToharBhensiayaKiGand.Cat);
        // The tapped frame's name is saved for the editor that follows the picker.
        assertEquals("Frame 2", new AppPrefs(home).getPipName());
    }

    @Test
    public void editorMasksThePhotoWithTheFrameAndTheTickGoesToTheSaveStep() throws Exception {
        storage(PhotoFramesFragment.class, PhotoFrameEditorFragment.class);
        // The frame files are written straight to disk, so frame 0 counts as downloaded and its
        // tap opens the picker.
        File dir = new File(Environment.getExternalStorageDirectory(), "DPhotoFrame/Frames/Frame1");
        dir.mkdirs();
        // The mask's left half is opaque black and its right half transparent.
        Bitmap mask = AppKit.solid(40, 40, Color.TRANSPARENT);
        new Canvas(mask).drawRect(0, 0, 20, 40, paint(Color.BLACK));
        write(new File(dir, "frame.jpg"), AppKit.jpg(AppKit.solid(40, 40, Color.RED)));
        write(new File(dir, "mask.png"), AppKit.png(mask));
        // Cleared so that the result read below comes from this run.
        Utils.FinalBitmap = null;
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgPhotoFrame);
        AppKit.tap(((RecyclerView) home.findViewById(R.id.mainPip)).getChildAt(0).findViewById(R.id.ThemePreviewImage));

        AppCompatActivity editor = AppKit.open(AppKit.pick(home, AppKit.solid(60, 60, Color.BLUE)));
        assertTrue(editor instanceof ChutiyaKaBheja);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof PhotoFrameEditorFragment);
        // The frame in row 1 is not on disk, so the tap enqueues a request; after it fails, no
        // receiver may stay registered.
        int before = DownloadService.count();                       // a frame not on disk
        AppKit.tap(((RecyclerView) editor.findViewById(R.id.Theme_recycler_view)).getChildAt(1).findViewById(R.id.ThemePreviewImage));
        DownloadService.fail(before);
        assertEquals(0, DownloadService.receivers());
        View photo = editor.findViewById(R.id.imgCroppdImage);     // one finger moves the photo
        // A down at (50,50) then a move to (60,45) must shift the photo by the finger's step, 10
        // and -5.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 45, 0));
        assertEquals(10f, photo.getTranslationX(), 0.01f);
        assertEquals(-5f, photo.getTranslationY(), 0.01f);
        AppKit.tap(editor, R.id.imgButtonImage);
        Bitmap result = Utils.FinalBitmap;
        int w = result.getWidth(), h = result.getHeight();
        // The left quarter lies under the opaque half of the mask and must show the blue photo
        // exactly; the right quarter must show the red frame, with thresholds allowing for JPEG
        // loss.
        assertEquals(Color.BLUE, result.getPixel(w / 4, h / 2)); // the photo where the mask is opaque
        int frame = result.getPixel(w * 3 / 4, h / 2);           // the frame elsewhere
        assertTrue(Color.red(frame) > 200 && Color.blue(frame) < 60);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof PhotoFrameSaveFragment);
    }

    static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
