/*
 * Shows saved image file paths as list rows, each with a thumbnail, a selection overlay and
 * buttons to set the picture as wallpaper, delete it or share it. getView binds each row through a
 * cached ViewHolder, loads the file with Picasso and attaches click handlers that look up the
 * row's path in DataList by position. Selection lives in a SparseBooleanArray keyed by row
 * position: toggleSelection, selectView and removeSelection change it and refresh the list, and
 * remove shifts it so it stays aligned when a row disappears. Deleting removes the path from the
 * list and the file from disk.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class MycreationAdapter extends ArrayAdapter<String> {
    Context myContext;
    /**
     * The same list object handed to the superclass, so removing from it here also changes the row
     * count the adapter reports.
     */
    List<String> DataList;
    LayoutInflater inflater;
    private String[] filepath;
    /**
     * Keys are row positions and only true values are stored, because selectView deletes an entry
     * instead of storing false; so size() is the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    public MycreationAdapter(Context context, int textViewResourceId,
                             List<String> objects) {
        super(context, textViewResourceId, objects);
        mSelectedItemsIds = new SparseBooleanArray();
        myContext = context;
        DataList = objects;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position,View view,ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_mycreation,null);
            holder.myImg = view.findViewById(R.id.myImage);
            holder.imgSelection=view.findViewById(R.id.myImage2);
            holder.img_delete=view.findViewById(R.id.img_delete);
            holder.img_share=view.findViewById(R.id.img_share);
            holder.img_set_wallpaper = view.findViewById(R.id.img_set_wallpaper);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Uri imageUri = Uri.fromFile(new File(DataList.get(position)));
        Picasso.get().load(imageUri).noFade().into(holder.myImg);

        // get() returns false for a missing key. Both branches set the visibility because recycled
        // row views keep the overlay state of their previous row.
        if (mSelectedItemsIds.get(position)) {
            holder.imgSelection.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.selected_bg).noFade()
                    .into(holder.imgSelection);
        } else {
            holder.imgSelection.setVisibility(View.GONE);
        }


        // The listeners are re-created on every bind so that a recycled view captures the position
        // of the row it now shows.
        holder.img_set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(myContext);
                                try {
                                    Uri uri=getImageUri(DataList.get(position));
                                    Bitmap bitmap = loadBitmap(uri.toString());
                                    if (bitmap == null) {
                                        throw new IOException("Cannot read " + uri);
                                    }
                                    wallpaperManager.setBitmap(bitmap);
                                    Toast.makeText(myContext,"Set Wallpaper.",Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(myContext,"Wallpaper not set.",Toast.LENGTH_SHORT).show();
                                }
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(myContext);
                dialog.setTitle("Do you  want to delete selected record(s)?");
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface
                                                dialog, int n) {

                    }
                });

                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes by value, so if the same path appears twice, remove's indexOf
                        // finds the first occurrence.
                        remove(DataList.get(position));
                        dialog.dismiss();
                        Toast.makeText(myContext,"Deleted.",Toast.LENGTH_SHORT).show();
                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();
            }
        });

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                File imagefile = new File(DataList.get(position));
                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared with that authority, or getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(myContext, myContext.getApplicationContext().getPackageName() + ".provider", imagefile);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                myContext.startActivity(Intent.createChooser(share, "Share Image"));

            }
        });
        return view;
    }

    private class ViewHolder {
        TextView txt_detail;
        ImageView myImg,imgSelection,img_share,img_delete,img_set_wallpaper;
    }


    // Removes the entry from the list and deletes the file on disk. Selected rows after it move
    // up one place with their pictures.
    @Override
    public void remove(String object) {
        // The index is taken before removal so that the selection keys can be shifted. For
        // example, with {1,3,4} selected and index 3 removed, key 1 stays, key 3 is dropped and
        // key 4 becomes 3, giving {1,3}.
        int index = DataList.indexOf(object);
        DataList.remove(object);
        if (index >= 0) {
            // Iterates over a copy because the live array is cleared and refilled during the loop.
            SparseBooleanArray selected = mSelectedItemsIds.clone();
            mSelectedItemsIds.clear();
            for (int i = 0; i < selected.size(); i++) {
                int key = selected.keyAt(i);
                if (key != index) {
                    mSelectedItemsIds.put(key > index ? key - 1 : key, true);
                }
            }
        }
        // The file is deleted whether or not the path was found in the list.
        File filedelete = new File(object);
        filedelete.delete();
        notifyDataSetChanged();
    }

    public List<String> getMyList() {

        return DataList;
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Replaces the array rather than clearing it, so a reference obtained earlier from
     * getSelectedIds keeps the old selection.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, not a copy; changing it changes the adapter's selection.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    private Uri getImageUri(String path) {
        // The path is appended as-is, with no encoding.
        return Uri.parse("file://" + path);
    }


    /**
     * Opens the URL through URLConnection (file: URIs here), decodes through an 8192-byte buffer
     * and returns null on any exception or undecodable data. Both streams are closed in finally.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        try {
            URL urlMyImg = new URL(url);
            URLConnection conn = urlMyImg.openConnection();
            conn.connect();
            inputStream = conn.getInputStream();
            bis = new BufferedInputStream(inputStream, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }
}
