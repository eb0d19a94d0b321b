/*
 * Lets the user put a downloadable frame over the picked photo and pass the square result on to
 * the save step. onCreateView loads frame records from the database into a horizontal list and
 * reapplies the last chosen frame through Square_doMasking, which reads frame.jpg and mask.png
 * from that frame's folder on external storage. Tapping a frame whose files exist applies it and
 * stores its name. Tapping a missing one queues its position, and GridAdapter downloads and unzips
 * queued frames one at a time. Views, context and preferences sit in static fields shared by the
 * static helpers.
 */
package com.melnonor.gridmak.ChodonIdli.ChootKaBaal;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnonor.gridmak.ChodonIdli.ChudirPola.ChutiyaKaBheja;
import com.melnonor.gridmak.LulaChooshe.AddOptimization;
import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.PhotoFrame;
import com.melnonor.gridmak.MaskableFrameLayout.MaskableFrameLayout;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;
import com.melnonor.gridmak.multiTouchLib.MultiTouchListener;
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
 * Implements OnClickListener only for the done button, which FindControl registers.
 */
public class PhotoFrameEditorFragment extends Fragment implements View.OnClickListener{

    /**
     * Root of external storage; frame folders are read from path + Utils.SDCardPath +
     * Utils.frames, that is <storage>/DPhotoFrame/Frames/<name>/, and zips land in its temp/
     * subfolder.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();

    /**
     * showProgress replaces this on each call, so dismissProgress only ever closes the latest
     * dialog.
     */
    private static ProgressDialog progress;
    private static MaskableFrameLayout imgMaskableFrameLayout;

    public static RecyclerView Theme_recycler_view;
    public static ImageView mainImageView, imgPngFrame, imgButtonImage;
    /**
     * Set in onCreateView; showProgress, displayAds and the ad loaders build their objects with
     * it, so they need onCreateView to have run first.
     */
    private static Context mContext;
    private static ArrayList<PhotoFrame> arrayList;
    private static AppPrefs appPrefs;
    static RelativeLayout adViewContainer,FL_ImageFinal;

    public static int Counter = 0;
    public static int AdCounter=1;
    DatabaseHelper databaseAdapter;
    /**
     * Used for both sides of FL_ImageFinal, so the composed image is a square as wide as the
     * screen.
     */
    private static int DisplayWidth;
    private static int DisplayHeight;
    LinearLayout LL_Done;

    private static InterstitialAd interstitial;
    LinearLayoutManager linearLayoutManager;

    DownloadManager downloadManager;
    long downloadId;
    DownloadManager.Request request;
    GridAdapter gridAdapter;
    private static com.facebook.ads.InterstitialAd interstitialAd;
    String categoryName;
    AdView adView;
    String zipName;

    /**
     * Adapter positions waiting for a frame download; index 0 is the one currently downloading,
     * and every position in it shows a progress overlay.
     */
    ArrayList<Integer> downloadQueue;

