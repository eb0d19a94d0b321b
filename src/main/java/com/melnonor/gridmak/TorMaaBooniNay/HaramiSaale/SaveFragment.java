/*
 * Displays Utils.FinalBitmap, which the calling screen must set before it commits this fragment.
 * The back arrow pops the back stack to the screen that added this fragment. The tick writes the
 * bitmap as a JPEG file on external storage, then starts prannam with that file's absolute path.
 */
package com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.aainnaa.prannam;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Save step shared by the three editors: shows Utils.FinalBitmap; the tick writes it as a JPEG
 * into DPhotoFrame/Gallery/ and opens prannam with its path, the back arrow returns to the editor.
 */
public class SaveFragment extends Fragment implements View.OnClickListener {
    ImageView imgFinalImage, imgSaveBack, imgSaveDone;

    public SaveFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.save_step, container, false);
        imgFinalImage = view.findViewById(R.id.imgFinalImage);
        imgSaveBack = view.findViewById(R.id.imgSaveBack);
        imgSaveDone = view.findViewById(R.id.imgSaveDone);
        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        txtHeaderName.setText("Save");
        // The next-arrow drawable is reused for back, turned 180 degrees so that it points the
        // other way.
        imgSaveBack.setImageResource(R.drawable.ic_next);
        imgSaveBack.setRotation(180);
        imgSaveDone.setImageResource(R.drawable.ic_true);
        imgFinalImage.setImageBitmap(Utils.FinalBitmap);
        imgSaveBack.setOnClickListener(this);
        imgSaveDone.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSaveBack:
                // This works because the calling screens add this fragment with addToBackStack, so
                // popping restores their editor with its state.
                getFragmentManager().popBackStack();
                break;
            case R.id.imgSaveDone:
                SaveImage();
                break;
        }
    }

    /**
     * The file is named after the current time; the folder is created when missing.
     */
    private void SaveImage() {
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/DPhotoFrame/Gallery/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The name comes from the millisecond clock, so each save makes a new file and earlier
            // saves are not overwritten.
            File file = new File(folder, System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and JPEG stores no alpha, so transparent
            // pixels lose their transparency.
            Utils.FinalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Intent intent = new Intent(getActivity(), prannam.class);
            // The extra named "FinalURI" carries a plain file path, not a URI string.
            intent.putExtra("FinalURI", file.getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as an unwritable folder, is only logged, and prannam is not
            // started.
            e.printStackTrace();
        }
    }
}
