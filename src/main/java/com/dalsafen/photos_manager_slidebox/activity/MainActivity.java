/*
 * Runs the main photo-sorting screen. It shows images in a ViewPager and lists the non-hidden
 * subfolders of Constant.filePath as albums in a horizontal RecyclerView. The images come from the
 * download folder and the Constant.filePath folder below API 30, plus every MediaStore image.
 * onCreate requests storage permissions and calls initView, which fills both lists and attaches
 * the listeners. onResume and updateList rebuild both adapters from disk whenever the screen
 * returns or an action ends. Trashed photos are files in the external cache directory:
 * trashListCount counts them and the undo button restores the newest one. onActivityResult
 * finishes work begun elsewhere, using the source and target strings set by
 * setSourceAndTargetAlbum and the static ViewImagePagerAdapter.positionItem path.
 */
package com.dalsafen.photos_manager_slidebox.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.adapter.FolderMainPageListAdapter;
import com.dalsafen.photos_manager_slidebox.adapter.RecyclerViewAdapter;
import com.dalsafen.photos_manager_slidebox.adapter.ViewImagePagerAdapter;
import com.dalsafen.photos_manager_slidebox.interface_.dashboardMoveFileInterface;
import com.dalsafen.photos_manager_slidebox.interface_.onClickInterface;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.FolderDashboardPageList;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Preferences;
import com.dalsafen.photos_manager_slidebox.utils.ShowCaseView;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.ShowcaseTooltip;

/**
 * Receives view clicks through onClick, grid taps through onClickImage and move requests through
 * onMoveImage. All three work on the same shared lists and adapters declared below.
 */
public class MainActivity extends BasicActivity implements View.OnClickListener, onClickInterface, dashboardMoveFileInterface {
    String TAG = this.getClass().getSimpleName();
    public ImageView settings_btn;
    public ImageView image_details_imageView;
    public FolderMainPageListAdapter folderDashboardPageAdapter;
    public TextView totalImages_textView;
    public TextView delete_image_count_txtView;
    public TextView count_textView;
    public TextView viewAlbumBtn;
    public TextView unsorted_txtView;
    public LinearLayout default_linearLayout;
    RecyclerView folder_recycleView;
    RelativeLayout view_pager_relativeLayout;
    /**
     * Static, so every instance shares this one reference. Each initView call rebinds it to the
     * newest activity's view.
     */
    public static LottieAnimationView trash_lottie_animation;
    public LottieAnimationView done_lottie_animation;
    public LinearLayout folder_list_linearLayout;
    public LinearLayout bottom_linear_layout;
    public ImageView home_btn;
    public LinearLayout frame_LinearLayout;
    /**
     * Private preferences file "DATA". Only the request-code-2296 branch of onActivityResult
     * writes to it in this class.
     */
    public SharedPreferences sharedPreferences;
    Toolbar toolbar, toolbar_main;
    public static ArrayList<String> selectedImages = new ArrayList<>();
    RecyclerView recycler_view_unsorted;
    public List<FolderDashboardPageList> folderDashboardPageList = new ArrayList<>();
    /**
     * Backing list handed to the pager adapter in initView. initView and updateList both clear it
     * first.
     */
    public ArrayList<String> imagesPath = new ArrayList<>();
    /**
     * Holds a single key, "allImages". Its entries are copied into the Datacontroller singleton's
     * dashboardViewPagerImagesMap after each load.
     */
    public HashMap<String, ArrayList<String>> dashboardUnsortedImagesHashmap = new HashMap<>();
    public ArrayList<String> AllUnsortedImagesList = new ArrayList<>();
    /**
     * Receives the album list under the key "allAlbums" in createDirectory. That stores the same
     * list object, not a copy.
     */
    public HashMap<String, List<FolderDashboardPageList>> dashboardAllAlbumsHashmap = new HashMap<>();
    public boolean ifCreateFolder = false;
    public boolean isNeedToPermissionCheck = true;

    public ViewPager unsortedImage_viewPager;
    public TextView of_txtView;
    public static boolean isViewAlbumClicked = false;
    /**
     * One-shot flag set by onClickImage. The next onPageScrolled call takes its first branch and
     * clears it again.
     */
    public boolean isFromUnsortedView = false;
    public boolean onClickImage = false;
    /**
     * Offset added to the pager position to form the page counter. With its initial 0, pager
     * position 4 is shown as "5".
     */
    public int fromUnsortedImagesPosition = 0;
    public ViewImagePagerAdapter mViewPagerAdapter;
    public ImageView undo_imageView;
    /**
     * Listing of the external cache directory, which serves as the trash. trashListCount fills it
     * and onResume calls trashListCount, so it is set by the time a click handler reads it.
     */
    File[] filesTrash;
    Datacontroller datacontrollerObject;

    private LinearLayout rlDelete;
    public ImageView imgHelpTutorial;
    /**
     * Single-use id for the MaterialShowcaseSequence. createShowCaseView resets it when the
     * tutorial is forced.
     */
    private String SlideBox_Tutorial_ShowCase = "SlideBox_Tutorial_ShowCase";
    /**
     * Number of album folders last counted. It sets the View Album label and picks which view the
     * first tutorial step points at.
     */
    private int viewAlbumCount = 0;
    public ArrayList<String> arrPackage = new ArrayList<>();
    /**
     * Last page index written by onPageScrolled. updateList restores the pager to it, and the
     * unsorted grid scrolls to it.
     */
    public int unsortedImagePosition = 0;
    public boolean result = false;
    /**
     * Static flag read by onResume. Only together with youAreDone does it make onResume call
     * Util.reload, after which both flags are cleared.
     */
    public static boolean isFromTrashList = false;
    public static boolean isFromAlbumList = false;
    public boolean isFirstTime = false;
    /**
     * Static counter that updateList parses from count_textView before rebuilding and writes back
     * afterwards, so the visible page number survives the rebuild.
     */
    public static int count = 0;
    /**
     * Set by onResume when the pager is empty and cleared when it has images.
     */
    public boolean youAreDone = false;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    LinearLayout add_album_linearLayout;

