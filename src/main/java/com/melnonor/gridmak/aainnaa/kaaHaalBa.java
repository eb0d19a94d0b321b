/*
 * Shows one saved gallery image full-screen, with a header that carries a share button and a back
 * button. onCreate shows a progress dialog, sets up the header and an AdMob banner, then calls
 * fillData, which loads the file named by the "FileName" intent extra from the gallery folder on
 * external storage and closes the dialog. Tapping the image slides the header out or back in, and
 * Counter tracks which state it is in. Sharing sends the same file path through a system chooser.
 */
package com.melnonor.gridmak.aainnaa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.R;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class kaaHaalBa extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener, View.OnTouchListener {
    /**
     * Shared by both header animations; each end listener clears the listener on whatever
     * animation this field holds at that moment, which is the one loaded last.
     */
    private static Animation animation;
    Bundle bundle;
    ImageView imgMain;
    LinearLayout LL_Done;
    LinearLayout mainlayout;
    private InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    TextView txtHeaderName;
    ImageView imgButtonImage , imgButtonAdd;
    View header;
    /**
     * 0 while the header is shown and 1 while it is hidden; onTouch flips it on each press.
     */
    int Counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_fullview);
        // The Facebook SDK and event logging are started before any Facebook ad work in this
        // screen.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(kaaHaalBa.this);
        AdSettings.addTestDevice(Utils.TestDeviceFB);
        // The dialog opened here is closed at the end of fillData, so showProgress must come
        // first.
        showProgress();
        LL_Done = findViewById(R.id.LL_Done);
        txtHeaderName = findViewById(R.id.txtHeaderName);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        imgButtonAdd = findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setImageResource(R.drawable.ic_next);
        // Turning the next icon round makes it point back; onClick treats this button as back.
        imgButtonAdd.setRotation(180);
        LL_Done.setVisibility(View.VISIBLE);
        txtHeaderName.setText("My Gallery ");
        txtHeaderName.setTextSize(16);
        txtHeaderName.setGravity(Gravity.CENTER);
        imgButtonImage.setImageResource(R.drawable.ic_share);
        // The launching intent must carry a "FileName" extra; fillData and shareImage both build
        // the file path from it.
        bundle = getIntent().getExtras();
        imgMain = findViewById(R.id.imgGallerImageView);
        header = findViewById(R.id.header);
        FrameLayout MainContainer = findViewById(R.id.MainContainer);
        FrameLayout BannerContainer = findViewById(R.id.BannerContainer);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);
        adView.loadAd(new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build());
        // The banner is put on screen only once an ad has loaded, so an empty banner never takes
        // up space; removeAllViews keeps a later load from adding a second copy.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                BannerContainer.removeAllViews();
                BannerContainer.addView(adView);
            }
        });
        // Runs after imgMain is found, because it writes the image into that view.
        fillData();
        LL_Done.setOnClickListener(this);
        imgButtonAdd.setOnClickListener(this);
        imgMain.setOnTouchListener(this);



    }

    /**
     * Builds the path as external storage root + "/DPhotoFrame/Gallery/" + FileName, so "a.jpg"
     * gives <root>/DPhotoFrame/Gallery/a.jpg. If the file is missing, the view keeps whatever it
     * had, and the dialog is closed in both cases.
     */
    private void fillData() {
        String sdCard = Environment.getExternalStorageDirectory().toString();
        File file = new File(sdCard + "/DPhotoFrame/Gallery/" + bundle.get("FileName"));
        if (file.exists()) {
            imgMain.setImageURI(Uri.fromFile(file));
        }
        dismissProgress();
    }

private void shareImage() {

    Intent sharingIntent = new Intent(
            android.content.Intent.ACTION_SEND);
    sharingIntent.setType("*/*");
    sharingIntent
            .putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    "Download App From here : https://play.google.com/store/apps/details?id="
                            + getPackageName());
    String sdCard = Environment.getExternalStorageDirectory().toString();
    sharingIntent
            .putExtra(
                    android.content.Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(sdCard
                            + "/DPhotoFrame/Gallery/"
                            + bundle.get("FileName"))));
    startActivity(Intent.createChooser(sharingIntent,
            "Share Image!"));
}

    public void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        // progressDialog is the dialog created in showProgress, so this must not run before
        // showProgress.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * finish is called after the default back handling, which closes this activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL_Done:
                shareImage();
                break;
            case R.id.imgButtonAdd:
                onBackPressed();
                break;
        }
    }

    /**
     * This activity is the listener, so the ad is shown from onAdLoaded as soon as it arrives.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(kaaHaalBa.this, Utils.BG_Intertitial_KEY);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);

        // Load ads into Interstitial Ads
        interstitialAd.loadAd();
    }


    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Only ACTION_DOWN counts, so each tap toggles the header once even though move and up events
     * also arrive. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Counter == 0) {
                SingleHeaderOut(header);
                Counter = 1;
            } else {
                SingleHeaderIn(header);
                Counter = 0;
            }
        }
        return false;
    }

    /**
     * Slides the header out and sets it to GONE when the animation ends, so it no longer takes up
     * layout space. The listener is attached to the same animation object that was just started,
     * so its end callback still fires.
     */
    public void SingleHeaderOut(final View v) {
        animation = AnimationUtils.loadAnimation(kaaHaalBa.this, R.anim.header_bottom_back_fast);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                kaaHaalBa.animation.setAnimationListener(null);
                v.clearAnimation();
                // A hidden header is restored by SingleHeaderIn, which is driven by the next tap.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }


    public void SingleHeaderIn(final View v) {
        animation = AnimationUtils.loadAnimation(kaaHaalBa.this, R.anim.header_bottom_fast);
        // A GONE view is not drawn, so it is shown first for its slide-in to run.
        v.setVisibility(View.VISIBLE);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                kaaHaalBa.animation.setAnimationListener(null);
                v.clearAnimation();
                // Keeps the header visible once the slide-in has finished.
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
}
