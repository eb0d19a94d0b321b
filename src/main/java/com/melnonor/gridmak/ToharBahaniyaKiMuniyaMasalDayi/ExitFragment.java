/*
 * Shows an exit screen with a three-column grid of other apps read from the local database, and
 * handles its buttons. onCreateView inflates the layout, shows or hides the close panel from the
 * "Dialog" argument, and fills the grid through AppData. Yes closes the stored activity, while No
 * and the add image put HomeFragment into MainContainer. Interstitials chain two networks:
 * loadInterstitialAd asks Facebook and onAdLoaded shows that ad at once, while onError falls back
 * to displayAdMobInAd, whose listener shows the AdMob ad as soon as it loads.
 */
package com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.AppDataBean;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.ToharMaaKiMuniya.DatabaseHelper;
import com.melnonor.gridmak.ToharMaaKiMuniya.MoreAppsAdapter;
import com.melnonor.gridmak.aainnaa.ToharBhensiayaKiGand;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class ExitFragment extends Fragment implements View.OnClickListener, InterstitialAdListener {
    /**
     * Grid rows: today's apps followed by the rest, in reversed order.
     */
    ArrayList<AppDataBean> appDataBeansArrayList;
    DatabaseHelper databaseAdapter;
    ImageView imgButtonAdd;
    Button btnYes,btnNo;
    RecyclerView AppAddRecyclerView;
    GridLayoutManager gridLayoutManager;
    RelativeLayout RL_BannerAd;
    public InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd;
    View view;
    LinearLayout LL_Done, closeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting, container, false);
        getActivity().setTitle("More Apps");
        RL_BannerAd = view.findViewById(R.id.adViewContainer);
        closeDialog = view.findViewById(R.id.closeDialog);
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        // The arguments must carry a "Dialog" string. Only "onBack" shows the close panel, and any
        // other value hides it.
        if (getArguments().getString("Dialog").equals("onBack")) {
            closeDialog.setVisibility(View.VISIBLE);
        } else {
            closeDialog.setVisibility(View.GONE);
        }
        LL_Done = view.findViewById(R.id.LL_Done);
        // The done bar stays hidden on this screen whatever the argument.
        LL_Done.setVisibility(View.GONE);
        imgButtonAdd = view.findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setOnClickListener(this);
        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        appDataBeansArrayList = new ArrayList<AppDataBean>();
        databaseAdapter = new DatabaseHelper(getActivity());
        // AppData below builds the list again the same way and passes its own list to the adapter.
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        Collections.reverse(appDataBeansArrayList);

        AppAddRecyclerView = view.findViewById(R.id.AppAddRecyclerView);
        AppData();

        return view;
    }

    private void AppData() {
        // Three columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);
        appDataBeansArrayList = new ArrayList<AppDataBean>();
        databaseAdapter = new DatabaseHelper(getActivity());
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        // Reversing puts the last stored app first. Today [A, B] and the rest [C, D] join as [A,
        // B, C, D] and show as [D, C, B, A].
        Collections.reverse(appDataBeansArrayList);
        AppAddRecyclerView.setAdapter(new MoreAppsAdapter(getActivity(), appDataBeansArrayList));
    }

    /**
     * AdMob fallback. The ad is shown from onAdLoaded as soon as it arrives, not on a later user
     * action.
     */
    public void displayAdMobInAd() {

        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        }catch (Exception e){}
        AdRequest request = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        interstitial.loadAd(request);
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
     * Shows nothing unless the ad has finished loading, and any exception here is swallowed.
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
        // This fragment is the listener, so the result arrives in onAdLoaded or onError below.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // The Facebook interstitial failed, so a fresh AdMob interstitial is requested instead.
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

    @Override
    public void onClick(View view) {
        // Created on every click but used only by the two navigation cases.
        HomeFragment homeFragment = new HomeFragment();
        switch (view.getId()) {
            case R.id.btnYes :
                // Closes the activity stored in the static ToharBhensiayaKiGand.activity field.
                ToharBhensiayaKiGand.activity.finish();
                break;
            case R.id.btnNo:
            case R.id.imgButtonAdd:
                // No back stack entry is added, so Back from the home menu does not return to this
                // screen.
                getFragmentManager().beginTransaction().replace(R.id.MainContainer, homeFragment).commit();
                break;
        }
    }
}
