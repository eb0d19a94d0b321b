/*
 * Drives the gradient flow from the home tile through the photo picker into the blend screen. It
 * then checks the grid's cell layout, the blended pixels of a red photo and the step to saving.
 * pick chooses and applies an entry; assertBlend recomputes the expected mix per channel.
 */
package com.melnonor.gridmak;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SaveFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The gradient screen (home tile imgGradient, Cat 4). */
@RunWith(RobolectricTestRunner.class)
public class BlendTest {

    /**
     * The grid must hold 18 entries, and the tick must switch to SaveFragment, whose image view
     * shows the very Utils.FinalBitmap object.
     */
    static void pick(ToharMuniyakichuchur a, int entry) {
        GridView grid = a.findViewById(R.id.gridFilter);
        assertEquals(18, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(entry), entry, entry);
        AppKit.tap(a, R.id.imgButtonImage);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof SaveFragment);
        assertSame(Utils.FinalBitmap, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgFinalImage)).getDrawable()).getBitmap());
    }

    /** Each channel of pixel is photo and overlay mixed at half opacity. */
    static void assertBlend(int photo, int overlay, int pixel) {
        // shift takes 0, 8 and 16, so blue, green and red are checked, not alpha. Example: red
        // over 0x00BCD4 gives red (255*127 + 0)/255 = 127 and green (0 + 188*128)/255 = 94; the
        // tolerance of 8 absorbs rounding.
        for (int shift = 0; shift <= 16; shift += 8) {
            int mixed = (((photo >> shift) & 255) * 127 + ((overlay >> shift) & 255) * 128) / 255;
            assertEquals(mixed, (pixel >> shift) & 255, 8);
        }
    }

    @Test
    public void tileBlendsTheChosenEntryOverThePhotoAndTheTickSavesIt() throws Exception {
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgGradient);
        Bitmap photo = AppKit.solid(100, 100, Color.RED);
        ToharMuniyakichuchur a = AppKit.open(AppKit.pick(home, photo));
        GridView grid = a.findViewById(R.id.gridFilter);
        // Only the laid-out children are checked: each thumbnail must fit inside its cell's right
        // padding and be square.
        for (int entry = 0; entry < grid.getChildCount(); entry++) {  // each entry shows whole
            View cell = grid.getChildAt(entry), thumb = cell.findViewById(R.id.small_filter);
            assertTrue(thumb.getRight() <= cell.getWidth() - cell.getPaddingRight());
            assertEquals(thumb.getWidth(), thumb.getHeight());
        }

        pick(a, 3);
        Bitmap blended = Utils.FinalBitmap;
        assertEquals(100, blended.getWidth());
        // prev3 runs from #00BCD4 at the bottom to #8BC34A at the top.
        assertBlend(Color.RED, 0x00BCD4, blended.getPixel(50, 99));
        // Row 0 is the top edge, so it must carry the other end of the gradient.
        assertBlend(Color.RED, 0x8BC34A, blended.getPixel(50, 0));

        // Back from the save step, entry 0 must leave the photo's pixels unchanged, as sameAs
        // compares.
        AppKit.tap(a, R.id.imgSaveBack);
        pick(a, 0);
        assertTrue(photo.sameAs(Utils.FinalBitmap));
    }
}
