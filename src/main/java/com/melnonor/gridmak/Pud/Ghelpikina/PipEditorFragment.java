/*
 * Builds the picture-in-picture editor screen: a square result frame stacks a blurred background
 * image, a theme's frame PNG, and the photo seen through the theme's mask in a
 * MaskableFrameLayout. Theme rows come from DatabaseHelper, and their thumbnails come from the
 * local theme folder or, for themes not yet present, from the server through Picasso. Tapping a
 * missing theme queues its position, and DownloadManager fetches queued archives one at a time; a
 * broadcast receiver unzips each one and starts the next. Menu buttons slide panels in and out
 * while Counter records the open panel, and the check/next button either closes that panel or
 * copies the frame into Utils.FinalBitmap and opens PipSaveFragment. Much state is static and
 * shared with Utils (bitmap, Original, BlurBitmap, BlurProgress), so onCreateView must set
 * mContext, the display size and the views before any masking runs.
 */
package com.melnonor.gridmak.Pud.Ghelpikina;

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
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonor.gridmak.LulaChooshe.AddOptimization;
import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.PipBackground;
import com.melnonor.gridmak.Lulli.PipTheme;
import com.melnonor.gridmak.MaskableFrameLayout.MaskableFrameLayout;
import com.melnonor.gridmak.Pud.Puddu.PudhiAvandeya;
import com.melnonor.gridmak.Pud.Pudi.BackgroundsAdapter;
import com.melnonor.gridmak.Pud.Pudi.ColorsAdapter;
import com.melnonor.gridmak.Pud.Pudi.GradientsAdapter;
import com.melnonor.gridmak.Pud.Pudi.PatternsAdapter;
import com.melnonor.gridmak.Pud.Pudi.TexturesAdapter;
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
 * The static fields are replaced on each onCreateView, so they always refer to the most recently
 * created view of this fragment.
 */
