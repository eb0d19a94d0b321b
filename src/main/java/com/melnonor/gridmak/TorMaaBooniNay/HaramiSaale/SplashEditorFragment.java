/*
 * Runs the photo editor that stacks a greyscale copy of Utils.bitmap, which the blur slider can
 * soften, behind the colour original, which sits inside a shape mask, with text, sticker and
 * letter layers above. onCreateView builds the views, the bottom menus and the first layers. Menu
 * taps then slide one panel out and the next in through flyOut, and the static Counter records
 * which panel is open. The tick button reads Counter to step back one level; from the main menu it
 * copies the drawing area into Utils.FinalBitmap and opens SaveFragment. One slider serves blur,
 * margin and text opacity, and the string flag picks which of the three it drives. The bitmaps,
 * the blur radius and the margin live in static Utils fields, and most views are static fields of
 * this class.
 */
package com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melnonor.gridmak.LulaChooshe.AddOptimization;
import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.ABCsItem;
import com.melnonor.gridmak.Lulli.MaskShape;
import com.melnonor.gridmak.Lulli.StickerItem;
import com.melnonor.gridmak.MaskableFrameLayout.MaskableFrameLayout;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;
import com.melnonor.gridmak.TorMaaBooniNay.HaramDa.ABCsAdapter;
import com.melnonor.gridmak.TorMaaBooniNay.HaramDa.FontsAdapter;
import com.melnonor.gridmak.TorMaaBooniNay.HaramDa.ShapesAdapter;
import com.melnonor.gridmak.TorMaaBooniNay.HaramDa.StickersAdapter;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;
import com.melnonor.gridmak.multiTouchLib.MultiTouchListener;
import com.melnonor.gridmak.stickerView.StickerView;
import com.melnonor.gridmak.textviewBubble.BubbleInputDialog;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles its own button clicks, the shared slider and the text bubble dialog. Static helpers such
 * as flyOut, AddSticker and AddTextColor reach the views through the static fields below. Those
 * fields belong to the class, so each new instance overwrites what the one before it stored.
 */
