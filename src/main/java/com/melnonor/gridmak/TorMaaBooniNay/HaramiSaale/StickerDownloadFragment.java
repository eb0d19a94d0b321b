/*
 * Downloads and installs one sticker category's files. onCreateView stores the views, context and
 * prefs in static fields. BindStickerDataByCategory needs those fields, so it must run after
 * onCreateView and before the button is clicked. A click runs Download, which enqueues the zip
 * with DownloadManager and registers downloadReceiver on the host activity. The receiver then
 * reads the status of the saved downloadId; on success it unzips, deletes the zip, hides the
 * button and rebinds the promo. The static CategoryName, request, downloadManager and downloadId
 * carry state from Download to the receiver.
 */
package com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * Download panel of one sticker category, shown in SplashEditorFragment's DownloadFragment: the category's
 * promo and a button that downloads "<category>.zip" into Stickers/<category>/ and unzips it
 * there (favicon.png, promo.png and the stickers).
 */
public class StickerDownloadFragment extends Fragment implements View.OnClickListener {
    /**
     * Each onCreateView overwrites these static references, so they point at the most recently
     * created view.
     */
    public static Button btnDownload;
    static ImageView imgPromo;
    static TextView txtCategoryName;
    static Context mContext;
    static AppPrefs appPrefs;
    /**
     * Empty until BindStickerDataByCategory sets it; Download and the receiver build their paths
     * and URL from it.
     */
    static String CategoryName = "";
    static DownloadManager downloadManager;
    static DownloadManager.Request request;
    /**
     * Lets the receiver query only its own download, since the completion broadcast is sent for
     * every download in the system.
     */
    static long downloadId;

    public StickerDownloadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_download, container, false);
        // The static bind method later uses this context for Picasso and the prefs for the base
        // URL.
        mContext = getActivity();
        appPrefs = new AppPrefs(mContext);
        imgPromo = view.findViewById(R.id.imgPromo);
        txtCategoryName = view.findViewById(R.id.txtCategoryName);
        btnDownload = view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);
        return view;
    }

    /**
     * Shows the promo of the category: the local promo.png once downloaded, else the remote one.
     */
    public static void BindStickerDataByCategory(String Category) {
        CategoryName = Category;
        txtCategoryName.setText(Category);
        if (Utils.isStickersFileFound(Category, "promo.png")) {
            // Same folder that Download writes into and the receiver unzips into.
            String Path = Environment.getExternalStorageDirectory().toString() + Utils.SDCardPath + Utils.Stickers + Category + "/promo.png";
            imgPromo.setImageURI(Uri.fromFile(new File(Path)));
        } else {
            // Only spaces are encoded, e.g. "Love Cats" becomes "Love%20Cats/promo.png" after the
            // base URL.
            Picasso.with(mContext).load(appPrefs.getStickersDataURL() + Utils.Stickers + Category.replaceAll(" ", "%20") + "/promo.png").into(imgPromo);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnDownload) {
            try {
                // If Download throws, the trace is printed and the label stays "Downloading ...".
                btnDownload.setText("Downloading ...");
                Download();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enqueues the zip of CategoryName into the category's own folder.
     */
    private static void Download() {
        // The category folder is created before enqueueing so the zip has a destination.
        File f = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + Utils.Stickers + CategoryName + "/");
        if (!f.exists())
            f.mkdirs();

        // Uses the host activity's static reference rather than mContext.
        downloadManager = (DownloadManager) ToharMuniyakichuchur.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(appPrefs.getStickersDataURL() + Utils.Stickers + CategoryName.replaceAll(" ", "%20") + ".zip");

        request = new DownloadManager.Request(Download_Uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Stickers Downloading")
                .setDescription("Stickers Downloading, Please Wait ...")
                .setDestinationInExternalPublicDir(Utils.SDCardPath + Utils.Stickers + CategoryName + "/", CategoryName + ".zip");

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadId = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered after enqueue. The receiver unregisters itself only on success or failure.
        ToharMuniyakichuchur.activity.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * On success, unzips beside the zip, deletes the zip, shows the local promo and refreshes the
     * category row so it opens the stickers.
     */
    private static BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            // Statuses other than successful or failed, such as a completion broadcast from
            // another app's download while ours still runs, leave the receiver registered for the
            // next broadcast.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Download registers the receiver again for the next one.
                    ToharMuniyakichuchur.activity.unregisterReceiver(this);
                    try {
                        request.setDescription("Please Wait ...");
                        String Path = Environment.getExternalStorageDirectory().toString() + Utils.SDCardPath + Utils.Stickers + CategoryName + "/";
                        File file = new File(Path + CategoryName + ".zip");
                        // If unzip throws, the zip is not deleted and the button stays visible.
                        Utils.unzip(file, Path);
                        file.delete();
                        btnDownload.setVisibility(View.GONE);
                        BindStickerDataByCategory(CategoryName);
                        // Rebinds the category rows so they see the newly unzipped files.
                        SplashEditorFragment.stickerAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    ToharMuniyakichuchur.activity.unregisterReceiver(this);
                    request.setDescription("Download failed");
                    // Restores the label so the user can tap again to retry.
                    btnDownload.setText("Free");
                }
            }
            // Closed on every path, including an empty cursor when the download no longer exists.
            c.close();
        }
    };
}
