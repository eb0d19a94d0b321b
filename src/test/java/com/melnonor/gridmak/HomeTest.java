/*
 * Robolectric tests that start the launcher activity through AppKit.start() and drive its home
 * menu. Each gallery category leads from a picker request to its own editor, with Utils.bitmap,
 * Utils.Original and Utils.BlurBitmap filled, and a cancelled pick changes nothing. Back on the
 * home screen shows ExitFragment with an "onBack" argument. The more-apps button either opens a
 * store page or finishes into SettingActivity, and the privacy link loads a policy page in a
 * WebView. The tests share static state: ToharBhensiayaKiGand.Cat, the Utils bitmaps and
 * Common.allAppsArrayList, which the more-apps test empties again when it ends.
 */
package com.melnonor.gridmak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.melnonor.gridmak.ChodonIdli.ChudirPola.ChutiyaKaBheja;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.AppDataBean;
import com.melnonor.gridmak.Pud.Puddu.PudhiAvandeya;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.ExitFragment;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.HomeFragment;
import com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi.PrivacyPolicyFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;
import com.melnonor.gridmak.exit.SettingActivity;
import com.melnonor.gridmak.exit.services.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.melnonor.gridmak.AppKit.idle;
import static com.melnonor.gridmak.AppKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home menu's own jobs: pick a photo for each editor, exit, more apps, privacy. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns whatever fragment now fills MainContainer. Each screen in these tests is a fragment
     * swapped into that one container, so this is how an assertion tells which screen is up.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    @Test
    public void pickedPhotoReachesTheEditorOfEachCatAndCancelStaysHome() throws Exception {
        ToharBhensiayaKiGand home = AppKit.start();
        // Indexed by cat - 1, so categories 3 and 4 both expect ToharMuniyakichuchur.
        Class<?>[] editors = {ChutiyaKaBheja.class, PudhiAvandeya.class, ToharMuniyakichuchur.class, ToharMuniyakichuchur.class};
        for (int cat = 1; cat <= 4; cat++) {
            // Categories 1 and 2 set Cat by hand and call the static picker. Categories 3 and 4 go
            // through their home buttons, and the check below proves the tap itself stores 3 or 4
            // in Cat.
            if (cat < 3) {
                ToharBhensiayaKiGand.Cat = cat;
                ToharBhensiayaKiGand.pickFromGallery();
            } else {
                tap(home, cat == 3 ? R.id.imgColorSplash : R.id.imgGradient);
                assertEquals(cat, ToharBhensiayaKiGand.Cat);
            }
            // peek reads the pending picker request without taking it off the queue.
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).peekNextStartedActivityForResult().intent.getAction());
            // Each category gets a distinct opaque colour, so a bitmap left over from an earlier
            // pass fails: cat 1 gives 0xFF304050, cat 2 0xFF6080A0, cat 3 0xFF90C0F0 and cat 4
            // 0xFFC10140.
            int color = 0xFF000000 | cat * 0x304050;
            Intent editor = AppKit.pick(home, AppKit.solid(60, 40, color));
            assertEquals(editors[cat - 1].getName(), editor.getComponent().getClassName());
            // Pixel (59, 39) is the bottom-right corner of the 60 x 40 photo, so the whole image
            // arrived.
            assertEquals(color, Utils.bitmap.getPixel(59, 39));
            assertEquals(color, Utils.Original.getPixel(0, 0));
            // The blur copy is only 6 pixels wide for the 60-pixel photo, and a solid colour keeps
            // its exact value when shrunk.
            assertEquals(6, Utils.BlurBitmap.getWidth());
            assertEquals(color, Utils.BlurBitmap.getPixel(0, 0));
        }

        // Cancel case: the reference is kept so the identity check shows Utils.bitmap was not
        // replaced.
        Bitmap before = Utils.bitmap;
        tap(home, R.id.imgColorSplash);
        // The newest started intent is still the picker: no editor was started.
        assertEquals(Intent.ACTION_GET_CONTENT, AppKit.pick(home, null).getAction());
        assertSame(before, Utils.bitmap);
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void backOnHomeAsksToExitListsMoreAppsAndAnswersGoHomeOrFinish() {
        ToharBhensiayaKiGand home = AppKit.start();
        // Back is pressed once per answer, so the exit screen must come back after each earlier
        // answer. btnYes runs last because it finishes the activity.
        for (int button : new int[]{R.id.imgButtonAdd, R.id.btnNo, R.id.btnYes}) {
            home.onBackPressed();
            idle();
            assertTrue(shown(home) instanceof ExitFragment);
            assertEquals("onBack", shown(home).getArguments().getString("Dialog"));
            assertEquals(View.VISIBLE, home.findViewById(R.id.closeDialog).getVisibility());
            if (button == R.id.imgButtonAdd) {
                RecyclerView apps = home.findViewById(R.id.AppAddRecyclerView);
                // The RecyclerView has no parent to size it, so it is measured and laid out by
                // hand. Without a layout pass, findViewHolderForAdapterPosition(0) gives null.
                apps.measure(0, 0);
                apps.layout(0, 0, 600, 600);
                tap(apps.findViewHolderForAdapterPosition(0).itemView);
                Intent store = shadowOf(home).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("market://details?id=com.example.collagemaker", store.getDataString());
            }
            tap(home, button);
            // Only btnYes finishes; imgButtonAdd and btnNo both leave HomeFragment in the
            // container.
            assertEquals(button == R.id.btnYes, home.isFinishing());
            if (button != R.id.btnYes) {
                assertTrue(shown(home) instanceof HomeFragment);
            }
        }
    }

    @Test
    public void moreAppsOpensTheStoreOrWithCrossPromotionAppsTheMoreAppsScreen() throws Exception {
        ToharBhensiayaKiGand home = AppKit.start();
        // With Common.allAppsArrayList empty, the button opens the store page of this app's own
        // package.
        tap(home, R.id.imgAdd);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melnonor.gridmak", store.getDataString());

        // One entry switches the button to its other branch. The finally block empties the list
        // again so other tests see it empty.
        Common.allAppsArrayList.add(new AppDataBean("App", "com.example.app", "http://downloads.example/app.png"));
        try {
            tap(home, R.id.imgAdd);
            // Here the home activity finishes and hands over to SettingActivity. Its exit screen
            // uses the "OnClick" argument and hides closeDialog, unlike the "onBack" case.
            assertTrue(home.isFinishing());
            SettingActivity setting = AppKit.open(shadowOf(home).getNextStartedActivity());
            assertTrue(shown(setting) instanceof ExitFragment);
            assertEquals("OnClick", shown(setting).getArguments().getString("Dialog"));
            assertEquals(View.GONE, setting.findViewById(R.id.closeDialog).getVisibility());

            // The header arrow shows the home menu here, and it works as the launcher's does.
            tap(setting, R.id.imgButtonAdd);
            assertTrue(shown(setting) instanceof HomeFragment);
            tap(setting, R.id.imgColorSplash);
            Intent editor = AppKit.pick(setting, AppKit.solid(60, 40, 0xFF304050));
            assertEquals(ToharMuniyakichuchur.class.getName(), editor.getComponent().getClassName());
            // From SettingActivity's home menu, back still leads to the "onBack" exit screen.
            setting.onBackPressed();
            idle();
            assertEquals("onBack", shown(setting).getArguments().getString("Dialog"));
        } finally {
            Common.allAppsArrayList.clear();
        }
    }

    @Test
    public void privacyLoadsThePolicyPageWithProgressAndErrorDialogs() {
        ToharBhensiayaKiGand home = AppKit.start();
        tap(home, R.id.txtPrivacy);
        assertTrue(shown(home) instanceof PrivacyPolicyFragment);
        WebView web = home.findViewById(R.id.webView);
        String url = "http://policy-host.example/privacy.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // At this point the newest dialog is the progress dialog shown while the page loads.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The WebViewClient's error callback is called directly, and its description becomes the
        // alert's message.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("offline", shadowOf(error).getMessage());
        // Finishing the page dismisses the progress dialog even after an error.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(!progress.isShowing());

        // Back from the policy page returns to HomeFragment rather than to the exit screen.
        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof HomeFragment);
    }
}
