package com.melnonor.gridmak.Pud.Puddu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnonor.gridmak.Pud.Ghelpikina.PipEditorFragment;
import com.melnonor.gridmak.R;

/**
 * PIP editor. Shows PipEditorFragment in R.id.Container; the save step is added on top of it with the
 * fragment back stack.
 */
public class PudhiAvandeya extends AppCompatActivity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        activity = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.Container, new PipEditorFragment()).commit();
    }
}
