/*
 * Shows a list of DeleteListPoJo items as a grid or list of thumbnails, each with a checkbox, in a
 * RecyclerView. Ticking or unticking a checkbox adds or removes that item in selectedList, stores
 * the tick on the item itself and reports the whole selectedList to the QuantityListener. The
 * listener is also called on every bind, so the activity always sees the current selection.
 * Tapping a thumbnail opens a non-cancelable dialog with a pinch-zoomable copy of the image. A
 * long press opens a details dialog with the file's name, size in KB, path and last-modified date.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.boycy815.pinchimageview.PinchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.activity.DeleteActivity;
import com.dalsafen.photos_manager_slidebox.interface_.QuantityListener;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.DeleteListPoJo;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class DeleteAdapter extends RecyclerView.Adapter<DeleteAdapter.MyViewHolder> {
    /**
     * Log tag from the runtime class name, which is "DeleteAdapter" for this class.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Overwritten on every bind, so it holds the file of whichever item was bound last, not the
     * one the user touched.
     */
    public File currentSelectedFile;

    /**
     * The list is passed in by the caller, and the adapter writes checked flags and image URIs
     * back into its items.
     */
    ArrayList<DeleteListPoJo> deleteList;
    DeleteListPoJo deleteListPoJo;
    String currentPosImage;

    QuantityListener quantityListener;
    /**
     * Items the user has ticked; it lives as long as the adapter and survives view recycling and
     * rebinding.
     */
    ArrayList<DeleteListPoJo> selectedList = new ArrayList<>();
    DeleteActivity context;
    Button recoverImageBtn;
    Button deleteImageBtn;

    ArrayList<String> trashList;

    Datacontroller datacontrollerObj = Datacontroller.getInstance();

    public DeleteAdapter(DeleteActivity context, QuantityListener quantityListener, ArrayList<DeleteListPoJo> deleteList, Button recoverImageBtn, Button deleteImageBtn) {
        this.context = context;
        this.deleteList = deleteList;
        this.recoverImageBtn = recoverImageBtn;
        this.deleteImageBtn = deleteImageBtn;
        this.quantityListener = quantityListener;
    }

    @Override
    public DeleteAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder h, final int position) {

        // An empty or null list leaves the holder untouched.
        if (deleteList != null && deleteList.size() > 0) {

            deleteListPoJo = deleteList.get(position);

            currentPosImage = String.valueOf(deleteList.get(position));
            // Stores on the item a Uri parsed from its image path string.
            deleteListPoJo.setImageUri(Uri.parse(deleteListPoJo.getImage()));
            currentSelectedFile = new File(deleteListPoJo.getImage());

            // Views are recycled, so the checkbox must be reset from the item's stored flag or it
            // would keep the previous item's tick.
            if (deleteList.get(position).isChecked()) {
                h.multi_delete_select_checkbox.setChecked(true);
                deleteList.get(position).setChecked(true);
            } else {
                h.multi_delete_select_checkbox.setChecked(false);
                deleteList.get(position).setChecked(false);
            }

            // Because memory cache is skipped but disk cache is on, each bind reloads the
            // thumbnail from Glide's disk cache rather than from memory.
            Glide.with(context).load(deleteListPoJo.getImage())
                    .placeholder(R.drawable.thumb_with_bg)
                    .error(R.drawable.ic_no_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(h.imageView);


            h.multi_delete_select_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // CheckBox toggles itself before its click listener runs, so isChecked() here
                    // is the new state after the user's tap.
                    if (h.multi_delete_select_checkbox.isChecked()) {
                        selectedList.add(deleteList.get(position));
                        deleteList.get(position).setChecked(true);
                        h.multi_delete_select_checkbox.setChecked(true);
                        quantityListener.onQuantityChange(selectedList);
                    } else {
                        // Removes the item from selectedList by object equality, then reports the
                        // reduced list.
                        selectedList.remove(deleteList.get(position));
                        deleteList.get(position).setChecked(false);
                        h.multi_delete_select_checkbox.setChecked(false);
                        quantityListener.onQuantityChange(selectedList);
                    }
                }
            });

            // Reporting on every bind keeps the activity's count in step even when no click
            // happened.
            quantityListener.onQuantityChange(selectedList);
        }

    }

    @Override
    public int getItemCount() {
        return deleteList.size();
    }

    /**
     * Holds one row's thumbnail and checkbox and wires the tap and long-press actions that open
     * dialogs.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox multi_delete_select_checkbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            multi_delete_select_checkbox = itemView.findViewById(R.id.multi_delete_select_checkbox);
            imageView.setLongClickable(true);
            imageView.setClickable(true);

            // Returning true consumes the long press, so the ordinary click listener does not also
            // open the full-view dialog.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    showImagesDetailsDialog(context, getAdapterPosition());


                    return true;
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Not cancelable, so back or an outside touch does not close it; only the
                    // cross button dismisses it.
                    final Dialog fulimagedialog = new Dialog(DeleteAdapter.this.context);
                    fulimagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    fulimagedialog.setCancelable(false);

                    fulimagedialog.setContentView(R.layout.trash_fullview);

                    // The dialog takes 95% of screen width and 80% of height, e.g. a 1080x2400
                    // screen gives 1026x1920 pixels.
                    int setwidth = (int)(DeleteAdapter.this.context.getResources().getDisplayMetrics().widthPixels * 0.95);
                    int setheight = (int)(DeleteAdapter.this.context.getResources().getDisplayMetrics().heightPixels * 0.80);

                    fulimagedialog.getWindow().setLayout(setwidth, setheight);

                    PinchImageView fullpage_imageview = fulimagedialog.findViewById(R.id.fullpage_imageview);
                    ImageView cross_btn_fullview = fulimagedialog.findViewById(R.id.cross_btn_fullview);

                    // The item is read at click time through getAdapterPosition(), so it follows
                    // the holder's current position in the list.
                    Glide.with(DeleteAdapter.this.context).load(deleteList.get(getAdapterPosition()).getImage())
                            .placeholder(R.drawable.thumb_with_bg)
                            .error(R.drawable.ic_no_image)
                            .thumbnail(1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .into(fullpage_imageview);

                    cross_btn_fullview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fulimagedialog.dismiss();
                        }
                    });

                    fulimagedialog.show();

                }
            });
        }
    }

    /**
     * Builds and shows the details dialog for deleteList at position, reading size and date
     * straight from the file on disk.
     */
    public void showImagesDetailsDialog(Activity activity, final int position) {
        Log.e(TAG, "Inside showImagesDetailsDialog: ");
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.image_details);


        // Half the screen height here, e.g. 2400 pixels gives a 1200-pixel-tall dialog at 1026
        // pixels wide on a 1080-wide screen.
        int setwidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        int setheight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.50);

        dialog.getWindow().setLayout(setwidth, setheight);

        TextView filename_txtView = dialog.findViewById(R.id.filename_txtView);
        TextView filesize_txtView = dialog.findViewById(R.id.filesize_txtView);
        TextView filepath_txtView = dialog.findViewById(R.id.filepath_txtView);
        TextView filemodifiedDate_txtView = dialog.findViewById(R.id.filemodifiedDate_txtView);
        ImageView cross_btn = dialog.findViewById(R.id.cross_btn);


        String imageName, imageLocation, modifiedDate;
        int fileSize;

        // File.lastModified() returns 0 for a missing file, and that value is still passed to
        // Util.getDate.
        modifiedDate = Util.getDate(new File((deleteList.get(position).getImage())).lastModified());

        // Takes the text after the last "/", e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path with
        // no slash gives index 0 and the whole string.
        imageName = deleteList.get(position).getImage().substring(deleteList.get(position).getImage().lastIndexOf("/") + 1);
        // Integer division truncates to whole kilobytes, e.g. 1536 bytes gives 1 KB, and a missing
        // file's length of 0 gives 0 KB.
        fileSize = Integer.parseInt(String.valueOf((new File((deleteList.get(position).getImage())).length() / 1024)));

        filename_txtView.setText(imageName);
        filesize_txtView.setText(String.valueOf(fileSize) + " KB");
        filepath_txtView.setText(String.valueOf(deleteList.get(position).getImage()));
        filemodifiedDate_txtView.setText(modifiedDate);

        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    // Looks the file up in the MediaStore, inserting it when it is not indexed yet
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
