package com.melnonor.gridmak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the app and walks it as a person would (tap, pick a photo, follow intents). */
public final class AppKit {

    private AppKit() {
    }

    /** The launcher, created, started and resumed, with its first fragment shown. */
    public static ToharBhensiayaKiGand start() {
        ToharBhensiayaKiGand home = Robolectric.buildActivity(ToharBhensiayaKiGand.class).setup().get();
        idle();
        return home;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view with this id in the activity, then lets the main looper run. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** A solid-colour bitmap. */
    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] jpg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Answers the picker the launcher opened with a photo file, as the system picker would, and
     * returns the intent of the editor the launcher then starts (null when it starts none).
     */
    public static Intent pick(ToharBhensiayaKiGand home, Bitmap photo) throws IOException {
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        Intent data = null;
        if (photo != null) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png(photo));
            }
            data = new Intent().setData(Uri.fromFile(file));
        }
        shadow.receiveResult(request.intent, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
        return shadow.getNextStartedActivity();
    }

    /** Builds and shows the activity an intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** MediaStore.Images.Media.getBitmap as a phone runs it (Robolectric's gives a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
