/*
 * Lists the files in the app's external cache directory as a three-column trash grid. The user can
 * move the checked files, or all of them, to the download folder, or erase them from disk.
 * onCreate builds deleteList from the directory and hands it to DeleteAdapter. The adapter reports
 * the selection through onQuantityChange, which sets imageCount and the button labels. onClick
 * reads those labels to choose between the whole trash and the checked rows, confirms in a dialog,
 * then processes the checked rows. Results go back to the caller as code 405 or 305 with the
 * remaining list size, and the screen closes once the list is empty.
 */
package com.dalsafen.photos_manager_slidebox.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.adapter.DeleteAdapter;
import com.dalsafen.photos_manager_slidebox.interface_.QuantityListener;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.DeleteListPoJo;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** This activity shows the deleted files and lets the user recover them or permanently delete them
 *  using Recover or Delete button respectively and supports QuantityListener interface to show item selected count.
 */
public class DeleteActivity extends BasicActivity implements View.OnClickListener, QuantityListener {

    /**
     * Request code sent with the storage permission request in askStoragePermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    RecyclerView delete_recycleView;
    /**
     * The screen's two buttons. Their text also acts as state: the "all" label means nothing is
     * selected.
     */
    public Button recover_all_photos_btn, delete_all_photos_btn;
    /**
     * Closes the screen after rewinding MainActivity's trash animation.
     */
    android.widget.ImageView cross_btn;
    /**
     * A path is removed from here whenever its file is recovered or its delete result comes back
     * as success.
     */
    public ArrayList<String> selectedImagesOnDelete = new ArrayList<>();
    public ArrayList<String> noMediaPhotosArrayList = new ArrayList<>();
    String TAG = getClass().getSimpleName();
    DeleteAdapter deleteAdapter;
    /**
     * Cleared after a successful delete request result; nothing in this class adds to it.
     */
    public List<Uri> fileUris = new ArrayList<>();
    /**
     * Set to true when a dialog was opened through an "all" label and every row was checked for
     * it; both NO handlers set it back to false.
     */
    public boolean isFromAllOption = false;
    Datacontroller datacontrollerObject;
    /**
     * Emptied in onCreate together with the controller's trashMap, so the screen starts only from
     * the directory listing.
     */
    public HashMap<String, ArrayList<String>> trashStringHashmap = new HashMap<>();
    View snakbar_view;
    Toolbar toolbar;
    /**
     * One row per visible trash file, in the order File.list returns the names; the adapter is
     * built on it, and each add or remove here is followed by an adapter notify call.
     */
    ArrayList<DeleteListPoJo> deleteList = new ArrayList<>();
    /**
     * Count shown in the dialogs. Only onQuantityChange sets it; the adapter also calls it on every
     * row bind, so with nothing selected it is the size of the whole trash.
     */
    int imageCount = 0;
    /**
     * Singular or plural word for the dialog text, picked from imageCount just before each dialog
     * is built.
     */
    String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);
        // Static flag on MainActivity that records that the trash screen was opened.
        MainActivity.isFromTrashList = true;
        // The toolbar and its home and settings buttons are wired only on Lollipop and newer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ImageView home_btn = findViewById(R.id.home_btn);
            home_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // go to Main Activity
                    Intent intent = new Intent(DeleteActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK drops every activity in the current task, so
                    // MainActivity starts as the only screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            ImageView settings_btn = findViewById(R.id.settings_btn);
            settings_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // go to Settings Activity
                    Intent intent = new Intent(DeleteActivity.this, SettingsActivity.class);
                    startActivity(intent);

                }
            });
        }

        // Shared singleton; its trashMap is emptied below.
        datacontrollerObject = Datacontroller.getInstance();

        // The permission request is asynchronous, so the directory listing below runs whether or
        // not it is granted.
        askStoragePermission();

        recover_all_photos_btn = findViewById(R.id.recover_all_photos_btn);
        delete_all_photos_btn = findViewById(R.id.delete_all_photos_btn);
        snakbar_view = findViewById(R.id.snakbar_view);
        cross_btn = findViewById(R.id.cross_btn);

        trashStringHashmap.clear();
        datacontrollerObject.trashMap.clear();

        delete_recycleView = findViewById(R.id.delete_recycleView);
        delete_recycleView.setHasFixedSize(true);
        delete_recycleView.setLayoutManager(new GridLayoutManager(this, 3));

        // The trash lives in the app's external cache directory, and each row's path is that
        // directory plus a file name.
        File trashDir = new File(String.valueOf(getExternalCacheDir()));

        if (trashDir.exists()) {

            String fileNames[] = trashDir.list();
            for (int i = 0; i < fileNames.length; i++) {
                Log.e(TAG, "onCreate fileNames[i] : " + fileNames[i].toString());
                // Names starting with a dot are skipped, so a file named ".hidden" never becomes a
                // row.
                if (!fileNames[i].trim().toLowerCase().startsWith(".")) {

                    DeleteListPoJo deleteListPoJo = new DeleteListPoJo();
                    // The path string set here is the key used by recover, delete and the shared
                    // selection lists; the Uri is parsed from the same string.
                    deleteListPoJo.setImage(getExternalCacheDir() + "/" + fileNames[i]);
                    deleteListPoJo.setChecked(false);
                    deleteListPoJo.setImageUri(Uri.parse(getExternalCacheDir() + "/" + fileNames[i]));

                    deleteList.add(deleteListPoJo);
                }

                // The adapter receives this activity as both its first arguments, together with
                // the two buttons whose labels encode the selection.
                deleteAdapter = new DeleteAdapter(this, this, deleteList, recover_all_photos_btn, delete_all_photos_btn);
                delete_recycleView.setAdapter(deleteAdapter);
                deleteAdapter.notifyItemInserted(deleteList.size() - 1);
                deleteAdapter.notifyDataSetChanged();
            }
        }

        cross_btn.setOnClickListener(this);
        recover_all_photos_btn.setOnClickListener(this);
        delete_all_photos_btn.setOnClickListener(this);

    }

    // Click Event on Buttons
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_btn:
                // MainActivity's static trash animation is stopped and rewound to its start before
                // this screen finishes.
                MainActivity.trash_lottie_animation.pauseAnimation();
                MainActivity.trash_lottie_animation.setProgress(0f);
                finish();
                break;

            case R.id.recover_all_photos_btn:

                // The "all" label means nothing is selected, so every row is checked and the
                // dialog acts on the whole trash; with a count label only the rows already checked
                // are used.
                if (recover_all_photos_btn.getText().toString().equalsIgnoreCase(Constant.recoverAllButtonString)) {
                    int listLen = deleteList.size();
                    Log.e(TAG, "onClick listLen : " + listLen);
                    for (int i = 0; i < listLen; i++) {
                        if (!deleteList.get(i).isChecked()) {
                            deleteList.get(i).setChecked(true);
                        }
                        isFromAllOption = true;
                    }

                }

                // imageCount comes from onQuantityChange: the selected count, or the trash size
                // when nothing is selected. A value of 3 gives "Photos", while 1 or 0 gives
                // "Photo".
                if (imageCount > 1) {
                    photo = "Photos";
                } else {
                    photo = "Photo";
                }

                // go to dialog box
                android.app.AlertDialog.Builder alertdialogBuilder = new android.app.AlertDialog.Builder(this);
                alertdialogBuilder.setTitle("Recover " + imageCount + " " + photo + " ?");
                // Not cancelable, so the user must press YES or NO, and the NO handler always gets
                // the chance to undo the check-all.
                alertdialogBuilder.setCancelable(false);
                alertdialogBuilder.setMessage(imageCount + " " + photo + " " + getResources().getString(R.string.put_back_unsorted));
                alertdialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Shared flag recording that trash contents were changed by recover or
                        // delete.
                        Constant.isPerformRecoverOrDeletePhoto = true;
                        try {
                            for (int j = 0; j < deleteList.size(); j++) {
                                if (deleteList.get(j).isChecked()) {

                                    File deleteFile = new File(deleteList.get(j).getImage());
                                    // Recovered files are moved into the folder at
                                    // Constant.filePathDownload.
                                    File downloadDir = new File(Constant.filePathDownload);


                                    // Only a true result removes the row; a file that fails to
                                    // move stays in the list and is unchecked after the loop.
                                    boolean result = Util.copyOrMoveFileFromTrash(deleteFile, downloadDir, false);
                                    if (result) {

                                        MainActivity.selectedImages.remove(deleteList.get(j).getImage());
                                        selectedImagesOnDelete.remove(deleteList.get(j).getImage());

                                        // Removing by object shifts later rows left, so j-- makes
                                        // the loop revisit index j. With A, B and C all checked: A
                                        // is removed at j=0, j drops to -1 and returns to 0, and B
                                        // is processed next.
                                        deleteList.remove(deleteList.get(j));

                                        deleteAdapter.notifyItemRemoved(j);

                                        // The text after the last slash is the file name; joined
                                        // to the download folder, it points the gallery rescan at
                                        // the file's new location.
                                        String name = String.valueOf(deleteFile).substring(String.valueOf(deleteFile).lastIndexOf("/") + 1);
                                        Util.refreshGallery(new File(downloadDir + "/" + name), DeleteActivity.this);
                                        j--;
                                    }
                                }

                            }

                            // updated list after remove photo
                            Intent intent = new Intent();
                            // The caller gets result code 405 and the number of files still in the
                            // trash; with none left the screen closes at once.
                            intent.putExtra("listSize", deleteList.size());
                            setResult(405, intent);
                            if (deleteList.size() == 0) {
                                finish();
                            }
                        } catch (Exception e) {
                            // An exception ends the loop early; rows already recovered stay
                            // removed from the list.
                            e.printStackTrace();
                            Log.e(TAG, "onClick copyOrMoveFileFromTrash Exception : " + e.getMessage());
                        }

                        // Rows still checked here are ones that failed to move; unchecking them
                        // and resetting both labels makes the next dialog start from no selection.
                        for (int i = 0; i < deleteList.size(); i++) {
                            if (deleteList.get(i).isChecked()) {
                                deleteList.get(i).setChecked(false);
                            }
                        }
                        recover_all_photos_btn.setText(Constant.recoverAllButtonString);
                        delete_all_photos_btn.setText(Constant.deleteAllButtonString);

                        Util.reload(DeleteActivity.this);

                    }
                })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // NO undoes only the check-all made by the "all" path; when the
                                // label shows a count, the user's own selection stays checked.
                                if (recover_all_photos_btn.getText().toString().equalsIgnoreCase(Constant.recoverAllButtonString)) {
                                    int listLen = deleteList.size();
                                    for (int i = 0; i < listLen; i++) {
                                        if (deleteList.get(i).isChecked()) {
                                            deleteList.get(i).setChecked(false);
                                        }
                                        isFromAllOption = false;
                                    }
                                }
                            }
                        });
                android.app.AlertDialog alertDialog = alertdialogBuilder.create();
                alertDialog.show();
                break;

            case R.id.delete_all_photos_btn:

                // Same rule as recover: the "all" label checks every row before the dialog opens.
                if (delete_all_photos_btn.getText().toString().equalsIgnoreCase(Constant.deleteAllButtonString)) {
                    int listLen = deleteList.size();
                    for (int i = 0; i < listLen; i++) {
                        if (!deleteList.get(i).isChecked()) {
                            deleteList.get(i).setChecked(true);
                        }
                        isFromAllOption = true;
                    }
                }

                if (imageCount > 1) {
                    photo = "Photos";
                } else {
                    photo = "Photo";
                }

                // go to dialog box
                android.app.AlertDialog.Builder alertdialogBuilder1 = new android.app.AlertDialog.Builder(this);
                // The title and the message both reuse imageCount, which was set before the
                // check-all above.
                alertdialogBuilder1.setTitle("Delete " + imageCount + " " + photo + " " + getResources().getString(R.string.photo_permanently));
                alertdialogBuilder1.setCancelable(false);
                alertdialogBuilder1.setMessage(imageCount + " " + photo + " " + getResources().getString(R.string.delete_permanently));
                alertdialogBuilder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            int listLen = deleteList.size();
                            for (int i = 0; i < listLen; i++) {
                                if (deleteList.get(i).isChecked()) {

                                    // The file is erased straight from the cache directory; this
                                    // path sets no result code for the caller.
                                    File file = new File(String.valueOf(deleteList.get(i).getImage()));
                                    Log.e(TAG, "onSwipeBottom delete file : " + file);
                                    file.delete();
                                    // Removing at i shifts later items left, so i and listLen
                                    // step back by one.
                                    deleteList.remove(i--);
                                    listLen--;
                                    // The refresh, reload, toast and label reset run once per
                                    // deleted row, so erasing three files shows three toasts.
                                    deleteAdapter.notifyDataSetChanged();

                                    Util.reload(DeleteActivity.this);
                                    Toast.makeText(DeleteActivity.this, getResources().getString(R.string.photo_delete), Toast.LENGTH_LONG).show();

                                    Log.e(TAG, "onClick deleteList.size() : " + deleteList.size());

                                    recover_all_photos_btn.setText(Constant.recoverAllButtonString);
                                    delete_all_photos_btn.setText(Constant.deleteAllButtonString);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Constant.isDebug)
                                Log.e(TAG, "delete_all_photos_btn onClick Exception : " + e.getMessage());
                        }

                    }

                })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // As with recover, NO clears only the selection that the "all"
                                // path made.
                                if (delete_all_photos_btn.getText().toString().equalsIgnoreCase(Constant.deleteAllButtonString)) {
                                    int listLen = deleteList.size();
                                    for (int i = 0; i < listLen; i++) {
                                        if (deleteList.get(i).isChecked()) {
                                            deleteList.get(i).setChecked(false);
                                        }
                                        isFromAllOption = false;
                                    }
                                }
                            }
                        });
                android.app.AlertDialog alertDialog1 = alertdialogBuilder1.create();
                alertDialog1.show();
                break;

        }

    } // onClick end

    // handle the result of the delete request
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constant.isDebug) {
            Log.e(TAG, "Inside onActivityResult requestCode : " + requestCode);
            Log.e(TAG, "Inside onActivityResult resultCode : " + resultCode);
        }
        // Request code 119 is handled below; any other request code passes through with no effect
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        // 119 is the request code of a delete request. Any result other than RESULT_CANCELED
        // counts as success here.
        if (requestCode == 119) {
            if (resultCode != RESULT_CANCELED) {
                if (Constant.isDebug)
                    Toast.makeText(DeleteActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                Constant.isPerformRecoverOrDeletePhoto = true;
                // Checked rows are removed with the same step-back of the index as in the recover
                // loop, and their paths are dropped from both selection lists.
                fileUris.clear();

                try {
                    for (int i = 0; i < deleteList.size(); i++) {
                        if (deleteList.get(i).isChecked()) {
                            MainActivity.selectedImages.remove(deleteList.get(i).getImage());
                            selectedImagesOnDelete.remove(deleteList.get(i).getImage());
                            deleteList.remove(deleteList.get(i));

                            i--;
                        }
                    }

                    // Rows left over are unchecked so that the restored "all" labels match the
                    // grid.
                    for (int i = 0; i < deleteList.size(); i++) {
                        if (deleteList.get(i).isChecked()) {
                            deleteList.get(i).setChecked(false);
                        }
                    }

                    recover_all_photos_btn.setText(Constant.recoverAllButtonString);
                    delete_all_photos_btn.setText(Constant.deleteAllButtonString);

                    // A new layout manager and adapter are installed on the trimmed list,
                    // replacing the earlier ones.
                    delete_recycleView.setHasFixedSize(true);
                    delete_recycleView.setLayoutManager(new GridLayoutManager(DeleteActivity.this, 3));
                    deleteAdapter = new DeleteAdapter(DeleteActivity.this, this, deleteList, recover_all_photos_btn, delete_all_photos_btn);
                    delete_recycleView.setAdapter(deleteAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Constant.isDebug)
                        Log.e(TAG, "onActivityResult Exception : " + e.getMessage());
                }
                deleteAdapter.notifyDataSetChanged();

                Intent intent1 = new Intent();
                intent1.putExtra("listSize", deleteList.size());
                // Result code 305 tells the caller a delete happened; updateList then closes the
                // screen if the trash is empty.
                setResult(305, intent1); // delete

                updateList();
            } // resultCode != RESULT_CANCELED

            // On cancel, the files stay and only the checkmarks are cleared; the button labels are
            // left as they were.
            if (resultCode == RESULT_CANCELED) {
                for (int i = 0; i < deleteList.size(); i++) {
                    if (deleteList.get(i).isChecked()) {
                        deleteList.get(i).setChecked(false);
                    }
                }
            }

        } // requestCode == 119


    }

    // Ask for permission of Read and Write storage
    private void askStoragePermission() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both permissions are requested only when neither is granted; if just one is granted,
        // nothing is asked.
        if (read != PackageManager.PERMISSION_GRANTED && write != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {

        // An empty trash closes the screen whenever it comes to the foreground, including straight
        // after onCreate finds no visible files.
        if (deleteList.size() == 0) {
            finish();
        }
        super.onResume();
    }

    // update deleteList
    public void updateList() {
        if (Constant.isDebug)
            Log.e(TAG, "Inside updateList");
        // Redraws the grid from deleteList, then finishes if no rows remain.
        deleteAdapter.notifyDataSetChanged();

        if (deleteList.size() == 0) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "Inside onStop: ");
        super.onStop();
    }

    // show snakebar with close option
    private void showSnakeBar() {
        // An indefinite snackbar stays until dismissed; the empty CLOSE listener is enough,
        // because a Snackbar dismisses itself when its action is tapped.
        Snackbar snackOut = Snackbar.make(snakbar_view, getResources().getString(R.string.recover_photo), Snackbar.LENGTH_INDEFINITE)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        snackOut.show();

    }

    // set image selected count during selection item using images into deleteList
    @Override
    public void onQuantityChange(ArrayList<DeleteListPoJo> selected) {
        // The parameter holds the selected items; deleteList is the full trash. With 5 in the
        // trash: 0 selected gives imageCount 5 and the "all" labels, and 2 selected gives
        // imageCount 2 and "Recover   2".
        int imagesCount = selected.size();
        // imagesCount is the raw selection size and decides the labels; imageCount is the number
        // the dialogs print.
        if (imagesCount > 0) {
            imageCount = imagesCount;
        } else {
            imageCount = this.deleteList.size();
        }

        if (imagesCount > 0) {
            recover_all_photos_btn.setText(getResources().getString(R.string.recover) + "   " + imagesCount);
            delete_all_photos_btn.setText(getResources().getString(R.string.delete) + "   " + imagesCount);

        } else {
            recover_all_photos_btn.setText(Constant.recoverAllButtonString);
            delete_all_photos_btn.setText(Constant.deleteAllButtonString);
        }

    }

}
