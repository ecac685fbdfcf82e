/*
 * Shows the images of one folder, each with a multi-select checkbox. The rows come from the
 * Datacontroller singleton's map entry for the folder path, not from the list passed to the
 * constructor. Binding loads each file with Glide and syncs the checkbox with the item's checked
 * flag. Checkbox taps change a running selection count that is pushed to the AlbumCheckbox
 * callback. A card tap opens AlbumImageDetailActivity at that position, and a long press opens a
 * dialog with the file's name, size, path and modified date.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.activity.AlbumDetailsActivity;
import com.dalsafen.photos_manager_slidebox.activity.AlbumImageDetailActivity;
import com.dalsafen.photos_manager_slidebox.interface_.AlbumCheckbox;
import com.dalsafen.photos_manager_slidebox.model.AlbumDetailsList;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsAdapter extends RecyclerView.Adapter<AlbumDetailsAdapter.MyViewHolder> {

    /**
     * Replaced in the constructor by the map's list for the path; the map must hold that key,
     * since getItemCount and binding dereference the list.
     */
    List<AlbumDetailsList> albumDetailsListPoJoList = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the URI of the most recently bound row, which need
     * not be the one on screen.
     */
    public Uri uri;
    AlbumDetailsList albumDetailsList;
    public String TAG = getClass().getSimpleName();
    AlbumDetailsActivity context;
    Datacontroller datacontrollerObj;
    String path, folderName;
    /**
     * Changes only on checkbox taps and starts at 0, so items already checked when the adapter is
     * built are not counted.
     */
    int selectedListCount = 0;
    AlbumCheckbox albumCheckbox;

    public AlbumDetailsAdapter(AlbumDetailsActivity context, List<AlbumDetailsList> albumDetailsListPoJoList, String path, String folderName, AlbumCheckbox albumCheckbox) {
        this.datacontrollerObj = Datacontroller.getInstance();
        this.context = context;
        this.path = path;
        // Shares the list object held in Datacontroller, so checked flags set here stay on those
        // items for other readers of the same path.
        this.albumDetailsListPoJoList = datacontrollerObj.imagesInsideFolderHashmap.get(path);
        this.folderName = folderName;
        this.albumCheckbox = albumCheckbox;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_details_list, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each item's image value is used as a file-system path.
        File file = new File(albumDetailsListPoJoList.get(position).getImage());
        uri = Uri.fromFile(new File(albumDetailsListPoJoList.get(position).getImage()));

        //To load large images
        if (file.length() > 5000000L) {
            // File.length() returns 0 for a missing file, so such a file takes the second branch;
            // Glide then shows ic_no_image when the load fails.
            Glide.with(context)
                    .load(file)
                    .placeholder(R.drawable.thumb_with_bg)
                    .error(R.drawable.ic_no_image)
                    .thumbnail(1.0f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(holder.imageView);
        } else {
            //To load normal sized images
            Glide.with(context)
                    .load(file)
                    .placeholder(R.drawable.thumb_with_bg)
                    .error(R.drawable.ic_no_image)
                    .thumbnail(1.0f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(holder.imageView);
        }
        // Rows are recycled, so the checkbox must be reset from the item on each bind or a reused
        // row would show the previous row's state.
        if (albumDetailsListPoJoList.get(position).isChecked()){
            holder.multi_delete_select_checkbox.setChecked(true);
            albumDetailsListPoJoList.get(position).setChecked(true);
        }
        else {
            holder.multi_delete_select_checkbox.setChecked(false);
            albumDetailsListPoJoList.get(position).setChecked(false);
        }
        // A fresh listener replaces the old one on each bind; it captures this bind's position.
        holder.multi_delete_select_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked is the
                // new state: tapping an unchecked box moves the count from, say, 2 to 3.
                if (holder.multi_delete_select_checkbox.isChecked()){
                    selectedListCount += 1;
                    albumDetailsListPoJoList.get(position).setChecked(true);
                    holder.multi_delete_select_checkbox.setChecked(true);
                }else {
                    selectedListCount -= 1;
                    albumDetailsListPoJoList.get(position).setChecked(false);
                    holder.multi_delete_select_checkbox.setChecked(false);
                }
                // Reports on every tap, so the activity sees each change.
                albumCheckbox.onQuantityChange(selectedListCount);
            }
        });
        // The count reaches the activity when a row binds and on every tap.
        albumCheckbox.onQuantityChange(selectedListCount);
    }

    @Override
    public int getItemCount() {
        return albumDetailsListPoJoList.size();
    }


    /**
     * view holder class
     *
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox multi_delete_select_checkbox;
        CardView cardView;

        /**
         * Listeners are attached once per holder, and the position is read at click time with
         * getAdapterPosition, so a reused holder opens its current row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            multi_delete_select_checkbox = itemView.findViewById(R.id.multi_delete_select_checkbox);
            cardView = itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AlbumImageDetailActivity.class);
                    // Passes the folder path so the detail screen can read the same Datacontroller
                    // list, plus the tapped index as the starting page.
                    intent.putExtra("path", path);
                    intent.putExtra("currentPosition",MyViewHolder.this.getAdapterPosition());
                    intent.putExtra("isFirstTime",true);
                    context.startActivity(intent);

                }
            });
            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showImagesDetailsDialog(
                            context,
                            MyViewHolder.this.getAdapterPosition()
                    );

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

    }

    /**
     * Dialog to display image details
     */
    public void showImagesDetailsDialog(final Activity activity, int currentPosition) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside touches do not close it; only the cross
        // button below does.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.image_details);

        // Sizes the window to 95% of screen width and 50% of height; a 1080×2340 screen gives
        // 1026×1170 pixels.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
        dialog.getWindow().setLayout(width, height);

        TextView filename_txtView, filesize_txtView, filepath_txtView, filemodifiedDate_txtView;

        filename_txtView = dialog.findViewById(R.id.filename_txtView);
        filesize_txtView = dialog.findViewById(R.id.filesize_txtView);
        filepath_txtView = dialog.findViewById(R.id.filepath_txtView);
        filemodifiedDate_txtView = dialog.findViewById(R.id.filemodifiedDate_txtView);

        ImageView cross_btn = dialog.findViewById(R.id.cross_btn);

        // File.lastModified() returns 0 when the file is missing.
        String file_modified_date = Util.getDate(new File(albumDetailsListPoJoList.get(currentPosition).getImage()).lastModified());
        String file_path = albumDetailsListPoJoList.get(currentPosition).getImage();
        // Keeps the text after the last '/', or the whole path if it has none.
        String file_name = albumDetailsListPoJoList.get(currentPosition).getImage().substring(albumDetailsListPoJoList.get(currentPosition).getImage().lastIndexOf("/") + 1);
        // Integer division gives whole kilobytes rounded down: 1,536,000 bytes shows 1500 KB, and
        // 1,023 bytes shows 0 KB.
        int file_size = Integer.parseInt(String.valueOf(new File(albumDetailsListPoJoList.get(currentPosition).getImage()).length() / 1024));

        filename_txtView.setText(file_name);
        filesize_txtView.setText(String.valueOf(file_size) + " KB");
        filepath_txtView.setText(String.valueOf(file_path));
        filemodifiedDate_txtView.setText(file_modified_date);

        // The only way to close this dialog.
        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