public class SplashEditorFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BubbleInputDialog.CompleteCallBack {
    /**
     * These lists are filled by AddFontsRecycler, stickerData, ABCsData and BindShapeData, and by
     * the two per-category loaders further down.
     */
    public static RecyclerView recycler_view_shapes, Sticker_recycler_view, Sticker_Category_recycler_view, ABCsCategory, ABCs, Fonts_recycler_view;
    public static TextView textbubble;
    public static InterstitialAd interstitial;
    public static com.facebook.ads.InterstitialAd interstitialAd;
    public static LinearLayout fragment_Blur;
    public static ImageView BlurImage, imageView, imgButtonImage, imgReset;
    public static MaskableFrameLayout maskableFrameLayout;
    public static StickerView sticker_view;
    public static FrameLayout DownloadFragment;
    public static RelativeLayout MainContainer;
    public static LinearLayout LL_TextMainLayout;
    public static LinearLayout LL_MainMenu;
    public static View MainMenu;
    public static ImageView imgTextClose;
    /**
     * Holds the trimmed name of the sticker category that the download screen was last opened for.
     * StickerCategoryAdapter sets it just before it calls BindStickerDataByCategory.
     */
    public static String StickerCID = "";
    /**
     * Panel codes that the tick button reads: 0 main menu, 1 shared slider, 2 shapes, 4 text menu,
     * 5 fonts, 6 opacity slider, 7 sticker categories, 8 stickers of one category, 9 download
     * screen, 10 letter categories, 11 letters of one category.
     */
    public static int Counter;
    public static ABCsAdapter abcsItemAdapter;
    ArrayList<String> FontsArrayList;
    static ProgressDialog progressDialog;
    /**
     * Counts clicks handled by onClick. Because it is static, the count carries over from one
     * editor instance to the next, and displayAds compares it with 2.
     */
    public static int AdCounter = 0;
    /**
     * flyOut and flyIn share this one field, so it always holds the animation loaded most
     * recently.
     */
    private static Animation animation;
    /**
     * Filled from the default display in onCreateView. The drawing area uses DisplayWidth for both
     * sides.
     */
    private static int DisplayWidth, DisplayHeight;
    static RelativeLayout adViewContainer;
    /**
     * activity and mContext are set in onCreateView, and the static helpers need them:
     * showProgress, flyOut, flyIn and the ad loaders.
     */
    static Activity activity;
    static Context mContext;
    public static StickerCategoryAdapter stickerAdapter;
    /**
     * Names the mode of the shared slider: "Blur", "Opacity" or "Margin". While it is still empty,
     * onProgressChanged and the clear button do nothing.
     */
    String flag = "";
    /**
     * Stays true until the close icon hides the text frame. After that, the next Add Text brings
     * the frame back with "Hello World" in place of opening the input dialog.
     */
    Boolean textflag = true;
    RelativeLayout drawing_view_container;
    SeekBar seekbar;
    FontsAdapter fontsAdapter;
    TextView txtProgressValue;
    LinearLayoutManager layoutManager;
    LinearLayoutManager linearLayoutManager;
    ImageView ic_clear;
    AdView adView;
    FrameLayout FrameLayoutText;
    /**
     * Mask drawables for the shapes list, in display order. BindShapeData makes one MaskShape for
     * each of the 16 entries.
     */
    int[] blurShape = new int[]{R.drawable.shape, R.drawable.collage_1, R.drawable.collage_2, R.drawable.collage_3,
            R.drawable.collage_4, R.drawable.collage_5, R.drawable.collage_6, R.drawable.collage_7,
            R.drawable.collage_8, R.drawable.collage_9, R.drawable.collage_10, R.drawable.collage_11,
            R.drawable.collage_12, R.drawable.collage_13, R.drawable.collage_14, R.drawable.collage_15};
    /**
     * Starts empty and flips between "main" and "back" on each Swipe tap. It is an instance field,
     * so a new editor starts again from the else branch.
     */
    String swapFlag = "";
    LinearLayout LL_Text, LL_FontStyle, LL_TextColor, LL_TextOpacity, LL_Sticker, LL_ABCs, LL_AddText, LL_Swipe, LL_Shape, LL_margin;
    LinearLayout MainMenuContainer, LL_Blur;
    BubbleInputDialog mBubbleInputDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_effect, container, false);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Both values come from the default display of the window manager, in pixels.
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();

        // The SDK is initialised and the app is activated here, before
        // AddOptimization.loadAudienceAd runs further down.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Utils.TestDeviceFB);
        // If any step in this block throws, the steps after it are skipped, the stack trace is
        // printed, and the ad container and the download fragment below are still set up.
        try {
            mContext = getActivity();
            activity = getActivity();
            // The statics outlive an earlier editor: each opening starts at the main menu with
            // blur 10 and no margin.
            Counter = 0;
            Utils.BlurProgress = 10;
            Utils.Margin = 0;
            getActivity().setTitle("Filters");
            // FindControls must run first. It finds the views, and it sets
            // ToharMuniyakichuchur.drawable, which CascadingBitmap uses as the mask.
            FindControls(view);
            HeaderControl(view);
            // Makes the drawing area square, one display width on each side. A 1080 px wide screen
            // gives 1080x1080, and mergeAndSave later captures that area.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
            drawing_view_container.setLayoutParams(params);
            // Blurs whatever Utils.BlurBitmap holds now, with radius Utils.BlurProgress.
            // CascadingBitmap below then replaces both Utils.BlurBitmap and Utils.BlurBitmapTemp.
            Utils.BlurBitmapTemp = Utils.fastblur(Utils.BlurBitmap, 1f, Utils.BlurProgress);
            InflateBottomMenuLayout();
            // Runs after InflateBottomMenuLayout, so the menus already exist when
            // CascadingBitmap's progress dialog appears over them.
            CascadingBitmap();
            AddOptimization.loadAudienceAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Found outside the try, so displayAds can place a banner even when part of the setup
        // above failed.
        adViewContainer = view.findViewById(R.id.adViewContainer);
        // StickerDownloadFragment goes into the DownloadFragment panel. That panel only comes into
        // view through flyOut when a sticker category that is not yet downloaded is tapped.
        getChildFragmentManager().beginTransaction().replace(R.id.DownloadFragment, new StickerDownloadFragment()).commit();
        return view;
    }

    /**
     * Wires the header. The right-hand button starts as the next arrow; onClick switches it to a
     * tick on any click, and tapping it sets the arrow back.
     */
    public void HeaderControl(View view) {
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgReset = view.findViewById(R.id.imgReset);
        // The reset button is shown here, and onClick handles it with a confirmation dialog.
        imgReset.setVisibility(View.VISIBLE);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        txtHeaderName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
    }

    /**
     * Finds the canvas views and wires touch handling for the foreground image and the text frame.
     */
    public void FindControls(View view) {
        MainMenuContainer = view.findViewById(R.id.toolbar_area);
        drawing_view_container = view.findViewById(R.id.drawing_view_container);
        // The drawing cache is switched on and built here, and mergeAndSave reads it at save time
        // to capture the picture.
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();
        MainContainer = view.findViewById(R.id.MainContainer);
        DownloadFragment = view.findViewById(R.id.DownloadFragment);
        BlurImage = view.findViewById(R.id.BlurImage);
        imageView = view.findViewById(R.id.imageView);
        maskableFrameLayout = view.findViewById(R.id.maskableFramelayout);
        sticker_view = view.findViewById(R.id.sticker_view);
        FrameLayoutText = view.findViewById(R.id.FrameLayoutText);
        imgTextClose = view.findViewById(R.id.imgTextClose);
        textbubble = view.findViewById(R.id.textbubble);
        // The text frame and the foreground image each get their own MultiTouchListener instance.
        FrameLayoutText.setOnTouchListener(new MultiTouchListener());
        imgTextClose.setOnClickListener(this);
        imageView.setOnTouchListener(new MultiTouchListener());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // This default mask is the first entry of blurShape, and CascadingBitmap applies it to
        // maskableFrameLayout.
        ToharMuniyakichuchur.drawable = getResources().getDrawable(R.drawable.shape);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        int imageMargin = (DisplayWidth * 20) / 100;
        int imageMarginInDP = (int) Utils.convertPixelsToDp(imageMargin, activity);
        params.setMargins(imageMarginInDP, imageMarginInDP, imageMarginInDP, imageMarginInDP);
    }

    /**
     * Builds the starting layers: a greyscale copy behind, and the original colour bitmap in front
     * inside the mask. Utils.BlurBitmap becomes a half-size greyscale copy; integer math turns
     * 1001x800 into 500x400. FindControls must have set ToharMuniyakichuchur.drawable first, and
     * showProgress needs mContext.
     */
    public static void CascadingBitmap() {
        try {
            showProgress();
            // The background is a full-size greyscale copy, and Utils.bitmap itself is left
            // unchanged.
            Utils.BlurBitmapTemp = convertColorIntoBlackAndWhiteImage(Utils.bitmap);
            BlurImage.setImageBitmap(Utils.BlurBitmapTemp);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
            int imageMargin = (DisplayWidth * 20) / 100;
            int imageMarginInDP = (int) Utils.convertPixelsToDp(imageMargin, activity);
            params.setMargins(imageMarginInDP, imageMarginInDP, imageMarginInDP, imageMarginInDP);
            // The mask frames only the colour image in front, and the greyscale background stays
            // full size behind it.
            maskableFrameLayout.setMask(ToharMuniyakichuchur.drawable);
            imageView.setImageBitmap(Utils.bitmap);
            // This replaces the touch listener that FindControls set on the same view.
            imageView.setOnTouchListener(new MultiTouchListener());
            Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmapTemp, Utils.BlurBitmapTemp.getWidth() * 50 / 100, Utils.BlurBitmapTemp.getHeight() * 50 / 100, false);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new greyscale bitmap of the same size as the input. A colour matrix with
     * saturation 0 is used as the paint filter, and the copy is redrawn onto itself through that
     * paint. The bitmap passed in is not changed.
     */
    private static Bitmap convertColorIntoBlackAndWhiteImage(Bitmap originalBitmap) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        // The copy has to be mutable, because the Canvas below draws into it.
        Bitmap blackAndWhiteBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);
        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);
        return blackAndWhiteBitmap;
    }

    /**
     * Each call makes a new dialog and stores it in progressDialog, so dismiss reaches only the
     * latest one. It cannot be cancelled by back or by an outside touch, so only dismiss closes it.
     */
    public static void showProgress() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Inflates the bottom menu into the toolbar area, finds each panel and button inside it, and
     * connects them to this fragment. It then fills the font, sticker category, letter category
     * and shape lists. If an earlier step throws, the lists after it stay empty.
     */
    public void InflateBottomMenuLayout() {
        try {
            LayoutInflater MainMenuInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false, so the menu is added to the container by the explicit addView
            // call on the next line.
            MainMenu = MainMenuInflater.inflate(R.layout.splash_main_menu, MainMenuContainer, false);
            MainMenuContainer.addView(MainMenu);
            LL_MainMenu = MainMenu.findViewById(R.id.LL_MainMenu);
            fragment_Blur = MainMenu.findViewById(R.id.fragment_Blur);
            LL_ABCs = MainMenu.findViewById(R.id.LL_ABCs);
            LL_Sticker = MainMenu.findViewById(R.id.LL_Sticker);
            LL_Text = MainMenu.findViewById(R.id.LL_Text);
            LL_Swipe = MainMenu.findViewById(R.id.LL_Swipe);
            LL_Shape = MainMenu.findViewById(R.id.LL_Shape);
            Sticker_recycler_view = MainMenu.findViewById(R.id.Sticker_recycler_view);
            Sticker_Category_recycler_view = MainMenu.findViewById(R.id.Sticker_Category_recycler_view);
            recycler_view_shapes = MainMenu.findViewById(R.id.recycler_view_shapes);
            LL_TextMainLayout = MainMenu.findViewById(R.id.LL_TextMainLayout);
            LL_AddText = MainMenu.findViewById(R.id.LL_AddText);
            LL_FontStyle = MainMenu.findViewById(R.id.LL_FontStyle);
            LL_TextColor = MainMenu.findViewById(R.id.LL_TextColor);
            LL_TextOpacity = MainMenu.findViewById(R.id.LL_TextOpacity);
            LL_margin = MainMenu.findViewById(R.id.LL_margin);
            Fonts_recycler_view = MainMenu.findViewById(R.id.Fonts_recycler_view);
            LL_Blur = MainMenu.findViewById(R.id.LL_Blur);
            ABCsCategory = MainMenu.findViewById(R.id.ABCsCategory);
            ABCs = MainMenu.findViewById(R.id.ABCs);
            ic_clear = MainMenu.findViewById(R.id.ic_clear);
            seekbar = MainMenu.findViewById(R.id.seekbar);
            txtProgressValue = MainMenu.findViewById(R.id.txtProgressValue);
            LL_Text.setOnClickListener(this);
            LL_FontStyle.setOnClickListener(this);
            LL_TextColor.setOnClickListener(this);
            LL_TextOpacity.setOnClickListener(this);
            LL_Sticker.setOnClickListener(this);
            LL_ABCs.setOnClickListener(this);
            LL_AddText.setOnClickListener(this);
            LL_Swipe.setOnClickListener(this);
            LL_Shape.setOnClickListener(this);
            ic_clear.setOnClickListener(this);
            LL_margin.setOnClickListener(this);
            // The same slider serves the blur, margin and opacity panels. Each panel sets flag,
            // and then the range and progress, when it opens in onClick.
            seekbar.setOnSeekBarChangeListener(this);
            LL_Blur.setOnClickListener(this);
            // The dialog returns the edited text through onComplete below.
            mBubbleInputDialog = new BubbleInputDialog(getActivity());
            mBubbleInputDialog.setCompleteCallBack(this);
            AddFontsRecycler();
            stickerData();
            ABCsData();
            BindShapeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns every drawable in blurShape into a MaskShape, in order, and shows them in a horizontal
     * list through ShapesAdapter.
     */
    private void BindShapeData() {
        ArrayList<MaskShape> maskShapes = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_shapes.setLayoutManager(linearLayoutManager);
        for (int aBlurShape : blurShape) {
            maskShapes.add(new MaskShape(aBlurShape));
        }

        ShapesAdapter adapter = new ShapesAdapter(maskShapes, getActivity());
        recycler_view_shapes.setAdapter(adapter);
    }

    /**
     * Loads the sticker categories from DatabaseHelper into the static stickerAdapter. The tick
     * handler calls notifyDataSetChanged on that adapter when it leaves the download screen.
     */
    private void stickerData() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Sticker_Category_recycler_view.setLayoutManager(layoutManager);
        Sticker_Category_recycler_view.setItemAnimator(new DefaultItemAnimator());
        ArrayList<StickerItem> list = new ArrayList<>();
        list.addAll(new DatabaseHelper(getActivity()).getAllStrickers());
        stickerAdapter = new StickerCategoryAdapter(list, getActivity());
        Sticker_Category_recycler_view.setAdapter(stickerAdapter);
    }

    /**
     * Fills the letter category row from DatabaseHelper. Tapping a category calls the
     * ABCsData(String) overload further down.
     */
    private void ABCsData() {
        // AddFontsRecycler, stickerData and ABCsData each overwrite the layoutManager field. Each
        // list keeps the manager it was given, and the field holds only the last one.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ABCsCategory.setLayoutManager(layoutManager);
        ABCsCategory.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ABCsItem> ABCsModel = new ArrayList<>();
        ABCsModel.addAll(new DatabaseHelper(getActivity()).getAllABCsByCategory());
        ABCsCategoryAdapter abcsAdapter = new ABCsCategoryAdapter(ABCsModel, getActivity());
        ABCsCategory.setAdapter(abcsAdapter);
    }

    /**
     * Fills the fonts row with the names in the fonts_array resource, in resource order.
     */
    public void AddFontsRecycler() {
        FontsArrayList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Fonts_recycler_view.setLayoutManager(layoutManager);
        Fonts_recycler_view.setItemAnimator(new DefaultItemAnimator());

        FontsArrayList = new ArrayList<>();
        String[] fonts = getResources().getStringArray(R.array.fonts_array);
        Collections.addAll(FontsArrayList, fonts);
        fontsAdapter = new FontsAdapter(FontsArrayList, getActivity());
        Fonts_recycler_view.setAdapter(fontsAdapter);
    }

    /**
     * Sets the colour of the shared text bubble; the colour picker calls this.
     */
    public static void AddTextColor(int color) {
        textbubble.setTextColor(color);
    }

    /**
     * Opens a colour wheel that starts at white. Each colour picked while dragging is applied at
     * once, and OK applies the final one. Cancel closes the dialog without putting back the colour
     * the text had before.
     */
    private void viewColorPicker() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // This live update is why cancelling leaves the text in the last colour
                        // touched.
                        AddTextColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        AddTextColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder lstColor = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (lstColor == null) {
                                        lstColor = new StringBuilder("Color List:");
                                    }
                                    lstColor.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * The view here is the TextView that LL_AddText passed to setBubbleTextView. The edited text
     * is written into it, and the text frame is shown again.
     */
    @Override
    public void onComplete(View view, String text) {
        ((TextView) view).setText(text);
        FrameLayoutText.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the bitmap to the StickerView layer, which keeps its own list of stickers.
     */
    public static void AddSticker(Bitmap bitmap) {
        sticker_view.addSticker(bitmap);
    }

    /**
     * Each call on the third click creates a new banner view. The banner only appears once it has
     * loaded, and then it takes the place of whatever the container held.
     */
    public static void displayAds() {
        // AdCounter is tested before onClick increments it, so the banner is requested on the
        // third click handled here (counts 0, 1, 2). Later clicks skip it unless AdCounter is set
        // back to 2.
        if (AdCounter == 2) {
            try {
                final AdView adView = new AdView(mContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);
                adView.loadAd(new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build());
                // The listener is attached after loadAd has been called. The container is filled
                // only from onAdLoaded.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Clearing the container first keeps it to a single banner.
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

    /**
     * Every click, the tick included, runs displayAds before incrementing AdCounter, and it turns
     * the header button into a tick. The tick's own case then sets the arrow back.
     */
    @Override
    public void onClick(View v) {
        displayAds();
        AdCounter++;
        imgButtonImage.setImageResource(R.drawable.ic_true);
        switch (v.getId()) {
            case R.id.imgTextClose:
                FrameLayoutText.setVisibility(View.GONE);
                // The flag makes the next Add Text restore the frame with default text, not open
                // the edit dialog.
                textflag = false;
                break;
            case R.id.LL_AddText:
                if (!textflag) {
                    FrameLayoutText.setVisibility(View.VISIBLE);
                    textbubble.setText("Hello World");
                    textflag = true;
                } else {
                    // The dialog edits textbubble itself and reports back through onComplete.
                    mBubbleInputDialog.setBubbleTextView(textbubble);
                    mBubbleInputDialog.show();
                }
                break;
            case R.id.LL_Text:
                SplashEditorFragment.flyOut(LL_MainMenu, LL_TextMainLayout);
                Counter = 4;
                // The close icon appears only when the bubble holds some text.
                if (!(textbubble.getText().toString()).equals("")) {
                    imgTextClose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.LL_FontStyle:
                SplashEditorFragment.flyOut(LL_TextMainLayout, Fonts_recycler_view);
                Counter = 5;
                break;
            case R.id.LL_TextColor:
                viewColorPicker();
                break;
            case R.id.LL_TextOpacity:
                // Reuses the shared slider panel for the text.
                SplashEditorFragment.flyOut(LL_TextMainLayout, fragment_Blur);
                flag = "Opacity";
                // The range 0 to 255 matches an alpha byte. Because flag is set first, the
                // onProgressChanged call that setProgress(255) fires takes the Opacity branch and
                // brings the text back to full opacity.
                seekbar.setMax(255);
                seekbar.setProgress(255);
                // A worked case: a later slider value of 128 gives 128 * 100 / 255 = 50 in integer
                // math, shown as "50%", and an alpha of about 0.50.
                txtProgressValue.setText("100%");
                Counter = 6;
                break;
            // The open slider goes back to its start: blur 10, full opacity, no margin.
            case R.id.ic_clear:
                // When flag is still empty, no case matches and nothing is reset.
                switch (flag) {
                    case "Blur":
                        Utils.BlurProgress = 10;
                        // If the slider was not already at 10, this fires onProgressChanged. Since
                        // 10 is 7 or more, the blur is redone with radius 10 / 7 = 1, and the
                        // label reads "10" until the next line overwrites it with "10%".
                        seekbar.setProgress(Utils.BlurProgress);
                        txtProgressValue.setText("10%");
                        break;
                    case "Opacity":
                        // When the slider moves, the Opacity branch of onProgressChanged sets the
                        // text alpha back to 1.
                        seekbar.setProgress(255);
                        txtProgressValue.setText("100%");
                        break;
                    case "Margin":
                        Utils.Margin = 0;
                        seekbar.setProgress(Utils.Margin);
                        // The padding is cleared directly as well, because if the slider was
                        // already at 0, setProgress fires no callback.
                        maskableFrameLayout.setPadding(0, 0, 0, 0);
                        txtProgressValue.setText("0 %");
                        break;
                }
                break;
            case R.id.LL_margin:
                flag = "Margin";
                // setMax can move the slider and so rewrite Utils.Margin; the value is read first.
                int margin = Utils.Margin / 2;
                seekbar.setMax(25);
                seekbar.setProgress(margin);
                txtProgressValue.setText("" + margin);
                SplashEditorFragment.flyOut(LL_MainMenu, fragment_Blur);
                Counter = 1;
                break;
            case R.id.LL_Blur:
                flag = "Blur";
                // The current radius is read before setMax, as in the margin case. A stored 10
                // puts the slider at 10, which the callback turns into radius 10 / 7 = 1.
                int blur = Utils.BlurProgress;
                // The range is 0 to 100, and the label shows the raw slider value, not the radius.
                seekbar.setMax(100);
                seekbar.setProgress(blur);
                txtProgressValue.setText("" + Utils.BlurProgress);
                SplashEditorFragment.flyOut(LL_MainMenu, fragment_Blur);
                Counter = 1;
                break;
            case R.id.LL_ABCs:
                SplashEditorFragment.flyOut(LL_MainMenu, ABCsCategory);
                // Code 10 makes the tick return from the letter categories to the main menu.
                Counter = 10;
                break;
            case R.id.LL_Swipe:
                try {
                    // The dialog closes at the end of the try. The swap redoes both the greyscale
                    // copy and the half-size blur source.
                    showProgress();
                    // swapFlag starts empty, so the first tap takes the else branch and sets it to
                    // "main". The colour image then goes to the background and the greyscale copy
                    // to the foreground, and the blur source becomes a half-size copy of the
                    // colour image. The next tap restores the CascadingBitmap layout and sets
                    // "back", and later taps alternate.
                    if (swapFlag.equals("main")) {
                        swapFlag = "back";
                        Utils.BlurBitmapTemp = convertColorIntoBlackAndWhiteImage(Utils.bitmap);
                        BlurImage.setImageBitmap(Utils.BlurBitmapTemp);
                        imageView.setImageBitmap(Utils.bitmap);
                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.BlurBitmapTemp, Utils.BlurBitmapTemp.getWidth() * 50 / 100, Utils.BlurBitmapTemp.getHeight() * 50 / 100, false);
                    } else {
                        swapFlag = "main";
                        BlurImage.setImageBitmap(Utils.bitmap);
                        Utils.BlurBitmapTemp = convertColorIntoBlackAndWhiteImage(Utils.bitmap);
                        imageView.setImageBitmap(Utils.BlurBitmapTemp);
                        // After the swap the blur source is the colour image at half size, so the
                        // slider now blurs the colour background.
                        Utils.BlurBitmap = Bitmap.createScaledBitmap(Utils.bitmap, Utils.bitmap.getWidth() * 50 / 100, Utils.bitmap.getHeight() * 50 / 100, false);
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.LL_Sticker:
                SplashEditorFragment.flyOut(LL_MainMenu, Sticker_Category_recycler_view);
                Counter = 7;
                break;
            case R.id.LL_Shape:
                SplashEditorFragment.flyOut(LL_MainMenu, recycler_view_shapes);
                Counter = 2;
                break;
            // The Counter tests run one after another rather than as else-if. Each branch sets
            // Counter to 0, 4, 7 or 10, and none of those values is tested by a later if, so one
            // tap moves back only one level. With Counter 0 the editor saves and moves on to
            // SaveFragment.
            case R.id.imgButtonImage:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                if (Counter == 0) {
                    // mergeAndSave runs before the replace, so Utils.FinalBitmap is set before the
                    // next fragment takes over MainContainer.
                    mergeAndSave();
                    FragmentManager fragmentManager = getFragmentManager();
                    SaveFragment fragmentReplaced = new SaveFragment();
                    // The transaction goes on the back stack, so back returns to this editor.
                    fragmentManager.beginTransaction().replace(R.id.MainContainer, fragmentReplaced).addToBackStack(null).commit();
                }
                if (Counter == 1) {
                    SplashEditorFragment.flyOut(fragment_Blur, LL_MainMenu);
                    Counter = 0;
                }
                if (Counter == 2) {
                    SplashEditorFragment.flyOut(recycler_view_shapes, LL_MainMenu);
                    Counter = 0;
                }
                if (Counter == 4) {
                    SplashEditorFragment.flyOut(LL_TextMainLayout, LL_MainMenu);
                    Counter = 0;
                    imgTextClose.setVisibility(View.GONE);
                }
                if (Counter == 5) {
                    SplashEditorFragment.flyOut(Fonts_recycler_view, LL_TextMainLayout);
                    Counter = 4;
                }
                if (Counter == 6) {
                    SplashEditorFragment.flyOut(fragment_Blur, LL_TextMainLayout);
                    Counter = 4;
                }
                if (Counter == 7) {
                    SplashEditorFragment.flyOut(Sticker_Category_recycler_view, LL_MainMenu);
                    Counter = 0;
                }
                if (Counter == 8) {
                    SplashEditorFragment.flyOut(Sticker_recycler_view, Sticker_Category_recycler_view);
                    Counter = 7;
                }
                if (Counter == 9) {
                    // Leaving the download screen refreshes the category list. On rebind,
                    // isStickersFileFound is checked again, and any category whose favicon has
                    // since been downloaded loses its download icon.
                    SplashEditorFragment.flyOut(DownloadFragment, MainContainer);
                    stickerAdapter.notifyDataSetChanged();
                    // After the download screen, the tick returns to the sticker categories.
                    Counter = 7;
                }
                if (Counter == 10) {
                    SplashEditorFragment.flyOut(ABCsCategory, LL_MainMenu);
                    Counter = 0;
                }
                if (Counter == 11) {
                    SplashEditorFragment.flyOut(ABCs, ABCsCategory);
                    Counter = 10;
                }
                break;
            case R.id.imgReset:
                // Asks before resetting. No only closes the dialog; Yes rebuilds the editor.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                // A new SplashEditorFragment rebuilds the opening state from Utils.bitmap.
                                getFragmentManager().beginTransaction().replace(R.id.MainContainer, new SplashEditorFragment()).commit();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Copies the container's drawing cache, enabled in FindControls, into a new bitmap the size of
     * the container and keeps it in Utils.FinalBitmap. The text close icon is hidden first so it is
     * not part of the capture.
     */
    public void mergeAndSave() {
        showProgress();
        imgTextClose.setVisibility(View.GONE);
        // The new bitmap has the container's current size. On a 1080 px wide screen the square set
        // in onCreateView gives 1080x1080.
        Bitmap b = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // A null paint copies the cache pixels as they are, with no filter or alpha.
        canvas.drawBitmap(drawing_view_container.getDrawingCache(), 0, 0, null);
        try {
            Utils.FinalBitmap = b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.dismiss();
        Log.i("TAG", "Image Created");
    }

    /**
     * viewFlyOut is hidden only when its exit animation ends, and only then is viewFlyIn shown and
     * animated, so the two panels are never on screen together. Both steps keep their animation in
     * the one static field, each end clears only its own listener, and mContext must already be
     * set by onCreateView.
     */
    public static void flyOut(final View viewFlyOut, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        viewFlyOut.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                viewFlyOut.clearAnimation();
                viewFlyOut.setVisibility(View.GONE);
                SplashEditorFragment.flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Plays the enter animation on a view that flyOut makes visible straight after. When the
     * animation ends, it removes its own listener and clears the animation from the view.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * The slider only reacts in onProgressChanged, so each step of a drag redoes the blur or the
     * padding right away.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs for drags and also for the setProgress calls made in onClick; fromUser is not checked.
     * The slider max is 255 for Opacity, 100 for Blur and 25 for Margin.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        switch (flag) {
            case "Opacity":
                // The label uses the slider's current max. At 255 a value of 191 shows "74%",
                // since 19100 / 255 rounds down to 74.
                txtProgressValue.setText(progressValue * 100 / (seekBar.getMax()) + "%");
                // The field seekbar and the parameter seekBar are the same view, the only slider
                // that has this listener.
                textbubble.setAlpha((float) seekbar.getProgress() / (float) seekBar.getMax());
                break;
            case "Blur":
                try {
                    // At 7 and above the radius is progressValue / 7 in integer steps, so 70 gives
                    // 10 and 100 gives 14. From 2 to 6 the value is the radius itself. At 0 and 1
                    // Utils.BlurBitmap is shown with no blur. The blur always runs on
                    // Utils.BlurBitmap, the half-size copy, never on the full image.
                    if (progressValue >= 7) {
                        // Utils.BlurProgress keeps the raw slider value rather than the radius.
                        // Reopening the blur panel puts the slider back at that value.
                        Utils.BlurProgress = progressValue;
                        Utils.BlurBitmapTemp = Utils.fastblur(Utils.BlurBitmap, 1f, progressValue / 7);
                        BlurImage.setImageBitmap(Utils.BlurBitmapTemp);
                        txtProgressValue.setText("" + progressValue);
                    } else if (progressValue < 7 && progressValue > 1) {
                        Utils.BlurProgress = progressValue;
                        Utils.BlurBitmapTemp = Utils.fastblur(Utils.BlurBitmap, 1f, Utils.BlurProgress);
                        BlurImage.setImageBitmap(Utils.BlurBitmapTemp);
                        txtProgressValue.setText("" + progressValue);
                    } else {
                        BlurImage.setImageBitmap(Utils.BlurBitmap);
                        txtProgressValue.setText("" + progressValue);
                    }
                } catch (Exception ignored) {

                }
                break;
            case "Margin":
                try {
                    // Padding is twice the slider value in pixels; at the maximum of 25 set in
                    // onClick that is 50 px on every side. Utils.Margin keeps the doubled value.
                    Utils.Margin = progressValue * 2;
                    maskableFrameLayout.setPadding(Utils.Margin, Utils.Margin, Utils.Margin, Utils.Margin);
                    txtProgressValue.setText(progressValue + " %");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sticker files are read from external storage under Utils.SDCardPath + "Stickers/" + the
     * category name.
     */
    public void StickerData(String StickerCategory) {
        // The path is built from the external storage root, then Utils.SDCardPath, then
        // "Stickers/", then the category name.
        String Path = Environment.getExternalStorageDirectory().toString() + Utils.SDCardPath;
        Path = Path + "Stickers/" + StickerCategory;
        File stickerFolder = new File(Path);
        // listFiles returns null when the folder is missing or is not a directory. The else branch
        // then still sets an adapter, over an empty list, so no stickers are shown for that
        // category.
        File[] stickerFiles = stickerFolder.listFiles();
        ArrayList<StickerItem> stickers = new ArrayList<>();
        if (stickerFiles != null) {
            for (File f : stickerFiles) {
                // Only plain files are listed; subfolders are skipped.
                if (f.isFile()) {
                    // Names that contain "favicon", "promo" or the category name are left out.
                    // With category "Hearts", "Hearts_cover.png" would be left out and
                    // "heart1.png" kept.
                    if (!f.getName().contains("favicon") && !f.getName().contains("promo") && !f.getName().contains(StickerCategory)) {
                        stickers.add(new StickerItem(StickerCategory, f.getName()));
                    } else {
                        Log.e("Not Add", " " + f.getName());
                    }
                }
            }
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            Sticker_recycler_view.setLayoutManager(linearLayoutManager);
            Sticker_recycler_view.setItemAnimator(new DefaultItemAnimator());
            StickersAdapter adapter = new StickersAdapter(stickers, getActivity());
            Sticker_recycler_view.setAdapter(adapter);
        } else {
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            Sticker_recycler_view.setLayoutManager(linearLayoutManager);
            Sticker_recycler_view.setItemAnimator(new DefaultItemAnimator());
            StickersAdapter adapter = new StickersAdapter(stickers, getActivity());
            Sticker_recycler_view.setAdapter(adapter);
        }
    }

    /**
     * Replaces the ABCs list with the items of one category and keeps the adapter in
     * abcsItemAdapter.
     */
    public void ABCsData(String ABC) {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ABCs.setLayoutManager(linearLayoutManager);
        ABCs.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ABCsItem> ABCsModel = new ArrayList<>();
        // getAllABCs returns the items of the named category, and they are copied into a new list
        // for the adapter.
        ABCsModel.addAll(new DatabaseHelper(getActivity()).getAllABCs(ABC));
        abcsItemAdapter = new ABCsAdapter(ABCsModel, getActivity());
        ABCs.setAdapter(abcsItemAdapter);
    }

    /**
     * An inner, non-static class, so the click handler can call the fragment's ABCsData(String)
     * and set Counter.
     */
    public class ABCsCategoryAdapter extends RecyclerView.Adapter<ABCsCategoryAdapter.MyViewHolder> {
        public ArrayList<ABCsItem> dataSet;
        AppPrefs appPrefs;
        private Context mContext;

        public ABCsCategoryAdapter(ArrayList<ABCsItem> data, Context context) {
            this.dataSet = data;
            this.mContext = context;
            appPrefs = new AppPrefs(mContext);
        }

        @Override
        public ABCsCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_abc_category_row, parent, false);
            return new ABCsCategoryAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ABCsCategoryAdapter.MyViewHolder holder, int position) {

            // The tag keeps the bound position as text, and the click handler parses it back.
            holder.imageViewIcon.setTag("" + position);
            holder.txtCategoryName.setText(dataSet.get(position).getCategoryName());///// Category Name Set
            // The favicon URL is the stickers base URL, then Utils.ABC, then the trimmed category
            // name with spaces as %20, then "/favicon.png".
            Picasso.with(mContext).load(appPrefs.getStickersDataURL() + Utils.ABC + dataSet.get(position).getCategoryName().trim().replaceAll(" ", "%20") + "/favicon.png").into(holder.imageViewIcon);

            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position comes from the tag written at bind time, so the click opens
                        // the category that the row was last bound to.
                        int position = Integer.parseInt(view.getTag().toString());
                        String ABC = dataSet.get(position).getCategoryName();
                        ABCsData(ABC);
                        // Code 11 makes the tick return from the letters to the category row.
                        Counter = 11;
                        SplashEditorFragment.flyOut(ABCsCategory, ABCs);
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

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;
            TextView txtCategoryName;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = itemView.findViewById(R.id.imgCategoryPreview);
                this.txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            }
        }
    }

    /**
     * Shows the sticker categories. Categories already stored on external storage open their
     * sticker list; all others open the download screen.
     */
    public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.MyViewHolder> {
        public ArrayList<StickerItem> dataSet;
        AppPrefs appPrefs;
        ArrayList<Integer> downloadQueue;
        private Context mContext;

        public StickerCategoryAdapter(ArrayList<StickerItem> data, Context context) {
            this.dataSet = data;
            this.mContext = context;
            appPrefs = new AppPrefs(mContext);
            downloadQueue = new ArrayList<>();
        }

        @Override
        public StickerCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_card_row, parent, false);
            return new StickerCategoryAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StickerCategoryAdapter.MyViewHolder holder, final int listPosition) {
            holder.imageViewIcon.setTag("" + listPosition);
            String categoryName = dataSet.get(listPosition).getSticker();
            // Spaces become %20 for the remote URL only, so "Love Birds" becomes "Love%20Birds".
            // The local path keeps the plain name.
            String encodedCategoryName = categoryName.trim().replaceAll(" ", "%20");
            // Views are recycled, so the download icon is shown again on every bind and hidden
            // only when the favicon file is found locally.
            holder.download_icon.setVisibility(View.VISIBLE);
            if (Utils.isStickersFileFound(categoryName, "favicon.png")) {
                holder.download_icon.setVisibility(View.GONE);
                String Path = Environment.getExternalStorageDirectory().toString() + Utils.SDCardPath;
                // This path uses the category name untrimmed, while the click handler below trims
                // it.
                Path = Path + "Stickers/" + categoryName + "/favicon.png";
                Uri imageUri = Uri.fromFile(new File(Path));
                holder.imageViewIcon.setImageURI(imageUri);
            } else {
                // When there is no local favicon, it is loaded from the stickers base URL followed
                // by Utils.Stickers and the encoded name.
                Picasso.with(mContext).load(appPrefs.getStickersDataURL() + Utils.Stickers + encodedCategoryName + "/favicon.png").into(holder.imageViewIcon);
            }
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String categoryName = dataSet.get(listPosition).getSticker().trim();
                        // The local favicon decides the branch: if it exists, the sticker list
                        // opens and Counter becomes 8, so the tick goes back to the categories.
                        if (Utils.isStickersFileFound(categoryName, "favicon.png")) {
                            StickerData(categoryName);
                            SplashEditorFragment.flyOut(Sticker_Category_recycler_view, Sticker_recycler_view);
                            Counter = 8;
                        } else {
                            Counter = 9;
                            // StickerCID is set before BindStickerDataByCategory receives the same
                            // name. btnDownload is a static field of the child fragment that
                            // onCreateView placed in DownloadFragment.
                            StickerCID = dataSet.get(listPosition).getSticker().trim();
                            StickerDownloadFragment.btnDownload.setVisibility(View.VISIBLE);
                            StickerDownloadFragment.btnDownload.setText("Free");
                            // The whole editor area slides out while the download panel slides in,
                            // and Counter 9 lets the tick bring the editor back.
                            SplashEditorFragment.flyOut(MainContainer, DownloadFragment);
                            StickerDownloadFragment.BindStickerDataByCategory(StickerCID);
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
    }

    /**
     * Loads a com.facebook.ads interstitial and shows it as soon as it loads. If loading fails,
     * the AdMob interstitial in displayAdMobInAd is loaded in its place.
     */
    private static void loadInterstitialAd() {

        interstitialAd = new com.facebook.ads.InterstitialAd(mContext, Utils.BG_Intertitial_KEY);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error hands over to the com.google.android.gms.ads interstitial.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown the moment it loads, whatever panel is open at the time.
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
     * Creates a new AdMob interstitial each time it is called, requests it with the test device
     * from Utils, and shows it from onAdLoaded.
     */
    public static void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        } catch (Exception e) {

        }

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();

        // loadAd is called before the listener is attached on the next statement.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();

            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                // A loaded ad is shown at once through displayInterstitial.
                displayInterstitial();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * The ad is shown only when isLoaded reports true, and any exception here is caught and
     * ignored.
     */
    public static void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }
}
