/*
 * Drives the colour splash editor through its views under Robolectric. Every test opens the editor
 * with editor on a 200 by 200 red photo from AppKit.solid, taps buttons and list rows with tap and
 * tapRow, and checks the result by drawing the picture container to a bitmap and reading two
 * pixels. Some state sits in static fields that the tests read directly (Utils values,
 * SplashEditorFragment.Counter, ToharMuniyakichuchur.drawable), so assertions see what the panels
 * wrote there. Downloads only move when a test completes or fails a DownloadService request by its
 * index, which is how the sticker and ABC queues are stepped.
 */
package com.melnonor.gridmak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SaveFragment;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SplashEditorFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The colour splash editor (home tile imgColorSplash, Cat 3), one test a part, through its views. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppKit.PhoneMedia.class)
public class SplashTest {
    /**
     * GREY is the colour the assertions expect wherever the colour of the red photo has been taken
     * out, for example the corner outside the opening mask.
     */
    static final int RED = Color.RED, GREY = 0xff363636, GREEN = Color.GREEN;


    /** Home, colour splash tile, picker answered with photo: the editor as the app starts it. */
    static ToharMuniyakichuchur editor(Bitmap photo) throws Exception {
        ToharBhensiayaKiGand home = AppKit.start();
        AppKit.tap(home, R.id.imgColorSplash);
        ToharMuniyakichuchur editor = AppKit.open(AppKit.pick(home, photo));
        assertEquals(0, SplashEditorFragment.Counter);
        return editor;
    }

    /** Taps, then lets the panel animations end. */
    static void tap(View view) {
        view.performClick();
        // Runs the main-looper tasks due within the next second, so posted work and panel
        // animations finish before the next assertion reads a view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void tap(ToharMuniyakichuchur a, int id) {
        tap(a.findViewById(id));
    }

