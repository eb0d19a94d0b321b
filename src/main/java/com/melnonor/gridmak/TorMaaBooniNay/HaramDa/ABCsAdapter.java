package com.melnonor.gridmak.TorMaaBooniNay.HaramDa;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.ABCsItem;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SplashEditorFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of ABC items. An item whose file is already on external storage shows from disk and is
 * added on tap. Otherwise it loads from the remote URL, and a tap queues a download. Only one
 * download runs at a time.
 */
public class ABCsAdapter extends RecyclerView.Adapter<ABCsAdapter.MyViewHolder> {
    public ArrayList<ABCsItem> dataSet;
    private Context mContext;
    AppPrefs appPrefs;
    String CategoryName;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    long downloadId;
    /**
     * Positions waiting to download, in tap order. A position stays here until its download
     * ends, and rows bound to these positions show the progress overlay.
     */
    ArrayList<Integer> downloadQueue;
    /**
     * Set while a download is in flight, so that further taps only add to the queue and the
     * receiver starts the next one.
     */
    boolean currentDownloadingFlag = false;

    public ABCsAdapter(ArrayList<ABCsItem> data, Context context) {
        super();
        this.dataSet = data;
        this.mContext = context;
        appPrefs = new AppPrefs(context);
        downloadQueue = new ArrayList<Integer>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon, download_icon;
        FrameLayout LL_Progress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgPIPFramePreview);
            this.download_icon = itemView.findViewById(R.id.download_icon);
            this.LL_Progress = itemView.findViewById(R.id.LL_Progress);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_abc_card_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // The position travels as a decimal string tag; the click handler parses it back.
        holder.imageViewIcon.setTag("" + listPosition);
        // Holders are recycled, so the icon is reset before the check rather than only hidden.
        holder.download_icon.setVisibility(View.VISIBLE);
        if (Utils.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(listPosition).getABCs())) {
            holder.download_icon.setVisibility(View.GONE);
            String sdCardDir = Environment.getExternalStorageDirectory().toString();
            Uri fileUri = Uri.fromFile(new File(sdCardDir + Utils.SDCardPath + "ABCs/" + dataSet.get(listPosition).getCategoryName() + "/" + dataSet.get(listPosition).getABCs()));
            holder.imageViewIcon.setImageURI(fileUri);
        } else {
            // The category is trimmed, then spaces become %20 for the URL, e.g. " Kids Fun" gives
            // "Kids%20Fun".
            Picasso.with(mContext).load(appPrefs.getStickersDataURL() + Utils.ABC + dataSet.get(listPosition).getCategoryName().trim().replaceAll(" ", "%20") + "/" + dataSet.get(listPosition).getABCs()).into(holder.imageViewIcon);
        }
        // Both branches are set because a recycled holder may still show another row's overlay.
        if (downloadQueue.contains(listPosition))
            holder.LL_Progress.setVisibility(View.VISIBLE);
        else
            holder.LL_Progress.setVisibility(View.GONE);

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int tag = Integer.parseInt(v.getTag().toString());
                    if (Utils.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(tag).getABCs())) {
                        String sdCardDir = Environment.getExternalStorageDirectory().toString();
                        Uri fileUri = Uri.fromFile(new File(sdCardDir + Utils.SDCardPath + "ABCs/" + dataSet.get(tag).getCategoryName() + "/" + dataSet.get(tag).getABCs()));
                        Bitmap yourSelectedImage = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), fileUri);
                        SplashEditorFragment.AddSticker(yourSelectedImage);
                    } else {
                        // Duplicates are skipped, so repeated taps on one item queue it only once.
                        if (!downloadQueue.contains(tag)) {
                            downloadQueue.add(tag);
                        }
                        // When a download is already running, this tap only queues; the receiver
                        // starts this position later.
                        if(!currentDownloadingFlag){
                            currentDownloadingFlag = true;
                            Download(tag);
                        }
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Enqueues a DownloadManager request for pos into the folder that onBindViewHolder checks. It
     * overwrites CategoryName, request and downloadId, so the receiver sees only the most
     * recent call.
     */
    private void Download(final int pos) {
        CategoryName = dataSet.get(pos).getCategoryName();
        // The target folder is created before enqueueing; the result of mkdirs is not checked.
        File f = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + "ABCs/" + CategoryName + "/");
        if (!f.exists())
            f.mkdirs();

        downloadManager = (DownloadManager) ToharMuniyakichuchur.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(appPrefs.getStickersDataURL() + Utils.ABC + CategoryName.trim().replaceAll(" ", "%20") + "/" + dataSet.get(pos).getABCs());

        request = new DownloadManager.Request(Download_Uri);

        // Wi-Fi or mobile data only, never while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("ABCs Downloading")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(Utils.SDCardPath + "ABCs/" + CategoryName + "/", dataSet.get(pos).getABCs());

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The id is kept so that the receiver queries the status of this download only.
        downloadId = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        ToharMuniyakichuchur.activity.registerReceiver(BackgrounddownloadReceiver, intentFilter);
    }

    /**
     * On success or failure, drops the head of the queue and starts the next queued position, or
     * clears the flag when the queue is empty.
     */
    private BroadcastReceiver BackgrounddownloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            DownloadManager.Query ImageDownloadQuery = new DownloadManager.Query();

            ImageDownloadQuery.setFilterById(downloadId);

            Cursor c = downloadManager.query(ImageDownloadQuery);
            // An empty cursor, meaning the id is not known to DownloadManager, leaves everything
            // unchanged.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    request.setDescription("Please Wait ...");
                    request.setDescription("Download Complete");
                    next();
                } else if (status == DownloadManager.STATUS_FAILED) {
                    request.setDescription("Download failed");
                    // A failed download leaves the queue too, as a finished one does.
                    next();
                }
            }
            c.close();
        }
    };

    /**
     * Starts the next queued download, if any: the head that finished or failed leaves the queue.
     */
    private void next() {
        // Download registers the receiver again for the next one, so only one stays registered.
        ToharMuniyakichuchur.activity.unregisterReceiver(BackgrounddownloadReceiver);
        try {
            // The head of the queue is treated as the download that just ended.
            downloadQueue.remove(0);
            if (downloadQueue.size() != 0) {
                Download(downloadQueue.get(0));
            }else {
                currentDownloadingFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so both lists refresh even if starting the next download
            // throws. The ended row then shows its local file or its download icon again, and
            // drops its overlay.
            notifyDataSetChanged();
            SplashEditorFragment.abcsItemAdapter.notifyDataSetChanged();
        }
    }
}
