package com.melnonor.gridmak;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper that plays the download service's part under Robolectric: nothing is downloaded
 * here, so a test puts the file where the request points, marks the request done and broadcasts
 * ACTION_DOWNLOAD_COMPLETE; the app's own receiver does the rest.
 */
public final class DownloadService {

    private DownloadService() {
    }

    /**
     * Behaves as a phone does for an app that targets SDK 28 (legacy external storage): any folder
     * under external storage is a valid destination. Registered in robolectric.properties.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequestShadow extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File base = new File(Environment.getExternalStorageDirectory(), dirType);
            base.mkdirs();
            setDestinationFromBase(base, subPath);
            return request;
        }
    }

    public static ShadowDownloadManager manager() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Number of requests enqueued so far; ids count from 0, so the newest has id count() - 1. */
    public static int count() {
        return manager().getRequestCount();
    }

    public static DownloadManager.Request request(long id) {
        return manager().getRequest(id);
    }

    /** Writes the payload at the request's destination, marks it done and broadcasts it. */
    public static File complete(long id, byte[] payload) throws IOException {
        DownloadManager.Request request = request(id);
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(payload);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        broadcast(id);
        return file;
    }

    /** Marks the request failed and broadcasts it. */
    public static void fail(long id) {
        shadowOf(request(id)).setStatus(DownloadManager.STATUS_FAILED);
        broadcast(id);
    }

    private static void broadcast(long id) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Receivers registered now for ACTION_DOWNLOAD_COMPLETE. */
    public static int receivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    /** An archive cut short inside its first entry, as a broken download leaves it. */
    public static byte[] brokenZip() throws IOException {
        return Arrays.copyOf(zip("Frame/frame.jpg", new byte[100]), 40);
    }

    /** A zip of name/bytes pairs, e.g. zip("Frame1/frame.jpg", jpg, "Frame1/mask.png", png). */
    public static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
