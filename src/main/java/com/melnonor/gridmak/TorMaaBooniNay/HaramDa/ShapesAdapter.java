/*
 * Shows one image per MaskShape from its drawable resource id in a horizontal list. A tap loads
 * that drawable, keeps it in the static ToharMuniyakichuchur.drawable and applies it as the mask
 * of SplashEditorFragment.maskableFrameLayout. That static field is also the mask CascadingBitmap
 * applies, and SplashEditorFragment's FindControls sets it back to the first shape each time the
 * editor is created.
 */
package com.melnonor.gridmak.TorMaaBooniNay.HaramDa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnonor.gridmak.Lulli.MaskShape;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SplashEditorFragment;
import com.melnonor.gridmak.TorMaaBooniNay.TorMaAmarFell.ToharMuniyakichuchur;

import java.util.ArrayList;

/**
 * Mask shapes of the colour splash editor. A tap makes the shape the mask of the photo.
 */
public class ShapesAdapter extends RecyclerView.Adapter<ShapesAdapter.MyViewHolder> {
    public ArrayList<MaskShape> dataSet;
    private Context mContext;

    public ShapesAdapter(ArrayList<MaskShape> data, Context context) {
        super();
        this.dataSet = data;
        this.mContext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgShape);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shape_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.imageViewIcon.setImageResource(dataSet.get(listPosition).getDrawable());

        // The listener captures listPosition from this bind, so a tap always selects the shape
        // this row was last bound to.
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable is kept in the shared static before it is applied, so later calls
                // to CascadingBitmap reuse the chosen shape instead of the default.
                ToharMuniyakichuchur.drawable = mContext.getResources().getDrawable(dataSet.get(listPosition).getDrawable());
                SplashEditorFragment.maskableFrameLayout.setMask(ToharMuniyakichuchur.drawable);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
