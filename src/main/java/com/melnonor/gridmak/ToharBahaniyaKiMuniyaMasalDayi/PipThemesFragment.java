/*
 * Shows a three-column grid of themes read from the local database and downloads missing themes
 * one at a time. Each cell shows a theme's preview from disk if its frame and mask files are
 * present, otherwise from the server. Tapping a theme on disk opens the gallery picker through
 * static fields on ToharBhensiayaKiGand. Tapping any other theme adds its position to
 * `downloadQueue`, and `Download` starts the head of the queue. A completion broadcast unzips the
 * archive, and `next` then starts the next queued position, so `pipname`, `request` and
 * `downloadId` are rewritten before each download. Interstitials try the Facebook ad first and
 * fall back to AdMob when it fails.
 */
package com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi;

import android.app.Activity;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnonor.gridmak.LulaChooshe.AddOptimization;
import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.PipTheme;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pick-a-theme grid screen. The grid shows each theme from the local table. A tap either opens the
 * gallery for a theme already on disk or queues a download. Only one download runs at a time.
 * `pipname`, `CategoryName`, `request` and `downloadId` describe only the download in flight.
 */
public class PipThemesFragment extends Fragment implements InterstitialAdListener {
    /**
     * Created in displayAdMobInAd; stays null until that runs.
     */
    public InterstitialAd interstitial;
    String pipname;
    String CategoryName;
    /**
     * Read once, when the class loads; the receiver builds the archive path and the unzip target
     * from it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    RelativeLayout adViewContainer;
    AdView adView;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    /**
     * Id returned by the latest enqueue; the receiver queries only this id.
     */
    long downloadId;
    ArrayList<PipTheme> arrayList;
    /**
     * Adapter positions waiting to download, in tap order; index 0 is the download in flight.
     */
    ArrayList<Integer> downloadQueue;
    private com.facebook.ads.InterstitialAd interstitialAd;

    RecyclerView mainPip;
    GridLayoutManager gridLayoutManager;
    public GridAdapter gridAdapter;
    DatabaseHelper databaseAdapter;
    LinearLayout LL_Done;
    AppPrefs appPrefs;

