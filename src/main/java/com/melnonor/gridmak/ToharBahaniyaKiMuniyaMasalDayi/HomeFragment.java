/*
 * Builds the home menu. onCreateView inflates the layout, FindControls wires the tiles to onClick
 * and starts a banner load, and PlaceControls sizes and places each tile from the screen width.
 * The banner joins its container only once it loads, and onDestroyView releases it. onClick routes
 * each tile. Three tiles open fragments in MainContainer with a back stack entry. Two set shared
 * state on ToharBhensiayaKiGand and open its gallery picker, one opens the My Work activity, and
 * the add tile shows either more apps or the exit screen.
 */
package com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnonor.gridmak.LulaChooshe.AddOptimization;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.aainnaa.SabBadhiyaBa;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;
import com.melnonor.gridmak.exit.SettingActivity;
import com.melnonor.gridmak.exit.services.Common;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Home menu. The tiles are placed by hand from the screen width.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Found in FindControls. PlaceControls and onClick both need them set first.
     */
    ImageView imgAdd, img_logo, img_menuBack, imgPipFrame, imgPhotoFrame, imgColorSplash, imgGradient, imgMyWork;
    /**
     * Screen size in pixels, filled by PlaceControls.
     */
    int DisplayWidth, DisplayHeight;
    TextView txtPrivacy;

    /**
     * A new banner for each created view. Its container only gets it after a successful load.
     */
    AdView adView;
    RelativeLayout adViewContainer;


    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // A failure anywhere here is only logged. The view is still returned, but setup after the
        // failing step is skipped.
        try {
            FindControls(view);
            // PlaceControls sets layout params on the views that FindControls found, so it must
            // run second.
            PlaceControls();
            AddOptimization.loadAudienceAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Must run before PlaceControls. Besides finding the views, it registers this fragment as
     * click listener on seven of them and starts the banner request.
     */
    private void FindControls(View view) {

        img_logo = view.findViewById(R.id.img_logo);
        imgPhotoFrame = view.findViewById(R.id.imgPhotoFrame);
        imgAdd = view.findViewById(R.id.imgAdd);
        imgPipFrame = view.findViewById(R.id.imgPipFrame);
        imgColorSplash = view.findViewById(R.id.imgColorSplash);
        imgGradient = view.findViewById(R.id.imgGradient);
        imgMyWork = view.findViewById(R.id.imgMyWork);
        img_menuBack = view.findViewById(R.id.img_menuBack);
        txtPrivacy = view.findViewById(R.id.txtPrivacy);

        imgPhotoFrame.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgPipFrame.setOnClickListener(this);
        imgColorSplash.setOnClickListener(this);
        imgGradient.setOnClickListener(this);
        imgMyWork.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);

        adViewContainer = view.findViewById(R.id.adViewContainer);
        adView = new AdView(getActivity());
        // SMART_BANNER picks its height from the screen size.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);

        // Requests built with a test device id get test ads on that device.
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // A new banner is made with each view, so the old one stops here.
        adView.destroy();
        super.onDestroyView();
    }

    private void PlaceControls() {
        // Every size and margin below is a percentage of screen width, heights included. Squares
        // stay square on any aspect ratio. Multiplying before dividing keeps integer precision,
        // and the result is truncated.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Pixel width of the default display. Every figure below is derived from it.
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();


        // logo
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((DisplayWidth * 80) / 100, ((DisplayWidth * 35) / 100));
        // On a 1080 px wide screen the logo is 864 x 378, centred, 108 from the top.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, (DisplayWidth * 10) / 100, 0, 0);
        img_logo.setLayoutParams(layoutParams);


        // back
        RelativeLayout.LayoutParams back_layoutParams = new RelativeLayout.LayoutParams((DisplayWidth * 80) / 100, (DisplayWidth * 80) / 100);
        back_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        back_layoutParams.setMargins((DisplayWidth * 25) / 100, (DisplayWidth * 5) / 100, 0, 0);
        img_menuBack.setLayoutParams(back_layoutParams);


        // photo frame
        RelativeLayout.LayoutParams layoutParams_imgPhotoFrame = new RelativeLayout.LayoutParams((DisplayWidth * 10) / 100, (DisplayWidth * 10) / 100);
        layoutParams_imgPhotoFrame.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams_imgPhotoFrame.setMargins((DisplayWidth * 24) / 100, (DisplayWidth * 13) / 100, 0, 0);
        imgPhotoFrame.setLayoutParams(layoutParams_imgPhotoFrame);


        // Pip frame
        RelativeLayout.LayoutParams layoutParams_imgPipFrame = new RelativeLayout.LayoutParams((DisplayWidth * 10) / 100, (DisplayWidth * 10) / 100);
        layoutParams_imgPipFrame.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams_imgPipFrame.setMargins(0, (DisplayWidth * 13) / 100, (DisplayWidth * 23) / 100, 0);
        imgPipFrame.setLayoutParams(layoutParams_imgPipFrame);


        // Add
        RelativeLayout.LayoutParams layoutParams_imgAdd = new RelativeLayout.LayoutParams((DisplayWidth * 12) / 100, (DisplayWidth * 12) / 100);
        layoutParams_imgAdd.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams_imgAdd.setMargins((DisplayWidth * 23) / 100, (DisplayWidth * 48) / 100, 0, 0);
        imgAdd.setLayoutParams(layoutParams_imgAdd);

        // color splash
        RelativeLayout.LayoutParams layoutParams_imgColorSplash = new RelativeLayout.LayoutParams((DisplayWidth * 10) / 100, (DisplayWidth * 10) / 100);
        layoutParams_imgColorSplash.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams_imgColorSplash.setMargins(0, (DisplayWidth * 50) / 100, (DisplayWidth * 23) / 100, 0);
        imgColorSplash.setLayoutParams(layoutParams_imgColorSplash);

        // imgGradient
        RelativeLayout.LayoutParams layoutParams_imgGradient = new RelativeLayout.LayoutParams((DisplayWidth * 10) / 100, (DisplayWidth * 10) / 100);
        // Centre column: gradient at 31% (top 334) and, below, my work at 67% (top 723) on a 1080
        // px screen.
        layoutParams_imgGradient.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_imgGradient.setMargins(0, (DisplayWidth * 31) / 100, 0, 0);
        imgGradient.setLayoutParams(layoutParams_imgGradient);


        // my Work
        RelativeLayout.LayoutParams layoutParams_imgMyWork = new RelativeLayout.LayoutParams((DisplayWidth * 10) / 100, (DisplayWidth * 10) / 100);
        layoutParams_imgMyWork.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_imgMyWork.setMargins(0, (DisplayWidth * 67) / 100, 0, 0);
        imgMyWork.setLayoutParams(layoutParams_imgMyWork);

    }

    @Override
    public void onClick(View view) {

        // Taken once. Each fragment case below replaces `MainContainer` and adds to the back
        // stack, so Back returns to this menu.
        FragmentManager fm = getFragmentManager();

        switch (view.getId()) {
            case R.id.imgAdd:

                // With all four lists empty, the more-apps path is used. Otherwise this activity
                // closes and the exit screen opens with the "Exit Dialog" extra.
                if (Common.allAppsArrayList.size() == 0
                        && Common.withBannersArrayList.size() == 0
                        && Common.commonAllAppsArrayList.size() == 0
                        && Common.withoutBannersArrayList.size() == 0) {

                    Utils.moreApps(getActivity());

                } else {

                    // finish() only asks the activity to close, so getActivity() stays usable for
                    // the intent and transition below.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("Exit Dialog", "OnClick");
                    startActivity(intent);
                    // The transition applies to the `startActivity` just made, so it must come
                    // after it.
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();
                }
                break;

            case R.id.imgPhotoFrame:

                // An audience ad load is requested before each of the two theme screens is shown.
                AddOptimization.loadAudienceAd();
                PhotoFramesFragment photoFramesFragment = new PhotoFramesFragment();
                fm.beginTransaction().replace(R.id.MainContainer, photoFramesFragment).addToBackStack(null).commit();

                break;

            case R.id.imgPipFrame:

                AddOptimization.loadAudienceAd();
                PipThemesFragment pipThemesFragment = new PipThemesFragment();
                fm.beginTransaction().replace(R.id.MainContainer, pipThemesFragment).addToBackStack(null).commit();

                break;

            case R.id.imgColorSplash:
                // Cat and counter are set before the gallery is opened. Cat is 3 here, 4 for
                // gradient and 2 from the theme grid.
                ToharBhensiayaKiGand.Cat = 3;
                // Both gallery tiles reset counter to 1 and differ only in Cat.
                ToharBhensiayaKiGand.counter = 1;

                ToharBhensiayaKiGand.pickFromGallery();

                break;

            case R.id.imgGradient:
                ToharBhensiayaKiGand.Cat = 4;
                ToharBhensiayaKiGand.counter = 1;
                ToharBhensiayaKiGand.pickFromGallery();

                break;

            case R.id.imgMyWork:

                // The host activity is not finished here, so Back from My Work returns to this
                // menu.
                startActivity(new Intent(getActivity(), SabBadhiyaBa.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

                break;

            case R.id.txtPrivacy:
                // The privacy page opens without the ad request that the two theme tiles make.
                PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
                fm.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();

                break;

            // Views with no listener set here never reach this switch.
            default:
                break;
        }

    }
}
