/*
 * Feeds a RecyclerView from a list of AppDataBean rows. The list is stored as given, not copied,
 * so getItemCount and binding follow its current contents. MyViewHolder looks up the icon and name
 * views once, and onBindViewHolder fills them for each position.
 */
package com.melnonor.gridmak.ToharMaaKiMuniya;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonor.gridmak.Lulli.AppDataBean;
import com.melnonor.gridmak.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * More-apps grid: icon and name of each app; a tap opens the app's store page.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<AppDataBean> dataSet;

    public MoreAppsAdapter(Context context, ArrayList<AppDataBean> data) {
        this.mContext = context;
        this.dataSet = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        TextView txtAppName;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding it to another position reuses these views
            // without searching the layout again.
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAppName = itemView.findViewById(R.id.txtAppName);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_apps_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtAppName.setText(dataSet.get(position).getAppName());
        // Picasso loads the icon URL in the background and sets it on the ImageView when it
        // arrives, so binding does not wait on the network.
        Picasso.with(mContext).load(dataSet.get(position).getIconURL()).into(holder.imgAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The package name is read at tap time for the bound position and appended to
                    // the store scheme; if no app handles that scheme, startActivity throws, the
                    // catch only prints the trace, and the tap does nothing visible.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + dataSet.get(position).getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
