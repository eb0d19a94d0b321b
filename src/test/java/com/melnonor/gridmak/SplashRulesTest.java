/*
 * Checks rules the colour splash editor keeps, reusing SplashTest's editor, tap and tapRow
 * helpers. Each panel sets the static SplashEditorFragment.Counter to its own depth, and the
 * header tick steps back to the panel's parent; at() and tick() assert the depth and which view is
 * visible. The blur slider maps its progress to a blur radius applied to Utils.BlurBitmap. A
 * category folder's sticker list drops the folder's other files. stickers() builds the folders on
 * disk before an editor opens.
 */
package com.melnonor.gridmak;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.StickerItem;
import com.melnonor.gridmak.TorMaaBooniNay.HaramDa.StickersAdapter;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SplashEditorFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.melnonor.gridmak.SplashTest.editor;
import static com.melnonor.gridmak.SplashTest.tap;
import static com.melnonor.gridmak.SplashTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules the colour splash editor rests on: menu depth, blur slider steps, sticker files. */
@RunWith(RobolectricTestRunner.class)
public class SplashRulesTest {

    /** After the tap, the menu depth is counter and panel is shown. */
    static void at(ToharMuniyakichuchur a, int counter, int panel) {
        // Counter is static, so it reflects whichever editor moved last.
        assertEquals(counter, SplashEditorFragment.Counter);
        assertEquals(View.VISIBLE, a.findViewById(panel).getVisibility());
    }

    /**
     * Taps the header tick, then asserts the depth and panel it should return to.
     */
    static void tick(ToharMuniyakichuchur a, int counter, int panel) {
        tap(a, R.id.imgButtonImage);
        at(a, counter, panel);
    }

    /**
     * Adds an "inner" subfolder and empty files to the category folder that SplashTest.stickers
     * gives, then returns that folder. The files are zero bytes because only their names matter to
     * these checks.
     */
    static File stickers(String category, String... files) throws Exception {
        File dir = SplashTest.stickers(category);
        new File(dir, "inner").mkdirs();
        for (String name : files) {
            new FileOutputStream(new File(dir, name)).close();
        }
        return dir;
    }

    @Test
    public void headerTickStepsBackOneLevel() throws Exception {
        // Depths reached below: main menu 0, blur 1, shapes 2, text menu 4, fonts 5, text opacity
        // 6, sticker categories 7, sticker list 8, download panel 9, letter categories 10 and
        // letters 11. The tick goes from 5 or 6 to 4, from 11 to 10, from 8 or 9 to 7, and from
        // the rest to 0.
        stickers("Love", "favicon.png");
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, Color.RED));
        tap(a, R.id.LL_Blur);
        at(a, 1, R.id.fragment_Blur);
        tick(a, 0, R.id.LL_MainMenu);
        tap(a, R.id.LL_Shape);
        at(a, 2, R.id.recycler_view_shapes);
        tick(a, 0, R.id.LL_MainMenu);

        tap(a, R.id.LL_Text);
        tap(a, R.id.LL_FontStyle);
        at(a, 5, R.id.Fonts_recycler_view);
        tick(a, 4, R.id.LL_TextMainLayout);
        tap(a, R.id.LL_TextOpacity);
        at(a, 6, R.id.fragment_Blur);
        tick(a, 4, R.id.LL_TextMainLayout);
        tick(a, 0, R.id.LL_MainMenu);

        tap(a, R.id.LL_ABCs);
        at(a, 10, R.id.ABCsCategory);
        tapRow(a, R.id.ABCsCategory, 0, R.id.imgCategoryPreview);
        at(a, 11, R.id.ABCs);
        tick(a, 10, R.id.ABCsCategory);
        tick(a, 0, R.id.LL_MainMenu);

        tap(a, R.id.LL_Sticker);
        at(a, 7, R.id.Sticker_Category_recycler_view);
        // Category row 0 opens the download panel at depth 9, and row 1 opens the on-disk Love
        // folder at depth 8.
        tapRow(a, R.id.Sticker_Category_recycler_view, 0, R.id.imgPIPFramePreview);
        at(a, 9, R.id.DownloadFragment);
        tick(a, 7, R.id.MainContainer);
        tapRow(a, R.id.Sticker_Category_recycler_view, 1, R.id.imgPIPFramePreview);
        at(a, 8, R.id.Sticker_recycler_view);
        tick(a, 7, R.id.Sticker_Category_recycler_view);
        tick(a, 0, R.id.LL_MainMenu);
        // Back at the main menu, the download panel is hidden again.
        assertEquals(View.GONE, a.findViewById(R.id.DownloadFragment).getVisibility());
        // Left at a depth, the editor opens at the main menu and blur 10 again the next time.
        tap(a, R.id.LL_Blur);
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(40);
        // Back from a depth finishes the editor, with the slider left at 40.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        editor(AppKit.solid(200, 200, Color.RED));
        // A new editor starts with BlurProgress back at 10.
        assertEquals(10, Utils.BlurProgress);
    }

    @Test
    public void blurSliderStepsTheRadius() throws Exception {
        Bitmap photo = AppKit.solid(200, 200, Color.RED);
        // A default Paint draws opaque black, so the photo's left half is black and the blur has
        // an edge to soften.
        new Canvas(photo).drawRect(0, 0, 100, 200, new Paint());
        ToharMuniyakichuchur a = editor(photo);
        tap(a, R.id.LL_Blur);
        SeekBar slider = a.findViewById(R.id.seekbar);
        ImageView background = a.findViewById(R.id.BlurImage);
        // 7 and up: radius progress / 7; 2 to 6: the progress itself; 0 and 1: no blur.
        int[][] radius = {{100, 14}, {70, 10}, {7, 1}, {6, 6}, {2, 2}};
        // Each step compares the shown background with fastblur of BlurBitmap at scale 1 and the
        // listed radius, for example 100 / 7 = 14 and 70 / 7 = 10. It also checks that
        // BlurProgress keeps the raw progress.
        for (int[] step : radius) {
            slider.setProgress(step[0]);
            assertTrue(Utils.fastblur(Utils.BlurBitmap, 1f, step[1]).sameAs(((BitmapDrawable) background.getDrawable()).getBitmap()));
            assertEquals(step[0], Utils.BlurProgress);
        }
        // At progress 1 the unblurred BlurBitmap itself is shown, and BlurProgress stays at 2 from
        // the previous step.
        slider.setProgress(1);
        assertSame(Utils.BlurBitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(2, Utils.BlurProgress);
    }

    @Test
    public void stickerFolderListsOnlyTheStickers() throws Exception {
        // Of these, favicon.png, promo.png, the zip, the cover image and the inner folder are left
        // out; only heart.png and kiss.jpg are listed as stickers.
        stickers("Love", "favicon.png", "promo.png", "Love.zip", "Love_cover.png", "heart.png", "kiss.jpg");
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, Color.RED));
        tap(a, R.id.LL_Sticker);
        tapRow(a, R.id.Sticker_Category_recycler_view, 1, R.id.imgPIPFramePreview);
        List<String> names = new ArrayList<>();
        for (StickerItem sticker : ((StickersAdapter) ((RecyclerView) a.findViewById(R.id.Sticker_recycler_view)).getAdapter()).dataSet) {
            // Each item names its category.
            assertEquals("Love", sticker.getSticker());
            names.add(sticker.getImages());
        }
        // The names are sorted so the check doesn't depend on the adapter's order.
        Collections.sort(names);
        assertEquals(Arrays.asList("heart.png", "kiss.jpg"), names);
    }
}
