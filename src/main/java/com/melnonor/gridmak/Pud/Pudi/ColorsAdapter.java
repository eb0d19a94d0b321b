/*
 * Shows one solid-colour cell per string and, on a tap, makes that colour the PIP background.
 * Cells are bound by parsing the string to an ARGB int. A tap stores the int in
 * PipEditorFragment.ColorCode, fills a bitmap with it, shows that bitmap in
 * PipEditorFragment.imgBlurView and stores a shrunken copy in Utils.BlurBitmap. These three static
 * fields are the only link to the editor.
 */
package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Pud.Ghelpikina.PipEditorFragment;
import com.melnonor.gridmak.R;

import java.util.ArrayList;

/**
 * Colour swatches of the PIP editor. Each string is a colour int in decimal, as
 * PipEditorFragment.BindColor builds them from R.array.BackColor. A tap fills the PIP background with a
 * solid bitmap of that colour and keeps a 10% copy in Utils.BlurBitmap, like the image rows.
 */
public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.MyViewHolder> {
    /**
     * Each entry is parsed with Integer.parseInt on every bind and again on every tap.
     */
    public ArrayList<String> dataSet;
    private Context mContext;

    public ColorsAdapter(ArrayList<String> data, Context context) {
        super();
        this.dataSet = data;
        this.mContext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgBackgroundItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pip_background_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // The decimal string is a signed ARGB int, so "-65536" parses to 0xFFFF0000, opaque red.
        holder.imageViewIcon.setBackgroundColor(Integer.parseInt(dataSet.get(listPosition)));

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ColorCode is written before anything else, so it keeps the new colour even
                    // if a later step throws.
                    PipEditorFragment.ColorCode = Integer.parseInt(dataSet.get(listPosition));
                    // The colour is uniform, so a small 100x100 bitmap is enough and the ImageView
                    // scales it to fit.
                    Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(PipEditorFragment.ColorCode);
                    PipEditorFragment.imgBlurView.setImageBitmap(bitmap);

                    // Integer maths gives 100 * 10 / 100 = 10, so BlurBitmap is always 10x10 here.
                    int nh = (bitmap.getHeight() * 10 / 100);
                    int nw = (bitmap.getWidth() * 10 / 100);

                    Utils.BlurBitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per colour string.
        return dataSet.size();
    }
}
