/*
 * Lists images from the app's assets and sets the tapped one as the PIP background. Each bind
 * decodes the item's asset path into its cell. A tap decodes the image again, shows it in
 * PipEditorFragment.imgBlurView and stores a copy at a tenth of each side in Utils.BlurBitmap. The
 * subclasses only pass their own lists through this constructor, so any change here applies to all
 * four rows.
 */
package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.PipBackground;
import com.melnonor.gridmak.Pud.Ghelpikina.PipEditorFragment;
import com.melnonor.gridmak.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Gradients row of the PIP editor; BackgroundsAdapter, PatternsAdapter and TexturesAdapter do the same for
 * backgrounds, patterns and textures. getImage() is a path in the app's assets. A tap shows the
 * image as the PIP background and keeps a 10% copy in Utils.BlurBitmap for the blur slider.
 */
public class GradientsAdapter extends RecyclerView.Adapter<GradientsAdapter.MyViewHolder> {
    public ArrayList<PipBackground> dataSet;
    /**
     * Used only to reach the AssetManager in getAssetBitmap.
     */
    private Context mContext;

    public GradientsAdapter(ArrayList<PipBackground> data, Context context) {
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
        // Decoding happens on the calling thread at full size. If the open fails, the recycled
        // cell keeps whatever image it showed before.
        try {
            holder.imageViewIcon.setImageBitmap(getAssetBitmap(dataSet.get(listPosition).getImage()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The image is decoded again rather than taken from the cell, so the editor
                    // gets its own bitmap.
                    Bitmap bitmap = getAssetBitmap(dataSet.get(listPosition).getImage());
                    PipEditorFragment.imgBlurView.setImageBitmap(bitmap);

                    // For example, a 640x480 image gives a 64x48 copy. A side under 10 pixels
                    // gives 0, which createScaledBitmap rejects, so BlurBitmap keeps its old value
                    // while the full image is already shown.
                    int nh = (bitmap.getHeight() * 10 / 100);
                    int nw = (bitmap.getWidth() * 10 / 100);

                    Utils.BlurBitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the path relative to the assets folder and decodes it with default options.
     * BitmapFactory returns null for data it cannot decode. The stream is closed after a
     * successful decode.
     */
    private Bitmap getAssetBitmap(String image) throws IOException {
        InputStream inputStream = mContext.getAssets().open(image);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    @Override
    public int getItemCount() {
        // One cell per PipBackground entry.
        return dataSet.size();
    }
}
