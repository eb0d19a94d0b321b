package com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.TorMaaBooniNay.HaramDa.BlendFilterAdapter;

/**
 * Gradient screen: the picked photo with the BlendFilterAdapter entries below it. Entry 0 is the
 * plain photo; any other entry lays its drawable over the photo at half opacity. The tick keeps
 * the result in Utils.FinalBitmap and opens the save step.
 */
public class BlendScreen extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageView imgBlend, imgButtonImage;
    GridView gridFilter;
    BlendFilterAdapter filterAdapter;
    Bitmap BlendBitmap;

    public BlendScreen() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blend_screen, container, false);
        imgBlend = view.findViewById(R.id.imgBlend);
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        gridFilter = view.findViewById(R.id.gridFilter);
        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        txtHeaderName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        imgButtonImage.setOnClickListener(this);
        filterAdapter = new BlendFilterAdapter(getActivity());
        gridFilter.setAdapter(filterAdapter);
        gridFilter.setOnItemClickListener(this);
        Blend(0);
        return view;
    }

    /**
     * Shows entry i over Utils.bitmap in a new bitmap; entry 0 shows Utils.bitmap itself.
     */
    public void Blend(int i) {
        filterAdapter.setSelectFilter(i);
        BlendBitmap = Utils.bitmap;
        if (i != 0) {
            BlendBitmap = Utils.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(BlendBitmap);
            // mutate keeps the alpha off the shared drawable state the grid thumbnails use.
            Drawable overlay = getResources().getDrawable((Integer) filterAdapter.getItem(i)).mutate();
            overlay.setBounds(0, 0, BlendBitmap.getWidth(), BlendBitmap.getHeight());
            overlay.setAlpha(128);
            overlay.draw(canvas);
        }
        imgBlend.setImageBitmap(BlendBitmap);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Blend(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgButtonImage) {
            Utils.FinalBitmap = BlendBitmap;
            SaveFragment fragmentReplaced = new SaveFragment();
            getFragmentManager().beginTransaction().replace(R.id.MainContainer, fragmentReplaced).addToBackStack(null).commit();
        }
    }
}
