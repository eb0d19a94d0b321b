/*
 * Shows the privacy policy page in a WebView, with a progress dialog until loading finishes.
 * onCreateView sets up the view, both dialogs and the WebViewClient before starting the load. The
 * client keeps links in the same view, closes the progress dialog when a page finishes, and
 * reports errors by toast and alert.
 */
package com.melnonor.gridmak.ToharBahaniyaKiMuniyaMasalDayi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melnonor.gridmak.R;

public class PrivacyPolicyFragment extends Fragment {

    private static final String TAG = "Main";
    /**
     * Shared with the client's onPageFinished, which closes it.
     */
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_policy, container, false);
        getActivity().setTitle("Privacy Policy");
        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Reused for every load error; each error overwrites its title, message and button before
        // showing it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
         progressDialog = ProgressDialog.show(getActivity(),"Privacy Policy", "Loading...");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                // Returning true after loading here keeps link taps inside this WebView rather
                // than handing them to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " +url);
                // The guard avoids a second dismiss when onPageFinished fires again, such as after
                // a redirect.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing extra runs; tapping the button just closes the dialog.
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        webView.loadUrl("http://policy-host.example/privacy.html");

        return view;
    }
}
