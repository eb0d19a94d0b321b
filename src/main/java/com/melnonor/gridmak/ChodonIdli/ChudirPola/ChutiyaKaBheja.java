package com.melnonor.gridmak.ChodonIdli.ChudirPola;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnonor.gridmak.ChodonIdli.ChootKaBaal.PhotoFrameEditorFragment;
import com.melnonor.gridmak.R;

/**
 * Photo frame editor. Shows PhotoFrameEditorFragment in R.id.Container; the save step is added on top of it
 * with the fragment back stack.
 */
public class ChutiyaKaBheja extends AppCompatActivity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        activity = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.Container, new PhotoFrameEditorFragment()).commit();
    }
}
