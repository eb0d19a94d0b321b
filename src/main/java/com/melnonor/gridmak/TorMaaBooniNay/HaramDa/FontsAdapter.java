/*
 * Lists font asset names, and each row's TextView gets its position as a string tag each time it
 * is bound. The holder's click listener is attached once, when the holder is created, and parses
 * that tag to pick the font under fonts/. A recycled holder therefore acts on the row it currently
 * shows, not the row it was first made for.
 */
package com.melnonor.gridmak.TorMaaBooniNay.HaramDa;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnonor.gridmak.R;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SplashEditorFragment;

import java.util.ArrayList;

/**
 * Font list. Each row previews its font on "Abcd", and a tap applies that font to
 * SplashEditorFragment.textbubble.
 */
public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.MyViewHolder> {
    /**
     * Static so the static holder's click listener can reach it. Every new FontsAdapter replaces the list
     * seen by all instances; the holder takes its context from the tapped view.
     */
    public static ArrayList<String> fontsArrayList;
    private Context mContext;

    public FontsAdapter(ArrayList<String> data, Context context) {
        super();
        fontsArrayList = data;
        mContext = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.txtfonts);


            // Attached once per holder rather than on each bind; the position comes from the
            // view's tag at tap time.
            itemView.findViewById(R.id.txtfonts).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the position string written by onBindViewHolder; for example "3"
                    // selects fontsArrayList.get(3).
                    int tag = Integer.parseInt(v.getTag().toString());
                    try {
                        // Loads the font file again on each tap; a missing asset or a null
                        // textbubble ends in the catch block, and the text keeps its old typeface.
                        Typeface fontface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/" + fontsArrayList.get(tag));
                        SplashEditorFragment.textbubble.setTypeface(fontface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_font_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.textView.setTag("" + listPosition);
        // Builds a Typeface from assets on every bind; the file name is the list entry joined to
        // fonts/, so "x.ttf" gives fonts/x.ttf.
        Typeface fontface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontsArrayList.get(listPosition));
        holder.textView.setTypeface(fontface);
        holder.textView.setText("Abcd");
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever adapter was created last.
        return fontsArrayList.size();
    }
}