    /**
     * Compared with the result code, not the request code, near the end of onActivityResult.
     */
    private static final int ACTION_REQUEST_MANAGE_MEDIA_IN_LIST = 109;
    /**
     * Path strings set by setSourceAndTargetAlbum. They are read later in the 116, 117 and
     * move/copy result branches of onActivityResult.
     */
    String source, target;
    /**
     * The unsorted-images dialog from showUnsortedImagesDialog. onClickImage dismisses it, so it
     * must have been shown first.
     */
    Dialog dialog;
    View snakbar_view;
    String device;
    /**
     * Requested below API 33. permissions() chooses between this array and storage_permissions_33.
     */
    public static String[] storage_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,

    };

    /**
     * Media permissions used from API 33 (TIRAMISU) on. The permission result handler and onCreate
     * only ever check index 0, READ_MEDIA_IMAGES.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    };
    /**
     * Request code for the permissions() set. onCreate uses it, as does the retry in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 203;
    /**
     * Request code for askStoragePermission's read/write pair, answered in the
     * PERMISSION_REQUEST_CODE case.
     */
    private static final int PERMISSION_REQUEST_CODE = 7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar_main = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPreferences = getSharedPreferences("DATA", MODE_PRIVATE);

        if (isFirstTime) {
            count = 0;
            isFirstTime = false;
        }

        // Checks the first permission that permissions() requests, the one the result below reads,
        // so permissions already granted are not requested again on every launch.
        int permission = ContextCompat.checkSelfPermission(this, permissions()[0]);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The prompt is answered later, asynchronously. A grant arrives in
            // onRequestPermissionsResult, which starts the tutorial and calls updateList.
            // Meanwhile initView below runs with whatever access the app already has.
            ActivityCompat.requestPermissions(this, permissions(), PERMISSIONS_MULTIPLE_REQUEST);
        } else {
            if (Constant.isDebug)
                Toast.makeText(this, "Permission already granted!", Toast.LENGTH_SHORT).show();
        }
        arrPackage = new ArrayList<>();
        // initView writes into this singleton's dashboardViewPagerImagesMap, so this assignment
        // has to come before the initView call.
        datacontrollerObject = Datacontroller.getInstance();
        initView();

        // create folder in PICTURES
        createPicturesFolder();

        /* remove the no media file from the cache folder */
        deleteNoMediaFromCache();
    }

    /**
     * Binds all views, loads the images into the pager and the albums into the folder list, then
     * attaches click and page listeners. Each of the three loading blocks has its own catch, so a
     * failure while loading images still lets the album list and the listeners be set up.
     */
    private void initView() {
        viewAlbumBtn = findViewById(R.id.viewAlbumBtn);
        delete_image_count_txtView = findViewById(R.id.delete_image_count_txtView);
        undo_imageView = findViewById(R.id.undo_imageView);
        frame_LinearLayout = findViewById(R.id.frame_LinearLayout);
        totalImages_textView = findViewById(R.id.totalImages_textView);
        count_textView = findViewById(R.id.count_textView);
        of_txtView = findViewById(R.id.of_txtView);
        unsorted_txtView = findViewById(R.id.unsorted_txtView);
        unsortedImage_viewPager = findViewById(R.id.unsortedImage_viewPager);
        view_pager_relativeLayout = findViewById(R.id.view_pager_relativeLayout);
        default_linearLayout = findViewById(R.id.default_linearLayout);
        folder_list_linearLayout = findViewById(R.id.folder_list_linearLayout);
        bottom_linear_layout = findViewById(R.id.bottom_linear_layout);
        trash_lottie_animation = findViewById(R.id.trash_lottie_animation);
        done_lottie_animation = findViewById(R.id.done_lottie_animation);
        rlDelete = findViewById(R.id.rlDelete);
        imgHelpTutorial = findViewById(R.id.imgHelpTutorial);
        folder_recycleView = findViewById(R.id.folder_recycleView);
        trash_lottie_animation.setRenderMode(RenderMode.HARDWARE);
        add_album_linearLayout = findViewById(R.id.add_album_linearLayout);
        snakbar_view = findViewById(R.id.snakbar_view);
        settings_btn = findViewById(R.id.settings_btn);
        image_details_imageView = findViewById(R.id.image_details_imageView);
        home_btn = findViewById(R.id.home_btn);

        // Method references to onClick, equivalent to passing this as the listener as the later
        // setOnClickListener calls do.
        home_btn.setOnClickListener(this::onClick);
        add_album_linearLayout.setOnClickListener(this::onClick);
        image_details_imageView.setOnClickListener(this::onClick);
        settings_btn.setOnClickListener(this::onClick);

        try {
            dashboardUnsortedImagesHashmap.clear();
            imagesPath.clear();
            // getAllShownImagesPath returns its list already reversed, so the pager starts with
            // the last MediaStore row. A null directory listing inside it throws and lands in the
            // catch below.
            imagesPath.addAll(getAllShownImagesPath(this));
            dashboardUnsortedImagesHashmap.put("allImages", imagesPath);
            datacontrollerObject.dashboardViewPagerImagesMap.clear();
            // putAll copies the map entries, but the value is still the imagesPath list itself, so
            // later changes to imagesPath show through the singleton's map.
            datacontrollerObject.dashboardViewPagerImagesMap.putAll(dashboardUnsortedImagesHashmap);

            // Starts at position 0. isFromUnsortedView is still false here because onClickImage
            // cannot have run yet.
            mViewPagerAdapter = new ViewImagePagerAdapter(MainActivity.this, imagesPath, 0, isFromUnsortedView);
            unsortedImage_viewPager.setAdapter(mViewPagerAdapter);
            unsortedImage_viewPager.setPageTransformer(true, new DepthPageTransformer());
            unsortedImage_viewPager.arrowScroll(View.FOCUS_RIGHT);
            unsortedImage_viewPager.canScrollHorizontally(66);
            unsortedImage_viewPager.computeScroll();
            // Drops any page listener before the one added at the end of this method. A repeated
            // initView therefore does not stack listeners.
            unsortedImage_viewPager.clearOnPageChangeListeners();
            mViewPagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "onCreate Exception : " + e.getMessage());
        }
        try {
            String path = Constant.filePath;
            File f = new File(path);
            // listFiles returns null for a missing or unreadable folder. The following length
            // access then throws, the catch logs it, and the album list stays empty.
            File file[] = f.listFiles();
            int len = file.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    dashboardAllAlbumsHashmap.clear();

                    FolderDashboardPageList folderDashboardPages = new FolderDashboardPageList();
                    if (file[i].isDirectory()) {
                        // Names starting with "." are treated as hidden and skipped, e.g.
                        // ".thumbnails". createNewFolderDialog refuses such names for the same
                        // listing.
                        if (!file[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {
                            folderDashboardPages.setFolderName(file[i].getName());
                            folderDashboardPageList.add(folderDashboardPages);

                            // Re-sorts after every add, so the list is always in case-insensitive
                            // name order, e.g. "beach", "Cars", "dogs".
                            Collections.sort(folderDashboardPageList, new Comparator<FolderDashboardPageList>() {
                                @Override
                                public int compare(FolderDashboardPageList lhs, FolderDashboardPageList rhs) {
                                    return lhs.getFolderName().compareToIgnoreCase(rhs.getFolderName());
                                }
                            });
                        }
                    }
                }
                // Only reached when the folder has entries. With no albums the label keeps its
                // layout text.
                viewAlbumCount = folderDashboardPageList.size();
                if (viewAlbumCount != 0) {
                    // Produces the view_album string followed by the count in padded parentheses,
                    // e.g. "  (  3  )  " for three albums.
                    viewAlbumBtn.setText(getResources().getString(R.string.view_album) + "  (  " + viewAlbumCount + "  )  ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "onCreate Exception : " + e.getMessage());
        }
        try {
            folder_recycleView.setHasFixedSize(true);
            folder_recycleView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            folderDashboardPageAdapter = new FolderMainPageListAdapter(MainActivity.this, folderDashboardPageList, MainActivity.this);
            folder_recycleView.setAdapter(folderDashboardPageAdapter);

            folderDashboardPageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "onCreate Exception folder_recycleView  : " + e.getMessage());
        }

        unsorted_txtView.setOnClickListener(this);
        viewAlbumBtn.setOnClickListener(this);
        trash_lottie_animation.setOnClickListener(this);
        undo_imageView.setOnClickListener(this);
        imgHelpTutorial.setOnClickListener(this);

        device = Util.getDeviceName();
        // Keeps count_textView and unsortedImagePosition in step with paging. It also switches to
        // the finished layout when onPageSelected sees the end.
        unsortedImage_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (Constant.isDebug) {
                    Log.e(TAG, "position onPageScrolled: " + position);
                    Log.e(TAG, "position fromUnsortedImagesPosition: " + fromUnsortedImagesPosition);

                }
                // First scroll after a grid tap. It shows the offset-based number once and clears
                // the flag, so later scrolls use the pager position again.
                if (isFromUnsortedView) {
                    count_textView.setText(String.valueOf(fromUnsortedImagesPosition + 1));
                    unsortedImagePosition = fromUnsortedImagesPosition;
                    isFromUnsortedView = false;

                } else {
                    // Example: offset 0 and position 4 give pagePosition 4, stored as
                    // unsortedImagePosition, and the counter reads "5".
                    int pagePosition = fromUnsortedImagesPosition + position;

                    count_textView.setText(String.valueOf(pagePosition + 1));
                    unsortedImagePosition = pagePosition;
                    onClickImage = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (Constant.isDebug) {
                    Log.e(TAG, "position onPageSelected position : " + position);
                    Log.e(TAG, "position onPageSelected position + 1 : " + position + "1");
                    Log.e(TAG, "onPageSelected fromUnsortedImagesPosition : " + fromUnsortedImagesPosition);
                }

                // Tests the offset rather than the selected position. With the offset at 0, this
                // is true only when the adapter holds one item or none.
                if (fromUnsortedImagesPosition+1 >= mViewPagerAdapter.getCount()) {
                    count_textView.setVisibility(View.GONE);
                    totalImages_textView.setVisibility(View.GONE);
                    of_txtView.setVisibility(View.GONE);
                    default_linearLayout.setVisibility(View.VISIBLE);
                    frame_LinearLayout.setVisibility(View.GONE);
                    bottom_linear_layout.setVisibility(View.GONE);

                    // Empties the album row while the finished layout is shown. updateList refills
                    // it from disk on the next call.
                    folderDashboardPageList.clear();
                    folderDashboardPageAdapter.notifyDataSetChanged();
                } else {
                    count_textView.setVisibility(View.VISIBLE);
                    totalImages_textView.setVisibility(View.VISIBLE);
                    of_txtView.setVisibility(View.VISIBLE);
                    of_txtView.setVisibility(View.VISIBLE);
                    default_linearLayout.setVisibility(View.GONE);
                    frame_LinearLayout.setVisibility(View.VISIBLE);
                    bottom_linear_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (Constant.isDebug)
                    Log.e(TAG, "position onPageScrollStateChanged state : " + state);
            }
        });
    }

    /**
     * Handles both request codes. Each grant path shows the tutorial and then reloads; a denial
     * retries in ways that depend on the code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // askStoragePermission asks for read then write, so index 0 is the read result
                    // and index 1 the write result.
                    boolean StoragePermissionGranted =
                            grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteStorage =
                            grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermissionGranted == false || WriteStorage == false) {
                        // On API 26 and later, a refusal of either permission asks again for the
                        // permissions() set and for the read/write pair.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ActivityCompat.requestPermissions(this, permissions(), PERMISSIONS_MULTIPLE_REQUEST);
                            askStoragePermission();
                        }
                    } else {
                        // Forced, so the tutorial shows even if it was already marked as seen.
                        // updateList then loads images now that storage can be read.
                        createShowCaseView(true);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            updateList();
                        }
                    }
                }
                break;
            case PERMISSIONS_MULTIPLE_REQUEST:
                // Only index 0 decides the outcome: READ_MEDIA_IMAGES on API 33+,
                // WRITE_EXTERNAL_STORAGE below it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Constant.isDebug)
                        Toast.makeText(this, "Permission Granted!", Toast.LENGTH_SHORT).show();
                    createShowCaseView(true);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        updateList();
                    }
                } else {
                    Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                    // A denial re-requests at once while the system still shows the prompt. After
                    // a permanent denial, or for the empty answer to a request made while one is
                    // pending (a turned screen), it would answer at once again, so none is made.
                    if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions()[0]))
                        ActivityCompat.requestPermissions(this, permissions(), PERMISSIONS_MULTIPLE_REQUEST);
                }
                break;
        }
    }


    /**
     * Picks the permission set for the running API level. It returns the static array itself, so a
     * caller that writes into it changes every later request.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = storage_permissions;
        }
        return p;
    }

    /**
     * Dispatches every click this activity registered. Some listeners were attached with a method
     * reference and others with this, but all land here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_btn:
                // The home button only reloads the image and album lists from disk.
                updateList();
                break;

            case R.id.settings_btn:
                Intent intent10 = new Intent(this, SettingsActivity.class);
                startActivity(intent10);
                break;

            case R.id.unsorted_txtView:
                // show the unsorted images dialog
                count_textView.setVisibility(View.GONE);
                of_txtView.setVisibility(View.GONE);
                totalImages_textView.setVisibility(View.GONE);
                showUnsortedImagesDialog(MainActivity.this);
                break;
            case R.id.add_album_linearLayout:
                    createNewFolderDialog();
                break;

            case R.id.viewAlbumBtn:
                // Needs at least one album. ImageActivity's result comes back under request code
                // 2, which calls updateList.
                if (folderDashboardPageList.size() > 0) {
                    isViewAlbumClicked = true;
                    Intent intent = new Intent(MainActivity.this, ImageActivity.class);
                    startActivityForResult(intent, 2);
                } else
                    Toast.makeText(MainActivity.this, getResources().getText(R.string.no_album), Toast.LENGTH_SHORT).show();
                break;
            case R.id.undo_imageView:
                // The undo entry point, guarded on the trash listing from the last trashListCount
                // call.
                if (filesTrash.length > 0 && filesTrash != null) {
                    try {

                        default_linearLayout.setVisibility(View.GONE);
                        bottom_linear_layout.setVisibility(View.VISIBLE);
                        frame_LinearLayout.setVisibility(View.VISIBLE);
                        count_textView.setVisibility(View.VISIBLE);
                        totalImages_textView.setVisibility(View.VISIBLE);
                        of_txtView.setVisibility(View.VISIBLE);

                        // Relists the trash fresh and sorts by lastModified, oldest first.
                        // Example: times 100, 250 and 180 sort to 100, 180, 250, so the last
                        // element, the 250 one, is the newest.
                        filesTrash = getApplicationContext().getExternalCacheDir().listFiles();
                        Arrays.sort(filesTrash, Comparator.comparingLong(File::lastModified));
                        File fileDownload = new File(Constant.filePathDownload);
                        if (filesTrash.length > 0) {
                            // Restores the file trashed last (the newest copy in the cache dir),
                            // moving it back into the download folder.
                            File trashSource = filesTrash[filesTrash.length - 1];
                            File trashTarget = new File(Constant.filePathDownload);

                            boolean isMove = true;
                            // The lists and the display change only when the move from the trash
                            // reports success. Otherwise nothing visible happens.
                            if (Util.copyFileFromTrash(trashSource, fileDownload, isMove)) {
                                mViewPagerAdapter.flag.remove(trashSource);
                                mViewPagerAdapter.images.remove(trashSource);

                                dashboardUnsortedImagesHashmap.remove(trashSource);
                                imagesPath.remove(trashSource);
                                mViewPagerAdapter.notifyDataSetChanged();

                                // Order: recount the trash first, then rebuild both lists, then
                                // show the indefinite recovered-photo snackbar.
                                trashListCount();
                                updateList();
                                showSnakeBar();

                                // Takes the name after the last "/", e.g. "a.jpg" from
                                // "<cache>/a.jpg". The gallery is refreshed at that name inside
                                // the download folder, where the file now is.
                                String Imagename = String.valueOf(trashSource).substring(String.valueOf(trashSource).lastIndexOf("/") + 1);
                                Util.refreshGallery(new File(trashTarget + "/" + Imagename), this);

                                Toast.makeText(MainActivity.this, getResources().getString(R.string.trash_clean), Toast.LENGTH_SHORT).show();
                                // Runs the resume logic by hand. It recounts the trash, rebuilds
                                // both lists a second time and resets the empty-state layout.
                                this.onResume();
                            }
                        } else {
                            // Shown when the fresh listing is empty even though the earlier
                            // snapshot was not.
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(getResources().getString(R.string.cannot_undo))
                                    .setCancelable(false)
                                    .setMessage(getResources().getString(R.string.no_action_performed))
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Constant.isDebug)
                            Log.e(TAG, "onSwipeTop Exception : " + e.getMessage());
                    }
                } else {
                    // Reached when the snapshot from trashListCount has no files.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getResources().getString(R.string.cannot_undo))
                            .setCancelable(false)
                            .setMessage(getResources().getString(R.string.no_action_performed))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();
                }
                break;


            case R.id.image_details_imageView:
                showImagesDetailsDialog(this);
                break;

            case R.id.trash_lottie_animation:
                // Stops the animation and rewinds it to frame 0 before deciding, and again in the
                // empty branch.
                trash_lottie_animation.pauseAnimation();
                trash_lottie_animation.setProgress(0f);

                // The trash screen opens only if the last listing had files. Otherwise a dialog
                // explains how to trash a photo.
                if (filesTrash.length > 0 && filesTrash != null) {
                    Intent intent1 = new Intent(MainActivity.this, DeleteActivity.class);
                    startActivity(intent1);
                } else {
                    trash_lottie_animation.pauseAnimation();
                    trash_lottie_animation.setProgress(0f);
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getResources().getString(R.string.nothing_in_trash))
                            .setCancelable(false)
                            .setMessage(getResources().getString(R.string.to_delete_photo_swipe_up))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();
                }
                break;
            case R.id.imgHelpTutorial:
                // The help icon always replays the full tutorial, skipping the already-shown
                // check.
                createShowCaseView(true);
                break;
        }
    }

    /**
     * Back-press guard: the first press only arms it, and a second press within three seconds
     * finishes the activity.
     */
    private Boolean exit = false;

    @Override
    public void onBackPressed() {

        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.press_back_exit),
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // Posts to the main thread and disarms the guard after 3 * 1000 = 3000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }


    /**
     * Checks the request code and the result code in separate, independent if-statements. One
     * result can run more than one branch, e.g. request code 2 together with resultCode
     * Constant.MoveSinglePhoto runs both updateList paths.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (Constant.isDebug)
            Log.e(TAG, "Inside onActivityResult resultCode : " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 2) {
            updateList();
        }
        // Request 1161: the system prompt's answer for the files staged in
        // Constant.fileRecoveryPath. On OK one of them is renamed and moved to target; on cancel
        // all of them are deleted.
        if (requestCode == 1161) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: Allow");
                File srcFile = new File(Constant.fileRecoveryPath);
                File targetFile = new File(target);


                String extension = "";
                String path = "";
                File file2 = null;
                File[] files = srcFile.listFiles();
                // Each later image overwrites path and extension, so only the last image in
                // listing order is renamed.
                for (int i = 0; i < files.length; i++) {
                    file2 = new File(String.valueOf(files[i]));

                    String checkMimeType = Util.getMimeType(MainActivity.this, new File(String.valueOf(file2)));
                    boolean isImage;
                    isImage = checkMimeType != null && checkMimeType.contains("image");
                    if (isImage) {
                        // Splits at the last ".": "/r/IMG_1.jpg" gives path "/r/IMG_1" and
                        // extension "jpg", and mfile becomes "/r/IMG_1(1).jpg". If no image is
                        // found, path stays empty and the rename below is skipped.
                        path = String.valueOf(files[i]).substring(0, String.valueOf(files[i]).lastIndexOf("."));
                        extension = String.valueOf(files[i]).substring(
                                String.valueOf(files[i]).lastIndexOf(".") + 1);

                    }
                }


                File mfile = new File(path + "(1)." + extension);
                // The image found above is renamed, not whatever file was listed last.
                if (!path.isEmpty() && rename(new File(path + "." + extension), mfile)) {

                    try {
                        // Moves the renamed copy into target. Only on success are the gallery,
                        // trash count and lists updated.
                        if (Util.copyOrMoveFileFromTrash(mfile, targetFile, true)) {
                            String Imagename = String.valueOf(mfile)
                                    .substring(String.valueOf(mfile).lastIndexOf("/") + 1);
                            Util.refreshGallery(new File(targetFile + "/" + Imagename), MainActivity.this);

                            trashListCount();

                            // Drops the current page's path from the adapter's lists and from
                            // imagesPath, so that image leaves the pager.
                            mViewPagerAdapter.flag.remove(ViewImagePagerAdapter.positionItem);
                            mViewPagerAdapter.images.remove(ViewImagePagerAdapter.positionItem);

                            dashboardUnsortedImagesHashmap.remove(ViewImagePagerAdapter.positionItem);
                            imagesPath.remove(ViewImagePagerAdapter.positionItem);
                            mViewPagerAdapter.notifyDataSetChanged();

                            totalImages_textView.setText(String.valueOf(mViewPagerAdapter.getCount()));
                            updateList();

                            // Empties the recovery folder before deleting it, because File.delete
                            // removes only empty directories.
                            File newfile = new File(Constant.fileRecoveryPath);
                            File[] newfiles = newfile.listFiles();
                            for (int i = 0; i < newfiles.length; i++) {
                                File af = new File(String.valueOf(newfiles[i]));
                                if (af.exists())
                                    af.delete();
                            }
                            if (newfile.exists())
                                newfile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Constant.isDebug)
                            Log.e(TAG, "onActivityResult Exception : " + e.getMessage());
                    }
                }


            }


            // On cancel the staged files and their folder are removed without any move, and only
            // the trash count and total are refreshed.
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.e(TAG, "onActivityResult: Deny");
                File file2 = new File(Constant.fileRecoveryPath);
                File[] files = file2.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File af = new File(String.valueOf(files[i]));
                    if (af.exists())
                        af.delete();
                }
                if (file2.exists())
                    file2.delete();

                trashListCount();
                totalImages_textView.setText(String.valueOf(mViewPagerAdapter.getCount()));


            }
        }

        // Request 116 with OK does no file work here. It recounts the trash, drops the current
        // page, rescans target plus the source name and reloads.
        if (requestCode == 116) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: Allow");

                File srcFile = new File(source);
                File targetFile = new File(target);

                trashListCount();

                mViewPagerAdapter.flag.remove(ViewImagePagerAdapter.positionItem);
                mViewPagerAdapter.images.remove(ViewImagePagerAdapter.positionItem);

                dashboardUnsortedImagesHashmap.remove(ViewImagePagerAdapter.positionItem);
                imagesPath.remove(ViewImagePagerAdapter.positionItem);
                mViewPagerAdapter.notifyDataSetChanged();


                String Imagename = String.valueOf(srcFile).substring(String.valueOf(srcFile).lastIndexOf("/") + 1);
                Util.refreshGallery(new File(targetFile + "/" + Imagename), this);
                totalImages_textView.setText(String.valueOf(mViewPagerAdapter.getCount()));
                updateList();
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                Log.e(TAG, "onActivityResult: Deny");

                // On deny, the copy trashed last (the newest entry in the external cache dir) is
                // deleted. That directory is what trashListCount counts.
                File[] file = getApplicationContext().getExternalCacheDir().listFiles();
                // Sorted oldest first by lastModified, the same as in the undo handler, so the
                // last element is the newest trash file.
                Arrays.sort(file, Comparator.comparingLong(File::lastModified));
                if (file.length > 0) {
                    File trashSource = file[file.length - 1];
                    trashSource.delete();

                    mViewPagerAdapter.flag.remove(ViewImagePagerAdapter.positionItem);
                    mViewPagerAdapter.images.remove(ViewImagePagerAdapter.positionItem);

                    dashboardUnsortedImagesHashmap.remove(ViewImagePagerAdapter.positionItem);
                    imagesPath.remove(ViewImagePagerAdapter.positionItem);
                    mViewPagerAdapter.notifyDataSetChanged();

                    totalImages_textView.setText(String.valueOf(mViewPagerAdapter.getCount()));
                    updateList();
                }
                trashListCount();
                totalImages_textView.setText(String.valueOf(mViewPagerAdapter.getCount()));
            }
        }

        if (requestCode == 117) {

            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: Allow");
                try {
                    // Request 117 with OK tells the adapter the last album row went away, then
                    // rescans target plus the source file name and reloads.
                    folderDashboardPageAdapter.notifyItemRemoved(folderDashboardPageList.size() - 1);
                    String Imagename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
                    Util.refreshGallery(new File(target + "/" + Imagename), MainActivity.this);

                    totalImages_textView.setText(String.valueOf(mViewPagerAdapter.getCount()));
                    updateList();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Constant.isDebug)
                        Log.e(TAG, "onActivityResult FolderMainPageListAdapterCode Exception : " + e.getMessage());
                }

            }

            if (resultCode == Activity.RESULT_CANCELED) {
                Log.e(TAG, "onActivityResult: Deny");

            }
        }

        // Request 2296 applies only on API 30+. With all-files access granted it reloads, stops
        // further permission checks and stores isFlag false. commit writes synchronously.
        if (requestCode == 2296) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    updateList();
                    isNeedToPermissionCheck = false;

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isFlag", false);
                    editor.commit();
                } else {

                    Toast.makeText(this, getResources().getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }


        // Requests 305, 406 and 12 only reload. Request 405 also recounts the trash and shows the
        // recovery toast and snackbar.
        if (requestCode == 305) {
            updateList();
        }

        if (requestCode == 405) {
            mViewPagerAdapter.notifyDataSetChanged();

            trashListCount();
            updateList();
            Toast.makeText(MainActivity.this, getResources().getString(R.string.recover_photo), Toast.LENGTH_LONG).show();
            showSnakeBar();

        }
        if (requestCode == 406) {
            updateList();
        }

        if (requestCode == 12) {
            updateList();
        }

        // Keyed on the result code, whatever the request code. source and target must have been
        // set by setSourceAndTargetAlbum first, or the toast and rescan use "null" paths.
        if (resultCode == Constant.MoveSinglePhoto) {
            String Imagename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
            Util.refreshGallery(new File(target + "/" + Imagename), MainActivity.this);

            updateList();
            Toast.makeText(MainActivity.this, getResources().getString(R.string.image_moved) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
        }
        if (resultCode == Constant.CopySinglePhoto) {
            String Imagename = String.valueOf(source).substring(String.valueOf(source).lastIndexOf("/") + 1);
            Util.refreshGallery(new File(target + "/" + Imagename), MainActivity.this);

            updateList();
            Toast.makeText(MainActivity.this, getResources().getString(R.string.image_copied) + source + getResources().getString(R.string.folder_to) + target + getResources().getString(R.string.folder), Toast.LENGTH_SHORT).show();
        }
        // Only shows a debug toast; no state changes.
        if (resultCode == ACTION_REQUEST_MANAGE_MEDIA_IN_LIST) {
            if (Constant.isDebug)
                Toast.makeText(this, " Media permission accepted!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the pager's path list. Below API 30 it adds image files from the download folder and
     * the Constant.filePath folder, then on every API level it adds every MediaStore image path,
     * and finally reverses the list. Nothing removes duplicates, so a file found by a folder scan
     * and by the query appears twice.
     */
    private ArrayList<String> getAllShownImagesPath(Activity activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        ArrayList<String> listOfAllImages = new ArrayList<>();
        String absolutePathOfImage = null;


        File downloadDir = new File(Constant.filePathDownload);
        // A missing download folder makes listFiles return null, and the loop below throws. Both
        // callers catch that exception.
        File Download[] = downloadDir.listFiles();

        for (int i = 0; i < Download.length; i++) {
            String checkMimeType = Util.getMimeType(MainActivity.this, new File(String.valueOf(Download[i])));
            boolean isImage;
            isImage = checkMimeType != null && checkMimeType.contains("image");
            if (isImage) {
                // On API 30+ each file's MIME type is still looked up, but nothing is added.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    listOfAllImages.add(String.valueOf(Download[i]));
                }

            }
        }

        File fileSlideBox = new File(Constant.filePath);
        File file[] = fileSlideBox.listFiles();

        for (int i = 0; i < file.length; i++) {
            String checkMimeType = Util.getMimeType(MainActivity.this, new File(String.valueOf(file[i])));
            boolean isImage;
            isImage = checkMimeType != null && checkMimeType.contains("image");

            if (isImage) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    listOfAllImages.add(String.valueOf(file[i]));
                }

            }
        }


        // No selection and no sort order, so every row of the external images table comes back in
        // the provider's default order. DATA holds each image's file path.
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(absolutePathOfImage);
        }
        cursor.close();

        // Reversing puts the last query rows first: [d1, m1, m2] becomes [m2, m1, d1].
        Collections.reverse(listOfAllImages);
        return listOfAllImages;
    }

    /**
     * Asks for the read/write pair only when neither is granted. If one of the two is already
     * held, no request is made.
     */
    private void askStoragePermission() {
        Log.e(TAG, "Inside askStoragePermission: ");
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Non-cancelable bottom sheet sized to 90% of the screen width and 40% of its height. Only the
     * cross button or a valid name closes it.
     */
    public void createNewFolderDialog() {
        BottomSheetDialog folderDialog = new BottomSheetDialog(this);
        folderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        folderDialog.setCancelable(false);
        folderDialog.setContentView(R.layout.create_new_folder);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.40);
        folderDialog.getWindow().setLayout(width, height);

        EditText album_editText = folderDialog.findViewById(R.id.album_editText);
        LinearLayout add_new_folder_linearLayout = folderDialog.findViewById(R.id.add_new_folder_linearLayout);


        ImageView cross_btn = folderDialog.findViewById(R.id.cross_btn);

        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                folderDialog.dismiss();
            }
        });

        add_new_folder_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: add new album button click on main Page");
                // Accepts a trimmed, non-empty name that does not start with ".". For example "
                // .cache " trims to ".cache" and is rejected, because such folders are skipped by
                // every album listing.
                if (!album_editText.getText().toString().trim().isEmpty() && album_editText.getText().toString().trim().length() > 0 && !album_editText.getText().toString().trim().startsWith(".")) {
                    if (Constant.isDebug)
                        Log.e("TAG", "onClick FolderName : " + album_editText.getText().toString().trim());
                    album_editText.setError(null);

                    createDirectory(album_editText.getText().toString().trim(), MainActivity.this, folderDashboardPageAdapter);
                    folderDialog.dismiss();
                    Util.hideKeyboard(MainActivity.this);
                } else {
                    album_editText.requestFocus();
                    album_editText.setError(getResources().getString(R.string.album_name_first_enter));
                }
            }
        });


        folderDialog.show();


    }

    /**
     * Creates an album folder and adds it to the sorted album list. It then re-labels the View
     * Album button. An existing path of any kind only gets a toast.
     */
    public void createDirectory(String filename, Activity activity, FolderMainPageListAdapter adapter) {
        // Joined by plain concatenation, so the separator has to be part of Constant.filePath:
        // "<base>/" plus "Trips" gives "<base>/Trips".
        File direct = new File(Constant.filePath + filename);

        if (!direct.exists()) {
            direct.mkdir();
            ifCreateFolder = true;
            // Removes any entry named Constant.SAVETOALBUM before the new album is added.
            for (int i = 0; i < folderDashboardPageList.size(); i++) {
                if (folderDashboardPageList.get(i).getFolderName().equalsIgnoreCase(Constant.SAVETOALBUM)) {
                    folderDashboardPageList.remove(i);
                    adapter.notifyItemRemoved(i);
                }
            }
            FolderDashboardPageList folderDashboardPages = new FolderDashboardPageList();
            folderDashboardPages.setFolderName(filename);
            folderDashboardPageList.add(folderDashboardPages);

            Collections.sort(folderDashboardPageList, new Comparator<FolderDashboardPageList>() {
                @Override
                public int compare(FolderDashboardPageList lhs, FolderDashboardPageList rhs) {
                    return lhs.getFolderName().compareToIgnoreCase(rhs.getFolderName());
                }
            });
            // Stores the list object itself, so this map entry follows every later change to
            // folderDashboardPageList.
            dashboardAllAlbumsHashmap.put("allAlbums", folderDashboardPageList);

            folderDashboardPageAdapter.notifyDataSetChanged();
            Toast.makeText(activity, getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
            viewAlbumCount = 0;

            viewAlbumCount = folderDashboardPageList.size();
            if (viewAlbumCount != 0) {
                viewAlbumBtn.setText(getResources().getString(R.string.view_album) + "  (  " + viewAlbumCount + "  )  ");
            }
        } else {
            Toast.makeText(activity, getResources().getString(R.string.folder_exists), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the trash animation and switches between the empty layout and the image layout by
     * adapter size. Then it recounts the trash and rebuilds both lists.
     */
    @Override
    protected void onResume() {
        Log.e(TAG, "Inside onResume: ");
        super.onResume();
        trash_lottie_animation.pauseAnimation();
        trash_lottie_animation.setProgress(0f);
        try {
            // With no images it shows the finished layout and zeroes the counters. It disables the
            // help, details and unsorted controls; the other branch enables them again.
            if (mViewPagerAdapter.getCount() == 0) {
                totalImages_textView.setText(String.valueOf(0));
                count_textView.setText(String.valueOf(0));

                count_textView.setVisibility(View.GONE);
                of_txtView.setVisibility(View.GONE);
                totalImages_textView.setVisibility(View.GONE);

                default_linearLayout.setVisibility(View.VISIBLE);
                frame_LinearLayout.setVisibility(View.GONE);
                bottom_linear_layout.setVisibility(View.GONE);

                youAreDone = true;
                imgHelpTutorial.setEnabled(false);
                imgHelpTutorial.setClickable(false);
                image_details_imageView.setEnabled(false);
                image_details_imageView.setClickable(false);
                unsorted_txtView.setEnabled(false);
                unsorted_txtView.setClickable(false);

            } else {
                count_textView.setVisibility(View.VISIBLE);
                of_txtView.setVisibility(View.VISIBLE);
                totalImages_textView.setVisibility(View.VISIBLE);
                default_linearLayout.setVisibility(View.GONE);
                frame_LinearLayout.setVisibility(View.VISIBLE);
                bottom_linear_layout.setVisibility(View.VISIBLE);
                totalImages_textView.setText("" + mViewPagerAdapter.getCount());
                youAreDone = false;
                imgHelpTutorial.setEnabled(true);
                imgHelpTutorial.setClickable(true);
                image_details_imageView.setEnabled(true);
                image_details_imageView.setClickable(true);
                unsorted_txtView.setEnabled(true);
                unsorted_txtView.setClickable(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onResume Exception : " + e.getMessage());
        }
        // The trash is recounted before updateList, so filesTrash is current for any click that
        // follows.
        trashListCount();
        updateList();
        // Only when the pager is empty and the trash screen set isFromTrashList does this call
        // Util.reload. Both flags are cleared so it happens once.
        if (youAreDone && isFromTrashList == true) {
            Util.reload(this);
            isFromTrashList = false;
            youAreDone = false;
        }
        // Cleared on every resume, whatever the rest of this method did.
        Constant.isPerformRecoverOrDeletePhoto = false;
    }

    /**
     * Saves the page counter, reloads the image map and rebuilds the pager adapter at the saved
     * position. It then rebuilds the album list from the Constant.filePath folder and re-labels
     * the View Album button. Any exception ends the whole refresh at the outer catch.
     */
    public void updateList() {
        try{
        if (count_textView != null) {
            // Text such as "5" becomes count 5. Non-numeric text throws NumberFormatException and
            // skips the entire refresh.
            count = Integer.parseInt(count_textView.getText().toString());
        }
        Log.e(TAG, "updateList count : " + count);
        dashboardUnsortedImagesHashmap.clear();
        imagesPath.clear();
        // Only the map and Datacontroller receive the fresh scan, under "allImages".
        dashboardUnsortedImagesHashmap.put("allImages", getAllShownImagesPath(this));
        datacontrollerObject.dashboardViewPagerImagesMap.clear();
        datacontrollerObject.dashboardViewPagerImagesMap.putAll(dashboardUnsortedImagesHashmap);

        Log.e(TAG, "updateList unsortedImagePosition : " + unsortedImagePosition);
        // A new adapter on every call. The old one is replaced when setAdapter runs below.
        mViewPagerAdapter = new ViewImagePagerAdapter(this, imagesPath, 0, isFromUnsortedView);
        try {
            unsortedImage_viewPager.setAdapter(mViewPagerAdapter);
            unsortedImage_viewPager.setCurrentItem(unsortedImagePosition);
            // Set after setCurrentItem, so the counter shows the value saved at the top of this
            // method.
            count_textView.setText(String.valueOf(count));
            totalImages_textView.setText("" + mViewPagerAdapter.getCount());
            mViewPagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "updateList Exception : " + e.getMessage());
        }


        folder_recycleView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // The new adapter is bound to the same list object, which is cleared and refilled just
        // below.
        folderDashboardPageAdapter = new FolderMainPageListAdapter(MainActivity.this, folderDashboardPageList, this);
        folder_recycleView.setAdapter(folderDashboardPageAdapter);
        String path = Constant.filePath;
        File f = new File(path);


        // A null listing throws at the length access and exits through the outer catch. The list
        // is still uncleared then, so the old albums stay on screen.
        File file[] = f.listFiles();
        folderDashboardPageList.clear();
        int len = file.length;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                FolderDashboardPageList folderDashboardPages = new FolderDashboardPageList();
                if (file[i].isDirectory()) {
                    if (!file[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {
                        folderDashboardPages.setFolderName(file[i].getName());
                        folderDashboardPageList.add(folderDashboardPages);

                        // Announces each insert at the end of the list, although the sort below
                        // moves items. The notifyDataSetChanged after the loop re-syncs the whole
                        // view.
                        folderDashboardPageAdapter.notifyItemInserted(folderDashboardPageList.size() - 1);
                    }
                }

                // Runs once per listing entry, files included, leaving the list in
                // case-insensitive name order.
                Collections.sort(folderDashboardPageList, new Comparator<FolderDashboardPageList>() {
                    @Override
                    public int compare(FolderDashboardPageList lhs, FolderDashboardPageList rhs) {
                        return lhs.getFolderName().compareToIgnoreCase(rhs.getFolderName());
                    }
                });
            }
            folderDashboardPageAdapter.notifyDataSetChanged();
        }
        viewAlbumCount = 0;
            viewAlbumCount = folderDashboardPageList.size();
            if (viewAlbumCount != 0) {
                viewAlbumBtn.setText(getResources().getString(R.string.view_album) + "  (  " + viewAlbumCount + "  )  ");
            } else {
                // With no albums the label drops the count.
                viewAlbumBtn.setText(getResources().getString(R.string.view_album));
            }
        }catch (Exception e){
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "updateList Exception: " + e.getMessage());
        }
    }

    /**
     * Opens a non-cancelable dialog at 99% of the screen in both directions. It holds a
     * four-column grid over AllUnsortedImagesList, scrolled to the current page index. A tap comes
     * back through onClickImage.
     */
    public void showUnsortedImagesDialog(Activity activity) {


        try {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_gallery_images);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.99);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.99);
            dialog.getWindow().setLayout(width, height);

            ImageView cross_btn_unsorted = dialog.findViewById(R.id.cross_btn_unsorted);
            recycler_view_unsorted = dialog.findViewById(R.id.recycler_view_unsorted);
            // Restores the counter views hidden by the unsorted_txtView click, then closes the
            // dialog.
            cross_btn_unsorted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count_textView.setVisibility(View.VISIBLE);
                    of_txtView.setVisibility(View.VISIBLE);
                    totalImages_textView.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });

            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(MainActivity.this, this, unsortedImagePosition, AllUnsortedImagesList);
            GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 4);
            recycler_view_unsorted.setLayoutManager(layoutManager);
            recycler_view_unsorted.setAdapter(recyclerViewAdapter);
            recycler_view_unsorted.getLayoutManager().scrollToPosition(unsortedImagePosition);
            recyclerViewAdapter.notifyDataSetChanged();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "showUnsortedImagesDialog Exception : " + e.getMessage());
        }
    }

    // click image from dialog Recycler view
    @Override
    public void onClickImage(int pos, String name) {
        onClickImage = true;
        count_textView.setVisibility(View.VISIBLE);
        of_txtView.setVisibility(View.VISIBLE);
        totalImages_textView.setVisibility(View.VISIBLE);

        of_txtView.setText(getResources().getString(R.string.of));
        // Set before setCurrentItem, so the scroll callback it causes takes the one-shot branch in
        // onPageScrolled.
        isFromUnsortedView = true;
        try {

            unsortedImage_viewPager.setCurrentItem(pos);
            if (Constant.isDebug)
                Log.e(TAG, "onClickImage position : " + pos);
            count_textView.setText(String.valueOf(pos + 1));

        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "onCreate Exception : " + e.getMessage());
        }

        dialog.dismiss();
    }

    @Override
    public void onMoveImage(File source, File target, Bitmap bitmap) {
        // Passes this activity as the context. The boolean result is dropped.
        moveToFileDashboard(source, target, MainActivity.this, bitmap);
    }


    /**
     * Tries a plain rename first. If that fails, it re-saves the bitmap into Pictures/<album> and
     * deletes the source only when the save succeeded, so a failed save leaves the original in
     * place.
     */
    public boolean moveToFileDashboard(File source, File target, Context cntx, Bitmap bitmap) {

        if (Constant.isDebug) {
            Log.e("TAG", "Inside moveFile source : " + source);
            Log.e("TAG", "Inside moveFile target : " + target);
            Log.e("TAG", "Inside moveFile cntx : " + cntx);
            Log.e("TAG", "Inside moveFile bitmap : " + bitmap.toString());

        }
        // File.renameTo fails across filesystems or without write access, which leads to the
        // bitmap fallback.
        boolean check = source.renameTo(target);

        if (!check) {
            // target is the new file's full path; dirName below takes only its album folder's
            // name, e.g. "Trips" for ".../Pictures/Trips/a.jpg".
            check = imageSaveToPictureFolder(target.getParentFile().getName(), bitmap, cntx);
            if (check) {
                check = deleteFileDashboard(source, cntx);
            }
        }

        return check;
    }


    /**
     * Writes the bitmap as a JPEG named "<millis>.jpg" for album dirName and returns whether the
     * write succeeded. Below API 29 it writes a file and inserts a MediaStore row carrying its
     * path. From API 29 on it inserts a row with a relative path and writes through the content
     * resolver instead.
     */
    public boolean imageSaveToPictureFolder(String dirName, Bitmap bitmap,
                                            Context cntx) {

        if (Constant.isDebug) {
            Log.e("TAG", "inside imageSaveToPictureFolder dirName : " + dirName);
            Log.e("TAG", "imageSaveToPictureFolder bitmap : " + bitmap);
        }
        String destFilePath;

        File outputFile;

        // Built under the app-specific external Pictures directory, e.g.
        // "<files>/Pictures/Trips/<millis>.jpg". From API 29 on this path only feeds the bucket
        // fields.
        destFilePath = cntx.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES) + "/" + dirName + "/"
                + System.currentTimeMillis() + ".jpg";
        outputFile = new File(destFilePath);

        // Creates only the album level. The Pictures directory above it comes from
        // getExternalFilesDir.
        outputFile.getParentFile().mkdir();


        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Images.Media.TITLE, "Photo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Edited");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED,
                    System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATA, destFilePath);

            // Registers the path with MediaStore before any bytes are written to it.
            cntx.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream outputStream = new FileOutputStream(destFilePath)) {
                // Quality 100, the highest JPEG quality Bitmap.compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                Toast.makeText(cntx, getResources().getString(R.string.save_success),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                if (Constant.isDebug) {
                    Toast.makeText(cntx, getResources().getString(R.string.save_failed),
                            Toast.LENGTH_SHORT).show();
                }
                // Any failure to open or write the file returns false. moveToFileDashboard then
                // keeps the source.
                return false;
            }

            return true;

        } else {
            File newFile = new File(destFilePath);


            String folderName = Environment.DIRECTORY_PICTURES;
            String subFolder = dirName;
            String fileName = "Photo";
            String mimeType = "image/jpeg";
            long timeTaken = System.currentTimeMillis();
            long dateAdded = System.currentTimeMillis();
            Uri uri;
            ContentValues values = new ContentValues();
            // Places the image under "Pictures/<dirName>", e.g. "Pictures/Trips", in shared
            // storage.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folderName + "/" + subFolder);
            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeTaken);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateAdded);

            // Both bucket values come from the lower-cased destFilePath: a hash of the whole path
            // and its file name.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, newFile.toString().toLowerCase(Locale.US).hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, newFile.getName().toLowerCase(Locale.US));


            ContentResolver cr = cntx.getContentResolver();
            // CREATES A NEW IMAGE CONTENT FOR THE INCOMING FILES
            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Writes through the resolver stream. Any exception, including one from opening the
            // stream, returns false.
            try (OutputStream outputStream = cr.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (Constant.isDebug)
                    Log.e(TAG, "imageSaveToPictureFolder Exception : " + e.getMessage());
                return false;
            }
            return true;

        }

    }

    /**
     * Synchronized on the activity. A file that no longer exists counts as deleted. A plain delete
     * is tried first; when Util.isAndroid5 holds, a DocumentFile delete through the URI from
     * Util.getUriPath follows. The final result is whether the file is gone.
     */
    public synchronized boolean deleteFileDashboard(File file, Context cntx) {
        Log.e("TAG", "Inside deleteFile: " + file);
        Log.e("TAG", "Inside Context: " + cntx);
        if (!file.exists())
            return true;
        if (file.delete()) {
            dashboardUnsortedImagesHashmap.remove(file);
            return true;
        }

        if (Util.isAndroid5()) {
            Util.System_out_println("Delete Process step 9  delete from URI and isAndroid5() true = ");
            Uri uri = Uri
                    .parse(Util.getUriPath(file.getAbsolutePath(), cntx));
            // An empty URI string only shows a toast. The method then falls through to the final
            // existence check.
            if (uri.toString().isEmpty())
                Toast.makeText(cntx, getResources().getString(R.string.file_not_delete), Toast.LENGTH_SHORT).show();
            else {
                boolean _isDelete = false;
                Util.System_out_println("Delete Process step 10  get URI");
                DocumentFile documentFile = DocumentFile.fromSingleUri(cntx, uri);
                Util.System_out_println("Delete Process step 11  make DocmentFile");
                if (documentFile.exists()) {
                    Util.System_out_println("Delete Process step 12 documentFile.exists() true");
                    if ((documentFile != null) && documentFile.delete())
                        _isDelete = true;
                    // Success here needs both a true delete and the file really gone. Otherwise a
                    // DocumentFile from Util.getDocumentFile is tried once more.
                    if (_isDelete && !file.exists())
                        return _isDelete;
                    documentFile = Util.getDocumentFile(file,
                            false, true, cntx);
                    if ((documentFile != null))
                        return (documentFile.delete());
                    else
                        return false;
                } else {
                    Util.System_out_println("Delete Process step 12 documentFile.exists() false");
                    documentFile = Util.getDocumentFile(file,
                            false, true, cntx);
                    if (documentFile != null) {
                        if (documentFile.exists())
                            Util.System_out_println("Delete Process step 13 again documentFile object created");
                        _isDelete = false;
                        if ((documentFile != null) && documentFile.delete()) {
                            _isDelete = true;
                        }
                        Util.System_out_println("Delete Process step 14 return = " + _isDelete);
                        return (_isDelete);
                    }
                }
            }

        }
        // Reached after the URI path had nothing to return. Success here means the file no longer
        // exists.
        return !file.exists();
    }


    /**
     * Forced runs reset the single-use record and mark the tutorial shown before building it.
     * Unforced runs return at once when it was already shown.
     */
    void createShowCaseView(boolean isForcely) {
        if (isForcely) {
            MaterialShowcaseView.resetSingleUse(this, SlideBox_Tutorial_ShowCase);
            Preferences.setShowCaseShown(true);
        } else {
            if (Preferences.isShowCaseShown()) {
                return;
            }
        }


        ShowcaseConfig config = new ShowcaseConfig();
        // Waits 300 ms before each showcase step.
        config.setDelay(300);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SlideBox_Tutorial_ShowCase);
        sequence.setConfig(config);

        // getShowCaseView always supplies five steps, so itemCount is 5. Dismissing step 4, the
        // last, marks the tutorial as shown.
        final int itemCount = addShowCase(sequence);

        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                boolean lastItem = itemCount - 1 == position;
                if (lastItem) {
                    Preferences.setShowCaseShown(true);
                }
            }
        });
        sequence.start();

    }

    /**
     * Builds one showcase step with a custom tooltip per item and returns how many were added.
     * Skip ends the sequence and marks it shown; Next hides the step so the sequence moves on.
     */
    private int addShowCase(MaterialShowcaseSequence sequence) {
        List<ShowCaseView> list = getShowCaseView();
        for (ShowCaseView item : list) {
            View tooltipView = getLayoutInflater().inflate(R.layout.tooltip_customview, null);

            TextView tvTitle = tooltipView.findViewById(R.id.title);
            TextView tvDes = tooltipView.findViewById(R.id.des);
            TextView tvSkip = tooltipView.findViewById(R.id.skip);
            TextView tvNext = tooltipView.findViewById(R.id.next);

            ShowcaseTooltip toolTip = ShowcaseTooltip.build(this).corner(30).customView(tooltipView);
            tvTitle.setText(item.getTitle());
            tvDes.setText(item.getMessage());
            // Matched against the resource text of the delete step's title, so a different or
            // translated title keeps Skip visible and the Next label.
            if (item.getTitle().equalsIgnoreCase("Delete Or Restore Photos")) {
                tvNext.setText("Finish");
                tvSkip.setVisibility(View.GONE);
            }
            MaterialShowcaseView materialShowcaseView = new MaterialShowcaseView.Builder(this)
                    .setTarget(item.getView())
                    .setDismissOnTargetTouch(true)
                    .setToolTip(toolTip)
                    .withCircleShape()
                    .useFadeAnimation()
                    .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                    .build();

            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialShowcaseView.skip();
                    // Marks the tutorial as shown, so a later unforced createShowCaseView returns
                    // at once.
                    Preferences.setShowCaseShown(true);
                }
            });

            tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialShowcaseView.hide();
                }
            });
            sequence.addSequenceItem(materialShowcaseView);
        }
        return list.size();
    }

    /**
     * Always five steps in this order: the album target, View Album, unsorted, undo and delete.
     * The first points at the add-album button when viewAlbumCount is 0 and at the album row
     * otherwise.
     */
    private List<ShowCaseView> getShowCaseView() {
        List<ShowCaseView> list = new ArrayList<>(4);

        if (viewAlbumCount == 0) {
            list.add(new ShowCaseView(getString(R.string.folder_title_save), getString(R.string.folder_des), add_album_linearLayout));
        } else {
            list.add(new ShowCaseView(getString(R.string.folder_title), getString(R.string.folder_des), folder_recycleView));
        }
        list.add(new ShowCaseView(getString(R.string.view_album_title), getString(R.string.view_album_des), viewAlbumBtn));
        list.add(new ShowCaseView(getString(R.string.unsorted_title), getString(R.string.unsorted_des), unsorted_txtView));
        list.add(new ShowCaseView(getString(R.string.revert_back), getString(R.string.revert_back_des), undo_imageView));
        list.add(new ShowCaseView(getString(R.string.delete_title), getString(R.string.delete_des), rlDelete));

        return list;
    }


    /**
     * trashListCount counts every entry of this directory. A leftover Constant.NOMEDIA file here
     * would therefore count as a trashed photo.
     */
    public void deleteNoMediaFromCache() {
        Log.e(TAG, "Inside deleteNoMediaFromCache ");
        File noMediaFile = new File(getExternalCacheDir() + "/" + Constant.NOMEDIA);
        try {
            if (noMediaFile.exists()) {
                noMediaFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "deleteNoMediaFromCache Exception : " + e.getMessage());
        }
    }

    /**
     * Makes the public Pictures directory when it is missing. mkdir creates only that one level.
     */
    public void createPicturesFolder() {
        Log.e(TAG, "Inside createPicturesFolder ");

        try {
            File direct = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);

            if (!direct.exists()) {
                direct.mkdir();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "createPicturesFolder Exception : " + e.getMessage());
        }
    }

    /* count of delete photos */

    public void trashListCount() {
        // Every entry in the external cache directory counts as one trashed photo.
        filesTrash = getApplicationContext().getExternalCacheDir().listFiles();
        Log.e(TAG, "trashListCount filesTrash.length : " + filesTrash.length);

        for (int i = 0; i < filesTrash.length; i++) {

            // The label ends as the entry count, e.g. "3" for three files. The empty case is
            // handled separately below, because this loop does not run for 0.
            delete_image_count_txtView.setText(String.valueOf(filesTrash.length));
        }
        if (filesTrash.length == 0) {
            delete_image_count_txtView.setText(String.valueOf(filesTrash.length));
        }
    }

    // Image Details popup(filename, filepath, filesize and date of modifier )
    public void showImagesDetailsDialog(Activity activity) {

        // Reads the file at ViewImagePagerAdapter.positionItem and shows its name, size, path and
        // modified date in a non-cancelable dialog.
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.image_details);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.50);
            dialog.getWindow().setLayout(width, height);
            TextView filename_txtView = dialog.findViewById(R.id.filename_txtView);
            TextView filesize_txtView = dialog.findViewById(R.id.filesize_txtView);
            TextView filepath_txtView = dialog.findViewById(R.id.filepath_txtView);
            TextView filemodifiedDate_txtView = dialog.findViewById(R.id.filemodifiedDate_txtView);
            ImageView cross_btn = dialog.findViewById(R.id.cross_btn);

            String date = Util.getDate(new File(ViewImagePagerAdapter.positionItem).lastModified());

            String fileName = ViewImagePagerAdapter.positionItem.substring(ViewImagePagerAdapter.positionItem.lastIndexOf("/") + 1);
            // Size in whole kilobytes by integer division: 2560 bytes gives 2 KB, and 1023 bytes
            // gives 0 KB.
            int file_size = Integer.parseInt(String.valueOf(new File(ViewImagePagerAdapter.positionItem).length() / 1024));
            filename_txtView.setText(fileName);
            filesize_txtView.setText(String.valueOf(file_size) + " KB");
            filepath_txtView.setText(String.valueOf(ViewImagePagerAdapter.positionItem));
            filemodifiedDate_txtView.setText(date);


            cross_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug)
                Log.e(TAG, "showImagesDetailsDialog Exception : " + e.getMessage());
        }
    }

    public void showSnakeBar() {
        // LENGTH_INDEFINITE keeps the bar on screen until CLOSE is tapped. On API 26+ CLOSE also
        // reloads the lists.
        Snackbar.make(snakbar_view, getResources().getString(R.string.recover_photo), BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            updateList();
                        }
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    /**
     * Stores both paths as strings for the later result branches in onActivityResult.
     * String.valueOf turns a null file into the text "null".
     */
    public void setSourceAndTargetAlbum(File sourceFile, File targetFolder) {
        source = String.valueOf(sourceFile);
        target = String.valueOf(targetFolder);
    }

    public boolean rename(File from, File to) {
        // Short-circuits: the rename is tried only when the parent folder and the file both exist;
        // otherwise the result is false without touching disk.
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }

}
