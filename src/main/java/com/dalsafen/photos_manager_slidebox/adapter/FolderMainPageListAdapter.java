/*
 * Shows folder names as rows and, on a tap, moves the image open in the pager into the tapped
 * folder. The tapped row's name goes into the static folderName, and a row named
 * Constant.SAVETOALBUM opens the activity's new-folder dialog instead. Otherwise the source path
 * comes from ViewImagePagerAdapter.positionItem and the target is Constant.filePath plus the
 * folder name, and a file of the same name already there stops the move with a toast. On Android R
 * and newer the copy is followed by a dialog that either keeps or deletes the source. On older
 * versions the source is deleted at once and removed from the activity's pager collections.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;
import com.dalsafen.photos_manager_slidebox.interface_.dashboardMoveFileInterface;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.FolderDashboardPageList;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderMainPageListAdapter extends RecyclerView.Adapter<FolderMainPageListAdapter.MyViewHolder> {
    public String TAG = getClass().getSimpleName();
    /**
     * Static, so it holds the name of the last tapped row across every instance of this adapter;
     * it is written before the SAVETOALBUM check, so even the new-folder row sets it.
     */
    public static String folderName="";
    public static final String[] SCAN_TYPES = new String[] { "image/jpeg" };
    List<FolderDashboardPageList> folderDashboardList;
    public FolderDashboardPageList folderDashboardPageList;
    MainActivity context;
    File sourceRenamedFile;
    int count = 0;
    /**
     * A field, but used per tap: it is set while scanning the target folder and cleared as soon as
     * a duplicate is reported, so the next tap begins with false.
     */
    boolean isDuplicateFoundForMove = false;
    Datacontroller datacontrollerObj = Datacontroller.getInstance();
    private dashboardMoveFileInterface dashboardMoveFileInterface;

    public FolderMainPageListAdapter(MainActivity context, List<FolderDashboardPageList> folderDashboardList, dashboardMoveFileInterface moveFileListener) {
        this.context = context;
        this.folderDashboardList = folderDashboardList;
        this.dashboardMoveFileInterface = moveFileListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_main_page_list, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Overwritten on every bind, so after scrolling this field holds the last bound row, which
        // need not be the row a user taps; the click handler reads the list by adapter position
        // instead.
        folderDashboardPageList = folderDashboardList.get(position);
        holder.folder_name_textView.setText(folderDashboardPageList.getFolderName());
    }

    @Override
    public int getItemCount() {
        return folderDashboardList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView folder_name_textView;


        public MyViewHolder(View view) {
            super(view);
            folder_name_textView = view.findViewById(R.id.folder_name_textView);
            view.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is -1 while a layout update or removal is pending, so
                    // such a tap is ignored rather than looked up in the list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    folderName=folderDashboardList.get(getAdapterPosition()).getFolderName();
                    // Compared without regard to case, so a folder whose name differs from
                    // Constant.SAVETOALBUM only in letter case also opens the new-folder dialog
                    // rather than receiving the image.
                    if (folderDashboardList.get(getAdapterPosition()).getFolderName().equalsIgnoreCase(Constant.SAVETOALBUM)) {
                        if (context instanceof MainActivity){
                        context.createNewFolderDialog();}
                    } else {
                        if (context instanceof MainActivity){
                        try{
                            // ViewImagePagerAdapter.positionItem is read here as a full file path
                            // and, in the older-Android branch, as the key removed from the
                            // activity's collections.
                            final File file = new File(ViewImagePagerAdapter.positionItem);
                            final File fileDir = new File( Constant.filePath + folderName);
                            // Keeps the text after the last slash: /storage/x/IMG_1.jpg gives
                            // IMG_1.jpg, while a path with no slash gives lastIndexOf -1, start 0,
                            // and so the whole string.
                            String sourceFileName =  String.valueOf(file).substring(String.valueOf(file).lastIndexOf("/")+1);
                            // listFiles returns null when the folder is missing or unreadable; the
                            // loop then throws, the outer catch logs it, and nothing is copied.
                            File[] folderFiles = new File(String.valueOf(fileDir)).listFiles();
                            // Names starting with a dot, which covers .thumbnails too, are
                            // skipped; trimming and lower-casing apply only to this test, while
                            // the match below uses the raw name.
                            for (int i = 0; i < folderFiles.length; i++)
                                if (!folderFiles[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".") && !folderFiles[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".thumbnails")) {
                                    // Only a file of the same name counts, so "COPY_IMG_1.jpg" in
                                    // the target does not block moving "IMG_1.jpg".
                                    if(folderFiles[i].getName().equals(sourceFileName)){
                                        isDuplicateFoundForMove = true;
                                    }
                                }
                            if(isDuplicateFoundForMove){
                                isDuplicateFoundForMove = false;
                                Toast.makeText(context, context.getResources().getString(R.string.same_location), Toast.LENGTH_SHORT).show();
                            }else{
                            // From Android R the copy goes through copyOrMoveFileFromDashboard and
                            // deleting the source waits for the user's answer; earlier versions
                            // use copyFileFromTrash and delete the source straight away.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                boolean copyFile = Util.copyOrMoveFileFromDashboard(file, fileDir,true, context);
                                if (copyFile) {

                                    // Not cancelable, so the user must pick: YES leaves the source
                                    // in place and only refreshes the gallery for the new copy and
                                    // the image count, while NO goes on to delete the source.
                                    new AlertDialog.Builder(context).setTitle("Duplicate Photo").setCancelable(false).setMessage(context.getResources().getString(R.string.delete_duplicate_from_source)).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Toast.makeText(context, context.getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                                            String sourceFileName = String.valueOf(file).substring(String.valueOf(file).lastIndexOf("/") + 1);
                                            Util.refreshGallery(new File(fileDir + "/" + sourceFileName), context);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                context.updateList();
                                            }
                                            context.totalImages_textView.setText(String.valueOf(context.mViewPagerAdapter.getCount()));
                                        }
                                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            try {
                                                // The activity receives the source and target first,
                                                // so both are already stored when the deletion with
                                                // code 117 is started.
                                                context.setSourceAndTargetAlbum(file, fileDir);
                                                Uri sourceURI = Util.getImageContentUri_(context, file);
                                                List<Uri> uris = new ArrayList<>();
                                                uris.add(sourceURI);
                                                Util.deleteFile_On_UpperOS(uris, context, 117);


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (Constant.isDebug) {
                                                    Log.e(TAG, "onClick Exception : " + e.getMessage());
                                                }
                                            }
                                        }
                                    })
                                            .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show();
                                }
                            } else {
                                boolean copyFile = Util.copyFileFromTrash(file, fileDir,false);

                                if (copyFile) {
                                    Toast.makeText(context, context.getResources().getString(R.string.image_moved) + file + context.getResources().getString(R.string.folder_to) + fileDir + context.getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
                                    // The content URI is looked up while the source file still
                                    // exists, because the file itself is deleted only further
                                    // down.
                                    Uri sourceURI = Util.getImageContentUri_(context, file);
                                    Util.deleteAPI28(sourceURI,context);
                                    context.trashListCount();

                                    // positionItem is the key in all four collections, so these
                                    // removals take the moved image out of the pager flags, its
                                    // image list, the unsorted-images map and the activity's path
                                    // list.
                                    context.mViewPagerAdapter.flag.remove(ViewImagePagerAdapter.positionItem);
                                    context.mViewPagerAdapter.images.remove(ViewImagePagerAdapter.positionItem);
                                    context.dashboardUnsortedImagesHashmap.remove(ViewImagePagerAdapter.positionItem);
                                    context.imagesPath.remove(ViewImagePagerAdapter.positionItem);
                                    // Deleting the source after the copy is what turns the copy
                                    // into a move on these versions.
                                    file.delete();

                                    // The pager is notified only after every removal, so its
                                    // rebind and the count read below see the reduced collections.
                                    context.mViewPagerAdapter.notifyDataSetChanged();
                                    sourceFileName = String.valueOf(file).substring(String.valueOf(file).lastIndexOf("/") + 1);
                                    Util.refreshGallery(new File(fileDir + "/" + sourceFileName), context);
                                    context.totalImages_textView.setText(String.valueOf(context.mViewPagerAdapter.getCount()));

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        context.updateList();
                                    }

                                    // Handler() with no looper binds to the current thread, here
                                    // the UI thread of the click; after 2000 ms the list is
                                    // refreshed a second time and the success toast is shown.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                context.updateList();
                                            }
                                            Toast.makeText(context,context.getResources().getString(R.string.move_success),Toast.LENGTH_SHORT).show();
                                        }
                                    }, 2000);

                                }
                            }
                            }

                    }catch(Exception e){
                        // Any exception on the move path ends here; the stack trace is printed,
                        // and the log line is written only when Constant.isDebug is set.
                        e.printStackTrace();
                        if (Constant.isDebug) {
                            Log.e(TAG, "onClick Exception : " + e.getMessage());
                        }
                    }
                }
            }
            }});

        }

    }
}
