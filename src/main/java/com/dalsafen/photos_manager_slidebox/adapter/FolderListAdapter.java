/*
 * Shows folders in a RecyclerView, one row per FolderDashboardPageList entry with its name and
 * file count, and turns taps and long presses on a row into folder actions. A tap opens
 * AlbumDetailsActivity for a non-empty folder. A long press opens a bottom sheet from which the
 * folder can be renamed (only below Android 11) or deleted. Folder paths are built by appending
 * the row's displayed name to Constant.filePath, so they depend on that text matching the folder
 * name on disk. After a successful rename or delete, the adapter notifies itself and calls
 * Util.reload on the hosting ImageActivity.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.activity.AlbumDetailsActivity;
import com.dalsafen.photos_manager_slidebox.activity.ImageActivity;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.FolderDashboardPageList;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderListAdapter extends RecyclerView.Adapter <FolderListAdapter.MyViewHolder>{

    /**
     * Log tag taken from the runtime class name; every log call in this class is guarded by
     * Constant.isDebug.
     */
    public String TAG = this.getClass().getSimpleName();

    /**
     * Typed as ImageActivity rather than a plain Context because the row actions call its
     * startActivityForResult, setResult and setCurrentSelectedFolder.
     */
    ImageActivity context;
    /**
     * Holds whichever item was bound last; the click handlers do not read it and look the item up
     * again by adapter position.
     */
    FolderDashboardPageList folderListPoJo;

    /**
     * The caller's list is stored by reference, so removeItem changes the caller's list as well.
     */
    List<FolderDashboardPageList> folderListPoJoList;
    int countImages = 0;

    Datacontroller datacontrollerObj = Datacontroller.getInstance();

    public FolderListAdapter(ImageActivity context, List<FolderDashboardPageList> folderListPoJoList, int countImages) {
        this.context = context;
        this.folderListPoJoList = folderListPoJoList;
        this.countImages = countImages;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Only the name and count are bound here. The listeners are set once per holder in its
        // constructor, so they resolve their row through getAdapterPosition at click time and do
        // not capture this position.
        folderListPoJo = folderListPoJoList.get(position);

        holder.folder_name_textView.setText(folderListPoJo.getFolderName());
        holder.count_textView.setText(String.valueOf(folderListPoJo.getFolderFileCount()));



    }

    @Override
    public int getItemCount() {

        return folderListPoJoList.size();

    }

    /**
     * Holds one row's views and all of its actions. The two lists below belong to the holder and
     * are refilled on each Android 11+ delete, so they reflect only the latest delete started from
     * this row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView folder_name_textView, count_textView;
        BottomSheetDialog bottomSheetDialogList;

        /**
         * Content URIs handed to the system delete request on Android 11+.
         */
        public List<Uri> fileUrisList = new ArrayList<>();
        /**
         * Absolute paths collected by getImagesFromPathMethod.
         */
        ArrayList<String> getImagesFromPath = new ArrayList<>();
        File[] listFile;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            folder_name_textView = itemView.findViewById(R.id.folder_name_textView);
            count_textView = itemView.findViewById(R.id.count_textView);

                itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // An empty folder only shows a toast. A non-empty one opens its details,
                        // and the result comes back to ImageActivity under request code 3.
                        if (folderListPoJoList.get(getAdapterPosition()).getFolderFileCount() == 0){

                            Toast.makeText(context, context.getResources().getString(R.string.empty_folder), Toast.LENGTH_SHORT).show();

                        } else {
                            Intent intent = new Intent(context, AlbumDetailsActivity.class);
                            intent.putExtra("folderName", folderListPoJoList.get(getAdapterPosition()).getFolderName());
                            context.startActivityForResult(intent, 3);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                        if (Constant.isDebug)
                            Log.e(TAG, "onClick NumberFormatException : " + e.getMessage());
                    }

                }
            });

            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    openLongClickDialog();

                    return true;
                }
            });
        }


        public void openLongClickDialog(){

            bottomSheetDialogList = new BottomSheetDialog(context);
            bottomSheetDialogList.setContentView(R.layout.long_click_dialog);

            TextView rename_title_textView = bottomSheetDialogList.findViewById(R.id.rename_title_textView);

            TextView renameAlbum_Btn = bottomSheetDialogList.findViewById(R.id.renameAlbum_Btn);
            TextView removeAlbum_Btn = bottomSheetDialogList.findViewById(R.id.removeAlbum_Btn);
            ImageView close_btn = bottomSheetDialogList.findViewById(R.id.close_btn);

            // On Android 11 (API 30) and later only delete is offered, so the rename button is
            // hidden and the title is singular; earlier versions show and wire the rename button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                rename_title_textView.setText("OPTION");
                renameAlbum_Btn.setVisibility(View.GONE);
            }else {
                rename_title_textView.setText("OPTIONS");
                renameAlbum_Btn.setVisibility(View.VISIBLE);
                renameAlbum_Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameFolderDialog();
                    }
                });
            }

            removeAlbum_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bottom sheet is closed as soon as the delete dialog is built; that
                    // dialog is a separate AlertDialog, so it stays on screen.
                    DeleteAlbumDialog();
                    bottomSheetDialogList.dismiss();

                }
            });

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialogList.dismiss();
                }
            });

            bottomSheetDialogList.show();

        }

        private void renameFolderDialog() {

            BottomSheetDialog dialog;

            dialog = new BottomSheetDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the cancel button or a valid rename closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.rename_folder_dialog);

            // The dialog covers 90% of the screen width and 40% of its height; a 1080x2400 display
            // gives 972x960 pixels.
            int width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.90);
            int height = (int)(context.getResources().getDisplayMetrics().heightPixels*0.40);

            dialog.getWindow().setLayout(width, height);


            EditText album_editText = dialog.findViewById(R.id.album_editText);
            // Pre-filled with the current name, with the cursor placed after its last character.
            album_editText.setText(folder_name_textView.getText().toString());
            album_editText.setSelection(album_editText.getText().length());

            ImageView cancel_btn = dialog.findViewById(R.id.cancel_btn);
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView rename_btn = dialog.findViewById(R.id.rename_btn);
            rename_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Without the write-storage permission a tap on rename does nothing and shows
                    // no message.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // A name that is blank after trimming or starts with "." gets an inline
                        // error and the dialog stays open.
                        if (album_editText.getText().toString().trim().isEmpty() || album_editText.getText().toString().trim().length() <=0 || album_editText.getText().toString().trim().startsWith(".")) {

                            album_editText.requestFocus();
                            album_editText.setError(context.getResources().getString(R.string.album_name_first_enter));
                        }
                        else {
                            album_editText.setError(null);
                            dialog.dismiss();
                            bottomSheetDialogList.dismiss();

                            // The old name comes from the list item, the new one from the trimmed
                            // input. Both dialogs are already closed at this point, so a later
                            // rejection can only show a toast.
                            String currentFileName = folderListPoJoList.get(getAdapterPosition()).getFolderName().trim();
                            String newFileName = album_editText.getText().toString().trim();

                            renameFolder(currentFileName, newFileName);

                            if (Constant.isDebug) {

                                Log.e(TAG, "onClick currentFileName : " + currentFileName);
                                Log.e(TAG, "onClick newFileName : " + newFileName);
                            }
                        }
                    }


                }
            });


            dialog.show();
        }

        private void renameFolder(String currentFileName, String newFileName) {

            String filePath = Constant.filePath;
            File directory = new File(filePath);
            File[] f = directory.listFiles();

            // Each non-hidden directory under Constant.filePath is checked against the new name,
            // and any clash shows a toast and stops. The check is broad: contains rejects "Trips"
            // when "Trip" exists, and matches treats the folder name as a regular expression. The
            // folder being renamed is scanned too, so renaming "Trip" to "Trip old" is refused.
            for (int i = 0; i < f.length; i++) {

                if (f[i].isDirectory() && !f[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {

                    if (newFileName.trim().contains(f[i].getName().trim()) || newFileName.trim().equalsIgnoreCase(f[i].getName().trim()) || newFileName.trim().matches(f[i].getName().trim())) {

                        Toast.makeText(context, context.getResources().getString(R.string.already_exist), Toast.LENGTH_SHORT).show();
                        return;

                    }
                }

            }

            // The rename runs once, after every folder has passed the check.
            boolean isSuccess = Util.renameFile(currentFileName,newFileName);

            // Only a successful rename shows the message and reloads; a false result from
            // Util.renameFile gives no feedback.
            if (isSuccess) {
                Toast.makeText(context, context.getResources().getString(R.string.successful_rename), Toast.LENGTH_SHORT).show();
                Util.reload(context);
            }

        }

        private void DeleteAlbumDialog() {

            // For an empty folder the toast is shown first. Then, if the directory still exists,
            // the user confirms and it is removed with deleteRecursive; if it does not exist,
            // nothing more happens.
            if (folderListPoJoList.get(getAdapterPosition()).getFolderFileCount() == 0) {

                Toast.makeText(context, context.getResources().getString(R.string.empty_folder), Toast.LENGTH_SHORT).show();

                File file = new File(Constant.filePath+folder_name_textView.getText().toString());
                if (file.exists()){

                    new AlertDialog.Builder(context)
                            .setTitle(context.getResources().getString(R.string.delete_album_))
                            .setCancelable(false)
                            .setMessage(context.getResources().getString(R.string.delete_empty_album))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    if (deleteRecursive(file)){

                                        Toast.makeText(context, context.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                        // The entry is not taken out of folderListPoJoList here;
                                        // the row-removed notice is followed by Util.reload on the
                                        // activity.
                                        notifyItemRemoved(getAdapterPosition());
                                        Util.reload(context);

                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }

            } else {

                // A non-empty folder goes through a confirm dialog whose delete path depends on
                // the Android version.
                new AlertDialog.Builder(context)
                        .setTitle("Delete")
                        .setMessage(context.getResources().getString(R.string.delete_album))
                        .setCancelable(false)
                        .setIcon(R.drawable.ic_baseline_delete_24)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // On Android 11 and later, files are gathered as content URIs and
                                // sent to Util.deleteFile_On_UpperOS with request code 115. Before
                                // that, the folder is stored on the activity with
                                // setCurrentSelectedFolder, so the activity holds the folder when
                                // the request's result returns.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                    getImagesFromPathMethod(new File(Constant.filePath+folder_name_textView.getText().toString()));

                                    fileUrisList.clear();

                                    for (int f = 0; f < getImagesFromPath.size(); f++) {

                                        //here populating a list of file that requires to send to the system
                                        //For deletion

                                        File file = new File(String.valueOf(getImagesFromPath.get(f)));
                                        // Non-hidden plain files are turned into content URIs with
                                        // Util.getImageContentUri_; files whose names start with a
                                        // dot are left out.
                                        if (file.isFile()) {

                                            if (!file.getName().startsWith(".")) {

                                                Uri uri = Util.getImageContentUri_(context, file);
                                                fileUrisList.add(uri);

                                            }


                                        } else if (file.isDirectory()){

                                            File[] listFilesPath = file.listFiles();

                                            for (int q = 0; q < listFilesPath.length; q++){

                                                File file1 = new File(listFilesPath[q].getName());

                                                if (file1.isFile() && !file1.getName().startsWith(".")){

                                                    Uri uri = Util.getImageContentUri_(context, listFilesPath[q]);
                                                    fileUrisList.add(uri);

                                                }

                                            }
                                        }

                                    }

                                    // Any exception while building or sending the request is
                                    // printed and logged in debug. The flow then carries on to the
                                    // dismiss calls below.
                                    try {

                                        File file = new File(Constant.filePath+folder_name_textView.getText().toString());
                                        context.setCurrentSelectedFolder(file);

                                        Util.deleteFile_On_UpperOS(fileUrisList, context, 115);

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        if (Constant.isDebug)
                                            Log.e(TAG, "onClick Exception : " + e.getMessage());
                                    }


                                } else {

                                    // Below Android 11 the folder is deleted directly with
                                    // Util.deleteFiles. On success the activity's result is set to
                                    // code 3 with an empty intent, then the toast, row notice and
                                    // reload follow.
                                    File file_ = new File(Constant.filePath+folder_name_textView.getText().toString());
                                    boolean isDeleted = Util.deleteFiles(file_, context);

                                    if (isDeleted){

                                        Intent sendIntent = new Intent();
                                        context.setResult(3, sendIntent);

                                        Toast.makeText(context, context.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                        notifyItemRemoved(getAdapterPosition());
                                        Util.reload(context);

                                    }
                                }
                                // Both dialogs close on every path through this handler, including
                                // when deletion failed or threw.
                                dialog.dismiss();
                                bottomSheetDialogList.dismiss();

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        }


        /**
         * Removes the entry and redraws every row; position must be a valid index into
         * folderListPoJoList, or remove throws.
         */
        public void removeItem(int position){
            //remove the requested element from the position on the list
            folderListPoJoList.remove(position);
            //Here you notify the adapter that there is some change in the dataset
            notifyDataSetChanged();

        }

        // this method is using for getting the images from
        // the storage and adding to list

        public void getImagesFromPathMethod(File file) {

            // Collects paths one level deep: every direct entry, plus the direct children of each
            // subfolder, but nothing further down. A folder holding a.jpg and sub/b.jpg yields the
            // paths of a.jpg, sub and sub/b.jpg, in the order listFiles returns them.
            listFile = file.listFiles();

            if (Constant.isDebug)
                Log.e(TAG, "getImagesFromPathMethod listFile.length : " + listFile.length);

            // Cleared before filling, so repeated deletes from the same row do not pile up old
            // paths.
            getImagesFromPath.clear();

            if (listFile.length > 0) {

                for (int i = 0; i < listFile.length; i++) {

                    getImagesFromPath.add(listFile[i].getAbsolutePath());

                    if (listFile[i].isDirectory()) {

                        File[] listFiles = listFile[i].listFiles();

                        if (listFiles.length > 0) {

                            for (int f = 0; f < listFiles.length; f++) {

                                getImagesFromPath.add(listFiles[f].getAbsolutePath());
                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Deletes depth-first: every child first, then the path itself. The children's results are
     * ignored, so a directory with a child that failed to delete stays in place and the call
     * returns false. For a plain file it is a single delete, and the return value is that delete's
     * result.
     */
    boolean deleteRecursive(File path){

        if (path.isDirectory()){

            for (File child : path.listFiles()){
                deleteRecursive(child);
            }
        }
        return path.delete();

    }


}