    public PipThemesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pip_fragment_pip, container, false);

        // The Facebook SDK is initialised before activateApp, which uses it.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());

        AdSettings.addTestDevice(Utils.TestDeviceFB);

        AddOptimization.loadAudienceAd();

        mainPip = view.findViewById(R.id.mainPip);


        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mainPip.setLayoutManager(gridLayoutManager);
        arrayList = new ArrayList<>();
        appPrefs = new AppPrefs(getActivity());
        databaseAdapter = new DatabaseHelper(getActivity());
        arrayList.addAll(databaseAdapter.getAllData());
        gridAdapter = new GridAdapter(getActivity(), arrayList);
        mainPip.setAdapter(gridAdapter);

        downloadQueue = new ArrayList<>();
        adViewContainer = view.findViewById(R.id.RL_BannerAd);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);

        // The banner is built in code and is added to RL_BannerAd only once an ad has loaded.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                try {
                    // Clearing the container first keeps one banner in it if onAdLoaded fires more
                    // than once.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Shows the AdMob interstitial only if it has loaded; any exception, including one from a null
     * field, is swallowed.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();

            }
        } catch (Exception e) {

        }
    }

    /**
     * Fallback used by onError: builds a new AdMob interstitial, and its onAdLoaded shows it
     * straight away through displayInterstitial.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        } catch (Exception e1) {
        }

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();

        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }// end OnAdClosed

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // when fail to load ad
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                // when user click on add and leave to another app
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                // on open ad
                super.onAdOpened();
            }
        });
    }

    /**
     * Loads a Facebook interstitial with this fragment as its listener; onAdLoaded shows it, and
     * onError switches to AdMob.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Utils.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        displayAdMobInAd();

    }

    @Override
    public void onAdLoaded(Ad ad) {

        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /////////////////Grid Adapter///////////////
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<PipTheme> arrayList;
        private Activity activity;
        Display display;
        int width, height, itemWidth;
        /**
         * True while a download is running; Download is only called from a tap while this is
         * false.
         */
        boolean currentDownloadingFlag = false;


        public GridAdapter(Context mContext, ArrayList<PipTheme> arrayList) {
            this.mContext = mContext;
            this.arrayList = arrayList;
            // The context must be an Activity, because the display size is read from its window
            // manager.
            activity = (Activity) mContext;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            // Cell width is 28% of the screen width, e.g. 1080 px gives 1080 * 28 / 100 = 302 px.
            itemWidth = (width * 28) / 100;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pip_home_sub_adapter_layout, parent, false);
            // Replaces the constructor's context with the RecyclerView's, which Picasso then loads
            // into.
            mContext = parent.getContext();
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {

                // A local copy; the field of the same name is set only in Download. Spaces become
                // %20 for the URL, so "Nature Love" becomes "Nature%20Love".
                String CategoryName = arrayList.get(position).getCategoryName().trim()
                        .replaceAll(" ", "%20");

                String pipname = arrayList.get(position).getDirName().trim().replaceAll(".zip", "");

                // The icon is visible by default and is hidden only when both theme files are
                // found below.
                holder.download_icon.setVisibility(View.VISIBLE);
                // A theme counts as on disk only when both s_frame.png and s_mask.png exist; its
                // preview then comes from the local s_smallpreview.jpg.
                if (Utils.isFileFound(pipname, "s_frame.png")
                        && Utils.isFileFound(pipname, "s_mask.png")) {

                    holder.download_icon.setVisibility(View.GONE);

                    String storagePath = Environment.getExternalStorageDirectory()
                            .toString();

                    Uri uri = Uri.fromFile(new File(storagePath + Utils.SDCardPath
                            + pipname + "/s_smallpreview.jpg"));

                    holder.imageView.setImageURI(uri);

                } else {
                    // Remote preview URL: download base + "Themes/" + encoded category + "/" +
                    // preview name.
                    Picasso.with(mContext)
                            .load(
                                    appPrefs.getDownloadURL() + "Themes/" + CategoryName + "/"
                                            + arrayList.get(position).getSmallpreview()).into(holder.imageView);

                }

                // Every queued position shows the progress overlay, the running one included;
                // contains boxes the int to compare with the stored Integers.
                if (downloadQueue.contains(position)) {
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                } else {
                    holder.LL_Progress.setVisibility(View.GONE);
                }

                // The position is kept in the tag and parsed back in onClick, so a click acts on
                // the row bound last.
                holder.imageView.setTag(position + "");
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            int pos = Integer.parseInt(v.getTag().toString());

                            String pipname = arrayList.get(pos).getDirName().trim()
                                    .replaceAll(".zip", "");

                            if (Utils.isFileFound(pipname, "s_frame.png")
                                    && Utils.isFileFound(pipname, "s_mask.png")) {

                                // Both static fields are set before pickFromGallery runs; the
                                // chosen theme name is then saved in preferences.
                                ToharBhensiayaKiGand.counter = 1;
                                ToharBhensiayaKiGand.Cat = 2;
                                ToharBhensiayaKiGand.pickFromGallery();
                                appPrefs.setPipName(pipname);

                            } else {

                                // A second tap on a queued theme does not queue it twice.
                                if(!downloadQueue.contains(pos))
                                    downloadQueue.add(pos);

                                // A download is started only if none is running. Otherwise this
                                // row waits in `downloadQueue`.
                                if (!currentDownloadingFlag) {
                                    currentDownloadingFlag = true;
                                    Download(pos);
                                }

                                // Shows the overlay at once, without waiting for a rebind.
                                holder.LL_Progress.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;
            protected ImageView download_icon;
            FrameLayout LL_Progress;

            public ViewHolder(View v) {
                super(v);
                imageView = itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = itemView.findViewById(R.id.download_icon);
                LL_Progress = itemView.findViewById(R.id.LL_Progress);

            }
        }

        @Override
        public int getItemCount() {
            // One cell per theme read from the database when the view was created.
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is only reused for the same
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Makes the temp folder, builds the theme URL, enqueues the download into that folder,
         * keeps its id, then registers the completion receiver. Every call is paired with one
         * unregister in next.
         */
        private void Download(final int pos) {

            File currentDir = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + "temp/");
            if (!currentDir.exists()) {
                currentDir.mkdirs();
            }

            // The service is taken from ToharBhensiayaKiGand.activity, the same activity the
            // receiver is registered on and unregistered from.
            downloadManager = (DownloadManager) ToharBhensiayaKiGand.activity.getSystemService(Context.DOWNLOAD_SERVICE);

            CategoryName = arrayList.get(pos).getCategoryName().trim().replaceAll(" ", "%20");

            // Unlike in onBindViewHolder, the name is kept whole, because it names both the file
            // on the server and the file in the temp folder, which the receiver reads back.
            pipname = arrayList.get(pos).getDirName();

            pipname = pipname.trim();

            Uri uri = Uri.parse(appPrefs.getDownloadURL() + "Themes/" + CategoryName + "/" + pipname);
            request = new DownloadManager.Request(uri);

            // Allowed on Wi-Fi or mobile data, but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(Utils.SDCardPath + "temp/", pipname);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Overwrites the previous id; a completion broadcast for any other download then
            // matches nothing in the query below.
            downloadId = downloadManager.enqueue(request);

            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            ToharBhensiayaKiGand.activity.registerReceiver(downloadReceiver, filter);
        }

        /**
         * ACTION_DOWNLOAD_COMPLETE arrives for any download on the device, so the status is read
         * by querying the stored downloadId. Statuses other than successful or failed leave the
         * receiver registered and the queue unchanged.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);

                    // An empty cursor also leaves the receiver registered and the queue unchanged.
                    if (c.moveToFirst()) {
                        int status = c.getInt(c
                                .getColumnIndex(DownloadManager.COLUMN_STATUS));

                        if (status == DownloadManager.STATUS_SUCCESSFUL) {

                            try {
                                request.setDescription("Please Wait ...");

                                // unzip the file
                                File file = new File(path + Utils.SDCardPath + "temp/"
                                        + pipname);
                                // Extracts the archive under the storage root plus SDCardPath, one
                                // level above the temp folder; the archive is then deleted.
                                Utils.unzip(file, path + Utils.SDCardPath);
                                if (!file.delete()) {
                                    request.setDescription("Download Complete");
                                }
                                // Called only after the unzip returns, so the grid refresh in next
                                // sees the extracted files.
                                next();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A broken archive leaves the queue too, as a failed download does.
                                next();
                            }

                        } else if (status == DownloadManager.STATUS_FAILED) {

                            request.setDescription("Download failed");
                            // A failed download leaves the queue too, as a finished one does.
                            next();
                        }
                    }
                    // Reached on every path after the query, so the cursor is closed whatever the
                    // status.
                    c.close();
            }
        };

        /**
         * Starts the next queued download, if any: the head that finished or failed leaves the queue.
         */
        private void next() {
            // Download registers the receiver again for the next one, so only one stays registered.
            ToharBhensiayaKiGand.activity.unregisterReceiver(downloadReceiver);
            // continue with the next queued download, if any
            try {
                // remove(0) takes the int overload, so it removes the head by index, not the value
                // 0. For taps on rows 4 then 7 the queue goes [4, 7] → [7], Download(7) runs, then
                // [] and the flag is cleared.
                downloadQueue.remove(0);
                if(downloadQueue.size() != 0){
                    // The flag stays true while the next download takes over.
                    Download(downloadQueue.get(0));
                }else {
                    currentDownloadingFlag = false;
                }
            } catch (Exception e) {

            } finally {
                // Runs even if an exception was swallowed, so icons and overlays always match the
                // queue and the files on disk.
                gridAdapter.notifyDataSetChanged();

            }
        }


    }

}
