/*
 * Shows the image files of one album folder, found under Constant.filePath by the "folderName"
 * extra, in a three-column grid, and lets the user select all, rename the folder, share or delete
 * the checked images. On create, getFromSdcard lists the folder through getAllImages and fills the
 * static albumDetailsList, which the adapter displays. It also puts the same items into the
 * Datacontroller map under the folder path. The share and remove lists are then read back from
 * that map, so all three lists hold the same item objects and a checked flag set through one is
 * seen through the others. Deletion on API 30+ goes through Util.deleteFile_On_UpperOS with
 * request code 111 and finishes in onActivityResult; older versions delete the files directly and
 * finish with result 3.
 */
package com.dalsafen.photos_manager_slidebox.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.adapter.AlbumDetailsAdapter;
import com.dalsafen.photos_manager_slidebox.interface_.AlbumCheckbox;
import com.dalsafen.photos_manager_slidebox.model.AlbumDetailsList;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AlbumDetailsActivity extends BasicActivity implements View.OnClickListener, AlbumCheckbox {
    RecyclerView images_recycleView;
    TextView folder_name_txtView, photos_count_txtView;
    ImageView more_btn_imageView, back_btn_imageView;
    /**
     * Static and shared: the adapter is given this exact list, getAllImages clears and refills it,
     * and onResume and updateList decide from its size whether the screen stays open.
     */
    public static ArrayList<AlbumDetailsList> albumDetailsList = new ArrayList<>();
    /**
     * Assigned in inItView to the list stored in the Datacontroller map for this path;
     * albumDetailsListRemove is assigned the same object, so select-all, share and delete all act
     * on one set of check flags.
     */
    public static ArrayList<AlbumDetailsList> albumDetailsListShare = new ArrayList<>();
    public static ArrayList<AlbumDetailsList> albumDetailsListRemove = new ArrayList<>();
    /**
     * When set, the next onResume calls Util.reload once and clears it.
     */
    public static boolean isFromAlbumImageDetailsPage = false;
    AlbumDetailsAdapter albumDetailsAdapter;
    String folderName = "";
    Toolbar toolbar;
    BottomSheetDialog bottomSheetDialog;
    String TAG = getClass().getName();
    Datacontroller datacontrollerObject;
    /**
     * Gets the absolute path of each plain file that getAllImages adds at the top level; children
     * of subfolders are not added here.
     */
    ArrayList<String> f = new ArrayList<>();// list of file paths
    File[] listFile;
    int countImages = 0;
    String path = "";
    /**
     * Holds at most one entry, keyed by the path field, and is copied into the Datacontroller map
     * once at least one item was loaded.
     */
    public HashMap<String, ArrayList<AlbumDetailsList>> imagesInsideFolderHashmap_ = new HashMap<>();
    public List<Uri> fileUris = new ArrayList<>();
    /**
     * Registered only inside the API 21+ branch of onCreate; delete() launches its permission
     * prompts through it.
     */
    ActivityResultLauncher<IntentSenderRequest> launcher;
    /**
     * Filled by getImagesFromPathMethod with the first selectedListSize entries of a folder.
     */
    ArrayList<String> getImagesFromPath = new ArrayList<>();
    public List<Uri> fileUrisList = new ArrayList<>();
    public List<Uri> fileUrisListShare = new ArrayList<>();
    public List<Uri> fileUrisListRemove = new ArrayList<>();
    int selectedListSize = 0;
    private static final int PERMISSION_REQUEST_CODE = 7;
    /**
     * Set by onQuantityChange; falls back to the full item count when the reported count is not
     * positive.
     */
    int imageCount = 0;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        // The toolbar, the home and settings buttons and the delete launcher are only set up on
        // API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ImageView homeBtn = findViewById(R.id.home_btn);
            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AlbumDetailsActivity.this, MainActivity.class);
                    // Clearing the task makes MainActivity the only activity left, so back from
                    // there does not return to this album.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });

            ImageView settingsBtn = findViewById(R.id.settings_btn);
            settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AlbumDetailsActivity.this, SettingsActivity.class);
                    startActivity(intent);

                }
            });

            // registerForActivityResult has to run while the activity is being created, before it
            // is started, which is why the launcher is made here and not in delete().
            launcher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), (result) -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Media successfully deleted.
                    Toast.makeText(this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (getIntent() != null) {
            // renameFolder writes the new name back under this same key, so getIntent() carries
            // the current name after a rename.
            folderName = getIntent().getStringExtra("folderName");
        }
        datacontrollerObject = Datacontroller.getInstance();
        // inItView builds the folder path from folderName and reads the Datacontroller map, so
        // both fields must be set before it runs.
        inItView();
    }

    private void inItView() {
        folder_name_txtView = findViewById(R.id.folder_name_txtView);
        photos_count_txtView = findViewById(R.id.photos_count_txtView);
        more_btn_imageView = findViewById(R.id.more_btn_imageView);
        back_btn_imageView = findViewById(R.id.back_btn_imageView);

        folder_name_txtView.setText(folderName);
        back_btn_imageView.setOnClickListener(this);
        more_btn_imageView.setOnClickListener(this);
        // The folder path is Constant.filePath joined directly to the name; this string is both
        // the directory listed and the key of the shared map.
        path = Constant.filePath + folderName;
        images_recycleView = findViewById(R.id.images_recycleView);
        images_recycleView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        images_recycleView.setLayoutManager(gridLayoutManager);
        // getFromSdcard has to run first, because it writes the map entry that the next two lines
        // read.
        getFromSdcard(path);
        albumDetailsListShare = datacontrollerObject.imagesInsideFolderHashmap.get(path);
        albumDetailsListRemove = datacontrollerObject.imagesInsideFolderHashmap.get(path);

    }

    /**
     * Takes each direct entry of the folder whose trimmed, lowercased name does not start with a
     * dot, and runs it alone through getAllImages: a file adds itself, a subfolder adds its
     * children. Example: a folder with a.jpg, b.jpg and .nomedia gives two calls, two items and
     * the label "2 photos".
     */
    public void getFromSdcard(String path) {
        File directory = new File(path);
        File[] files = directory.listFiles();
        imagesInsideFolderHashmap_.clear();
        ArrayList<AlbumDetailsList> imagesPath = new ArrayList<>();
        ArrayList<AlbumDetailsList> imagesPath1 = new ArrayList<>();
        try {
            // listFiles returns null when the folder is missing or unreadable; the activity is then
            // finished as for an empty folder.
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".") && !files[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".thumbnails")) {
                        imagesPath1 = getAllImages(new File[]{files[i]});
                        // getAllImages returns the shared static list and clears it on its next
                        // call, so the elements are copied into imagesPath here, and the static
                        // list gets them all back after the loop.
                        imagesPath.addAll(imagesPath1);
                        // The key is the path field, not the parameter; the same list object is
                        // put on every pass, so the entry ends up holding all accepted items.
                        imagesInsideFolderHashmap_.put(this.path, imagesPath);
                        // The label is rewritten after each accepted entry, so it ends at the
                        // total count.
                        photos_count_txtView.setText(String.valueOf(imagesPath.size()) + " photos");
                    }
                }
                albumDetailsList.clear();
                albumDetailsList.addAll(imagesPath);
                // The adapter and the shared map are only set up when something was loaded.
                // Otherwise the screen closes, as for an empty folder.
                if (albumDetailsList.size() > 0) {
                    //update images inside folder imagesInsideFolderHashmap
                    datacontrollerObject.imagesInsideFolderHashmap.clear();
                    datacontrollerObject.imagesInsideFolderHashmap.putAll(imagesInsideFolderHashmap_);

                    // The adapter gets the static list itself, so later changes to
                    // albumDetailsList show once the adapter is notified.
                    albumDetailsAdapter = new AlbumDetailsAdapter(AlbumDetailsActivity.this, albumDetailsList, this.path, folderName, AlbumDetailsActivity.this);
                    images_recycleView.setAdapter(albumDetailsAdapter);
                    albumDetailsAdapter.notifyItemInserted(albumDetailsList.size() - 1);
                    albumDetailsAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            } else {
                //close activity if there is no images inside folder
                finish();
            }

        } catch (Exception e) {
            // An exception is only logged; the screen stays open with whatever was set before it.
            e.printStackTrace();
            if (Constant.isDebug) {
                Log.e(TAG, "getFromSdcard Exception : " + e.getMessage());
            }
        }
    }

    /**
     * A plain file becomes one item whose name is set and whose image and image path are both its
     * absolute path. A directory adds each direct child, files and folders alike, without going
     * deeper, with the checked flag reset to false. The list returned is the static
     * albumDetailsList itself, not a copy.
     */
    ArrayList<AlbumDetailsList> getAllImages(File[] files) {
        if (files.length > 0) {
            // This empties the static list that the adapter and other screens read. Every call
            // starts from an empty list; getFromSdcard refills it with the whole folder.
            albumDetailsList.clear();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && !files[i].isDirectory()) {
                    AlbumDetailsList albumDetailsList_ = new AlbumDetailsList();
                    //Add file path in list.
                    f.add(files[i].getAbsolutePath());
                    albumDetailsList_.setName(files[i].getName());
                    albumDetailsList_.setImage(files[i].getAbsolutePath());
                    albumDetailsList_.setImagePath(String.valueOf(files[i]));
                    albumDetailsList.add(albumDetailsList_);

                } else if (files[i].isDirectory() && !files[i].isFile()) {
                    File[] nestedFile = files[i].listFiles();
                    if (nestedFile.length > 0) {
                        // A directory clears again, so when the array has several entries its
                        // children replace anything gathered from earlier entries; getFromSdcard
                        // always passes a single entry.
                        albumDetailsList.clear();
                        for (int j = 0; j < nestedFile.length; j++) {
                            AlbumDetailsList albumDetailsList_ = new AlbumDetailsList();
                            albumDetailsList_.setName(nestedFile[j].getName());
                            albumDetailsList_.setImage(nestedFile[j].getAbsolutePath());
                            albumDetailsList_.setImagePath(String.valueOf(nestedFile[j]));
                            albumDetailsList_.setChecked(false);
                            albumDetailsList.add(albumDetailsList_);
                        }
                    }
                }
            }
        }
        return albumDetailsList;
    }

    /**
     * Counts names ending in .jpg, .png, .jpeg or .gif among the direct children and inside each
     * subfolder one level down. Matching is case-sensitive after trim, so "A.JPG" is not counted.
     * Example: a.jpg, sub/b.png and .hidden/c.jpg give 2.
     */
    public int countImagesStoredInFolder(String path) {
        if (Constant.isDebug) {
            Log.e(TAG, "countImagesStoredInFolder path : " + path);
        }
        // This local hides the countImages field, which the method leaves unchanged.
        int countImages = 0;
        File dir = new File(path);
        String name;
        File[] directories = dir.listFiles();
        for (File x : directories) {
            name = x.getName().trim();
            if (x.isDirectory()) {
                File f = new File(x.getPath());
                File[] cou = f.listFiles();
                for (File y : cou) {
                    // The test is on the parent folder's name, so every file inside a folder whose
                    // name starts with a dot is skipped.
                    if (x.getName().trim().startsWith(".")) {

                    } else if (y.getName().trim().endsWith(".jpg"))
                        countImages++;
                    else if (y.getName().trim().endsWith(".png"))
                        countImages++;
                    else if (y.getName().trim().endsWith(".jpeg"))
                        countImages++;
                    else if (y.getName().trim().endsWith(".gif"))
                        countImages++;
                }
            }
            // Directories go through these checks as well; a folder named like "sub" matches no
            // extension and adds nothing.
            if (x.getName().trim().startsWith(".")) {

            } else if (name.endsWith(".jpg"))
                countImages++;
            else if (name.endsWith(".png"))
                countImages++;
            else if (name.endsWith(".jpeg"))
                countImages++;
            else if (name.endsWith(".gif"))
                countImages++;
        }
        if (Constant.isDebug) {
            Log.e(TAG, "countImagesStoredInFolder  Count Images : " + countImages);
        }
        return countImages;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_imageView:
                finish();
                break;
            case R.id.more_btn_imageView:
                // A new sheet is built on each tap and kept in the field, so the rename dialog and
                // the delete dialog can also dismiss it.
                bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(R.layout.select_folder_rename);
                TextView rename_title_txtView = bottomSheetDialog.findViewById(R.id.rename_title_txtView);
                TextView selectAll_textView = bottomSheetDialog.findViewById(R.id.selectAll_textView);
                TextView rename_textView = bottomSheetDialog.findViewById(R.id.rename_textView);
                TextView share_textView = bottomSheetDialog.findViewById(R.id.share_textView);
                TextView remove_textView = bottomSheetDialog.findViewById(R.id.remove_textView);
                ImageView close_btn = bottomSheetDialog.findViewById(R.id.close_btn);

                selectAll_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks every item through the share list; as that list holds the same
                        // objects as the remove list and the adapter's list, the delete action and
                        // the grid see the new flags too.
                        if (albumDetailsList.size() > 0) {
                            for (int i = 0; i < albumDetailsListShare.size(); i++) {
                                albumDetailsListShare.get(i).setChecked(true);
                            }
                            albumDetailsAdapter.notifyDataSetChanged();

                        }
                    }
                });

                rename_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        renameFolderDialog();
                    }
                });

                remove_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isPhotoSelected = false;
                        // This loop only finds out whether any item is checked; the confirmation
                        // dialog builds the URI list itself.
                        if (albumDetailsListRemove.size() > 0) {
                            for (int i = 0; i < albumDetailsListRemove.size(); i++) {
                                if (albumDetailsListRemove.get(i).isChecked()) {
                                    isPhotoSelected = true;
                                }
                            }
                        }
                        if (isPhotoSelected) {
                            AlertDialog dialog = DeletePhotosDialog();
                            dialog.show();
                            bottomSheetDialog.dismiss();
                        } else {
                            Toast.makeText(AlbumDetailsActivity.this, "Select at-least one image", Toast.LENGTH_SHORT).show();
                            bottomSheetDialog.dismiss();
                        }

                    }
                });

                share_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isPhotoSelected = false;
                        if (albumDetailsListShare.size() > 0) {
                            for (int i = 0; i < albumDetailsListShare.size(); i++) {
                                if (albumDetailsListShare.get(i).isChecked()) {
                                    isPhotoSelected = true;
                                }
                            }
                        }
                        if (isPhotoSelected) {
                            if (albumDetailsListShare.size() > 0) {
                                // Only checked items are turned into content URIs for sharing. The
                                // list is cleared after shareImages has started the
                                // chooser, so the next share starts empty.
                                fileUrisListShare.clear();
                                for (int i = 0; i < albumDetailsListShare.size(); i++) {
                                    if (albumDetailsListShare.get(i).isChecked()) {
                                        File file = new File(String.valueOf(albumDetailsListShare.get(i).getImage()));
                                        // The item's stored absolute path is turned into a content
                                        // URI by Util.getImageContentUri_, which is what the share
                                        // intent carries.
                                        Uri uri = Util.getImageContentUri_(AlbumDetailsActivity.this, file);
                                        fileUrisListShare.add(uri);
                                    }
                                }
                                shareImages(fileUrisListShare);
                                // shareImages puts a new ArrayList copy of the URIs into the
                                // intent, so clearing this list afterwards does not empty what was
                                // sent.
                                fileUrisListShare.clear();
                                bottomSheetDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(AlbumDetailsActivity.this, "Select at-least one image", Toast.LENGTH_SHORT).show();
                            bottomSheetDialog.dismiss();
                        }

                    }
                });
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });

                bottomSheetDialog.show();
                break;
        }
    }

    private void renameFolderDialog() {
        // This local sheet hides the field; the rename button closes both this dialog and the menu
        // sheet held in the field.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(R.layout.rename_folder_dialog);
        // The dialog is 90% of the screen width and 40% of its height, for example 972 by 960
        // pixels on a 1080 by 2400 screen.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.40);
        bottomSheetDialog.getWindow().setLayout(width, height);
        EditText album_editText = bottomSheetDialog.findViewById(R.id.album_editText);
        if (folderName != null) {
            album_editText.setText(folderName);
            album_editText.setSelection(album_editText.getText().length());
        }
        ImageView cancel_btn = bottomSheetDialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        TextView rename_btn = bottomSheetDialog.findViewById(R.id.rename_btn);
        rename_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without WRITE_EXTERNAL_STORAGE the tap does nothing and the dialog stays open.
                if (ContextCompat.checkSelfPermission(AlbumDetailsActivity.this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // A blank or whitespace-only name keeps the dialog open with an error; any
                    // other text is passed on untrimmed.
                    if (!album_editText.getText().toString().trim().isEmpty()) {
                        album_editText.setError(null);
                        bottomSheetDialog.dismiss();
                        AlbumDetailsActivity.this.bottomSheetDialog.dismiss();
                        String currentFileName = folderName;
                        String newFileName = album_editText.getText().toString();
                        renameFolder(currentFileName, newFileName);
                        if (Constant.isDebug) {
                            Log.e(TAG, "onClick currentFileName : " + currentFileName);
                            Log.e(TAG, "onClick newFileName : " + newFileName);
                        }
                    } else {
                        album_editText.requestFocus();
                        album_editText.setError(getResources().getString(R.string.album_name_first_enter));
                    }

                }
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Looks through the non-hidden folders directly under Constant.filePath and stops with a toast
     * if one already has the new name. Because the case-sensitive contains check has to pass
     * first, only an exact match stops the rename: "Trips" is not stopped by an existing "trips".
     */
    private void renameFolder(String currentFileName, String newFileName) {
        String path = Constant.filePath;
        File dir = new File(path);
        File[] directories = dir.listFiles();
        for (int i = 0; i < directories.length; i++) {
            if (directories[i].isDirectory() && !directories[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {
                if (newFileName.contains(directories[i].getName())) {
                    if (newFileName.equalsIgnoreCase(directories[i].getName())) {
                        Toast.makeText(this, getResources().getString(R.string.already_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        // Util.renameFile gets the bare folder names; only on success are the label and the intent
        // extra changed, before Util.reload is called.
        boolean isRenamed = Util.renameFile(currentFileName, newFileName);
        if (isRenamed) {
            folder_name_txtView.setText(newFileName);
            Toast.makeText(this, getResources().getString(R.string.successful_rename), Toast.LENGTH_SHORT).show();
            getIntent().putExtra("folderName", newFileName);
            Util.reload(this);
        }
    }

    // Updates the display name of a media item through the MediaStore (Android 11+ only).
    public void rename(Uri fileUri, String displayName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        ContentResolver resolver = getContentResolver();
        // The three-argument update(Uri, ContentValues, Bundle) overload only exists from API 30,
        // so on older versions nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            resolver.update(fileUri, contentValues, null);
        }
    }

    // Deletes a media item; if access is denied, asks the user for permission through the launcher.
    public void delete(ActivityResultLauncher<IntentSenderRequest> launcher, Uri fileUri) {
        ContentResolver resolver = getContentResolver();
        PendingIntent pendingIntent = null;
        try {
            // A plain delete is tried first and only a SecurityException leads to a prompt. API
            // 30+ asks for a delete request for this one URI, API 29 uses the action carried by a
            // RecoverableSecurityException, and on older versions no prompt is shown and the
            // exception is dropped.
            resolver.delete(fileUri, null, null);
        } catch (SecurityException securityException) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(fileUri);
                pendingIntent = MediaStore.createDeleteRequest(resolver, uriList);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && securityException instanceof RecoverableSecurityException) {
                RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;
                pendingIntent =
                        recoverableSecurityException.getUserAction().getActionIntent();
            }
            if (pendingIntent != null) {
                IntentSender intentSender = pendingIntent.getIntentSender();

                IntentSenderRequest deleteRequest = new IntentSenderRequest.Builder(intentSender).build();
                // The outcome comes back to the callback registered in onCreate, which shows the
                // success toast on RESULT_OK.
                launcher.launch(deleteRequest);
            }
        }
    }

    @Override
    protected void onResume() {
        if (Constant.isDebug) {
            Log.e(TAG, "onResume: ");
        }
        if (albumDetailsList.size() > 0) {
            updateList();
        }
        // The flag is used once: the screen reloads and the flag is cleared, so later resumes do
        // not reload again.
        if (isFromAlbumImageDetailsPage) {
            Util.reload(AlbumDetailsActivity.this);
            isFromAlbumImageDetailsPage = false;
        }
        super.onResume();
    }

    /**
     * Closes the screen once the shared list is empty; the single-photo result codes in
     * onActivityResult call it after their toast.
     */
    public void updateList() {
        if (albumDetailsList.size() == 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG, "AlbumDetailsActivity onActivityResult requestCode : " + requestCode);
        Log.e(TAG, "AlbumDetailsActivity onActivityResult resultCode : " + resultCode);
        // These three result codes are tested whatever the request code was; each shows its toast
        // and then calls updateList.
        if (resultCode == Constant.RemoveSinglePhoto) {
            Toast.makeText(AlbumDetailsActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            updateList();
        }
        if (resultCode == Constant.MoveSinglePhoto) {
            Toast.makeText(AlbumDetailsActivity.this, getResources().getString(R.string.move_success), Toast.LENGTH_SHORT).show();
            updateList();
        }
        if (resultCode == Constant.CopySinglePhoto) {
            Toast.makeText(AlbumDetailsActivity.this, getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
            updateList();
        }
        // 111 is the request code DeletePhotosDialog passes to Util.deleteFile_On_UpperOS. On
        // success, if the adapter reports a single item, the whole album folder is removed with
        // deleteRecursive, and when that works the screen finishes with result 3.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                Util.reload(AlbumDetailsActivity.this);
                albumDetailsAdapter.notifyItemRemoved(albumDetailsList.size() - 1);
                albumDetailsAdapter.notifyDataSetChanged();
                Toast.makeText(AlbumDetailsActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                if (albumDetailsAdapter.getItemCount() == 1) {
                    boolean deleted = deleteRecursive(new File(Constant.filePath + folderName));
                    if (deleted) {
                        Intent intent = new Intent();
                        setResult(3, intent);
                        finish();
                        Util.reload(AlbumDetailsActivity.this);
                        Toast.makeText(AlbumDetailsActivity.this, getResources().getString(R.string.delete_album_success), Toast.LENGTH_SHORT).show();
                    }

                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                albumDetailsAdapter.notifyItemRemoved(albumDetailsList.size() - 1);
                albumDetailsAdapter.notifyDataSetChanged();
            }
        }
        // On return with request code 2296 on API 30+, all-files access is checked again and the
        // matching toast is shown.
        if (requestCode == 2296) {
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Log.e(TAG, "onActivityResult: Reached SDKINT");
                    if (Environment.isExternalStorageManager()) {
                        Toast.makeText(this, getResources().getString(R.string.permission_allowed), Toast.LENGTH_SHORT).show();
                    } else {
                        checkPermission();
                        Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a confirmation dialog that cannot be dismissed by tapping outside. Its Delete button
     * gathers the content URIs of the checked items before choosing how to delete them by API
     * level.
     */
    private AlertDialog DeletePhotosDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(AlbumDetailsActivity.this)
                .setTitle("Delete")
                .setMessage(getResources().getString(R.string.delete_album))

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setIcon(R.drawable.ic_baseline_delete_24)
                .setCancelable(false)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (albumDetailsListRemove.size() > 0) {
                            File file = null;
                            fileUrisListRemove.clear();
                            for (int i = 0; i < albumDetailsListRemove.size(); i++) {
                                if (albumDetailsListRemove.get(i).isChecked()) {
                                    file = new File(String.valueOf(albumDetailsListRemove.get(i).getImage()));
                                    Uri uri = Util.getImageContentUri_(AlbumDetailsActivity.this, file);
                                    fileUrisListRemove.add(uri);
                                }
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // On API 30+ the deletion runs through Util.deleteFile_On_UpperOS
                                // with request code 111, so the result and the list refresh arrive
                                // in onActivityResult.
                                Util.deleteFile_On_UpperOS(fileUrisListRemove, AlbumDetailsActivity.this, 111);
                            } else {
                                boolean isDeleted = true;
                                for (int i = 0; i < albumDetailsListRemove.size(); i++) {
                                    if (albumDetailsListRemove.get(i).isChecked()) {
                                        // The delete call is evaluated before && isDeleted, so
                                        // every checked file is tried even after one fails.
                                        // Example: results true, false, true leave isDeleted
                                        // false.
                                        isDeleted = Util.deleteFiles(new File(String.valueOf(albumDetailsListRemove.get(i).getImage())), AlbumDetailsActivity.this) && isDeleted;
                                    }
                                }
                                // Only when every checked file was deleted does the screen set
                                // result 3 and finish; otherwise it stays open with no message.
                                if (isDeleted) {
                                    Intent intent = new Intent();
                                    setResult(3, intent);
                                    finish();// kill the current activity
                                    albumDetailsAdapter.notifyItemInserted(albumDetailsListRemove.size() - 1);
                                    albumDetailsAdapter.notifyDataSetChanged();
                                    Toast.makeText(AlbumDetailsActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Both dialogs are closed and the URI list is cleared whichever branch
                            // ran.
                            fileUrisListRemove.clear();
                            dialog.dismiss();
                            bottomSheetDialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        return alertDialog;
    }

    /**
     * Clears getImagesFromPath and copies in the absolute paths of the first selectedListSize
     * entries of the directory. selectedListSize must not exceed the number of entries, and with 0
     * the list ends empty. A path that is not a directory leaves the list unchanged.
     */
    public void getImagesFromPathMethod(File file) {
        if (file.isDirectory()) {
            listFile = file.listFiles();

            //Clear last sets of data
            getImagesFromPath.clear();

            for (int i = 0; i < selectedListSize; i++) {
                getImagesFromPath.add(listFile[i].getAbsolutePath());
            }
        }
    }

    /**
     * Children are deleted depth-first before the folder, because File.delete only removes an
     * empty directory. The result is only that of the last delete of the folder itself, and an
     * exception yields true.
     */
    private boolean deleteFolder(File dir) {
        //check if folder file is a real folder
        try {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteFolder(child);
                    }
                }
            }
            return dir.delete();
        } catch (Exception e) {
            e.getMessage();
            if (Constant.isDebug) {
                System.out.println("Exception = "+e.getMessage());
            }
            return true;
        }
    }

    /**
     * On API 30+ this is all-files access; below that both the read and the write storage
     * permissions must be granted.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readExternalStoragePermission = ContextCompat
                    .checkSelfPermission(this,
                            permission.READ_EXTERNAL_STORAGE);
            int writeExternalStoragePermission = ContextCompat
                    .checkSelfPermission(this,
                            permission.WRITE_EXTERNAL_STORAGE);
            return readExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                    && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onQuantityChange(int tempcount) {
        if (tempcount > 0) {
            imageCount = tempcount;
        } else {
            imageCount = albumDetailsList.size();
        }
    }

    /**
     * Looks up the MediaStore _ID of the row whose DATA column equals the URI's path and appends
     * it to the external images URI. Example: a row with id 42 gives ".../images/media/42". With
     * no matching row the id stays 0.
     */
    private Uri getContentUriId(Uri imageUri) {

        if (Constant.isDebug) {
            Log.e(TAG, "Inside getContentUriId imageUri : " + imageUri);
        }
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = new String[]{imageUri.getPath()};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        long id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        }
        cursor.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }

    public void shareImages(List<Uri> uris) {
        if (Constant.isDebug) {
            Log.e(TAG, "Inside shareImages uris : " + uris);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app) + "https://play.google.com/store/apps/details?id=" + Constant.PM_PACKAGE_NAME);
            intent.setType("image/*");
            intent.putExtra(intent.EXTRA_EMAIL, "support@mail.example");
            intent.putExtra(intent.EXTRA_SUBJECT, "Testing");

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share image using :"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "shareImages Exception : " + e.getMessage());
        }
    }

    /**
     * Removes children depth-first so the directory is empty when deleted. The return value is
     * only that of deleting the top file or folder; onActivityResult uses it when the last image
     * of the album has been deleted.
     */
    boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File fileOrDirectory : file.listFiles()) {
                deleteRecursive(fileOrDirectory);
            }
        }
        return file.delete();
    }
}