    static void tapRow(ToharMuniyakichuchur a, int list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must already be on screen or this throws NullPointerException.
        tap(((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    static Bitmap shot(View view) {
        // The view must be laid out with a non-zero size, because Bitmap.createBitmap throws on a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Each channel within 2 (greyscale rounding may differ by platform). */
    static void assertColour(int expected, int pixel) {
        // Compares the four 8-bit channels at shifts 0, 8, 16 and 24; for example 0xffff0000
        // against 0xfffe0101 passes because each channel is off by at most 1.
        for (int shift = 0; shift <= 24; shift += 8) {
            assertEquals(Integer.toHexString(pixel), (expected >>> shift) & 255, (pixel >>> shift) & 255, 2);
        }
    }

    /** The picture's centre (inside the default oval) and corner (outside it). */
    static void assertPicture(ToharMuniyakichuchur a, int centre, int corner) {
        Bitmap picture = shot(a.findViewById(R.id.drawing_view_container));
        assertColour(centre, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // Pixel (3,3) is inside every corner, far enough from the edge to avoid anti-aliased
        // borders.
        assertColour(corner, picture.getPixel(3, 3));
    }

    static File stickers(String category) {
        return new File(Environment.getExternalStorageDirectory(), Utils.SDCardPath + Utils.Stickers + category);
    }

    @Test
    public void opensGreyWithColourInsideMaskAndShapesChangeTheMask() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        assertPicture(a, RED, GREY);
        tap(a, R.id.LL_Shape);
        RecyclerView shapes = a.findViewById(R.id.recycler_view_shapes);
        assertEquals(View.VISIBLE, shapes.getVisibility());
        // Tapping row 1 sets the static ToharMuniyakichuchur.drawable to collage_1. After that the
        // corner also shows red, so this shape's mask reaches the corner.
        assertEquals(16, shapes.getAdapter().getItemCount());
        tapRow(a, R.id.recycler_view_shapes, 1, R.id.imgShape);
        assertEquals(a.getResources().getDrawable(R.drawable.collage_1).getConstantState(), ToharMuniyakichuchur.drawable.getConstantState());
        assertPicture(a, RED, RED);
    }

    @Test
    public void blurAndMarginSlidersKeepTheirValues() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        // The blur, margin and opacity panels all share this one slider, so each panel must load
        // its own value when it opens.
        SeekBar slider = a.findViewById(R.id.seekbar);
        ImageView background = a.findViewById(R.id.BlurImage);
        tap(a, R.id.LL_Blur);
        assertEquals(10, slider.getProgress());
        slider.setProgress(70);
        assertSame(Utils.BlurBitmapTemp, ((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(70, Utils.BlurProgress);
        // Tapping the tick here leaves the blur panel before the margin panel is opened.
        tap(a, R.id.imgButtonImage);

        tap(a, R.id.LL_margin);
        slider.setProgress(10);
        View masked = a.findViewById(R.id.maskableFramelayout);
        // Progress 10 gives 20 pixels of padding, so the margin is twice the slider value.
        assertEquals(20, masked.getPaddingTop());
        Bitmap picture = shot(a.findViewById(R.id.drawing_view_container));
        // y = 10 lies inside the 20-pixel top padding, so the picture shows grey there even in the
        // middle column.
        assertColour(GREY, picture.getPixel(picture.getWidth() / 2, 10));
        tap(a, R.id.imgButtonImage);
        tap(a, R.id.LL_margin);
        // After leaving and reopening the margin panel, the slider reads the stored margin again
        // and not the blur value of 70.
        assertEquals(10, slider.getProgress());
        assertEquals(20, masked.getPaddingTop());
        // ic_clear resets both Utils.Margin and the padding to 0.
        tap(a, R.id.ic_clear);
        assertEquals(0, Utils.Margin);
        assertEquals(0, masked.getPaddingTop());
        tap(a, R.id.imgButtonImage);

        tap(a, R.id.LL_Blur);
        // The blur value of 70 is still there after the margin panel used the same slider and was
        // cleared.
        assertEquals(70, slider.getProgress());
        assertEquals(70, Utils.BlurProgress);
    }

    @Test
    public void swapExchangesColourAndGrey() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        tap(a, R.id.LL_Swipe);
        assertPicture(a, GREY, RED);
        // A second swap must restore the opening state, so swapping is its own inverse.
        tap(a, R.id.LL_Swipe);
        assertPicture(a, RED, GREY);
    }

    @Test
    public void textBubbleTakesTextFontColourAndOpacity() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        tap(a, R.id.LL_Text);
        tap(a, R.id.LL_AddText);
        // The latest dialog is the text input that LL_AddText opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etBubbleInput)).setText("Hi there");
        tap(input.findViewById(R.id.btnBubbleDone));
        TextView bubble = a.findViewById(R.id.textbubble);
        assertEquals("Hi there", bubble.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.FrameLayoutText).getVisibility());

        tap(a, R.id.LL_FontStyle);
        String[] fonts = a.getResources().getStringArray(R.array.fonts_array);
        assertEquals(fonts.length, ((RecyclerView) a.findViewById(R.id.Fonts_recycler_view)).getAdapter().getItemCount());
        tapRow(a, R.id.Fonts_recycler_view, 1, R.id.txtfonts);
        assertSame(Typeface.createFromAsset(a.getAssets(), "fonts/" + fonts[1]), bubble.getTypeface());
        tap(a, R.id.imgButtonImage);

        tap(a, R.id.LL_TextColor);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker is a view inside the dialog's window, so it is found by searching the decor
        // view tree.
        ColorPickerView colours = findPicker(picker.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // In the stub picker only ACTION_UP selects, and y = 2 falls in grid row 0, whose cells
        // have value 0.4. The picked colour therefore cannot be white.
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, colours.getWidth() / 3f, 2, 0));
        int picked = colours.getSelectedColor();
        assertNotEquals(Color.WHITE, picked);
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(picked, bubble.getCurrentTextColor());

        SeekBar slider = a.findViewById(R.id.seekbar);
        tap(a, R.id.LL_TextOpacity);
        // Opacity starts at 255 on the slider, which is fully opaque.
        assertEquals(255, slider.getProgress());
        assertEquals(1f, bubble.getAlpha(), 0);
        slider.setProgress(51);
        // 51 / 255 = 0.2, so the bubble alpha is 0.2 and the label shows 20%.
        assertEquals(0.2f, bubble.getAlpha(), 0.001f);
        assertEquals("20%", ((TextView) a.findViewById(R.id.txtProgressValue)).getText().toString());
        tap(a, R.id.ic_clear);
        assertEquals(1f, bubble.getAlpha(), 0);
    }

    static ColorPickerView findPicker(View view) {
        // Searches depth first over children before testing the view itself, and returns the first
        // ColorPickerView found or null if the tree holds none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ColorPickerView ? (ColorPickerView) view : null;
    }

    @Test
    public void stickerCategoryDownloadsUnzipsAndItsStickerIsAdded() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        tap(a, R.id.LL_Sticker);
        RecyclerView categories = a.findViewById(R.id.Sticker_Category_recycler_view);
        assertEquals(3, categories.getAdapter().getItemCount());
        tapRow(a, R.id.Sticker_Category_recycler_view, 0, R.id.imgPIPFramePreview);
        assertEquals(View.VISIBLE, a.findViewById(R.id.DownloadFragment).getVisibility());
        assertEquals("Emoji", ((TextView) a.findViewById(R.id.txtCategoryName)).getText().toString());
        tap(a, R.id.btnDownload);
        // count() - 1 is the index of the newest request. Failing it must put the button back to
        // "Free" so the download can be started again.
        DownloadService.fail(DownloadService.count() - 1);
        assertEquals("Free", ((TextView) a.findViewById(R.id.btnDownload)).getText().toString());
        tap(a, R.id.btnDownload);
        // The retry makes a new request, so its index is read again.
        int id = DownloadService.count() - 1;
        assertTrue(shadowOf(DownloadService.request(id)).getUri().toString().endsWith("Stickers/Emoji.zip"));
        byte[] png = AppKit.png(AppKit.solid(40, 40, GREEN));
        DownloadService.complete(id, DownloadService.zip("favicon.png", png, "promo.png", png, "smile.png", png));
        // After completion no download receiver remains registered.
        assertEquals(0, DownloadService.receivers());
        assertTrue(new File(stickers("Emoji"), "smile.png").exists());
        assertTrue(new File(stickers("Emoji"), "favicon.png").exists());
        // The zip is unpacked into the Emoji sticker folder and then removed.
        assertFalse(new File(stickers("Emoji"), "Emoji.zip").exists());
        assertEquals(View.GONE, a.findViewById(R.id.btnDownload).getVisibility());

        tap(a, R.id.imgButtonImage);
        assertEquals(View.VISIBLE, a.findViewById(R.id.MainContainer).getVisibility());
        assertEquals(View.GONE, ((RecyclerView) a.findViewById(R.id.Sticker_Category_recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_icon).getVisibility());
        tapRow(a, R.id.Sticker_Category_recycler_view, 0, R.id.imgPIPFramePreview);
        // The zip held three PNG files but the list shows one sticker, so favicon.png and
        // promo.png are unpacked but left out of the list.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.Sticker_recycler_view)).getAdapter().getItemCount());
        // Opening the category changes nothing in the picture; only tapping a sticker adds it.
        assertPicture(a, RED, GREY);
        tapRow(a, R.id.Sticker_recycler_view, 0, R.id.imgPIPFramePreview);
        // The 40 by 40 green sticker lands over the picture's centre.
        assertPicture(a, GREEN, GREY);
    }

    @Test
    public void abcItemsDownloadOneByOneAndAreAddedAsStickers() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        tap(a, R.id.LL_ABCs);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.ABCsCategory)).getAdapter().getItemCount());
        tapRow(a, R.id.ABCsCategory, 0, R.id.imgCategoryPreview);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.ABCs)).getAdapter().getItemCount());
        // Index that the first letter's request will get.
        int id = DownloadService.count();
        tapRow(a, R.id.ABCs, 0, R.id.imgPIPFramePreview);
        tapRow(a, R.id.ABCs, 1, R.id.imgPIPFramePreview);
        // Tapping B while A is still loading adds no request, so letters download one at a time.
        assertEquals(id + 1, DownloadService.count());
        assertTrue(shadowOf(DownloadService.request(id)).getUri().toString().endsWith("ABCs/Classic/A.png"));
        DownloadService.complete(id, AppKit.png(AppKit.solid(40, 40, GREEN)));
        assertEquals(id + 2, DownloadService.count());
        // One receiver stays registered because B is still downloading.
        assertEquals(1, DownloadService.receivers());
        assertTrue(shadowOf(DownloadService.request(id + 1)).getUri().toString().endsWith("ABCs/Classic/B.png"));
        tapRow(a, R.id.ABCs, 2, R.id.imgPIPFramePreview);  // waits behind B
        DownloadService.fail(id + 1);                       // B leaves the queue, C starts
        assertEquals(id + 3, DownloadService.count());
        assertTrue(shadowOf(DownloadService.request(id + 2)).getUri().toString().endsWith("ABCs/Classic/C.png"));
        // A failed letter hides its progress row again.
        assertEquals(View.GONE, ((RecyclerView) a.findViewById(R.id.ABCs)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.LL_Progress).getVisibility());
        DownloadService.fail(id + 2);
        tapRow(a, R.id.ABCs, 2, R.id.imgPIPFramePreview);  // nothing runs now: C starts again at once
        assertEquals(id + 4, DownloadService.count());
        // Downloading a letter does not add it to the picture; tapping the downloaded A does.
        assertPicture(a, RED, GREY);
        tapRow(a, R.id.ABCs, 0, R.id.imgPIPFramePreview);
        assertPicture(a, GREEN, GREY);
    }

    @Test
    public void resetYesBringsBackTheOpeningState() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        tap(a, R.id.LL_Swipe);
        tap(a, R.id.LL_margin);
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(10);
        tap(a, R.id.imgReset);
        // Cancel must keep the swapped, margined state.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));
        assertPicture(a, GREY, RED);
        tap(a, R.id.imgReset);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertPicture(a, RED, GREY);
        assertEquals(0, Utils.Margin);
        // Confirm puts back the colours, the margin, the counter and the main menu together.
        assertEquals(0, SplashEditorFragment.Counter);
        assertEquals(View.VISIBLE, a.findViewById(R.id.LL_MainMenu).getVisibility());
    }

    @Test
    public void tickCapturesThePictureAndOpensTheSaveStep() throws Exception {
        ToharMuniyakichuchur a = editor(AppKit.solid(200, 200, RED));
        int width = a.findViewById(R.id.drawing_view_container).getWidth();
        tap(a, R.id.imgButtonImage);
        // The tick stores the captured picture in Utils.FinalBitmap at the container's width.
        Bitmap picture = Utils.FinalBitmap;
        assertEquals(width, picture.getWidth());
        assertColour(RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertColour(GREY, picture.getPixel(3, 3));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof SaveFragment);
        // The save step shows that same bitmap object.
        assertSame(picture, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgFinalImage)).getDrawable()).getBitmap());
    }
}