    public PhotoFrameEditorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.photo_frame_fragment_main, container, false);
        // The SDK is initialised before activateApp, which logs through it.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Utils.TestDeviceFB);
        arrayList = new ArrayList<>();
        databaseAdapter = new DatabaseHelper(getActivity());
        // Filled before BindThemeData, because the adapter keeps this same list.
        arrayList.addAll(databaseAdapter.getAllPhotoFrameData());
        appPrefs = new AppPrefs(getActivity());
        mContext = getActivity();
        AddOptimization.loadAudienceAd();
        // FindControl must come first: it assigns the static views that BindThemeData,
        // Square_doMasking and onClick use.
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // Screen width in pixels; Square_doMasking sizes the frame square from it.
            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
            FindControl(view);
            BindThemeData();
            // The dialog stays up until Square_doMasking calls dismissProgress, which closes it a
            // second later.
            showProgress();
            // Reapplies the frame name saved by setPipName, so reopening the editor shows the
            // previous choice.
            Square_doMasking(appPrefs.getPipName());
            mainImageView.setOnTouchListener(new MultiTouchListener());
            downloadQueue=new ArrayList<>();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Assigned outside the try, so the banner container is set even when setup above throws.
        adViewContainer = view.findViewById(R.id.adViewContainer);
        return view;
    }
    public static void displayAds(){
        // AdCounter starts at 1 and onClick increments it only after this call, so the banner is
        // requested on the first click only. The counter is static, so it survives new fragment
        // instances.
        if (AdCounter==2) {
            try {
                // The banner is attached to adViewContainer only from onAdLoaded, so nothing shows
                // while it loads or if it never loads.
                final AdView adView = new AdView(mContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);

                AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Clearing first keeps at most one banner in the container.
                            adViewContainer.removeAllViews();
                            adViewContainer.addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The ad step runs on every click, before the view id is checked.
        displayAds();
        AdCounter++;
        if (view.getId() == R.id.imgButtonImage) {
            try {
                // The composed frame is kept in Utils.FinalBitmap for the next fragment to use.
                Utils.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
                PhotoFrameSaveFragment nextFrag= new PhotoFrameSaveFragment();
                // The entry is named after the current stack size, for example "0" when empty, and
                // pressing back pops the save step and returns to this editor.
                int n = getFragmentManager().getBackStackEntryCount();
                getFragmentManager().beginTransaction()
                        .replace(R.id.Container, nextFrag )
                        .addToBackStack(""+n)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call makes a new dialog; it cannot be cancelled by back or an outside touch, so only
     * dismissProgress closes it.
     */
    public static void showProgress() {
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    /**
     * Nothing is posted when the dialog is not showing; otherwise it closes after 1000 ms, and
     * errors from a dialog whose window is gone are swallowed.
     */
    public static void dismissProgress() {
        try {
            if (progress.isShowing()) {
                // The Handler binds to the calling thread's looper; the callers here run on the UI
                // thread.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {

                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Caches the layout views in the static fields; it must run before BindThemeData or
     * Square_doMasking.
     */
    public void FindControl(View view) {
        Theme_recycler_view = view.findViewById(R.id.Theme_recycler_view);
        mainImageView = view.findViewById(R.id.imgCroppdImage);
        imgPngFrame = view.findViewById(R.id.imgPngFrame);
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        TextView txtHeaderName=view.findViewById(R.id.txtHeaderName);
        imgMaskableFrameLayout = view.findViewById(R.id.imgMaskableFrameLayout);
        FL_ImageFinal=view.findViewById(R.id.FL_ImageFinal);
        // Turned on here so onClick can read the composed frame from the cache.
        FL_ImageFinal.setDrawingCacheEnabled(true);
        FL_ImageFinal.buildDrawingCache();
        imgButtonImage.setOnClickListener(this);
    }

    public void BindThemeData() {
        // Horizontal, not reversed: the frames scroll sideways in database order.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Theme_recycler_view.setLayoutManager(linearLayoutManager);
        gridAdapter = new GridAdapter(getActivity(), arrayList);
        Theme_recycler_view.setAdapter(gridAdapter);
    }
    /**
     * Makes FL_ImageFinal a DisplayWidth square, shows the frame's frame.jpg, hands mask.png to
     * imgMaskableFrameLayout as its mask, puts the picked photo under it and schedules the dialog
     * to close. Any exception is printed and the remaining steps are skipped.
     */
    public static void Square_doMasking(String themeName) throws IOException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps the alpha channel of mask.png.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Width is used for both sides; a 720 px wide display gives a 720 x 720 frame area.
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(DisplayWidth,DisplayWidth);
            FL_ImageFinal.setLayoutParams(layoutParams);
            // decodeFile returns null when the file is missing or unreadable, which leaves
            // imgPngFrame empty.
            Bitmap frameBitmap = BitmapFactory.decodeFile(path + Utils.SDCardPath + Utils.frames + themeName + "/frame.jpg", options);
            imgPngFrame.setImageBitmap(frameBitmap);

            imgPngFrame.setVisibility(View.VISIBLE);

            Bitmap maskBitmap = BitmapFactory.decodeFile(path + Utils.SDCardPath + Utils.frames + themeName + "/mask.png", options);
            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), maskBitmap);
            imgMaskableFrameLayout.setMask(drawable);
            // Utils.Original is the photo picked before this screen; the frame and mask are drawn
            // over it.
            mainImageView.setImageBitmap(Utils.Original);
            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Facebook interstitial that shows itself as soon as it loads; displayAdMobInAd calls it when
     * the AdMob interstitial fails to load.
     */
    private static void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(mContext,  Utils.BG_Intertitial_KEY );
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad when it's loaded
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading is asynchronous; the ad appears later from onAdLoaded.
        interstitialAd.loadAd();

    }

    private static void displayAdMobInAd() {
        try {

            // Each call creates a new interstitial, replacing the one held in the static field.
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);

        } catch (Exception e) {

        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();

        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fall back to the Facebook interstitial
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // displayInterstitial shows the ad only if isLoaded confirms it.
                displayInterstitial();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });
    }

    public static void displayInterstitial() {
// If Ads are loaded, show Interstitial else show nothing.
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inner, not static, so it uses the fragment's download fields (downloadQueue,
     * downloadManager, downloadId, request, zipName) and gridAdapter directly.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private ArrayList<PhotoFrame> arrayList;
        private Context mContext;
        /**
         * True while a download runs; the click handler sets it and next clears it once the queue
         * is empty.
         */
        boolean currentDownloadingFlag = false;
        int width;
        int itemWidth;
        int height;
        Display display;
        private Activity activity;

        public GridAdapter(Context context, ArrayList<PhotoFrame> arraycat) {
            mContext = context;
            arrayList = arraycat;
            activity = (Activity) context;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            itemWidth = width * 28 / 100;
        }

        //Create new views (invoked by the layout manager)
        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_buttom_sub_adapter_layout, parent, false);
            // Replaced with the parent's context, which Picasso then uses for remote previews.
            mContext = parent.getContext();
            return new ViewHolder(view);
        }

        //Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(GridAdapter.ViewHolder holder, final int position) {
            try {
                // Spaces become %20 for the URL, for example "Love Frames" becomes
                // "Love%20Frames", while dirName keeps the spaces for paths on disk.
                String categoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
                String dirName = arrayList.get(position).getDirName().trim();
                // Reset on every bind because holders are reused; it is hidden only when both
                // frame files are on disk.
                holder.download_icon.setVisibility(View.VISIBLE);

                // Needs both files Square_doMasking reads, the same test the tap handler uses.
                if (Utils.isFrameFileFound(dirName, "frame.jpg") && Utils.isFrameFileFound(dirName, "mask.png")) {
                    holder.download_icon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();

                    // A downloaded frame shows its unzipped preview.jpg; otherwise the small
                    // preview is fetched from <DownloadURL>PhotoFrames/<encoded name>/.
                    Uri uri = Uri.fromFile(new File(path +Utils.SDCardPath+ Utils.frames + dirName + "/preview.jpg"));
                    holder.imageView.setImageURI(uri);
                } else {
                    Picasso.with(mContext).load(appPrefs.getDownloadURL() + "PhotoFrames/" + categoryName + "/" + arrayList.get(position).getSmallpreview()).into(holder.imageView);
                }
                // Every queued position keeps its overlay across rebinds, not only the one
                // downloading.
                if(downloadQueue.contains(position)) {
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                }else {
                    holder.LL_Progress.setVisibility(View.GONE);
                }
                // The position is stored as a tag and parsed back on tap, so the listener reads
                // the position this holder was last bound to.
                holder.imageView.setTag(""+position);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int position=Integer.parseInt(v.getTag().toString());
                            String dirName = arrayList.get(position).getDirName().trim();
                            // This same string is checked on disk, passed to Square_doMasking and
                            // saved as the pip name that onCreateView restores.
                            String pipName = dirName.trim();

                            if (Utils.isFrameFileFound(pipName, "frame.jpg") && Utils.isFrameFileFound(pipName, "mask.png")) {
                                showProgress();
                                Square_doMasking(pipName);
                                appPrefs.setPipName(pipName);
                            }
                            else {
                                // A second tap on a queued frame does not queue it twice.
                                if(!downloadQueue.contains(position)) {
                                    downloadQueue.add(position);
                                }

                                // Only one download runs at a time because downloadId, zipName
                                // and request hold a single download; later taps just queue their
                                // position.
                                if (!currentDownloadingFlag) {
                                    currentDownloadingFlag = true;
                                    Download(position);
                                }

                                // Shows the overlay at once; next() refreshes all rows when a
                                // download ends.
                                holder.LL_Progress.setVisibility(View.VISIBLE);

                            }
                        }catch (Exception p)                {
                            p.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // One row per frame record loaded in onCreateView.
            return arrayList.size();
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;
            protected ImageView download_icon;
            FrameLayout LL_Progress;


            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = itemView.findViewById(R.id.download_icon);
                LL_Progress = itemView.findViewById(R.id.LL_Progress);

            }

        }

        /**
         * Creates the temp folder if needed, enqueues <DownloadURL>PhotoFrames/<encoded dir>/<zip>
         * with DownloadManager, keeps its id and registers the completion receiver. For dir "Love
         * Frames" and zip "love.zip" the URL ends in PhotoFrames/Love%20Frames/love.zip.
         */
        private void Download(final int position) {
            File folder = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + Utils.frames+ "temp/");

            if (!folder.exists()) {
                folder.mkdirs();
            }
            downloadManager = (DownloadManager) ToharBhensiayaKiGand.activity.getSystemService(Context.DOWNLOAD_SERVICE);

            categoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");

            zipName = arrayList.get(position).getZipName();
            // The trimmed name is both the URL's last segment and the file name in temp/, which
            // the receiver rebuilds to find the zip.
            zipName = zipName.trim();
            Uri Download_Uri = Uri.parse(appPrefs.getDownloadURL() + "PhotoFrames/" + categoryName + "/" + zipName);
            request = new DownloadManager.Request(Download_Uri);

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(Utils.SDCardPath + Utils.frames + "temp/", zipName);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Overwritten per download; the receiver queries only this id, so only the latest
            // download's status is read.
            downloadId = downloadManager.enqueue(request);

            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registered on ChutiyaKaBheja.activity, the activity that shows this fragment, and
            // unregistered in next().
            ChutiyaKaBheja.activity.registerReceiver(downloadReceiver, filter);


        }

        /**
         * Runs on every download-complete broadcast; only success or failure of downloadId moves
         * the queue, and any other status leaves the receiver registered and the queue unchanged.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                //set the query filter to our previously Enqueued download
                query.setFilterById(downloadId);

                //Query the download manager about downloads that have been requested.
                Cursor cursor = downloadManager.query(query);
                // An empty cursor means the id is unknown to DownloadManager; nothing happens
                // apart from closing it.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        //process download
                        try {
                            //set the download description
                            request.setDescription("Please Wait ...");
                            //unzip the frame, then delete the zip file
                            File zip = new File(path + Utils.SDCardPath + Utils.frames + "temp/" + zipName);
                            // Entries unpack relative to Frames/, so the files are found only if
                            // the archive keeps them under a folder named like the frame's
                            // dirName.
                            Utils.unzip(zip, path + Utils.SDCardPath + Utils.frames);
                            // The zip is deleted after unpacking; the description changes only
                            // when the delete fails.
                            if (zip.delete()) {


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
                cursor.close();
            }
        };

        /**
         * Starts the next queued download, if any: the head that finished or failed leaves the queue.
         */
        private void next() {
            // Download registers the receiver again for the next one, so only one stays registered.
            ChutiyaKaBheja.activity.unregisterReceiver(downloadReceiver);
            try {

                // The head of the queue is the position whose download just finished;
                // removing it and starting the new head keeps only one download
                // running, and the flag is cleared only when the queue is empty.
                downloadQueue.remove(0);

                // start the next queued download, if any
                if(downloadQueue.size() != 0) {
                    // Starts the new head of the queue, which reuses the shared download fields.
                    Download(downloadQueue.get(0));

                }
                else {
                    // Queue empty: the next tap can start a download right away.
                    currentDownloadingFlag = false;
                }
            }
            catch (Exception e) {

            }
            finally {
                // Runs even if the queue step throws, so downloaded frames lose their icon and
                // overlay and show the local preview.
                gridAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            // Each position is its own view type, so RecyclerView never reuses a holder between
            // different positions.
            return position;
        }

    }

}
