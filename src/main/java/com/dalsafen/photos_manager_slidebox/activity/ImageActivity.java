/*
 * Shows the albums under Constant.filePath as a list and lets the user add new album folders.
 * onCreate scans the root once and puts each visible subfolder, with its entry count, into
 * folderListPoJoList, which backs the RecyclerView adapter. It also publishes the same rows, keyed
 * by the root path, into the shared Datacontroller map. createDirectory and onActivityResult
 * change the list afterwards and notify the adapter, while onResume refreshes it and closes the
 * screen when no album is left. setCurrentSelectedFolder must be called before a request with code
 * 115 returns, because an OK result for that request deletes that folder.
 */
package com.dalsafen.photos_manager_slidebox.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.adapter.FolderListAdapter;
import com.dalsafen.photos_manager_slidebox.adapter.ViewImagePagerAdapter;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.FolderDashboardPageList;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class
ImageActivity extends BasicActivity implements View.OnClickListener {

    FolderListAdapter folderListAdapter;
    ImageView cross_imageView, add_imageView;
    Dialog dialog;
    /**
     * Matched in onRequestPermissionsResult, where only a denial gets a response.
     */
    private static final int PERMISSION_REQUEST_CODE = 7;
    /**
     * Folder deleted when a request with code 115 returns RESULT_OK; it is set only through
     * setCurrentSelectedFolder.
     */
    File currentSelectedFolder;
    Datacontroller datacontrollerObj;
    String FolderName = "";
    RecyclerView folders_recycleView;
    private Toolbar mToolbar, mToolbar_main;
    String TAG = getClass().getSimpleName();
    /**
     * Rows shown by the adapter, kept sorted by name without regard to case; the list is handed to
     * the adapter in onCreate, and each change made to it here is followed by a notify call.
     */
    List<FolderDashboardPageList> folderListPoJoList = new ArrayList<>();
    /**
     * Stays 0; it is only passed to the FolderListAdapter constructor.
     */
    int countImages = 0;
    /**
     * Filled in onCreate with one entry keyed by the root path, then copied into
     * Datacontroller.allAlbumsHashmap.
     */
    public HashMap<String, ArrayList<FolderDashboardPageList>> allFolderDetailsHashmap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // From Lollipop on, the second toolbar replaces the first as the action bar; its home
        // button finishes this screen and its settings button opens SettingsActivity on top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar_main = findViewById(R.id.mToolbar_main);
            setSupportActionBar(mToolbar_main);
            ImageView home_btn = findViewById(R.id.home_btn);
            home_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            ImageView settings_btn = findViewById(R.id.settings_btn);
            settings_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ImageActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }
            });
        }
        // The close icon is tinted white and set as the up indicator on whichever toolbar was made
        // the action bar last.
        Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_close_24, null));
        DrawableCompat.setTint(drawable, Color.WHITE);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        datacontrollerObj = Datacontroller.getInstance();
        cross_imageView = findViewById(R.id.cross_imageView);
        add_imageView = findViewById(R.id.add_imageView);
        cross_imageView.setOnClickListener(this);
        add_imageView.setOnClickListener(this);
        folders_recycleView = findViewById(R.id.folders_recycleView);
        folders_recycleView.setLayoutManager(new LinearLayoutManager(this));
        folderListAdapter = new FolderListAdapter(this, folderListPoJoList, countImages);
        folders_recycleView.setAdapter(folderListAdapter);
        String filePath = Constant.filePath;
        File directory = new File(filePath);
        // Plain files and dot-named folders are skipped below, so a root holding only such entries
        // passes the length check but leaves the list empty, and onResume then finishes the
        // screen.
        File[] files = directory.listFiles();
        try {
            if (files.length > 0) {
                allFolderDetailsHashmap.clear();
                ArrayList<FolderDashboardPageList> StoredAlbumsDetailList = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    FolderDashboardPageList folderDetails = new FolderDashboardPageList();
                    // The name is trimmed before the dot test, so a folder named " .cache" is
                    // hidden too; the child path is built by plain concatenation, with no
                    // separator added here.
                    if (files[i].isDirectory() && !files[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {
                        folderDetails.setFolderName(files[i].getName());
                        folderDetails.setFolderFileCount(countImagesStoredInFolder((Constant.filePath + files[i].getName())));
                        StoredAlbumsDetailList.add(folderDetails);
                        folderListPoJoList.add(folderDetails);
                    }
                }
                // Ascending, case-insensitive by name;
                // "beach", "Cars", "dogs" stay in that order. Both lists use the same order so
                // their indexes match.
                Collections.sort(folderListPoJoList, new Comparator<FolderDashboardPageList>() {
                    @Override
                    public int compare(FolderDashboardPageList object1, FolderDashboardPageList object2) {
                        return object1.getFolderName().compareToIgnoreCase(object2.getFolderName());
                    }
                });
                Collections.sort(StoredAlbumsDetailList, new Comparator<FolderDashboardPageList>() {
                    @Override
                    public int compare(FolderDashboardPageList object1, FolderDashboardPageList object2) {
                        return object1.getFolderName().compareToIgnoreCase(object2.getFolderName());
                    }
                });
                folderListAdapter.notifyItemInserted(folderListPoJoList.size() - 1);
                folderListAdapter.notifyDataSetChanged();
                // The shared map is cleared before the copy, so afterwards it holds only this
                // root's entry.
                allFolderDetailsHashmap.put(filePath, StoredAlbumsDetailList);
                datacontrollerObj.allAlbumsHashmap.clear();
                datacontrollerObj.allAlbumsHashmap.putAll(allFolderDetailsHashmap);
            } else {
                Toast.makeText(ImageActivity.this, getResources().getString(R.string.no_album), Toast.LENGTH_SHORT).show();
                ImageActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug) {
                Log.e(TAG, "onCreate Exception : " + e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constant.isDebug) {
            Log.e(TAG, "Inside onActivityResult requestCode : " + requestCode);
            Log.e(TAG, "Inside onActivityResult resultCode : " + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 reloads the screen through Util.reload whatever the result code is.
        if (requestCode == 3) {
            Util.reload(this);
        }
        // Result of a folder delete request. ViewImagePagerAdapter.positionItem is the home photo's
        // path, not a row of this list, so remove takes no row out: a cancelled request keeps the
        // album, and a confirmed one is reloaded once the folder is gone.
        if (requestCode == 115) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                folderListPoJoList.remove(ViewImagePagerAdapter.positionItem);
                folderListAdapter.notifyDataSetChanged();
                // currentSelectedFolder has to be set through setCurrentSelectedFolder before this
                // result arrives.
                if (currentSelectedFolder.exists()) {
                    // Children are removed first so each directory is empty when it is deleted;
                    // the second toast and the reload happen only when the top folder itself was
                    // removed.
                    if (deleteRecursive(currentSelectedFolder)) {
                        Toast.makeText(this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        Util.reload(this);
                    }
                }
            }
            if (resultCode == RESULT_CANCELED) {
                folderListPoJoList.remove(ViewImagePagerAdapter.positionItem);
                folderListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_imageView:
                // Sets the two static MainActivity flags before the default back handling closes
                // this screen.
                MainActivity.isViewAlbumClicked = false;
                MainActivity.isFromAlbumList = true;
                super.onBackPressed();
                break;
            case R.id.add_imageView:
                final BottomSheetDialog bottomSheetDialog_createFolder = new BottomSheetDialog(ImageActivity.this);
                bottomSheetDialog_createFolder.setContentView(R.layout.select_folder_option);
                // Because the sheet is not cancelable, only the cross button or a valid name
                // dismisses it.
                bottomSheetDialog_createFolder.setCancelable(false);
                bottomSheetDialog_createFolder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                final EditText album_editText = bottomSheetDialog_createFolder.findViewById(R.id.album_editText);
                ImageView cross_btn = bottomSheetDialog_createFolder.findViewById(R.id.cross_btn);
                LinearLayout add_new_folder_linearLayout = bottomSheetDialog_createFolder.findViewById(R.id.add_new_folder_linearLayout);
                add_new_folder_linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Refuses names that are empty after trimming or start with a dot, because
                        // onCreate skips dot-named folders and such an album would never be
                        // listed; for example "  .x " trims to ".x" and is refused.
                        if (album_editText.getText().toString().trim().isEmpty() || album_editText.getText().toString().trim().length() <= 0 || album_editText.getText().toString().trim().startsWith(".")) {
                            album_editText.requestFocus();
                            album_editText.setError(getResources().getString(R.string.album_name_first_enter));
                        } else {
                            album_editText.setError(null);
                            // The trimmed name is passed on, so "  Trips " creates "Trips".
                            createDirectory(album_editText.getText().toString().trim(), ImageActivity.this, folderListAdapter);
                            bottomSheetDialog_createFolder.dismiss();
                        }
                    }
                });
                bottomSheetDialog_createFolder.show();
                cross_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog_createFolder.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A grant does nothing here; only a denial shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /* Create new folders in album */
    public void createDirectory(String newFolderName, Activity activity, FolderListAdapter folderListAdapter) {
        // The name is appended straight to Constant.filePath, the same way onCreate builds child
        // paths.
        String newFolderPath = Constant.filePath + newFolderName;
        File newFolder = new File(newFolderPath);
        // The success toast and the new row appear only when the folder was made.
        if (!newFolder.exists()) {
            // mkdir creates only the last path level and returns false on failure, which ends the
            // method with a save_failed toast and no new row.
            if (!newFolder.mkdir()) {
                Toast.makeText(activity, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
            FolderDashboardPageList folderDetails = new FolderDashboardPageList();
            folderDetails.setFolderName(newFolderName);
            folderDetails.setFolderFileCount(0);
            // Only the adapter's list gets the new row, with a count of 0; the maps filled in
            // onCreate stay as they were.
            folderListPoJoList.add(folderDetails);
            // Sorting again keeps name order, so "apple" added to "Beach" and "cars" ends up
            // first.
            Collections.sort(folderListPoJoList, new Comparator<FolderDashboardPageList>() {
                @Override
                public int compare(FolderDashboardPageList object1, FolderDashboardPageList object2) {
                    return object1.getFolderName().compareToIgnoreCase(object2.getFolderName());
                }
            });
            folderListAdapter.notifyItemInserted(folderListPoJoList.size() - 1);
            folderListAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.folder_exists), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        /*
         * for get latest changes
         * */
        folderListAdapter.notifyDataSetChanged();
        // An empty list, as from a root with no visible folder, closes the screen every time it
        // resumes.
        if (folderListPoJoList.size() == 0) {
            finish();
        }
        super.onResume();
    }

    /**
     * Counts every entry that listFiles returns, files and subfolders alike, with no filter on
     * type or on hidden names; a folder with three photos and one subfolder gives 4.
     */
    public int countImagesStoredInFolder(String path) {
        File f = new File(path);
        File[] files = f.listFiles();
        int countFiles = 0;
        for (File file : files) {
            file.listFiles();
            countFiles++;
        }
        return countFiles;
    }

    public void setCurrentSelectedFolder(File folder) {
        currentSelectedFolder = folder;
    }

    /**
     * Deletes depth-first, each child recursively before the path itself, because File.delete
     * fails on a non-empty directory; the result reports only whether the top path was removed,
     * and failures on children are ignored.
     */
    boolean deleteRecursive(File path) {
        if (path.isDirectory())
            for (File child : path.listFiles())
                deleteRecursive(child);
        return path.delete();
    }
}
