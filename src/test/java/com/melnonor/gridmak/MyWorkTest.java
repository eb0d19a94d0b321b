/*
 * Opens My Work from the home menu and checks its grid, then the full view of one image. The grid
 * lists files from DPhotoFrame/Gallery under external storage, newest modification time first. The
 * same intent is opened twice, once before and once after two files are written. The full view,
 * kaaHaalBa, decodes the file named in the "FileName" extra, shares it through a chooser, shows
 * and hides its header on touch, and finishes from imgButtonAdd.
 */
package com.melnonor.gridmak;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.melnonor.gridmak.aainnaa.SabBadhiyaBa;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;
import com.melnonor.gridmak.aainnaa.kaaHaalBa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Work lists the saved images newest first; the full view shows, shares and goes back. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    @Test
    public void myWorkListsSavedImagesNewestFirstAndOpensFullView() throws Exception {
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgMyWork);
        Intent myWork = shadowOf(home).getNextStartedActivity();
        // Before anything is saved, the adapter holds no rows.
        SabBadhiyaBa empty = AppKit.open(myWork);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.MyWorkRecyclerView)).getAdapter().getItemCount());

        File gallery = new File(Environment.getExternalStorageDirectory(), "DPhotoFrame/Gallery");
        gallery.mkdirs();
        // The names run against the times: "2000.jpg" is older but would sort after "1000.jpg" by
        // name, so the row order proves sorting by time. Widths 30 and 50 tell the two files apart
        // in the full view.
        File older = save(new File(gallery, "2000.jpg"), 30, 1000000L);
        File newer = save(new File(gallery, "1000.jpg"), 50, 2000000L);
        SabBadhiyaBa grid = AppKit.open(myWork);
        RecyclerView list = grid.findViewById(R.id.MyWorkRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the older file.
        AppKit.tap(list.getChildAt(1).findViewById(R.id.imgMyWorkItem));
        assertEquals(older.getName(), shadowOf(grid).getNextStartedActivity().getStringExtra("FileName"));
        AppKit.tap(list.getChildAt(0).findViewById(R.id.imgMyWorkItem));
        Intent full = shadowOf(grid).getNextStartedActivity();
        assertEquals(kaaHaalBa.class.getName(), full.getComponent().getClassName());
        assertEquals(newer.getName(), full.getStringExtra("FileName"));

        kaaHaalBa view = AppKit.open(full);
        ImageView image = view.findViewById(R.id.imgGallerImageView);
        // A width of 50 shows the newer file was decoded.
        assertEquals(50, image.getDrawable().getIntrinsicWidth());
        AppKit.tap(view, R.id.LL_Done);
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.fromFile(newer), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        View header = view.findViewById(R.id.header);
        // A tap leaves the header visible, and after 500 ms of main-looper time it is hidden.
        // Another tap brings it back, and it is still shown after the same wait.
        touch(image);
        assertEquals(View.VISIBLE, header.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, header.getVisibility());
        touch(image);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, header.getVisibility());

        AppKit.tap(view, R.id.imgButtonAdd);
        assertTrue(view.isFinishing());
    }

    /**
     * Writes a solid blue JPEG of the given width and 20 pixels high. The modification time is set
     * only after the stream is closed, so the write can't move the time that orders the grid.
     */
    private static File save(File file, int width, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AppKit.jpg(AppKit.solid(width, 20, Color.BLUE)));
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Sends a tap at (5, 5): a down then an up with the same timestamps, each recycled after
     * dispatch as MotionEvent.obtain expects.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }
}
