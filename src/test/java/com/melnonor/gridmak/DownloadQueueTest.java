package com.melnonor.gridmak;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.PhotoFramesFragment;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The frame grid's download queue (the theme grid and the editors' rows share its shape): one
 * download at a time, the next queued one starts when it ends, a failed one or a broken archive
 * leaves the queue, and one receiver waits at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    @Test
    public void oneDownloadAtATimeTheNextStartsWhenOneEndsEvenWhenItFailed() throws Exception {
        FramesTest.storage(PhotoFramesFragment.class);
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgPhotoFrame);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.mainPip);
        int first = DownloadService.count();

        tap(grid, 0);
        tap(grid, 1);                                     // waits behind the running one
        assertEquals(first + 1, DownloadService.count());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.LL_Progress).getVisibility());
        byte[] jpg = AppKit.jpg(AppKit.solid(20, 20, Color.RED));
        DownloadService.complete(first, DownloadService.zip("Frame1/frame.jpg", jpg, "Frame1/mask.png", jpg));
        assertEquals(first + 2, DownloadService.count()); // the queued one starts
        assertEquals(1, DownloadService.receivers());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.download_icon).getVisibility());

        tap(grid, 2);                                     // waits behind it
        DownloadService.fail(first + 1);
        assertEquals(first + 3, DownloadService.count()); // the failed one left the queue, the next started
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.LL_Progress).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.download_icon).getVisibility());

        DownloadService.complete(first + 2, DownloadService.brokenZip());
        assertEquals(0, DownloadService.receivers());
        tap(grid, 1);                                     // nothing runs now: it starts at once
        assertEquals(first + 4, DownloadService.count());
    }

    private static void tap(RecyclerView grid, int row) {
        AppKit.tap(grid.getChildAt(row).findViewById(R.id.ThemePreviewImage));
    }
}
