/*
 * Final result screen: it shows the finished image held in Utils.FinalBitmap, offers share
 * buttons, and lists apps from the local database in a three-column grid. onCreate starts the
 * Facebook SDK and an audience ad through AddOptimization, and asks for a Facebook native ad with
 * this activity as listener. onAdLoaded places that ad in template_Container, while onError swaps
 * in an AdMob native express ad. Every share path reads the image's file path from the "FinalURI"
 * intent extra. The static mContext is set in onCreate for the static SingleIn animation and is
 * cleared when this instance is destroyed.
 */
package com.melnonor.gridmak.aainnaa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonor.gridmak.LulaChooshe.AddOptimization;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.AppDataBean;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;
import com.melnonor.gridmak.ToharMaaKiMuniya.MoreAppsAdapter;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class prannam extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener, NativeAdListener {
    /**
     * Holds the latest animation from SingleIn; its end listener clears the listener stored here.
     */
    private static Animation animation;
    /**
     * Set in onCreate and reset to null in onDestroy, so SingleIn works only while an instance of
     * this screen is alive.
     */
    private static Context mContext;
    ImageView imgWhatsup, imgfacebook, imgSnapchat, imgInsta, imgMoreApp,imgAdd,BackImage;
    public NativeAd nativeAd;
    RecyclerView AppAddRecyclerView;
    Bundle bundle;
    LinearLayout LL_PreviewImage;
    GridLayoutManager gridLayoutManager;
    ImageView addImage;
    LinearLayout template_Container;
    NativeExpressAdView nativeAdView;
    private InterstitialAd interstitialAd;
    ArrayList<AppDataBean> appDataBeansArrayList;
    DatabaseHelper databaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(prannam.this);
        AdSettings.addTestDevice(Utils.TestDeviceFB);
        new AddOptimization(prannam.this);
        AddOptimization.loadAudienceAd();
        // The result arrives on this activity's onAdLoaded or onError, and both check the
        // placement ID against Utils.BG_Native_KEY.
        nativeAd = new NativeAd(this, Utils.BG_Native_KEY);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();

        // Width in pixels, the base for the preview box size below.
        final int ScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        imgWhatsup = findViewById(R.id.imgWhatsup);
        imgfacebook = findViewById(R.id.imgfacebook);
        imgInsta = findViewById(R.id.imgInsta);
        imgSnapchat = findViewById(R.id.imgSnapchat);
        imgMoreApp = findViewById(R.id.imgMoreApp);
        addImage = findViewById(R.id.addImage);
        imgAdd = findViewById(R.id.imgAdd);
        template_Container = findViewById(R.id.template_Container);
        LL_PreviewImage = findViewById(R.id.LL_PreviewImage);
        AppAddRecyclerView = findViewById(R.id.AppAddRecyclerView);
        imgWhatsup.setOnClickListener(this);
        imgfacebook.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        imgSnapchat.setOnClickListener(this);
        imgMoreApp.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        ImageView imgbtn = findViewById(R.id.imgButtonImage);
        imgbtn.setVisibility(View.VISIBLE);

        imgbtn.setOnClickListener(this);
        TextView txtHeaderName = findViewById(R.id.txtHeaderName);

        bundle = getIntent().getExtras();
        BackImage = findViewById(R.id.BackImage);
        BackImage.setOnClickListener(this);
        mContext = this;
        // All sizes are whole-number percentages of the screen width. For a width of 1080: the
        // side margin is 3240/100 = 32, the box height is 50760/100 = 507 (rounded down), and the
        // top margin is 10.
        int SideMargin = ScreenWidth * 3 / 100;
        LinearLayout.LayoutParams ImageParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenWidth * 47 / 100);
        ImageParms.setMargins(SideMargin, ScreenWidth / 100, SideMargin, 0);
        LL_PreviewImage.setLayoutParams(ImageParms);
        // An exception from the bitmap or the database is only printed, so the screen still opens,
        // possibly with no image or an empty grid.
        try {

              BackImage.setImageBitmap(Utils.FinalBitmap);
             AppData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds today's entries first and then the full list, then reverses the whole list. The grid
     * therefore shows the full list in reverse order, followed by today's entries in reverse
     * order.
     */
    private void AppData() {
        gridLayoutManager = new GridLayoutManager(prannam.this, 3);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);
        appDataBeansArrayList = new ArrayList<AppDataBean>();
        databaseAdapter = new DatabaseHelper(this);
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());


        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());

        Collections.reverse(appDataBeansArrayList);

        AppAddRecyclerView.setAdapter(new MoreAppsAdapter(this, appDataBeansArrayList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BackImage:
                // Opens SabBadhiyaBa on top of this screen, so this screen stays in the back
                // stack.
                startActivity(new Intent(prannam.this,SabBadhiyaBa.class));
                break;


            case R.id.imgButtonImage:
                // Closes this screen and opens ToharBhensiayaKiGand, the same target onBackPressed
                // uses.
                finish();
                startActivity(new Intent(prannam.this,ToharBhensiayaKiGand.class));
                break;

            case R.id.imgAdd:
                // The catch stops the app from crashing when no app can handle the store link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pencil.sketchphotomaker")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.imgInsta:
                // Limits the send to one app package. If that start throws
                // ActivityNotFoundException, a toast is shown and the general chooser is used
                // instead. The outer catch silently swallows anything else, such as a missing
                // "FinalURI" extra.
                try {
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("*/*");
                    sharingIntent.setPackage("com.instagram.android");
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_TEXT,
                                    "Download App From here : https://play.google.com/store/apps/details?id="
                                            + getPackageName());
                    // The extra is converted to a string and treated as a plain file path, then
                    // wrapped with Uri.fromFile.
                    String imagePath = bundle.get("FinalURI").toString();
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_STREAM,
                                    Uri.fromFile(new File(imagePath)));
                    try {
                        startActivity(Intent.createChooser(sharingIntent,
                                "Share Image!"));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(prannam.this, "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                    }
                } catch (Exception e) {
                }
                break;

            case R.id.imgSnapchat:
                // Same flow as the Instagram case, with only the target package and the toast text
                // changed.
                try {
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("*/*");
                    sharingIntent.setPackage("com.snapchat.android");
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_TEXT,
                                    "Download App From here : https://play.google.com/store/apps/details?id="
                                            + getPackageName());
                    String imagePath = bundle.get("FinalURI").toString();
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_STREAM,
                                    Uri.fromFile(new File(imagePath)));
                    try {
                        startActivity(Intent.createChooser(sharingIntent,
                                "Share Image!"));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(prannam.this, "Snapchat have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.imgWhatsup:
                // Same flow again for the WhatsApp package, falling back to the general chooser.
                try {
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("*/*");
                    sharingIntent.setPackage("com.whatsapp");
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_TEXT,
                                    "Download App From here : https://play.google.com/store/apps/details?id="
                                            + getPackageName());
                    String imagePath = bundle.get("FinalURI").toString();
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_STREAM,
                                    Uri.fromFile(new File(imagePath)));
                    try {
                        startActivity(Intent.createChooser(sharingIntent,
                                "Share Image!"));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(prannam.this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.imgfacebook:
                // Unlike the other share cases, this one lists every activity that can take the
                // send. It picks the first whose lower-cased package name starts with the given
                // prefix and starts that activity directly, without a chooser.
                try {
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("*/*");
                    String imagePath = bundle.get("FinalURI").toString();
                    Uri mImageUri = Uri.fromFile(new File(imagePath));
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_TEXT,
                                    "Download App From here : https://play.google.com/store/apps/details?id="
                                            + getPackageName());
                    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                            mImageUri);
                    List<ResolveInfo> matches = prannam.this
                            .getPackageManager().queryIntentActivities(
                                    sharingIntent, 0);
                    boolean found = false;
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.toLowerCase()
                                .startsWith("com.facebook.katana")) {
                            sharingIntent.setPackage(info.activityInfo.packageName);
                            found = true;
                            break;
                        }
                    }
                    // With no match, the chooser from shareImage is started instead.
                    if (!found) {
                        shareImage();
                    } else {
                        startActivity(sharingIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Sends the same image through the general chooser with no app preset.
            case R.id.imgMoreApp:
                shareImage();
                break;

        }
    }

    /**
     * The general chooser used by every share button, either directly or as a fallback; any
     * failure, including a missing "FinalURI" extra, is printed and nothing opens.
     */
    private void shareImage() {
        try {
            Intent sharingIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            sharingIntent.setType("*/*");
            sharingIntent
                    .putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            "Download App From here : https://play.google.com/store/apps/details?id="
                                    + getPackageName());
            String imagePath = bundle.get("FinalURI").toString();
            sharingIntent
                    .putExtra(
                            android.content.Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(imagePath)));
            startActivity(Intent.createChooser(sharingIntent,
                    "Share Image!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the default back handling closes this screen, ToharBhensiayaKiGand is started, and the
     * slide transition applies to that start.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this,ToharBhensiayaKiGand.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onDestroy() {
        // The static context would otherwise keep this finished screen in memory.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * Static, so it loads the animation through mContext and needs a live instance. It plays the
     * slide-in and leaves the view VISIBLE when the animation ends.
     */
    public static void SingleIn(final View v) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        v.startAnimation(animation);
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                prannam.animation.setAnimationListener(null);
                v.clearAnimation();
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }



    /**
     * Only logs which placement was shown, chosen by comparing the placement ID with the two keys
     * in Utils.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (ad.getPlacementId().equals(Utils.BG_Intertitial_KEY)) {
            // Placement ID corresponds to interstitial id
            Log.e("Interstitial Ad","Displayed");
        }

        else if (ad.getPlacementId().equals(Utils.BG_Native_KEY)) {
            Log.e("Native Ad","Displayed");
        }

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Only a failure of the Facebook native placement triggers a replacement; errors from other
     * placements are ignored.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        if (ad.getPlacementId().equals(Utils.BG_Native_KEY)) {
            // Facebook native ad failed, fall back to an AdMob native express ad
            Log.e("Native Ad","Error");
            // The AdMob view is sized 360 by 320 and fills the container's width. It reaches the
            // screen only through its onAdLoaded below.
            nativeAdView = new NativeExpressAdView(prannam.this);
            nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nativeAdView.setAdSize(new AdSize(360,320));
            nativeAdView.setAdUnitId(Utils.AM_NATIVE_BIG_HOME);
            nativeAdView.loadAd(new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build());
            nativeAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {

                        // Hides the placeholder image and replaces anything already in the
                        // container with the AdMob ad. If this load fails too, the placeholder
                        // stays.
                        addImage.setVisibility(View.GONE);
                        template_Container.removeAllViews();
                        template_Container.addView(nativeAdView);
                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }


            });

        }
    }

    /**
     * Renders the Facebook native ad with the 300-high template, hides the placeholder, and adds
     * the ad to the container without removing existing children.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (ad.getPlacementId().equals(Utils.BG_Native_KEY)) {
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad","Loaded");
            addImage.setVisibility(View.GONE);
            template_Container.addView(adView);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
