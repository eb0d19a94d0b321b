/*
 * Shows downloadable photo frames in a three-column grid and fetches missing ones one at a time.
 * onCreateView reads every frame row from DatabaseHelper into arrayList, sets up GridAdapter and
 * starts a banner load. A tap on a row whose frame.jpg and mask.png exist sets
 * ToharBhensiayaKiGand state and opens its gallery picker. Otherwise the row joins downloadQueue,
 * and if no download is running, Download enqueues its zip with DownloadManager. downloadReceiver
 * unzips or drops the finished download, and next() starts the following queued position, so
 * zipName, CategoryName, request and downloadId describe the download in flight.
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
import com.melnonor.gridmak.Lulli.PhotoFrame;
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
 * Also the Facebook interstitial listener. A loaded ad is shown at once, and an error falls back
 * to AdMob.
 */
public class PhotoFramesFragment extends Fragment implements InterstitialAdListener{
    /**
     * Id returned by enqueue for the download in flight. The receiver filters its query by it.
     */
    long downloadId;
    GridLayoutManager gridLayoutManager;
    RecyclerView mainPip;
    public GridAdapter gridAdapter;
    ArrayList<PhotoFrame> arrayList;
    LinearLayout LL_Done;
    AppPrefs appPrefs;
    public InterstitialAd interstitial;
    DatabaseHelper databaseAdapter;
    /**
     * Read once at class load. The receiver builds the unzip paths from it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    RelativeLayout adViewContainer;
    AdView adView;

    DownloadManager downloadManager;
    DownloadManager.Request request;
    /**
     * Grid positions waiting to download, in tap order. Index 0 is the download in flight.
     */
    ArrayList<Integer> downloadQueue;
    /**
     * Zip name of the download in flight, written by Download and read by the receiver to find the
     * file in temp.
     */
    String zipName;
    String CategoryName;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pip_fragment_pip, container, false);

        // The SDK is set up before activateApp, which relies on it.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Utils.TestDeviceFB);
        AddOptimization.loadAudienceAd();

        mainPip = view.findViewById(R.id.mainPip);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mainPip.setLayoutManager(gridLayoutManager);
        arrayList = new ArrayList<PhotoFrame>();
        appPrefs = new AppPrefs(getActivity());
        databaseAdapter = new DatabaseHelper(getActivity());
        // Filled once here. Later downloads change files on disk, not this list.
        arrayList.addAll(databaseAdapter.getAllPhotoFrameData());
        gridAdapter = new GridAdapter(getActivity(), arrayList);
        mainPip.setAdapter(gridAdapter);
        downloadQueue = new ArrayList<Integer>();

        // The banner container has the RL_BannerAd id in this layout.
        adViewContainer = view.findViewById(R.id.RL_BannerAd);

        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Clearing first keeps a repeated load from adding the banner twice.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                }catch (Exception e ){
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * AdMob fallback used when the Facebook interstitial fails. It is shown as soon as it loads.
     */
    public void displayAdMobInAd() {

        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        }catch (Exception e){}
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

            public void onAdLoaded()
            {
                super.onAdLoaded();
                displayInterstitial();
            }

            public void onAdOpened()
            {
                super.onAdOpened();
            }
        });
    }

    /**
     * Shows nothing unless the AdMob ad has finished loading, and any exception is swallowed.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }catch (Exception e){}

    }



    // interstitial ad
    private void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Utils.BG_Intertitial_KEY);
        // This fragment receives the result in onAdLoaded or onError.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // The Facebook ad failed, so an AdMob interstitial is requested instead.
        displayAdMobInAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shown right away on load.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {}

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}



    /**
     * Binds each frame row to a preview and a tap handler, and runs the download queue through
     * Download, downloadReceiver and next().
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<PhotoFrame> arrayList;
        private Activity activity;
        Display display;
        int height, width;
        int itemWidth;

        public GridAdapter(Context context, ArrayList<PhotoFrame> grid) {
            this.mContext = context;
            arrayList = grid;
            this.activity = (Activity) context;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            // 28% of screen width. For example, 1080 px gives 302.
            itemWidth = 28 * width / 100;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pip_home_sub_adapter_layout, parent, false);
            // Later Picasso loads use the parent's context.
            mContext = parent.getContext();
            return new ViewHolder(view);
        }

        /**
         * True while a download is in flight. A tap only starts Download when it is false, and
         * next() clears it once the queue is empty.
         */
        boolean currentDownloadingFlag = false;

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // Spaces become %20 so the folder name can sit in a URL path. For example, "Love
                // Frames" becomes "Love%20Frames".
                String categoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
                // The raw trimmed name is what the local folder under frames is called.
                String dirName = arrayList.get(position).getDirName().trim();
                holder.download_icon.setVisibility(View.VISIBLE);
                // A frame counts as downloaded only when both frame.jpg and mask.png exist. Its
                // preview is then read from disk instead of the server.
                if (Utils.isFrameFileFound(dirName, "frame.jpg") && Utils.isFrameFileFound(dirName, "mask.png")) {
                    holder.download_icon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();
                    Uri uri = Uri.fromFile(new File(path + Utils.SDCardPath + Utils.frames + dirName + "/preview.jpg"));
                    holder.imageView.setImageURI(uri);
                } else {
                    // Not yet on disk, so the small preview comes from
                    // <server>/PhotoFrames/<category>/<small preview>.
                    Picasso.with(mContext).load(appPrefs.getDownloadURL() + "PhotoFrames/" + categoryName + "/" + arrayList.get(position).getSmallpreview()).into(holder.imageView);
                }

                // Rows still queued keep their progress overlay across rebinds.
                if (downloadQueue.contains(position)) {
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                } else {
                    holder.LL_Progress.setVisibility(View.GONE);
                }

                // The position is kept in the tag and parsed back on click.
                holder.imageView.setTag(position + "");
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = Integer.parseInt(v.getTag().toString());
                            String dirName = arrayList.get(pos).getDirName().trim();
                            if (Utils.isFrameFileFound(dirName, "frame.jpg") && Utils.isFrameFileFound(dirName, "mask.png")) {
                                // counter 4 and Cat 1 are set before the gallery opens, and they
                                // differ from the values the home and theme screens use.
                                ToharBhensiayaKiGand.counter = 4;
                                ToharBhensiayaKiGand.Cat = 1;
                                ToharBhensiayaKiGand.pickFromGallery();
                                appPrefs.setPipName(dirName);
                            } else {
                                // A repeat tap on a queued row does not queue it twice.
                                if (downloadQueue.contains(pos)) {
                                } else {
                                    downloadQueue.add(pos);
                                }
                                // Only one download runs at a time. Otherwise this row waits in
                                // downloadQueue until next() reaches it.
                                if (currentDownloadingFlag) {
                                } else {
                                    currentDownloadingFlag = true;
                                    Download(pos);
                                }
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

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView, download_icon;
            FrameLayout LL_Progress;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = itemView.findViewById(R.id.download_icon);
                LL_Progress = itemView.findViewById(R.id.LL_Progress);
            }
        }

        /**
         * Downloads <server>/PhotoFrames/<category>/<zip name> into SDCardPath + frames + temp/,
         * the folder the receiver later reads.
         */
        private void Download(int position) {
            File file = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + Utils.frames + "temp/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The service comes from the activity stored on ToharBhensiayaKiGand, not from this
            // fragment.
            downloadManager = (DownloadManager) ToharBhensiayaKiGand.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            CategoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
            zipName = arrayList.get(position).getZipName();
            zipName = zipName.trim();
            // The zip name is trimmed but not escaped, while spaces in the category become %20.
            Uri uri = Uri.parse(appPrefs.getDownloadURL() + "PhotoFrames/" + CategoryName + "/" + zipName);
            request = new DownloadManager.Request(uri);
            // Wi-Fi or mobile data is allowed, but not roaming. A notification stays after
            // completion.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...").setDestinationInExternalPublicDir(Utils.SDCardPath + Utils.frames + "temp/", zipName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Replaces the id of any earlier download, so the receiver only ever checks the latest
            // one.
            downloadId = downloadManager.enqueue(request);
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // ACTION_DOWNLOAD_COMPLETE fires for every finished download on the device, so the
            // receiver filters by downloadId.
            ToharBhensiayaKiGand.activity.registerReceiver(downloadReceiver, intentFilter);
        }

        /**
         * Runs on each completion broadcast. Success unzips and advances the queue, failure
         * advances it, and any other status does nothing.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                // An empty cursor means no row for that id, and the queue does not move.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            request.setDescription("Please Wait ...");
                            File file = new File(path + Utils.SDCardPath + Utils.frames + "temp/" + zipName);
                            // Unzipping into the frames folder creates the frame.jpg and mask.png
                            // that the bind check looks for.
                            Utils.unzip(file, path + Utils.SDCardPath + Utils.frames);
                            if (file.delete()) {
                            } else {
                                request.setDescription("Download Complete");
                            }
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
                // The cursor is closed on every path, matched or not.
                c.close();
            }
        };

        /**
         * Starts the next queued download, if any: the head that finished or failed leaves the queue.
         */
        private void next() {
            // Download registers the receiver again for the next one, so only one stays registered.
            ToharBhensiayaKiGand.activity.unregisterReceiver(downloadReceiver);
            // start the next queued download, if any
            try {
                // remove(0) on an ArrayList<Integer> removes by index, so it drops the finished
                // head, not the value 0.
                downloadQueue.remove(0);
                if (downloadQueue.size() != 0) {
                    Download(downloadQueue.get(0));
                } else {
                    // Queue empty: the next tap may start a download straight away.
                    currentDownloadingFlag = false;
                }
            } catch (Exception e) {
            } finally {
                // Rebinding swaps finished rows to their local preview and hides their progress
                // overlay.
                gridAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, so holders are never shared between rows.
            return position;
        }
    }


}
