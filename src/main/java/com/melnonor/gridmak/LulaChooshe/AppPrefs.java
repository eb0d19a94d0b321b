package com.melnonor.gridmak.LulaChooshe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings, kept in the SharedPreferences file "GridMakPrefs" (PREFS_NAME), keys:
 * "DownloadURL" - base URL of the theme and photo-frame server (ends with "/"),
 * "StickersDataURL" - base URL of the sticker and ABC server (ends with "/"),
 * "PipName" - folder name of the theme or frame last chosen.
 * The server is not rebuilt: the URL defaults name a placeholder host, and a run points them at
 * its own server by writing these keys.
 */
public class AppPrefs {
    public static final String PREFS_NAME = "GridMakPrefs";
    public static final String KEY_DOWNLOAD_URL = "DownloadURL";
    public static final String KEY_STICKERS_DATA_URL = "StickersDataURL";
    public static final String KEY_PIP_NAME = "PipName";

    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public AppPrefs(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public String getDownloadURL() {
        return appSharedPrefs.getString(KEY_DOWNLOAD_URL, "http://downloads.example/");
    }

    public String getStickersDataURL() {
        return appSharedPrefs.getString(KEY_STICKERS_DATA_URL, "http://downloads.example/");
    }

    public String getPipName() {
        return appSharedPrefs.getString(KEY_PIP_NAME, "");
    }

    public void setPipName(String pipName) {
        prefsEditor.putString(KEY_PIP_NAME, pipName);
        prefsEditor.commit();
    }
}
