/*
 * Lists the image files in DPhotoFrame/Gallery under external storage and shows them in a
 * three-column grid. fillData runs only from onCreate, so files saved later appear only after the
 * activity is created again. Each cell's click passes only the file name, not the full path, to
 * kaaHaalBa.
 */
package com.melnonor.gridmak.aainnaa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonor.gridmak.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * My Work: a grid of the images saved in DPhotoFrame/Gallery/, newest first. A tap opens kaaHaalBa
 * with the file name.
 */
public class SabBadhiyaBa extends AppCompatActivity implements View.OnClickListener {
    RecyclerView MyWorkRecyclerView;
    ImageView imgMyWorkBack;
    GridLayoutManager gridLayoutManager;
    ArrayList<File> fileArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        TextView txtHeaderName = findViewById(R.id.txtHeaderName);
        txtHeaderName.setText("My Work");
        imgMyWorkBack = findViewById(R.id.imgMyWorkBack);
        // The back arrow is the "next" icon turned 180 degrees.
        imgMyWorkBack.setImageResource(R.drawable.ic_next);
        imgMyWorkBack.setRotation(180);
        imgMyWorkBack.setOnClickListener(this);
        MyWorkRecyclerView = findViewById(R.id.MyWorkRecyclerView);
        // The three spans here match the division by 3 in the adapter's cell size.
        gridLayoutManager = new GridLayoutManager(SabBadhiyaBa.this, 3);
        MyWorkRecyclerView.setLayoutManager(gridLayoutManager);
        fillData();
    }

    /**
     * A missing or empty folder gives an empty grid. Newer files come first; files saved in the
     * same millisecond are ordered by name, the larger first.
     */
    private void fillData() {
        fileArrayList = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/DPhotoFrame/Gallery/");
        // listFiles returns null when the folder is missing or is not a directory, hence the
        // check.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                // Lowercasing accepts "IMG.JPG" or "a.PNG". Directories and other types such as
                // ".gif" are skipped.
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    fileArrayList.add(f);
                }
            }
        }
        Collections.sort(fileArrayList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.lastModified() != f2.lastModified()) {
                    // Compares rather than subtracts, so long timestamps cannot overflow an int.
                    // For example, 2000 against 1000 returns -1, putting the newer file first.
                    return f1.lastModified() > f2.lastModified() ? -1 : 1;
                }
                return f2.getName().compareTo(f1.getName());
            }
        });
        // The adapter keeps this same list, so its order is the grid order.
        MyWorkRecyclerView.setAdapter(new MyWorkAdapter(SabBadhiyaBa.this, fileArrayList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMyWorkBack:
                // The arrow acts like the system Back button.
                onBackPressed();
                break;
        }
    }

    public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ViewHolder> {
        private ArrayList<File> arrayList;
        private Context mContext;
        /**
         * Pixel height of each cell; for example, a 1080-pixel-wide screen gives 360.
         */
        int itemWidth;

        public MyWorkAdapter(Context context, ArrayList<File> files) {
            mContext = context;
            arrayList = files;
            // Three columns; each cell is as tall as a third of the screen width.
            itemWidth = getWindowManager().getDefaultDisplay().getWidth() / 3;
        }

        @Override
        public MyWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_work_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyWorkAdapter.ViewHolder holder, int position) {
            holder.imageView.setImageURI(Uri.fromFile(arrayList.get(position)));
            // Holders are reused, so the position is stored again on each bind for the click
            // handler to read back.
            holder.imageView.setTag("" + position);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bound position from the tag rather than capturing it.
                    int position = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(mContext, kaaHaalBa.class);
                    intent.putExtra("FileName", arrayList.get(position).getName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgMyWorkItem);
                // Cells fill the column's width; the FrameLayout params set the height to
                // itemWidth.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));
            }
        }
    }
}
