/*
 * Supplies a fixed set of 18 preview drawables to an AdapterView, one image per row, and reuses
 * row views through an EffectHolder kept in each view's tag. The selected-filter index is only
 * stored and returned for callers; drawing a row never reads it.
 */
package com.melnonor.gridmak.TorMaaBooniNay.HaramDa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnonor.gridmak.R;

public class BlendFilterAdapter extends BaseAdapter {
    Context mContext;

    /**
     * Index chosen by the caller; the default 0 points at the first entry, ic_start.
     */
    private int selectFilter = 0;
    /**
     * Eighteen entries, so getCount returns 18 and positions run 0 to 17: position 0 is ic_start
     * and position n is prevn.
     */
    int[] img = {R.drawable.ic_start, R.drawable.prev1, R.drawable.prev2, R.drawable.prev3,
            R.drawable.prev4, R.drawable.prev5, R.drawable.prev6, R.drawable.prev7, R.drawable.prev8,
            R.drawable.prev9, R.drawable.prev10, R.drawable.prev11, R.drawable.prev12
            , R.drawable.prev13, R.drawable.prev14, R.drawable.prev15, R.drawable.prev16
            , R.drawable.prev17};

    public BlendFilterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter= selectFilter;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the drawable resource id boxed as an Integer, not a view or a bitmap.
        return img[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        EffectHolder viewHolder;
        // A recycled row already carries its EffectHolder in its tag, so the view lookup by id
        // runs only once per row view.
        if (convertView == null) {//if it's not recycled, initialize some attributes
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.blend_screen_bottom_filter, null);
            viewHolder = new EffectHolder();
            viewHolder.filteredImg = convertView.findViewById(R.id.small_filter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EffectHolder) convertView.getTag();
        }

        viewHolder.filteredImg.setImageResource(img[i]);

        return convertView;
    }

    class EffectHolder {

        ImageView filteredImg;


    }

}
