/*
 * Shows the images of one album folder full screen in a swipeable pager and lets the user open a
 * details dialog, share, delete, or move or copy the shown image into another album folder under
 * Constant.filePath. The image list is fetched from the Datacontroller singleton's map by the
 * folder path from the intent, and entries are removed from that list when an image is deleted or
 * moved away. On Android R and later, deletions go through Util.deleteFile_On_UpperOS with a
 * request code, and the list is only updated when onActivityResult sees that code with RESULT_OK;
 * on older releases files are deleted, moved or copied directly. The move and copy flow passes its
 * state through fields (source, target, uri, SourceRenameFile and the duplicate flags) that the
 * bottom sheet's button handler sets first and that the nested rename dialogs and onActivityResult
 * read later.
 */
package com.dalsafen.photos_manager_slidebox.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DrawerTransformer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.adapter.AlbumImageDetailsListAdapter;
import com.dalsafen.photos_manager_slidebox.adapter.AlbumImageDetailsViewPagerAdapter;
import com.dalsafen.photos_manager_slidebox.model.AlbumDetailsList;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.FolderDashboardPageList;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AlbumImageDetailActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Log tag; it is used only inside Constant.isDebug checks.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Folder path taken from the "path" intent extra; it is the key into the Datacontroller map
     * and is handed to both adapters.
     */
    String path = "";
    public String folderName = "";
    /**
     * Pager index to open at, from the intent; the first onPageScrolled callback reports it when
     * isFirstTime was set.
     */
    int currentPosition = 0;
    /**
     * From the intent; the move handler uses it to build the media store uri from the list entry
     * at imagePosition instead of from the pager adapter's uri, and clears it after that first
     * use.
     */
    boolean isFirstTime = false;
    /**
     * Starts equal to isFirstTime and is cleared by the first onPageScrolled call, so only that
     * one call shows currentPosition instead of the position reported by the pager.
     */
    boolean firstTimePositionOfImageFound = false;
    /**
     * Last page index recorded by onPageScrolled; the move, copy and rename paths read the list
     * entry at this index.
     */
    public int imagePosition = 0;
    /**
     * Images of this folder, fetched from the Datacontroller map in onCreate; delete and move
     * results remove entries from it by the adapter's positionItem.
     */
    private ArrayList<AlbumDetailsList> albumDetailsLists = new ArrayList<>();
    /**
     * Public so another class can set it when an album row is chosen; this class only clears it,
     * after each press of the move button and on cancel, and the move button does nothing but show
     * a toast while it is false.
     */
    public boolean isAnyRadioButtonSelected = false;
    ArrayList<AlbumDetailsList> imagesLists = new ArrayList<>();
    String filename = "";
    boolean isDuplicateFound = false;
    ArrayList<AlbumDetailsList> albumDetailsList = new ArrayList<>();
    ArrayList<String> filePaths = new ArrayList<>();
    public HashMap<String, ArrayList<AlbumDetailsList>> imagesInsideFolderHashmap_ = new HashMap<>();
    /**
     * Set when the chosen album already holds a file of the same name as the source; it makes the
     * move path show the rename dialog, whose cancel or rename handler clears it again.
     */
    boolean isDuplicateFoundForMove = false;
    /**
     * Copy counterpart of isDuplicateFoundForMove; it is cleared by the cancel button of the copy
     * rename dialog.
     */
    boolean isDuplicateFoundForCopy = false;
    /**
     * Media store content uri of the image being moved or copied; the nested dialogs read the
     * bitmap from it on R and later, and the rename-move NO handler deletes through it.
     */
    Uri uri = null;
    int count = 0;
    public Bitmap bitmapBelow30;
    /**
     * The "(1)" path returned by rename(); the rename dialogs transfer this file, and the request
     * 113 result derives the refreshed destination name from it.
     */
    File SourceRenameFile = null;
    /**
     * Set by imageSaveToPictureFolder on Android Q and later to the media store row it inserted.
     */
    Uri mediaScannerUri;
    /**
     * Source file at imagePosition and destination album folder of the latest move or copy;
     * onActivityResult builds its toasts and gallery refresh paths from them.
     */
    File source, target;
    ImageView share_imageView, cross_imageView;
    Toolbar toolbar;
    TextView title_txtView, remove_photo, moveTo_txtView, count_textView, totalImages_textView;
    ViewPager image_viewPager;
    AlbumImageDetailsViewPagerAdapter albumImageDetailsViewPagerAdapter;
    Datacontroller datacontrollerObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent extras and the image list before initView, because initView builds the
        // pager adapter from path and jumps to currentPosition.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image_detail);

        // Sets a static flag on AlbumDetailsActivity recording that this page was opened; what it
        // changes is decided by that class.
        AlbumDetailsActivity.isFromAlbumImageDetailsPage = true;

        // The toolbar and its home and settings buttons are wired only on Lollipop and later; on
        // older releases those buttons get no listeners.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ImageView home_btn = findViewById(R.id.home_btn);
            home_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(AlbumImageDetailActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity
                    // becomes the only activity and back does not return here.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            });
            ImageView setting_btn = findViewById(R.id.settings_btn);
            setting_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(AlbumImageDetailActivity.this, SettingsActivity.class);
                    startActivity(i);
                }
            });
        }

        datacontrollerObject = Datacontroller.getInstance();

        // folderName is the last path segment, for example "/storage/emulated/0/Albums/Trips"
        // gives "Trips"; a missing "path" extra makes new File(null) throw a NullPointerException.
        if (getIntent() != null) {
            path = getIntent().getStringExtra("path");
            File f = new File(path);
            folderName = f.getName();
            currentPosition = getIntent().getIntExtra("currentPosition", 0);
            isFirstTime = getIntent().getBooleanExtra("isFirstTime", false);
            // Copying the flag lets onPageScrolled report the starting index once, while
            // isFirstTime stays set for the move handler.
            firstTimePositionOfImageFound = isFirstTime;
        }

        // Returns null when the map has no entry for this path.
        albumDetailsLists = datacontrollerObject.imagesInsideFolderHashmap.get(path);
        initView();
    }

    /**
     * Finds the views, wires the click listeners to onClick, attaches the pager adapter and page
     * transformer, jumps to the starting page, installs the page counter listener and shows the
     * image total.
     */
    private void initView() {
        title_txtView = findViewById(R.id.title_txtView);
        totalImages_textView = findViewById(R.id.totalImages_textView);

        count_textView = findViewById(R.id.count_textView);
        remove_photo = findViewById(R.id.remove_photo);
        moveTo_txtView = findViewById(R.id.moveTo_txtView);
        cross_imageView = findViewById(R.id.cross_imageView);
        share_imageView = findViewById(R.id.share_imageView);

        image_viewPager = findViewById(R.id.image_viewPager);

        ImageView image_details_imageView = findViewById(R.id.image_details_imageView);
        image_details_imageView.setOnClickListener(this);

        cross_imageView.setOnClickListener(this);
        share_imageView.setOnClickListener(this);
        remove_photo.setOnClickListener(this);
        moveTo_txtView.setOnClickListener(this);

        title_txtView.setText(folderName);
        // Adapter construction and the jump are wrapped so that a failure is printed and logged
        // instead of stopping the activity.
        try {
            // The adapter receives the folder path; its positionItem and uri fields are what
            // remove, share and details later act on.
            albumImageDetailsViewPagerAdapter = new AlbumImageDetailsViewPagerAdapter(AlbumImageDetailActivity.this, path);
            image_viewPager.setAdapter(albumImageDetailsViewPagerAdapter);

            // DrawerTransformer animates page swaps; true asks the pager to draw pages in reverse
            // order.
            image_viewPager.setPageTransformer(true, new DrawerTransformer());

            // A smooth jump makes the pager fire onPageScrolled, which sets the counter and
            // imagePosition for the starting page.
            image_viewPager.setCurrentItem(currentPosition, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug) {
                Log.e(TAG, "onCreate Exception : " + e.getMessage());
            }
        }

        image_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (Constant.isDebug) {
                    Log.e(TAG, "onPageScrolled currentPosition : " + currentPosition);
                    Log.e(TAG, "onPageScrolled firstTimePositionOfImageFound : " + firstTimePositionOfImageFound);
                    Log.e(TAG, "onPageScrolled position : " + position);
                }

                if (firstTimePositionOfImageFound) {
                    count_textView.setText(String.valueOf(currentPosition + 1));
                    firstTimePositionOfImageFound = false;
                    imagePosition = currentPosition;
                } else {
                    count_textView.setText(String.valueOf(position + 1));
                    imagePosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (Constant.isDebug) {
                    Log.e(TAG, "onPageSelected position : " + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (Constant.isDebug) {
                    Log.e(TAG, "onPageScrollStateChanged state : " + state);
                }
            }
        });

        // Total shown is the adapter's page count at start; remove and move results later replace
        // it with the list size.
        totalImages_textView.setText(albumImageDetailsViewPagerAdapter.getCount() + "");
    }

    @Override
    public void onClick(View view) {
        // Each case handles one of the buttons registered in initView.
        switch (view.getId()) {
            case R.id.cross_imageView:
                finish();
                break;

            case R.id.image_details_imageView:
                showImagesDetailsDialog(AlbumImageDetailActivity.this);
                break;

            // Any entry under Constant.filePath, file or folder, passes this check; showDialog
            // filters the entries further.
            case R.id.moveTo_txtView:
                String storageCheckPath = Constant.filePath;
                File f = new File(storageCheckPath);
                if (f.listFiles().length > 0) {
                    showDialog();
                } else
                    Toast.makeText(this, getResources().getString(R.string.no_album), Toast.LENGTH_SHORT).show();
                break;

            case R.id.remove_photo:
                // Confirmation cannot be dismissed by tapping outside; YES deletes the current
                // image and NO closes the dialog.
                new AlertDialog.Builder(AlbumImageDetailActivity.this)
                        .setTitle(getResources().getString(R.string.remove_photo))
                        .setCancelable(false)
                        .setMessage(getResources().getString(R.string.delete_photo_permanently))
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Looks up the media store row whose data path matches the
                                // adapter's current uri.
                                Uri uri = getContentUriId(albumImageDetailsViewPagerAdapter.uri);
                                if (Constant.isDebug)
                                    Log.e(TAG, "onClick uri : " + uri);
                                try {
                                    // On R and later the system handles the delete and answers
                                    // with request code 114 in onActivityResult, which removes the
                                    // entry; nothing in the list changes here.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                        List<Uri> uris = new ArrayList<Uri>();
                                        uris.add(uri);
                                        Util.deleteFile_On_UpperOS(uris, AlbumImageDetailActivity.this, 114);
                                    } else {
                                        // Below R the file at the adapter's positionItem is
                                        // deleted directly, and the list, pager and total are
                                        // updated only when Util.deleteFile reports success.
                                        File imageFile = new File(albumDetailsLists.get(albumImageDetailsViewPagerAdapter.positionItem).getImage());
                                        if (Util.deleteFile(imageFile, AlbumImageDetailActivity.this)) {
                                            datacontrollerObject.imagesInsideFolderHashmap.remove(albumImageDetailsViewPagerAdapter.positionItem);
                                            albumDetailsLists.remove(albumImageDetailsViewPagerAdapter.positionItem);
                                            albumImageDetailsViewPagerAdapter.notifyDataSetChanged();
                                            totalImages_textView.setText(String.valueOf(albumDetailsLists.size()));

                                            Intent data = new Intent();
                                            // The caller receives Constant.RemoveSinglePhoto with
                                            // an empty intent once this activity finishes.
                                            setResult(Constant.RemoveSinglePhoto, data);

                                            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Errors from either delete path are printed and logged; the
                                    // dialog closes without a message.
                                    e.printStackTrace();
                                    if (Constant.isDebug) {
                                        Log.e(TAG, "onClick SendIntentException : " + e.getMessage());
                                    }
                                }
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;

            case R.id.share_imageView:
                try {
                    // Sharing uses the media store uri for the current page rather than a file
                    // path.
                    shareImage(getContentUriId(albumImageDetailsViewPagerAdapter.uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Constant.isDebug) {
                        Log.e(TAG, "onClick Exception share_imageView : " + e.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * Methode to show move to dialog
     */
    public void showDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.move_to_custom_dialog);
        dialog.setCancelable(false);
        // Local list that shadows the field of the same name; the recycler adapter shows it, so
        // filling it below fills the album list.
        final ArrayList<FolderDashboardPageList> imagesLists = new ArrayList<>();

        final TextView move_btn_textView;
        RecyclerView album_recycleView;
        ImageView cancel_btn_textView;
        CheckBox copy_photo_checkbox = dialog.findViewById(R.id.copy_photo_checkbox);
        move_btn_textView = dialog.findViewById(R.id.move_btn_textView);
        album_recycleView = dialog.findViewById(R.id.album_recycleView);
        cancel_btn_textView = dialog.findViewById(R.id.cancel_btn_textView);

        // The button label is the only record of copy versus move: the click handler compares it
        // with the move_photo string to pick the branch.
        copy_photo_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    move_btn_textView.setText(getResources().getString(com.dalsafen.photos_manager_slidebox.R.string.copy_photo));
                } else {
                    move_btn_textView.setText(getResources().getString(com.dalsafen.photos_manager_slidebox.R.string.move_photo));
                }

            }
        });

        album_recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the folder list plus this folder's name and path; its
        // CurrentSelectedfolder field names the chosen target album.
        AlbumImageDetailsListAdapter selectableTwoAdapter = new AlbumImageDetailsListAdapter
                (AlbumImageDetailActivity.this, imagesLists, folderName, path);
        album_recycleView.setAdapter(selectableTwoAdapter);

        String storageCheckPath = Constant.filePath;
        File f = new File(storageCheckPath);
        File file[] = f.listFiles();

        imagesLists.clear();

        int length = file.length;

        // With a single entry the toast appears and the list stays empty; with two or more, every
        // qualifying folder is listed.
        if (length > 1) {
            for (int i = 0; i < length; i++) {
                FolderDashboardPageList albumList = new FolderDashboardPageList();
                // Keeps directories whose name does not start with "." and skips the folder being
                // viewed, compared without case.
                if (file[i].isDirectory() && !file[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {
                    if (!folderName.equalsIgnoreCase(file[i].getName())) {
                        albumList.setFolderName(file[i].getName());
                        imagesLists.add(albumList);
                        // Sorting after every add keeps the list alphabetical without regard to
                        // case, for example "beach", "Camping", "zoo".
                        Collections.sort(imagesLists, new Comparator<FolderDashboardPageList>() {
                            public int compare(FolderDashboardPageList obj1, FolderDashboardPageList obj2) {
                                return obj1.getFolderName().compareToIgnoreCase(obj2.getFolderName());
                            }
                        });
                    }
                }
            }
            // The later notifyDataSetChanged refreshes the whole list anyway, so all sorted rows
            // are shown.
            selectableTwoAdapter.notifyItemInserted(imagesLists.size() - 1);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_album), Toast.LENGTH_SHORT).show();
        }
        selectableTwoAdapter.notifyDataSetChanged();

        // Moves or copies the current image into the chosen album, branching on the button label,
        // the Android release and whether a file of the same name is already there.
        move_btn_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each branch below dismisses this dialog, either directly or in the handler of
                // the follow-up dialog it opens.
                final ProgressDialog progressDialog = new ProgressDialog(AlbumImageDetailActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                if (isAnyRadioButtonSelected) {
                    // Cleared at once so the next press needs a fresh album choice.
                    isAnyRadioButtonSelected = false;
                    try {
                        // The first time, the uri is built from the list entry at imagePosition;
                        // afterwards it comes from the pager adapter's uri, and getContentUriId
                        // turns either path into a media store uri.
                        if (isFirstTime) {
                            uri = getContentUriId(Uri.parse(albumDetailsLists.get(imagePosition).getImage()));
                            isFirstTime = false;
                        } else {
                            uri = getContentUriId(albumImageDetailsViewPagerAdapter.uri);
                        }

                        // The destination is Constant.filePath joined directly with the chosen
                        // folder name, with no separator added here.
                        source = new File(albumDetailsLists.get(imagePosition).getImage());
                        target = new File(Constant.filePath + selectableTwoAdapter.CurrentSelectedfolder);

                        if (move_btn_textView.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.move_photo))) {
                            try {
                                // Takes the text after the last "/", for example
                                // "/sdcard/Albums/Trips/IMG_1.jpg" gives "IMG_1.jpg".
                                filename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
                                File f = new File(String.valueOf(target));
                                File file[] = f.listFiles();

                                // Only a file of the same name counts as a duplicate, so
                                // "old_IMG_1.jpg" does not block "IMG_1.jpg". Entries starting
                                // with "." are skipped.
                                for (int i = 0; i < file.length; i++) {
                                    if (!file[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".") && !file[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".thumbnails")) {
                                        if (file[i].getName().equals(filename)) {
                                            isDuplicateFoundForMove = true;
                                        }
                                    }
                                }

                                // A name clash hands over to the rename dialog, which dismisses
                                // this progress dialog before showing itself.
                                if (isDuplicateFoundForMove)
                                    showDuplicateRenameDialogForMove(progressDialog);
                                else {
                                    // On R and later the file is not moved: the bitmap is decoded
                                    // from the media store and re-encoded as a new JPEG in the
                                    // chosen album, and the user then decides what happens to the
                                    // source.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        if (imageSaveToPictureFolder(selectableTwoAdapter.CurrentSelectedfolder, bitmap)) {
                                            new AlertDialog.Builder(AlbumImageDetailActivity.this)
                                                    .setTitle("Duplicate Photo").setCancelable(false)
                                                    .setMessage(getResources().getString(R.string.delete_duplicate_from_source))
                                                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                                                            String filename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
                                                            File dest = new File(target + "/" + filename);
                                                            Util.refreshGallery(dest, AlbumImageDetailActivity.this);

                                                            dialog.dismiss();
                                                            progressDialog.dismiss();
                                                        }
                                                    })
                                                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                        // NO asks the system to delete the source with
                                                        // request code 112; onActivityResult then removes
                                                        // the entry and finishes.
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Uri uri_Movefile = Util.getImageContentUri_(AlbumImageDetailActivity.this, source);
                                                            List<Uri> uriss = new ArrayList<Uri>();
                                                            uriss.add(uri_Movefile);
                                                            Util.deleteFile_On_UpperOS(uriss, AlbumImageDetailActivity.this, 112);
                                                            progressDialog.dismiss();
                                                        }
                                                    })
                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .show();
                                        } else {
                                            progressDialog.dismiss();
                                        }
                                    } else {
                                        // Passing false moves the file, while the copy branch
                                        // passes true; the boolean result decides whether the
                                        // toast, gallery refresh and result code follow.
                                        boolean transferred = Util.copyOrMoveFileFromTrash(source, target, false);
                                        if (transferred) {
                                            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_moved) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
                                            filename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
                                            File dest = new File(target + "/" + filename);
                                            Util.refreshGallery(dest, AlbumImageDetailActivity.this);
                                            Intent data = new Intent();
                                            // The caller receives Constant.MoveSinglePhoto once
                                            // this activity finishes; the list here is not changed
                                            // by this branch.
                                            setResult(Constant.MoveSinglePhoto, data);
                                        }
                                        progressDialog.dismiss();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                if (Constant.isDebug)
                                    Log.e(TAG, "onClick Exception move : " + e.getMessage());
                            }
                        } else {
                            try {
                                filename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
                                File f = new File(String.valueOf(target));
                                File file[] = f.listFiles();

                                // Same name check as the move branch, but it sets the copy flag.
                                for (int i = 0; i < file.length; i++) {
                                    if (!file[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".") && !file[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".thumbnails")) {
                                        if (file[i].getName().equals(filename)) {
                                            isDuplicateFoundForCopy = true;
                                        }
                                    }
                                }

                                if (isDuplicateFoundForCopy)
                                    showDuplicateRenameDialogForCopy(progressDialog);
                                else {
                                    // true asks for a copy, so the source file stays in its
                                    // folder.
                                    boolean transferred = Util.copyOrMoveFileFromTrash(source, target, true);
                                    if (transferred) {
                                        Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_copied) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
                                        filename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
                                        File dest = new File(target + "/" + filename);
                                        Util.refreshGallery(dest, AlbumImageDetailActivity.this);
                                    }
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                if (Constant.isDebug)
                                    Log.e(TAG, "onClick Exception copy : " + e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        if (Constant.isDebug) {
                            Log.e(TAG, "onClick Exception move_btn_textView: " + e.getMessage());
                        }
                    }
                } else {
                    // No album was chosen, so the progress dialog closes and the user is asked to
                    // pick one.
                    progressDialog.dismiss();
                    Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.select_one_album), Toast.LENGTH_SHORT).show();
                }
                // The bottom sheet closes after every press, whether or not anything was moved.
                dialog.dismiss();
            }

            // Shows the clash dialog for a move: cancel clears the flag, while rename gives the
            // source a "(1)" name and then moves or saves it under that name.
            private void showDuplicateRenameDialogForMove(final ProgressDialog progressDialog) {
                final Dialog customDialog2 = new Dialog(AlbumImageDetailActivity.this);
                customDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog2.setCancelable(false);
                customDialog2.setContentView(R.layout.duplicate_dialog);

                TextView cancel_btn_txtView = (TextView) customDialog2.findViewById(R.id.cancel_btn_txtView);
                TextView rename_btn_txtView = (TextView) customDialog2.findViewById(R.id.rename_btn_txtView);

                cancel_btn_txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isDuplicateFoundForMove = false;
                        customDialog2.dismiss();
                    }
                });

                rename_btn_txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This progress dialog shadows the parameter; the parameter is dismissed
                        // just before the clash dialog is shown.
                        final ProgressDialog progressDialog = new ProgressDialog(AlbumImageDetailActivity.this);
                        progressDialog.setMessage("Loading..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        try {
                            File file = new File(albumDetailsLists.get(imagePosition).getImage());
                            // rename() changes the source file's name on disk before any transfer,
                            // and the move path never renames it back.
                            SourceRenameFile = rename(file);

                            if (isDuplicateFoundForMove) {
                                isDuplicateFoundForMove = false;

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                    // The bitmap is read from the uri computed in the button
                                    // handler before the rename.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                    if (imageSaveToPictureFolder(selectableTwoAdapter.CurrentSelectedfolder, bitmap)) {
                                        new AlertDialog.Builder(AlbumImageDetailActivity.this)
                                                .setTitle("Duplicate Photo").setCancelable(false)
                                                .setMessage(getResources().getString(R.string.delete_duplicate_from_source))
                                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                    // YES keeps the source, refreshes the gallery for
                                                    // the "(1)" name in the target, returns
                                                    // Constant.CopySinglePhoto and finishes.
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_copied) + SourceRenameFile + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
                                                            String filename = String.valueOf(SourceRenameFile).substring(String.valueOf(SourceRenameFile).lastIndexOf("/") + 1);
                                                            File dest = new File(target + "/" + filename);
                                                            Util.refreshGallery(dest, AlbumImageDetailActivity.this);
                                                            Intent data = new Intent();
                                                            setResult(Constant.CopySinglePhoto, data);
                                                            finish();

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            if (Constant.isDebug) {
                                                                Log.e(TAG, "onClick Exception : " + e.getMessage());
                                                            }
                                                        }
                                                    }
                                                })
                                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                    // NO deletes the source through the system with
                                                    // request code 113, which onActivityResult handles
                                                    // by removing the entry and finishing.
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        List<Uri> uriss = new ArrayList<Uri>();
                                                        uriss.add(uri);
                                                        Util.deleteFile_On_UpperOS(uriss, AlbumImageDetailActivity.this, 113);
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    }
                                    // Dismissed whether or not the save succeeded.
                                    progressDialog.dismiss();
                                } else {
                                    // Below R the renamed file is moved, for example "IMG_1.jpg"
                                    // arrives in the target as "IMG_1(1).jpg" beside the existing
                                    // "IMG_1.jpg".
                                    boolean transferred = Util.copyOrMoveFileFromTrash(SourceRenameFile, target, false);
                                    if (transferred) {
                                        Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_moved) + SourceRenameFile + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
                                        String filename = String.valueOf(SourceRenameFile).substring(String.valueOf(SourceRenameFile).lastIndexOf("/") + 1);
                                        File dest = new File(target + "/" + filename);
                                        Util.refreshGallery(dest, AlbumImageDetailActivity.this);
                                        Intent data = new Intent();
                                        setResult(Constant.MoveSinglePhoto, data);
                                    }
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                            if (Constant.isDebug) {
                                Log.e(TAG, "onClick Exception : " + e.getMessage());
                            }
                        }
                        // The clash dialog closes after the rename attempt, including after an
                        // error.
                        customDialog2.dismiss();
                    }
                });
                progressDialog.dismiss();
                customDialog2.show();
            }

            // Shows the clash dialog for a copy: cancel clears the flag, while rename temporarily
            // gives the source a "(1)" name, copies or saves it and then renames it back.
            private void showDuplicateRenameDialogForCopy(final ProgressDialog progressDialog) {
                final Dialog customDialog1 = new Dialog(AlbumImageDetailActivity.this);
                customDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog1.setCancelable(false);
                customDialog1.setContentView(R.layout.duplicate_dialog);

                TextView cancel_btn_txtView = (TextView) customDialog1.findViewById(R.id.cancel_btn_txtView);
                TextView rename_btn_txtView = (TextView) customDialog1.findViewById(R.id.rename_btn_txtView);
                cancel_btn_txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isDuplicateFoundForCopy = false;
                        customDialog1.dismiss();
                    }
                });

                rename_btn_txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This progress dialog shadows the parameter, which is already dismissed
                        // before the clash dialog appears.
                        final ProgressDialog progressDialog = new ProgressDialog(AlbumImageDetailActivity.this);
                        progressDialog.setMessage("Loading..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        try {
                            File file = new File(albumDetailsLists.get(imagePosition).getImage());
                            SourceRenameFile = rename(file);

                            // On R and later the copy is a re-encoded JPEG whose file name
                            // imageSaveToPictureFolder builds from the current time; success
                            // returns Constant.CopySinglePhoto and finishes.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                if (imageSaveToPictureFolder(selectableTwoAdapter.CurrentSelectedfolder, bitmap)) {
                                    Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_copied) + SourceRenameFile + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
                                    String filename = String.valueOf(SourceRenameFile).substring(String.valueOf(SourceRenameFile).lastIndexOf("/") + 1);
                                    File dest = new File(target + "/" + filename);
                                    Util.refreshGallery(dest, AlbumImageDetailActivity.this);
                                    Intent data = new Intent();
                                    setResult(Constant.CopySinglePhoto, data);
                                    finish();
                                }
                            } else {
                                // Example: "/a/Trips/IMG_1.jpg" becomes "/a/Trips/IMG_1(1).jpg",
                                // is copied into the target under that name, and is then renamed
                                // back to "IMG_1.jpg".
                                boolean transferred = Util.copyOrMoveFileFromTrash(SourceRenameFile, target, true);
                                if (transferred) {
                                    Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_copied) + SourceRenameFile + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
                                    String filename = String.valueOf(SourceRenameFile).substring(String.valueOf(SourceRenameFile).lastIndexOf("/") + 1);
                                    File dest = new File(target + "/" + filename);
                                    Util.refreshGallery(dest, AlbumImageDetailActivity.this);
                                    Intent data = new Intent();
                                    setResult(Constant.CopySinglePhoto, data);
                                }
                            }
                            // A copy leaves the original under its own name.
                            SourceRenameFile.renameTo(file);
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                            if (Constant.isDebug) {
                                Log.e(TAG, "onClick Exception : " + e.getMessage());
                            }
                        }
                        // Closes the clash dialog after the attempt, including after an error.
                        customDialog1.dismiss();
                    }
                });
                progressDialog.dismiss();
                customDialog1.show();
            }

            // Shows a non-cancelable wait dialog in onPreExecute and dismisses it in onPostExecute
            // if it is still showing; doInBackground returns null at once, so the dialog stays up
            // only until the result comes back to the main thread.
            class ProgressDialogAsyncTask extends AsyncTask<Void, Void, Void> {
                private ProgressDialog dialog;

                public ProgressDialogAsyncTask(AlbumImageDetailActivity activity) {
                    dialog = new ProgressDialog(activity);
                }

                @Override
                protected void onPreExecute() {
                    dialog.setMessage("Please wait.");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected void onPostExecute(final Void success) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                protected Void doInBackground(Void... params) {

                    return null;
                }
            }
        });

        // Empties the album list, resets the selection flag and closes the sheet without moving
        // anything.
        cancel_btn_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesLists.clear();
                selectableTwoAdapter.notifyDataSetChanged();
                isAnyRadioButtonSelected = false;
                dialog.dismiss();
            }
        });
        // The sheet cannot be dismissed by tapping outside, so one of its buttons must close it.
        dialog.show();
    }

    /**
     * Example: "/x/Trips/IMG_1.jpg" is split into "/x/Trips/IMG_1" and "jpg" and becomes
     * "/x/Trips/IMG_1(1).jpg"; a path with no "." makes the substring call throw a
     * StringIndexOutOfBoundsException.
     */
    private File rename(File filename) {
        // Renames the file by appending "(1)" before its extension
        String fileName1 = String.valueOf(filename).substring(0, String.valueOf(filename).lastIndexOf("."));
        String rawName1 = String.valueOf(filename).substring(String.valueOf(filename).lastIndexOf(".") + 1);
        // The source file itself is renamed on disk; the copy path renames it back once copied.
        // The result of renameTo is ignored, so the returned File is the intended name whether or
        // not the rename happened.
        File Destination = new File(fileName1 + "(1)" + "." + rawName1);
        // The rename is attempted only when both the parent folder and the file exist; otherwise
        // just the new name is returned.
        if (filename.getParentFile().exists()) {
            if (filename.exists()) {
                filename.renameTo(Destination);
            }
        }
        return Destination;
    }

    /**
     * Applies the same "(1)" renaming to each file it receives, storing each new name in
     * SourceRenameFile, so the field and the result hold the name for the last file; the name is
     * written from the background thread.
     */
    private class RenameTask extends AsyncTask<File, File, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(File... filenames) {
            for (int i = 0; i < filenames.length; i++) {
                // Renames the file by appending "(1)" before its extension
                String fileName1 = String.valueOf(filenames[i]).substring(0, String.valueOf(filenames[i]).lastIndexOf("."));
                String rawName1 = String.valueOf(filenames[i]).substring(String.valueOf(filenames[i]).lastIndexOf(".") + 1);
                SourceRenameFile = new File(fileName1 + "(1)" + "." + rawName1);
                if (filenames[i].getParentFile().exists()) {
                    if (filenames[i].exists()) {
                        filenames[i].renameTo(SourceRenameFile);
                    }
                }
            }
            return SourceRenameFile;
        }

        @Override
        protected void onPostExecute(File name) {
            super.onPostExecute(name);
        }
    }

    /**
     * Methode to get the content Uri Id
     *
     * @param imageUri_ uri whose path is looked up in the media store
     * @return the media store content uri for that path
     */
    private Uri getContentUriId(Uri imageUri_) {
        if (Constant.isDebug)
            Log.e(TAG, "Inside getContentUriId imageUri : " + imageUri_);

        Cursor cursor = null;
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = new String[]{imageUri_.getPath()};

        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);

        long id = 0;
        // Only the first matching row is used if several rows share the path.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            id = cursor.getLong(idColumn);
        }
        cursor.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }

    /**
     * Handles the system delete answers by request code (112 for a move whose source the user
     * chose to delete, 113 for the same after a rename, 114 for a plain delete) and also reacts to
     * the move and copy result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constant.isDebug)
            Log.e(TAG, "Inside onActivityResult requestCode : " + requestCode);
        if (Constant.isDebug)
            Log.e(TAG, "Inside onActivityResult resultCode : " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // After a confirmed delete of a moved source, the entry at the adapter's positionItem is
        // removed, the gallery is refreshed for the destination and the activity finishes.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            datacontrollerObject.imagesInsideFolderHashmap.remove(albumImageDetailsViewPagerAdapter.positionItem);
            albumDetailsLists.remove(albumImageDetailsViewPagerAdapter.positionItem);
            albumImageDetailsViewPagerAdapter.notifyDataSetChanged();
            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_moved) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
            String filename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
            File dest = new File(target + "/" + filename);
            Util.refreshGallery(dest, AlbumImageDetailActivity.this);
            totalImages_textView.setText(String.valueOf(albumDetailsLists.size()));
            updateList();
            finish();
        }
        // Like 112, but the destination name comes from SourceRenameFile because the source was
        // renamed before it was saved.
        if (requestCode == 113 && resultCode == RESULT_OK) {
            datacontrollerObject.imagesInsideFolderHashmap.remove(albumImageDetailsViewPagerAdapter.positionItem);
            albumDetailsLists.remove(albumImageDetailsViewPagerAdapter.positionItem);
            albumImageDetailsViewPagerAdapter.notifyDataSetChanged();
            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_moved) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
            String filename = String.valueOf(SourceRenameFile).substring(String.valueOf(SourceRenameFile).lastIndexOf("/") + 1);
            File dest = new File(target + "/" + filename);
            Util.refreshGallery(dest, AlbumImageDetailActivity.this);
            totalImages_textView.setText(String.valueOf(albumDetailsLists.size()));
            updateList();
            finish();
        }
        // After a confirmed plain delete the activity stays open; updateList finishes it only if
        // the list became empty.
        if (requestCode == 114 && resultCode == RESULT_OK) {
            datacontrollerObject.imagesInsideFolderHashmap.remove(albumImageDetailsViewPagerAdapter.positionItem);
            albumDetailsLists.remove(albumImageDetailsViewPagerAdapter.positionItem);
            albumImageDetailsViewPagerAdapter.notifyDataSetChanged();
            totalImages_textView.setText(String.valueOf(albumDetailsLists.size()));
            String filename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
            File dest = new File(target + "/" + filename);
            Util.refreshGallery(dest, AlbumImageDetailActivity.this);
            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            updateList();
        }

        // These checks look at resultCode alone and are not exclusive with the request code checks
        // above, so they run for whatever request returned that code.
        if (resultCode == Constant.MoveSinglePhoto) {
            updateList();
            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_moved) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
        }

        if (resultCode == Constant.CopySinglePhoto) {
            updateList();
            Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.image_copied) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Methode to share the image through the system chooser
     *
     * @param uri_ content uri of the image to share
     */
    public void shareImage(Uri uri_) {
        if (Constant.isDebug)
            Log.e(TAG, "Inside shareImage uri : " + uri_);

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            try {
                // Opening and closing a stream checks that the uri resolves; a
                // FileNotFoundException is only printed and the share still proceeds.
                getContentResolver().openInputStream(uri_).close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            String bodyOfEmail = getResources().getString(R.string.share_app) + "https://play.google.com/store/apps/details?id=" + Constant.PM_PACKAGE_NAME;
            share.putExtra(Intent.EXTRA_TEXT, bodyOfEmail);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_EMAIL, "support@vendor.example");
            share.putExtra(Intent.EXTRA_SUBJECT, "Testing");
            share.putExtra(Intent.EXTRA_STREAM, uri_);
            // Lets the receiving app read the content uri without holding storage permission
            // itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share image using :"));
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "shareImage Exception : " + e.getMessage());
        }
    }

    /**
     * Saves the bitmap as a JPEG into the given album under the pictures folder
     *
     * @param dirName album folder name
     * @param bitmap  bitmap to save
     */
    public boolean imageSaveToPictureFolder(String dirName, Bitmap bitmap) {
        if (Constant.isDebug)
            Log.e(TAG, "inside imageSaveToPictureFolder dirName : " + dirName);
        if (Constant.isDebug)
            Log.e(TAG, "imageSaveToPictureFolder bitmap : " + bitmap);

        // The file name is the current time in milliseconds, so each save gets a new name, for
        // example "<millis>.jpg".
        String path_0 = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + dirName + "/" + System.currentTimeMillis() + ".jpg";
        File imagefile_0 = new File(path_0);
        File parent_0 = imagefile_0.getParentFile();
        // mkdir creates only the last folder level and its result is not checked.
        parent_0.mkdir();

        String displayName = "Photo";
        String desc = "Edited";
        int compressionQuality = 100;

        // Below Q the media store row is inserted with the absolute path in DATA and the file is
        // then written with a plain FileOutputStream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, displayName);
            values.put(MediaStore.Images.Media.DESCRIPTION, desc);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.DATA, path_0);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = null;
            try {
                out = new FileOutputStream(path_0);
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, out);
                out.flush();
                out.close();
                if (Constant.isDebug) {
                    Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Constant.isDebug)
                    Toast.makeText(AlbumImageDetailActivity.this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            // On Q and later path_0 is used only to derive the bucket values; the bytes go through
            // the output stream of the newly inserted row.
            File image_src = new File(path_0);
            String storedAt = Environment.DIRECTORY_PICTURES;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, storedAt + "/" + dirName);
            values.put(MediaStore.Images.Media.TITLE, "Photo");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            // BUCKET_ID is the hash of the lowercased full path and BUCKET_DISPLAY_NAME is the
            // lowercased file name.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, image_src.toString().toLowerCase(Locale.US).hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, image_src.getName().toLowerCase(Locale.US));
            mediaScannerUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try {
                OutputStream outputStream = getContentResolver().openOutputStream((mediaScannerUri));
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // A write that fails returns false above, so callers keep the source.
        return true;
    }

    @Override
    protected void onResume() {
        if (Constant.isDebug)
            Log.e(TAG, "Inside onResume");

        if (albumImageDetailsViewPagerAdapter.getCount() > 0)
            updateList();
        if (albumImageDetailsViewPagerAdapter.getCount() == 0)
            finish();
        super.onResume();
    }

    /**
     * Methode to update the list
     */
    public void updateList() {
        if (Constant.isDebug)
            Log.e(TAG, "Inside updateList: ");

        if (albumDetailsLists.size() == 0)
            finish();

        albumImageDetailsViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Methode to show image detail dialog
     *
     * @param context
     */
    public void showImagesDetailsDialog(Activity context) {
        final Dialog customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.image_details);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Dialog size is a share of the screen, for example 1080 by 2340 pixels gives 1026 by
        // 1170.
        int width = (int) (displayMetrics.widthPixels * 0.95);
        int height = (int) (displayMetrics.heightPixels * 0.50);
        customDialog.getWindow().setLayout(width, height);

        TextView filename_txtView = customDialog.findViewById(R.id.filename_txtView);
        TextView filesize_txtView = customDialog.findViewById(R.id.filesize_txtView);
        TextView filepath_txtView = customDialog.findViewById(R.id.filepath_txtView);
        TextView filemodifiedDate_txtView = customDialog.findViewById(R.id.filemodifiedDate_txtView);
        ImageView cross_btn = customDialog.findViewById(R.id.cross_btn);

        String dateOfModified;
        // For a file that does not exist, lastModified returns 0, so the date comes from
        // Util.getDate(0).
        dateOfModified = Util.getDate(new File(String.valueOf(albumDetailsLists.get(albumImageDetailsViewPagerAdapter.positionItem).getImage())).lastModified());

        // The name is the text after the last "/" in the image path.
        String filename = albumDetailsLists.get(albumImageDetailsViewPagerAdapter.positionItem).getImage()
                .substring(albumDetailsLists.get(albumImageDetailsViewPagerAdapter.positionItem)
                        .getImage().lastIndexOf("/") + 1);

        // Integer division gives whole kilobytes rounded down, for example 5000 bytes shows "4 KB"
        // and files under 1024 bytes show "0 KB".
        String fileSize = String.valueOf(new File(String.valueOf(albumDetailsLists.get(albumImageDetailsViewPagerAdapter.positionItem).getImage())).length() / 1024);
        int pathSize = Integer.parseInt(fileSize);

        filename_txtView.setText(filename);
        filesize_txtView.setText(String.valueOf(pathSize) + " KB");
        // The path line shows getImagePath, not the getImage value used for the name, size and
        // date.
        filepath_txtView.setText(albumDetailsLists.get(albumImageDetailsViewPagerAdapter.positionItem).getImagePath());
        filemodifiedDate_txtView.setText(dateOfModified);

        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }
}
