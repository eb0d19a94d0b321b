package com.melnonor.gridmak.LulaChooshe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared values of the app: ad-unit ids, storage folders, the bitmaps handed from the picker to the
 * editors and on to the save step, and a few helpers.
 */
public class Utils {

    // Ad units: plain placeholders. The ad SDKs are stand-ins (stubs/) that serve no ad.
    public static final String TestDeviceFB = "TEST_DEVICE_FB";
    public static final String TestDeviceID = "TEST_DEVICE_ADMOB";
    public static final String BG_Native_KEY = "PLACEHOLDER_FB_NATIVE";
    public static final String BG_Intertitial_KEY = "PLACEHOLDER_FB_INTERSTITIAL";
    public static final String AM_NATIVE_BIG_HOME = "PLACEHOLDER_ADMOB_NATIVE";
    public static final String AM_BANNER_ON_HOME = "PLACEHOLDER_ADMOB_BANNER";
    public static final String AM_INTERTITIAL = "PLACEHOLDER_ADMOB_INTERSTITIAL";

    // Folders, all under external storage. PIP themes unzip straight into SDCardPath.
    public static final String SDCardPath = "/DPhotoFrame/";
    public static final String frames = "Frames/";
    public static final String ABC = "ABCs/";
    public static final String Stickers = "Stickers/";

    /**
     * bitmap and Original hold the picked photo, BlurBitmap a 10 % copy of it as the blur source.
     * FinalBitmap is the editor's result that the save step writes.
     */
    public static Bitmap bitmap, Original, BlurBitmap, BlurBitmapTemp, FinalBitmap;
    public static int BlurProgress = 10, Margin;

    /**
     * True when "<external storage>/DPhotoFrame/<dir>/<file>" exists.
     */
    public static boolean isFileFound(String dir, String file) {
        return new File(Environment.getExternalStorageDirectory() + SDCardPath + dir + "/" + file).exists();
    }

    public static boolean isFrameFileFound(String dir, String file) {
        return isFileFound(frames + dir, file);
    }

    public static boolean isABCsFileFound(String dir, String file) {
        return isFileFound(ABC + dir, file);
    }

    public static boolean isStickersFileFound(String dir, String file) {
        return isFileFound(Stickers + dir, file);
    }

    /**
     * Unpacks zipFile into targetDirectory. Entries keep their folders, which are created as
     * needed, and existing files are overwritten.
     */
    public static void unzip(File zipFile, String targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                if (ze.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Returns a new bitmap: sentBitmap scaled by scale, then box-blurred with the given radius
     * (one horizontal and one vertical pass, edges clamped). The input is left unchanged. A
     * radius below 1 returns an unblurred copy.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }

        int[] pix = new int[width * height];
        int[] tmp = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        boxBlur(pix, tmp, width, height, 1, width, radius);
        boxBlur(tmp, pix, height, width, width, 1, radius);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of the blur. Each of the lines runs length pixels apart by step; lines start
     * lineStep apart. Every output pixel is the mean of the 2 * radius + 1 pixels around it.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int div = 2 * radius + 1;
        int last = length - 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(last, Math.max(i, 0)) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[start + Math.max(i - radius, 0) * step];
                int pIn = in[start + Math.min(i + radius + 1, last) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Opens this app's page in the store.
     */
    public static void moreApps(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
