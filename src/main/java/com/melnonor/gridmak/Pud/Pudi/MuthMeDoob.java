package com.melnonor.gridmak.Pud.Pudi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnonor.gridmak.LulaChooshe.Moot;
import com.melnonor.gridmak.Lulli.LundKhabo;
import com.melnonor.gridmak.Pud.Ghelpikina.PagolSagol;
import com.melnonor.gridmak.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Gradients row of the PIP editor; Tatte, TariMaNeHathiChode and SuvarJevuDachu do the same for
 * backgrounds, patterns and textures. getImage() is a path in the app's assets. A tap shows the
 * image as the PIP background and keeps a 10% copy in Moot.BlurBitmap for the blur slider.
 */
public class MuthMeDoob extends RecyclerView.Adapter<MuthMeDoob.MyViewHolder> {
    public ArrayList<LundKhabo> dataSet;
    private Context mContext;

    public MuthMeDoob(ArrayList<LundKhabo> data, Context context) {
        super();
        this.dataSet = data;
        this.mContext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgBackgroundItem);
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
        try {
            holder.imageViewIcon.setImageBitmap(getAssetBitmap(dataSet.get(listPosition).getImage()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bitmap bitmap = getAssetBitmap(dataSet.get(listPosition).getImage());
                    PagolSagol.imgBlurView.setImageBitmap(bitmap);

                    int nh = (bitmap.getHeight() * 10 / 100);
                    int nw = (bitmap.getWidth() * 10 / 100);

                    Moot.BlurBitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Bitmap getAssetBitmap(String image) throws IOException {
        InputStream inputStream = mContext.getAssets().open(image);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
