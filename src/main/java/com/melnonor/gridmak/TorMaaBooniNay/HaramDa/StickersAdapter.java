/*
 * Shows stickers already saved on external storage, setting each row's image straight from a path
 * built from the item's sticker folder and image name. A tap decodes that file to a bitmap and
 * hands it to SplashEditorFragment.AddSticker. Every row hides its download icon, and the progress
 * overlay is only looked up, never shown or hidden here. A tap whose file is not found does
 * nothing.
 */
package com.melnonor.gridmak.TorMaaBooniNay.HaramDa;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnonor.gridmak.LulaChooshe.AppPrefs;
import com.melnonor.gridmak.LulaChooshe.Utils;
import com.melnonor.gridmak.Lulli.StickerItem;
import com.melnonor.gridmak.R;
import com.melnonor.gridmak.TorMaaBooniNay.HaramiSaale.SplashEditorFragment;

import java.io.File;
import java.util.ArrayList;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.MyViewHolder> {
    public ArrayList<StickerItem> dataSet;
    private Context mContext;
    AppPrefs appPrefs;

    public StickersAdapter(ArrayList<StickerItem> data, Context context) {
        super();
        this.dataSet = data;
        this.mContext = context;
        appPrefs = new AppPrefs(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon, download_icon;
        FrameLayout LL_Progress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgPIPFramePreview);
            this.download_icon = itemView.findViewById(R.id.download_icon);
            this.LL_Progress = itemView.findViewById(R.id.LL_Progress);
        }
    }


    @Override
    public StickersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_card_row, parent, false);

        return new StickersAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StickersAdapter.MyViewHolder holder, final int listPosition) {
        holder.imageViewIcon.setTag("" + listPosition);

        String category_name = dataSet.get(listPosition).getSticker();
        category_name.trim().replaceAll(" ", "%20");

        // Hidden on every bind, so no row in this list offers a download.
        holder.download_icon.setVisibility(View.GONE);

        String sdCardDir = Environment.getExternalStorageDirectory().toString();
        // The path is the external storage root, then Utils.SDCardPath, Stickers/, the trimmed
        // sticker name, a slash and the image name; sticker " Cats " with image "1.png" gives
        // .../Stickers/Cats/1.png.
        Uri fileUri = Uri.fromFile(new File(sdCardDir + Utils.SDCardPath + "Stickers/" + category_name.trim() + "/" + dataSet.get(listPosition).getImages()));
        holder.imageViewIcon.setImageURI(fileUri);

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses listPosition captured at bind time; a rebound row gets a new listener
                    // with its new position, so the pair stays in step.
                    String sticker = dataSet.get(listPosition).getSticker();
                    String stickerImage = dataSet.get(listPosition).getImages();
                    sticker = sticker.trim();
                    sticker.replaceAll(" ", "%20");
                    // Checks for the file again before decoding, so a sticker removed from storage
                    // after binding is skipped without reaching the editor.
                    if (Utils.isStickersFileFound(sticker, stickerImage)) {
                        String sdCardDir = Environment.getExternalStorageDirectory().toString();
                        Uri fileUri = Uri.fromFile(new File(sdCardDir + Utils.SDCardPath + "Stickers/" + sticker + "/" + dataSet.get(listPosition).getImages()));
                        // getBitmap decodes the whole file; any I/O error goes to the catch below,
                        // which only logs it, and the editor receives nothing.
                        Bitmap yourSelectedImage = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), fileUri);
                        SplashEditorFragment.AddSticker(yourSelectedImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows dataSet directly; since the list is public, code that changes it must
        // notify the adapter.
        return dataSet.size();
    }
}