public class PipEditorFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * These views are public and static, so any class can reach them directly.
     */
    public static ImageView mainImageView;
    public static ImageView imgBlurView;
    public static ImageView imgButtonImage;
    public static ImageView imgPngFrame;
    public static LinearLayout LL_Backgrounds, LL_MainMenu;
    /**
     * Counter is 0 while the main menu shows; 1 to 7 name the open panel (themes, blur,
     * backgrounds, patterns, textures, gradients, colours), set in onClick and read by the
     * imgButtonImage case to close that panel.
     */
    public static int Counter = 0;
    public static ImageView ic_clear;
    public static boolean imageBackFlag = true;
    public static View MainMenu;
    public static RecyclerView Theme_recycler_view, background_recycler, Patterns_recycler;
    public static int ColorCode;
    public static RecyclerView Texture_recycler, Gradient_recycler, color_recycler;
    public static int AdCounter = 1;
    static RelativeLayout FL_ImageFinal;
    static RelativeLayout adViewContainer;
    /**
     * Computed once when the class loads; the masking code and the download receiver build theme
     * file paths from it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    private static MaskableFrameLayout imgMaskableFrameLayout;
    private static ArrayList<PipTheme> arrayList;
    private static Context mContext;
    private static AppPrefs appPrefs;
    /**
     * Holds only the dialog from the latest showProgress call, and dismissProgress closes only
     * that one.
     */
    private static ProgressDialog progress;
    private static TextView txtProgressValue;
    /**
     * Shared by flyOut and flyIn, so it is overwritten as soon as a new animation starts.
     */
    private static Animation animation;
    public static LinearLayout fragment_Blur;
    private static com.facebook.ads.InterstitialAd interstitialAd;
    private static InterstitialAd interstitial;
    LinearLayout MenuContainer;
    private RecyclerView.LayoutManager layoutManager;
    LinearLayoutManager linearLayoutManager;
    com.google.android.gms.ads.AdView adView;

    LinearLayout LL_Themes, LL_Blur, LL_Rotate, LL_Back, LL_Color, LL_patterns, LL_texture, LL_Gradient,defaultback,blur;
    SeekBar blur_SeakBar;
    ArrayList<PipBackground> backgroundArrayList;
    DatabaseHelper databaseAdapter;
    /**
     * Display size in pixels from onCreateView; DisplayWidth is used as both sides of the square
     * result frame.
     */
    private static int DisplayWidth, DisplayHeight;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    /**
     * Adapter positions waiting for a download; the head is the one being downloaded.
     */
    ArrayList<Integer> downloadQueue;
    /**
     * Describe the current download only: Download sets them, and the receiver reads pipname to
     * find the finished archive.
     */
    String categoryName, pipname;
    long downloadId;
    GridAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pip_fragment_crop_result, container, false);

        // The Facebook SDK is initialised before activateApp logs the app start.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Utils.TestDeviceFB);

        // The static theme list is filled from the database here, and GridAdapter receives this
        // same list object.
        arrayList = new ArrayList<>();
        databaseAdapter = new DatabaseHelper(getActivity());
        arrayList.addAll(databaseAdapter.getAllData());

        appPrefs = new AppPrefs(getActivity());
        mContext = getActivity();
        AddOptimization.loadAudienceAd();

        try {
            // Width and height come from the default display, so on a 1080-pixel-wide screen the
            // result frame becomes 1080 by 1080.
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = d.getWidth();
            DisplayHeight = d.getHeight();

            // Views must be found before BindThemeData and Square_doMasking, which both use the
            // static views.
            FindControl(view);

            BindThemeData();

            InflateLayout();
            // Square_doMasking dismisses this dialog in its finally block.
            showProgress();
            // Reapplies the theme name last saved in AppPrefs; BitmapFactory.decodeFile returns
            // null when a frame or mask file cannot be decoded.
            Square_doMasking(appPrefs.getPipName());
            // Touch events on the photo go to MultiTouchListener.
            mainImageView.setOnTouchListener(new MultiTouchListener());

            // downloadQueue is assigned after the adapter is attached. Rows bind only during layout,
            // after this method has returned.
            downloadQueue = new ArrayList<>();

        } catch (Exception e) {
            // Any setup exception is only printed, and the partly set-up view is still returned.
            e.printStackTrace();
        }

        // Looked up outside the try block, so the banner container is set even when the setup
        // above fails.
        adViewContainer = view.findViewById(R.id.adViewContainer);

        return view;
    }

    public void FindControl(View v) {
        Theme_recycler_view = v.findViewById(R.id.Theme_recycler_view);
        MenuContainer = v.findViewById(R.id.MenuContainer);

        mainImageView = v.findViewById(R.id.imgCroppdImage);
        imgPngFrame = v.findViewById(R.id.imgPngFrame);
        imgBlurView = v.findViewById(R.id.imgBlurView);
        imgButtonImage = v.findViewById(R.id.imgButtonImage);
        TextView txtHeaderName = v.findViewById(R.id.txtHeaderName);
        imgMaskableFrameLayout = v.findViewById(R.id.imgMaskableFrameLayout);
        FL_ImageFinal = v.findViewById(R.id.FL_ImageFinal);

        // The drawing cache of the finished frame is copied into Utils.FinalBitmap when moving on
        // to the next screen.
        FL_ImageFinal.setDrawingCacheEnabled(true);
        // The cache is built once here; onClick copies it through getDrawingCache when moving on.
        FL_ImageFinal.buildDrawingCache();

        // imgButtonImage is the check/next button handled in onClick.
        imgButtonImage.setOnClickListener(this);
    }

    public void BindThemeData(){
        // Themes scroll horizontally in one row.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Theme_recycler_view.setLayoutManager(linearLayoutManager);

        gridAdapter = new GridAdapter(getActivity(), arrayList);
        Theme_recycler_view.setAdapter(gridAdapter);
    }

    /**
     * Inner, non-static class, so it reads and writes the fragment's downloadQueue,
     * downloadManager, request, pipname and downloadId.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        Display display;
        /**
         * w is 28% of the display width with integer division: a width of 1080 gives 30240 / 100 =
         * 302.
         */
        int height, width, w;

        private Activity activity;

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

        private ArrayList<PipTheme> arrayList;
        private Context mContext;


        public GridAdapter(Context context, ArrayList<PipTheme> arrayList) {
            mContext = context;
            this.arrayList = arrayList;
            // The context must be an Activity; any other context makes this cast throw
            // ClassCastException.
            activity = (Activity) mContext;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            w = width * 28 / 100;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; stable ids are not turned on here.
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pip_buttom_sub_adapter_layout, viewGroup, false);
            // mContext is replaced by the parent's context, which Picasso uses below.
            mContext = viewGroup.getContext();
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int listPosition) {
            try {

                // replaceAll takes ".zip" as a regular expression, so any character followed by
                // "zip" is removed: "theme1.zip" becomes "theme1".
                String PipName = arrayList.get(listPosition).getDirName().trim();
                PipName = PipName.replaceAll(".zip", "");

                // Holders are rebound, so the download icon is reset to visible before the file
                // check hides it.
                viewHolder.download_icon.setVisibility(View.VISIBLE);

                // A theme counts as installed only when both s_frame.png and s_mask.png are found
                // in its folder.
                if (Utils.isFileFound(PipName, "s_frame.png") && Utils.isFileFound(PipName, "s_mask.png")) {
                    viewHolder.download_icon.setVisibility(View.GONE);

                    String path = Environment.getExternalStorageDirectory().toString();
                    // Installed themes show the s_smallpreview.jpg unzipped with them instead of
                    // fetching a preview.
                    Uri imageUri = Uri.fromFile(new File(path + Utils.SDCardPath + PipName + "/s_smallpreview.jpg"));

                    viewHolder.imageView.setImageURI(imageUri);
                } else {
                    // The preview URL is the download URL, "Themes/", the category name with only
                    // spaces encoded, then the preview file: "Love Frames" becomes
                    // "Love%20Frames".
                    Picasso.with(mContext).load(appPrefs.getDownloadURL() + "Themes/" + arrayList.get(listPosition).getCategoryName().trim().replaceAll(" ", "%20") + "/" + arrayList.get(listPosition).getSmallpreview()).into(viewHolder.imageView);
                }

                // Every queued position shows the progress overlay, including the head that is
                // currently downloading.
                if (downloadQueue.contains(listPosition)) {
                    viewHolder.LL_Progress.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.LL_Progress.setVisibility(View.GONE);
                }

                // The position is stored as a string tag and parsed back in the click handler.
                viewHolder.imageView.setTag(listPosition + "");
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            int position = Integer.parseInt(view.getTag().toString());

                            String PipName = arrayList.get(position).getDirName().trim();
                            PipName = PipName.replaceAll(".zip", "");

                            // Same installed check as in binding: the theme is applied with a
                            // progress dialog, and then its name is saved so onCreateView
                            // reapplies it next time.
                            if (Utils.isFileFound(PipName, "s_frame.png") && Utils.isFileFound(PipName, "s_mask.png")) {
                                showProgress();
                                Square_doMasking(PipName);
                                appPrefs.setPipName(PipName);
                            } else {
                                // A position already queued is not added again, so repeated taps
                                // do not repeat downloads.
                                if (!downloadQueue.contains(position)) {
                                    downloadQueue.add(position);
                                }

                                // A second tap while a download is running only queues the
                                // position in downloadQueue. The receiver starts it once the
                                // current download finishes.
                                if (!currentDownloadingFlag) {
                                    currentDownloadingFlag = true;
                                    Download(position);
                                }

                                // The overlay is shown at once rather than waiting for the next
                                // rebind.
                                viewHolder.LL_Progress.setVisibility(View.VISIBLE);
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

        /**
         * True from the first Download call until next() finds the queue empty.
         */
        boolean currentDownloadingFlag = false;

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Downloads the theme archive at the given adapter position into the temp folder under
         * Utils.SDCardPath. The file keeps the raw directory name, including any ".zip", and the
         * receiver later opens it under that same name.
         */
        private void Download(int array_position) {
            // The temp folder is created if missing before the download is enqueued.
            File f = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + "temp/");
            if (!f.exists())
                f.mkdirs();

            // The service comes from ToharBhensiayaKiGand.activity, while the receiver is
            // registered on PudhiAvandeya.activity, so both static activities must be set before a
            // download starts.
            downloadManager = (DownloadManager) ToharBhensiayaKiGand.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            categoryName = arrayList.get(array_position).getCategoryName().trim();
            categoryName = categoryName.replaceAll(" ", "%20");

            // pipname keeps the raw directory name, ".zip" included, because the server file and
            // the local archive both use it.
            pipname = arrayList.get(array_position).getDirName();
            pipname = pipname.trim();

            // Same URL scheme as the previews, with the archive name in place of the preview file.
            Uri uri = Uri.parse(appPrefs.getDownloadURL() + "Themes/" + categoryName + "/" + pipname);
            request = new DownloadManager.Request(uri);
            // The download may use Wi-Fi or mobile data, but not roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(Utils.SDCardPath + "temp/", pipname);

            // The notification stays visible after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // downloadId keeps only the id of the most recently enqueued download. The receiver
            // queries by this id, so it checks the state of that download alone.
            downloadId = downloadManager.enqueue(request);

            // ACTION_DOWNLOAD_COMPLETE fires for any finished download on the device, so the
            // receiver filters by downloadId.
            final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            // A receiver is registered on every Download call; next() unregisters it first, so
            // only one is registered at a time.
            PudhiAvandeya.activity.registerReceiver(downloadReceiver, filter);
        }

        // Unzips the finished theme, then starts the next queued download
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);

                int status;
                Cursor c = downloadManager.query(query);

                // With no row for the id, nothing changes: the receiver stays registered and the
                // queue keeps its head.
                if (c.moveToFirst()) {
                    // Only the successful and failed states are handled; any other status leaves
                    // everything as it is.
                    status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            request.setDescription("Please Wait ...");
                            // Same location that setDestinationInExternalPublicDir wrote to.
                            File pipfile = new File(path + Utils.SDCardPath + "temp/" + pipname);
                            // The archive is unpacked directly under Utils.SDCardPath, where its
                            // contents form the theme directory checked by Utils.isFileFound.
                            Utils.unzip(pipfile, path + Utils.SDCardPath);

                            // A failed delete only changes the description; the queue still
                            // advances.
                            if (!pipfile.delete()) {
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
                // The cursor is closed on every path, including when no row matched.
                c.close();
            }
        };

        /**
         * Starts the next queued download, if any: the head that finished or failed leaves the queue.
         */
        private void next() {
            // Download registers the receiver again for the next one, so only one stays registered.
            PudhiAvandeya.activity.unregisterReceiver(downloadReceiver);
            // The catch also covers remove(0) on an empty queue, whose exception is dropped before
            // the finally block runs.
            try {
                // The head of the queue is taken as the position whose download
                // just finished. Removing it either starts the next queued theme
                // or clears currentDownloadingFlag, so only one download runs at a
                // time.
                downloadQueue.remove(0);
                if (downloadQueue.size() != 0) {
                    // The new head is downloaded next; Download registers the receiver again for
                    // it.
                    Download(downloadQueue.get(0));
                } else {
                    currentDownloadingFlag = false;
                }

            } catch (Exception e) {
            } finally {
                // Runs whatever happens above, so every row's icon and overlay are redrawn from
                // the current queue and files.
                gridAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Blurs Utils.BlurBitmap using Utils.BlurProgress and shows the result in imgBlurView.
     */
    private static void blurImage() {
        // Utils.fastblur receives the small copy in Utils.BlurBitmap, 1, and the strength stored
        // in Utils.BlurProgress; the result replaces whatever imgBlurView showed.
        imgBlurView.setDrawingCacheEnabled(true);
        imgBlurView.setImageBitmap(Utils.fastblur(Utils.BlurBitmap, 1, Utils.BlurProgress));
    }

    /**
     * Sizes the result frame as a DisplayWidth by DisplayWidth square. It sets the background,
     * then applies the theme's frame and mask around Utils.Original. An existing Utils.BlurBitmap is
     * reused and blurred. Otherwise pbg.jpg, or failing that pbg.png, is shown at full size, and a
     * 10% copy is kept for blurring. Without either file a 10% copy of the photo is blurred.
     */
    public static void Square_doMasking(String Pipname) throws IOException {
        try{
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // ARGB_8888 keeps the alpha channel that the frame and mask PNGs depend on.
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;


            // These are LinearLayout parameters, so they take effect only if FL_ImageFinal's
            // parent is a LinearLayout.
            FL_ImageFinal.setLayoutParams(new LinearLayout.LayoutParams(DisplayWidth, DisplayWidth));

            // Utils.BlurBitmap is static and survives theme changes, so after the first masking a
            // new theme keeps the earlier background.
            if (Utils.BlurBitmap != null) {
                blurImage();
            } else {
                if (Utils.isFileFound(Pipname, "pbg.jpg")) {
                    String path = Environment.getExternalStorageDirectory().toString();
                    Uri imageUri = Uri.fromFile(new File(path + Utils.SDCardPath + Pipname + "/pbg.jpg"));

                    // The full-size file is shown unblurred, and only the 10% copy below is kept
                    // for later blurring.
                    Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                    imgBlurView.setImageBitmap(Utils.BlurBitmap);

                    // Integer 10% scaling: 2000 by 1500 becomes 200 by 150; a side under 10 pixels
                    // becomes 0, createScaledBitmap then throws, and the catch skips the frame and
                    // mask.
                    int nh = (Utils.BlurBitmap.getHeight() * 10 / 100);
                    int nw = (Utils.BlurBitmap.getWidth() * 10 / 100);

                    Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, nw, nh, false);


                } else if (Utils.isFileFound(Pipname, "pbg.png")) {
                    String path = Environment.getExternalStorageDirectory().toString();
                    Uri imageUri = Uri.fromFile(new File(path + Utils.SDCardPath + Pipname + "/pbg.png"));

                    Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                    imgBlurView.setImageBitmap(Utils.BlurBitmap);

                    int nh = (Utils.BlurBitmap.getHeight() * 10 / 100);
                    int nw = (Utils.BlurBitmap.getWidth() * 10 / 100);

                    Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, nw, nh, false);

                } else {
                    // With no background file the photo itself is blurred, as the blur button does.
                    int nh = (Utils.bitmap.getHeight() * 10 / 100);
                    int nw = (Utils.bitmap.getWidth() * 10 / 100);

                    Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.bitmap, nw, nh, false);
                    blurImage();
                }

            }

            // decodeFile returns null for a missing file, leaving the frame view empty.
            Bitmap frameBmp = BitmapFactory.decodeFile(path + Utils.SDCardPath + Pipname + "/s_frame.png", opt);
            imgPngFrame.setImageBitmap(frameBmp);
            imgPngFrame.setVisibility(View.VISIBLE);
            Bitmap maskBmp = BitmapFactory.decodeFile(path + Utils.SDCardPath + Pipname + "/s_mask.png", opt);


            // MaskableFrameLayout stretches this mask to its own bounds, so only the mask's opaque
            // parts show the photo.
            BitmapDrawable maskDrawable = new BitmapDrawable(mContext.getResources(), maskBmp);
            imgMaskableFrameLayout.setMask(maskDrawable);

            // The masked photo is Utils.Original, while the blur paths read Utils.bitmap.
            mainImageView.setImageBitmap(Utils.Original);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Pairs with the showProgress call made before each masking. The dialog cannot be
            // cancelled, so it is closed on failure too.
            dismissProgress();
        }
    }

    public void InflateLayout() {
        LayoutInflater m_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand to MenuContainer.
        MainMenu = m_inflater.inflate(R.layout.pip_main_menu, MenuContainer, false);
        MenuContainer.addView(MainMenu);

        LL_Themes = MainMenu.findViewById(R.id.LL_Themes);
        LL_Blur = MainMenu.findViewById(R.id.LL_Blur);
        LL_Rotate = MainMenu.findViewById(R.id.LL_Rotate);
        LL_Back = MainMenu.findViewById(R.id.LL_Back);
        LL_patterns = MainMenu.findViewById(R.id.LL_patterns);
        LL_texture = MainMenu.findViewById(R.id.LL_texture);
        LL_Color = MainMenu.findViewById(R.id.LL_Color);
        LL_Gradient = MainMenu.findViewById(R.id.LL_Gradient);
        fragment_Blur = MainMenu.findViewById(R.id.fragment_Blur);
        LL_MainMenu = MainMenu.findViewById(R.id.LL_MainMenu);
        LL_Backgrounds = MainMenu.findViewById(R.id.LL_Backgrounds);
        defaultback= MainMenu.findViewById(R.id.defaultback);
        blur= MainMenu.findViewById(R.id.blur);
        ic_clear = MainMenu.findViewById(R.id.ic_clear);

        blur_SeakBar = MainMenu.findViewById(R.id.sat_value);
        // The listener is attached further down, so this initial setProgress runs no blur;
        // Utils.BlurProgress is stored at most as 10, so a stored 5 puts the bar at 5.
        blur_SeakBar.setProgress(Utils.BlurProgress);
        txtProgressValue = MainMenu.findViewById(R.id.txtProgressValue);

        background_recycler = MainMenu.findViewById(R.id.background_recycler);
        Patterns_recycler = MainMenu.findViewById(R.id.Patterns_recycler);
        Gradient_recycler = MainMenu.findViewById(R.id.Gradient_recycler);
        Texture_recycler = MainMenu.findViewById(R.id.Texture_recycler);
        color_recycler = MainMenu.findViewById(R.id.color_recycler);

        // The colour list is bound before the click listeners are set; the other lists are bound
        // at the end.
        BindColor();

        LL_Themes.setOnClickListener(this);
        LL_Blur.setOnClickListener(this);
        LL_Rotate.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
        LL_Back.setOnClickListener(this);
        LL_patterns.setOnClickListener(this);
        LL_texture.setOnClickListener(this);
        LL_Color.setOnClickListener(this);
        LL_Gradient.setOnClickListener(this);
        defaultback.setOnClickListener(this);
        blur.setOnClickListener(this);

        // From here on, setProgress calls from code also reach onProgressChanged.
        blur_SeakBar.setOnSeekBarChangeListener(this);

        BindBackground();
        BindPattern();
        BindGradient();
        BindTexture();
    }

    /**
     * Each Bind method replaces layoutManager; every list keeps the manager it was given.
     */
    public void BindBackground() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        background_recycler.setLayoutManager(layoutManager);
        background_recycler.setItemAnimator(new DefaultItemAnimator());

        backgroundArrayList = new ArrayList<>();
        // The type strings must match the stored values exactly, including "Gradiants" in
        // BindGradient.
        backgroundArrayList.addAll(databaseAdapter.getAllBackgrounds("Backgrounds"));

        // The adapter keeps this list object, so a later reassignment of backgroundArrayList by
        // BindGradient or BindTexture does not change it.
        BackgroundsAdapter adapter = new BackgroundsAdapter(backgroundArrayList, getActivity());
        background_recycler.setAdapter(adapter);
    }

    public void BindPattern() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Patterns_recycler.setLayoutManager(layoutManager);
        Patterns_recycler.setItemAnimator(new DefaultItemAnimator());

        ArrayList<PipBackground> PatternArrayList = new ArrayList<>();
        PatternArrayList.addAll(databaseAdapter.getAllBackgrounds("Patterns"));

        PatternsAdapter adapter = new PatternsAdapter(PatternArrayList, getActivity());
        Patterns_recycler.setAdapter(adapter);
    }

    public void BindGradient() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Gradient_recycler.setLayoutManager(layoutManager);
        Gradient_recycler.setItemAnimator(new DefaultItemAnimator());

        backgroundArrayList = new ArrayList<>();
        backgroundArrayList.addAll(databaseAdapter.getAllBackgrounds("Gradiants"));

        GradientsAdapter adapter = new GradientsAdapter(backgroundArrayList, getActivity());
        Gradient_recycler.setAdapter(adapter);
    }

    public void BindTexture() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Texture_recycler.setLayoutManager(layoutManager);
        Texture_recycler.setItemAnimator(new DefaultItemAnimator());

        backgroundArrayList = new ArrayList<>();
        backgroundArrayList.addAll(databaseAdapter.getAllBackgrounds("Textures"));

        TexturesAdapter adapter = new TexturesAdapter(backgroundArrayList, getActivity());
        Texture_recycler.setAdapter(adapter);
    }

    public void BindColor() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        color_recycler.setLayoutManager(layoutManager);
        color_recycler.setItemAnimator(new DefaultItemAnimator());

        ArrayList<String> Colors = new ArrayList<>();

        // Colours are passed as decimal strings of the ARGB int, so opaque red 0xFFFF0000 becomes
        // "-65536".
        for (int i : getResources().getIntArray(R.array.BackColor))
            Colors.add(String.valueOf(i));

        ColorsAdapter adapter = new ColorsAdapter(Colors, getActivity());
        color_recycler.setAdapter(adapter);
    }

    /**
     * onClick calls this before incrementing AdCounter, which starts at 1. A banner is therefore
     * requested only on the second click. AdCounter is static and never reset here, so later
     * clicks request no more banners.
     */
    public static void displayAds() {
        if (AdCounter == 2) {
            try {
                final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(mContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);

                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();

                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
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
    public void onClick(View v) {
        // The banner check runs before the increment, so the second click of any kind requests the
        // banner.
        displayAds();
        AdCounter++;

        switch (v.getId()) {
            case R.id.LL_Themes:
                // Every panel case shows the tick icon, swaps the views, and records the panel in
                // Counter for the close path.
                imgButtonImage.setImageResource(R.drawable.ic_true);
                // Only the themes panel replaces the whole MainMenu; the other panels replace
                // LL_MainMenu inside it.
                flyOut(MainMenu, Theme_recycler_view);
                Counter = 1;
                break;
            case R.id.LL_Blur:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, fragment_Blur);
                Counter = 2;
                break;
            case R.id.LL_Back:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, background_recycler);
                Counter = 3;
                break;
            case R.id.LL_patterns:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, Patterns_recycler);
                Counter = 4;
                break;
            case R.id.LL_texture:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, Texture_recycler);
                Counter = 5;
                break;
            case R.id.LL_Gradient:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, Gradient_recycler);
                Counter = 6;
                break;
            case R.id.LL_Color:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, color_recycler);
                Counter = 7;
                break;

            // Reloads the theme's own background, by the same rules as Square_doMasking, replacing
            // any chosen background.
            case R.id.defaultback:
                String Pipname = appPrefs.getPipName();

                try{
                    if (Utils.isFileFound(Pipname, "pbg.jpg")) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        Uri imageUri = Uri.fromFile(new File(path + Utils.SDCardPath + Pipname + "/pbg.jpg"));

                        Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                        // Unlike Square_doMasking, a filtered DisplayWidth-square copy is shown,
                        // so a 1080 display gives 1080 by 1080 whatever the file's aspect ratio.
                        imgBlurView.setImageBitmap(Bitmap.createScaledBitmap(Utils.BlurBitmap, DisplayWidth, DisplayWidth, true));

                        int nh = (Utils.BlurBitmap.getHeight() * 10 / 100);
                        int nw = (Utils.BlurBitmap.getWidth() * 10 / 100);

                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, nw, nh, false);


                    } else if (Utils.isFileFound(Pipname, "pbg.png")) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        Uri imageUri = Uri.fromFile(new File(path + Utils.SDCardPath + Pipname + "/pbg.png"));

                        Utils.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                        imgBlurView.setImageBitmap(Bitmap.createScaledBitmap(Utils.BlurBitmap, DisplayWidth, DisplayWidth, true));

                        int nh = (Utils.BlurBitmap.getHeight() * 10 / 100);
                        int nw = (Utils.BlurBitmap.getWidth() * 10 / 100);

                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmap, nw, nh, false);

                    } else {
                        // With no background file the photo is the source, so taps do not shrink it.
                        int nh = (Utils.bitmap.getHeight() * 10 / 100);
                        int nw = (Utils.bitmap.getWidth() * 10 / 100);

                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.bitmap, nw, nh, false);
                        blurImage();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure, such as a decode error or a zero-size scale, only shows this
                    // message; Utils.BlurBitmap may already have been replaced.
                    Toast.makeText(mContext, "Background could not be loaded.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.blur:
                    // Uses Utils.bitmap as the blur source, downscaled to 10% and blurred at the
                    // current Utils.BlurProgress.
                    int nh = (Utils.bitmap.getHeight() * 10 / 100);
                    int nw = (Utils.bitmap.getWidth() * 10 / 100);

                    Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.bitmap, nw, nh, false);
                    blurImage();
                break;
            case R.id.ic_clear:
                // setProgress(10) first runs onProgressChanged with a strength of 5 and the text
                // "10 %"; then the text becomes "10" and blurImage redraws at strength 10.
                Utils.BlurProgress=10;
                blur_SeakBar.setProgress(Utils.BlurProgress);
                txtProgressValue.setText(Utils.BlurProgress+"");
                blurImage();
                break;
            case R.id.LL_Rotate:
                // Rotates only the bitmap shown, by 90 degrees, so width and height swap.
                // Utils.BlurBitmap is untouched, so the next seek bar change redraws without this
                // rotation.
                Bitmap bitmap = ((BitmapDrawable) imgBlurView.getDrawable()).getBitmap();
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imgBlurView.setImageBitmap(rotatedBitmap);
                break;
            case R.id.imgButtonImage:
                // A non-zero Counter means a panel is open, so the button closes it and returns to
                // the menu instead of saving.
                if (Counter != 0) {
                    imgButtonImage.setImageResource(R.drawable.ic_next);

                    if (Counter == 1) {
                        // The themes panel returns the whole MainMenu, matching the LL_Themes
                        // case.
                        flyOut(Theme_recycler_view, MainMenu);
                        Counter = 0;
                    } else if (Counter == 2) {
                        flyOut(fragment_Blur, LL_MainMenu);
                        Counter = 0;
                    } else if (Counter == 3) {
                        flyOut(background_recycler, LL_MainMenu);
                        Counter = 0;
                    } else if (Counter == 4) {
                        flyOut(Patterns_recycler, LL_MainMenu);
                        Counter = 0;
                    } else if (Counter == 5) {
                        flyOut(Texture_recycler, LL_MainMenu);
                        Counter = 0;
                    } else if (Counter == 6) {
                        flyOut(Gradient_recycler, LL_MainMenu);
                        Counter = 0;
                    } else if (Counter == 7) {
                        flyOut(color_recycler, LL_MainMenu);
                        Counter = 0;
                    }

                } else {
                    try {
                        // Bitmap.createBitmap makes a separate copy, so FinalBitmap does not
                        // depend on the view's drawing cache.
                        Utils.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
                        PipSaveFragment fragment = new PipSaveFragment();
                        // The back-stack name is the current entry count, "0" for the first entry.
                        int count = getFragmentManager().getBackStackEntryCount();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.Container, fragment).addToBackStack("" + count).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public static void showProgress() {
        // Each call makes a new dialog that cannot be cancelled by back or by touching outside, so
        // it stays until dismissProgress closes it.
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    public static void dismissProgress() {
        try {
            if (progress.isShowing()) {
                // The dismissal runs 1000 ms later on the Looper of the calling thread, which the
                // no-argument Handler uses.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Seek bar values map to blur strength unevenly. Above 10 the value is divided by 10 and
     * stored in Utils.BlurProgress, so 55 gives 5 and 100 gives 10. From 2 to 10 it is halved and
     * not stored, so 10 gives 5 and 2 gives 1. At 0 or 1 the downscaled bitmap is shown unblurred.
     * As a result, 10 gives a stronger blur than 11 to 19, which all give 1.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows the raw seek bar value, not the stored strength.
        txtProgressValue.setText((progress) + " %");

        try {
            if (progress > 10) {
                Utils.BlurProgress = progress / 10;
                imgBlurView.setImageBitmap(Utils.fastblur(Utils.BlurBitmap, 1, Utils.BlurProgress));
            } else if (progress <= 10 && progress >= 2) {
                imgBlurView.setImageBitmap(Utils.fastblur(Utils.BlurBitmap, 1, progress / 2));
            } else if (progress <= 1) {
                imgBlurView.setImageBitmap(Utils.BlurBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Plays the out animation, then on its end hides the old view, starts the in animation and
     * shows the new view.
     */
    public static void flyOut(final View viewToFlyOut, final View viewToFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        viewToFlyOut.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation anim) {
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationEnd(Animation anim) {
                // Its own animation: the shared field may already hold a newer one.
                anim.setAnimationListener(null);
                // Clearing the animation before GONE stops the finished animation from being kept
                // on the hidden view.
                viewToFlyOut.clearAnimation();
                viewToFlyOut.setVisibility(View.GONE);
                // The in animation starts before VISIBLE is set, and both happen in the same
                // callback, before the next frame is drawn.
                flyIn(viewToFlyIn);
                viewToFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    private static void flyIn(final View viewToFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        viewToFlyIn.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation anim) {
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationEnd(Animation anim) {
                // The listener is removed once the view has finished coming in, so the animation
                // holds no reference to the view.
                anim.setAnimationListener(null);
                viewToFlyIn.clearAnimation();
            }
        });
    }

    /**
     * Loads a Facebook interstitial and shows it as soon as it loads; errors and the other events
     * are ignored.
     */
    private static void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(mContext, Utils.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Requests a Google Mobile Ads interstitial, shows it on load, and falls back to the Facebook
     * interstitial if loading fails.
     */
    private static void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        } catch (Exception e) {

        }

        // The request names Utils.TestDeviceID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Utils.TestDeviceID)
                .build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Only a load failure starts the Facebook fallback; a closed or opened ad leads to
                // nothing more.
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    public static void displayInterstitial() {
        try {
            // The ad is shown only once loaded; any exception, including a null interstitial, is
            // dropped.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }
}
