/*
 * Shows a swipeable pager of photos whose paths come from the shared Datacontroller list stored
 * under "allImages", loading each page's image with Glide. Each page's image gets a swipe
 * listener. Swipe up moves the photo the pager currently shows (the static positionItem, set in
 * setPrimaryItem) into the app's external cache folder. It then refreshes MainActivity's counters
 * and empty-state views. Swipe left or right rewinds the trash animation, and swipe down also
 * opens a save-to-album dialog. The handlers read and write many MainActivity fields directly, so
 * that activity's views and lists are shared state for this adapter.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.model.RevertDataPojoModel;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.OnSwipeTouchListener;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ViewImagePagerAdapter extends PagerAdapter implements View.OnTouchListener {

    MainActivity context;
    public ArrayList<String> images;
    LayoutInflater mLayoutInflater;
    /**
     * Offset between the finger's raw screen position and the dragged view's left/top edge, taken
     * on ACTION_DOWN, so the grab point stays under the finger while moving.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Overwritten on every instantiateItem, so it refers to the most recently built page; the
     * swipe listener is attached to it right after it is set.
     */
    ImageView imageView;
    /**
     * Read only by onTouch, where they enter the right and bottom margin sums.
     */
    int windowwidth;
    int windowheight;
    Uri mediaScannerUri;
    boolean isFromUnsorted;
    /**
     * Position of the most recently instantiated page; swipe up records it in the revert model.
     */
    int imgPosition;
    /**
     * Static and set true on every swipe up, so it can be read without a reference to this
     * adapter.
     */
    public static boolean isSwipeToUp;
    int countImage = 0;
    public List<Integer> flag = new ArrayList<>();
    public int pos = 0;
    boolean fromUnsorted = false;
    Datacontroller datacontrollerObj;
    /**
     * Path of the page the ViewPager reports as primary; the swipe-up handler treats this path as
     * the file to move.
     */
    public static String positionItem;
    String TAG = getClass().getSimpleName();

    /**
     * The photo list is the one stored in Datacontroller's map under "allImages", so removals made
     * here change that stored list as well.
     */
    public ViewImagePagerAdapter(MainActivity context, ArrayList<String> imageUrl, int pos, boolean isFromUnsorted) {
        this.context = context;
        datacontrollerObj = Datacontroller.getInstance();

        images = datacontrollerObj.dashboardViewPagerImagesMap.get("allImages");
        this.pos = pos;
        this.isFromUnsorted = isFromUnsorted;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i : flag) {
            flag.add(i);
        }

        // Each construction points the activity at the private "DATA" preferences and replaces its
        // arrPackage with an empty list.
        context.sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        context.arrPackage = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Caches the size in countImage each time the pager asks for the count.
        countImage = images.size();
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is built anew on notifyDataSetChanged, so a page whose photo has left the
        // list does not stay on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Assumes the inflated item layout's root is a LinearLayout; any other root makes this
        // cast throw.
        return view == ((LinearLayout) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The ViewPager calls this for the page it currently shows, so positionItem tracks the
        // photo on screen rather than the last page built.
        positionItem = images.get(position);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        // If inflation, lookup or loading throws, the error is only logged and the code below
        // still runs with the current imageView field.
        View item_view = null;
        /*CHECKSTYLE:OFF*/
        try
        /*CHECKSTYLE:ON*/ {
            item_view = mLayoutInflater.inflate(R.layout.item, container, false);
            imageView = item_view.findViewById(R.id.imageViewMain);
            // Reset to false for every page, whatever value the constructor received.
            isFromUnsorted = false;
            imgPosition = position;

            // Caches both source and transformed data on disk but skips the memory cache, so each
            // rebuilt page reloads from disk cache or file.
            Glide.with(context)
                    .load(images.get(position))
                    .placeholder(R.drawable.thumb_with_bg)
                    .error(R.drawable.ic_no_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(imageView);
            // A null container throws here and lands in the catch below.
            Objects.requireNonNull(container).addView(item_view);
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug) {
                Log.e(TAG, "instantiateItem Exception : " + e.getMessage());
            }

        }

        // One model per page; a swipe up fills it with action 1 and imgPosition.
        final RevertDataPojoModel revertDataPojoModel = new RevertDataPojoModel();

        imageView.setOnTouchListener(new OnSwipeTouchListener(context, images, position) {

            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }

            public void onClick(View v) {
                if (Constant.isDebug) {
                    Log.e(TAG, "onClick imageView.setOnTouchListener");
                }
                super.onClick(v);
            }

            // Starts the trash animation unless it is already running, then moves the photo at
            // positionItem.
            public void onSwipeTop() {

                if (!MainActivity.trash_lottie_animation.isAnimating()) {
                    MainActivity.trash_lottie_animation.playAnimation();
                }

                isSwipeToUp = true;

                if (Constant.isDebug) {
                    Log.e(TAG, "Inside onSwipeTop ");
                    Toast.makeText(context, context.getResources().getString(R.string.swipe_up), Toast.LENGTH_SHORT).show();
                }

                /*CHECKSTYLE:OFF*/
                try
                /*CHECKSTYLE:ON*/ {

                    // From Android R on, the file is copied to trash and the original is removed
                    // through a MediaStore delete request; the adapter's lists are not touched in
                    // this branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        boolean check = false;
                        // A null positionItem becomes the path "null", which does not exist, so
                        // nothing is moved.
                        File file = new File(String.valueOf(positionItem));
                        File dst = new File(String.valueOf(context.getExternalCacheDir()));

                        if (file.exists()) {

                            // Name after the last slash, e.g. "/storage/emulated/0/DCIM/a.jpg"
                            // gives "a.jpg".
                            String fileName = String.valueOf(file).substring(String.valueOf(file).lastIndexOf("/") + 1);
                            // listFiles returns null if the folder is missing or unreadable; the
                            // loop then throws and the outer catch logs it.
                            File[] filesFolderPath = new File(String.valueOf(dst)).listFiles();

                            // Sets check when any non-hidden trash entry's name contains fileName;
                            // as this is a substring test, "a.jpg" also matches "xa.jpg".
                            for (int i = 0; i < filesFolderPath.length; i++) {
                                if (!filesFolderPath[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {
                                    if (!filesFolderPath[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".thumbnails")) {
                                        Log.e(TAG, "getFromSdcard filesFolderPath[i] : " + filesFolderPath[i]);
                                        if (filesFolderPath[i].getName().contains(fileName)) {
                                            check = true;
                                        }
                                    }
                                }
                            }

                            // A same-named file is already in trash, so the photo goes to
                            // Constant.fileRecoveryPath instead; mkdir creates only that last
                            // folder level.
                            if (check) {
                                File fileRecoveryPath = new File(Constant.fileRecoveryPath);

                                if (!fileRecoveryPath.exists()) {
                                    fileRecoveryPath.mkdir();
                                }

                                if (Util.copyOrMoveFileFromTrash(file, fileRecoveryPath, true)) {
                                    context.setSourceAndTargetAlbum(file, context.getExternalCacheDir());
                                    // The delete request below needs a MediaStore content URI, so
                                    // the path is looked up (or inserted) first.
                                    Uri uri = getUriFromFile(String.valueOf(file), context);
                                    List<Uri> uriList = new ArrayList<>();
                                    uriList.add(uri);
                                    Util.deleteFile_On_UpperOS(uriList, context, 1161);
                                }

                            } else {
                                if (Util.copyOrMoveFileFromTrash(file, dst, true)) {
                                    context.setSourceAndTargetAlbum(file, dst);
                                    Uri uri = getUriFromFile(String.valueOf(file), context);
                                    List<Uri> uriList = new ArrayList<>();
                                    uriList.add(uri);
                                    Util.deleteFile_On_UpperOS(uriList, context, 116);
                                } else {
                                    // Shown when copying into trash reports failure; the original
                                    // is left in place.
                                    Toast.makeText(context, context.getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                    } else {

                        // Before Android R the code deletes files and edits the adapter's lists
                        // itself.
                        boolean isFound = false;
                        File file = new File(String.valueOf(positionItem));
                        File dst = new File(String.valueOf(context.getExternalCacheDir()));

                        if (file.exists()) {

                            String fileName = String.valueOf(file).substring(String.valueOf(file).lastIndexOf("/") + 1);
                            File[] filesFolderPath = new File(String.valueOf(dst)).listFiles();

                            for (int i = 0; i < filesFolderPath.length; i++) {
                                if (!filesFolderPath[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".")) {
                                    if (!filesFolderPath[i].getName().trim().toLowerCase(Locale.getDefault()).startsWith(".thumbnails")) {
                                        Log.e(TAG, "getFromSdcard filesFolderPath[i] : " + filesFolderPath[i]);
                                        if (filesFolderPath[i].getName().contains(fileName)) {
                                            isFound = true;
                                        }
                                    }
                                }
                            }

                            if (isFound) {

                                Toast.makeText(context, context.getResources().getString(R.string.duplicate_photo_found), Toast.LENGTH_SHORT).show();

                                // Builds a "(1)" name before the extension, e.g.
                                // "/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/a(1).jpg"; a path
                                // with no dot makes substring(0, -1) throw, caught below.
                                String pathWithoutExtension = String.valueOf(file).substring(0, String.valueOf(file).lastIndexOf("."));
                                String extension = String.valueOf(file).substring(String.valueOf(file).lastIndexOf(".") + 1);
                                File renamedFile = new File(pathWithoutExtension + "(1)" + "." + extension);

                                // After a successful rename, any file still at the old path is
                                // deleted before the renamed copy goes to trash.
                                if (context.rename(new File(String.valueOf(file)), renamedFile)) {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    if (Util.copyOrMoveFileFromTrash(renamedFile, context.getExternalCacheDir(), true)) {
                                        context.trashListCount();
                                        // Rebuilds the photo's path inside the trash folder so the
                                        // gallery can rescan it there.
                                        String name = String.valueOf(renamedFile).substring(String.valueOf(renamedFile).lastIndexOf("/") + 1);
                                        File newFile = new File(dst + "/" + name);
                                        Util.refreshGallery(newFile, context);

                                        // Entries are removed by path value from the pager list,
                                        // the unsorted map and the activity's path list.
                                        if (renamedFile.exists()) {
                                            context.mViewPagerAdapter.flag.remove(positionItem);
                                            context.mViewPagerAdapter.images.remove(positionItem);
                                            context.dashboardUnsortedImagesHashmap.remove(positionItem);
                                            context.imagesPath.remove(positionItem);
                                        }

                                        // Notifies before the total is read, so getCount already
                                        // reflects the removal.
                                        context.mViewPagerAdapter.notifyDataSetChanged();

                                        // Asks the media scanner to rescan the old path so the
                                        // gallery drops it.
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                                        context.totalImages_textView.setText(String.valueOf(context.mViewPagerAdapter.getCount()));

                                        // Two seconds later the activity's list is reloaded
                                        // (Android O and up) and the result is toasted; the no-arg
                                        // Handler posts to this touch-handling thread's looper.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    context.updateList();
                                                }
                                                Toast.makeText(context, context.getResources().getString(R.string.duplicate_photo), Toast.LENGTH_SHORT).show();
                                            }
                                        }, 2000);

                                    }
                                }
                            } else {
                                // No clash in trash: copy there, then delete the MediaStore row
                                // found for the original path.
                                if (Util.copyOrMoveFileFromTrash(file, dst, true)) {

                                    Util.deleteAPI28(getContentUriId(Uri.fromFile(file)), context);
                                    context.trashListCount();

                                    String name = String.valueOf(file).substring(String.valueOf(file).lastIndexOf("/") + 1);
                                    File newFile = new File(dst + "/" + name);
                                    Util.refreshGallery(newFile, context);

                                    // The lists are cleaned and the original deleted only while it
                                    // still exists after the copy.
                                    if (file.exists()) {
                                        context.mViewPagerAdapter.flag.remove(positionItem);
                                        context.mViewPagerAdapter.images.remove(positionItem);
                                        context.dashboardUnsortedImagesHashmap.remove(positionItem);
                                        context.imagesPath.remove(positionItem);
                                        file.delete();
                                    }

                                    context.mViewPagerAdapter.notifyDataSetChanged();
                                    context.totalImages_textView.setText(String.valueOf(context.mViewPagerAdapter.getCount()));

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                context.updateList();
                                            }

                                            Toast.makeText(context, context.getResources().getString(R.string.photo_moved), Toast.LENGTH_SHORT).show();
                                        }
                                    }, 2000);

                                }

                            }
                        }
                    }
                }/*CHECKSTYLE:OFF*/ catch (Exception e)
                /*CHECKSTYLE:ON*/ {
                    e.printStackTrace();
                    if (Constant.isDebug) {
                        Log.e(TAG, "onSwipeTop Exception : " + e.getMessage());
                    }
                }

                // Recorded after every swipe up, whether or not the move succeeded.
                revertDataPojoModel.setActionEvent(1);
                revertDataPojoModel.setImagePosition(imgPosition);

                // Recounts trash once more after 600 ms, letting the file operations above settle
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.trashListCount();
                    }
                }, 600);

                try {
                    // With no photos left, the counters and pager frame are hidden and the empty
                    // layout shown; otherwise the reverse, with the total refreshed.
                    if (getCount() == 0) {

                        context.totalImages_textView.setText(String.valueOf(0));
                        context.count_textView.setText(String.valueOf(0));
                        context.count_textView.setVisibility(View.GONE);
                        context.of_txtView.setVisibility(View.GONE);
                        context.totalImages_textView.setVisibility(View.GONE);
                        context.default_linearLayout.setVisibility(View.VISIBLE);
                        context.frame_LinearLayout.setVisibility(View.GONE);
                        context.bottom_linear_layout.setVisibility(View.GONE);
                        // Marks that every photo has been sorted; the header controls are disabled
                        // to match.
                        context.youAreDone = true;

                        context.imgHelpTutorial.setEnabled(false);
                        context.imgHelpTutorial.setClickable(false);

                        context.image_details_imageView.setEnabled(false);
                        context.image_details_imageView.setClickable(false);

                        context.unsorted_txtView.setEnabled(false);
                        context.unsorted_txtView.setClickable(false);


                    } else {
                        context.count_textView.setVisibility(View.VISIBLE);
                        context.of_txtView.setVisibility(View.VISIBLE);
                        context.totalImages_textView.setVisibility(View.VISIBLE);
                        context.default_linearLayout.setVisibility(View.GONE);
                        context.frame_LinearLayout.setVisibility(View.VISIBLE);
                        context.bottom_linear_layout.setVisibility(View.VISIBLE);
                        context.totalImages_textView.setText("" + getCount());
                        context.youAreDone = false;

                        context.imgHelpTutorial.setEnabled(true);
                        context.imgHelpTutorial.setClickable(true);

                        context.image_details_imageView.setEnabled(true);
                        context.image_details_imageView.setClickable(true);

                        context.unsorted_txtView.setEnabled(true);
                        context.unsorted_txtView.setClickable(true);
                    }
                    // Makes the ViewPager read getCount again and rebuild its pages after the
                    // list shrank.
                    notifyDataSetChanged();

                }/*CHECKSTYLE:OFF*/ catch (Exception e) {
                    /*CHECKSTYLE:ON*/
                    e.printStackTrace();
                    // Any view error while switching states is only logged.
                    Log.e(TAG, "onResume Exception : " + e.getMessage());
                }
            }


            // Horizontal swipes only stop and rewind the trash animation; page turning itself is
            // left to the pager.
            public void onSwipeRight() {
                if (Constant.isDebug) {
                    Log.e(TAG, "Inside onSwipeRight: ");
                }

                MainActivity.trash_lottie_animation.pauseAnimation();
                MainActivity.trash_lottie_animation.setProgress(0);

            }

            public void onSwipeLeft() {
                if (Constant.isDebug) {
                    Log.e(TAG, "Inside onSwipeLeft: ");
                }
                MainActivity.trash_lottie_animation.pauseAnimation();
                MainActivity.trash_lottie_animation.setProgress(0);
            }


            // Rewinds the trash animation, then shows the save-to-album dialog.
            public void onSwipeBottom() {

                if (Constant.isDebug) {
                    Log.e(TAG, "Inside onSwipeBottom: ");
                }

                MainActivity.trash_lottie_animation.pauseAnimation();
                MainActivity.trash_lottie_animation.setProgress(0);
                saveToAlbum();
            }
        });

        return item_view;
    }

    /**
     * Appends without checking for paths already in the list, then rebuilds the pages.
     */
    public void updateData(ArrayList<String> itemDataList) {
        images.addAll(itemDataList);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Same LinearLayout assumption as isViewFromObject.
        container.removeView((LinearLayout) object);
    }

    /**
     * Not cancelable, so back or outside taps do not close it; only OK does, and its listener does
     * nothing further.
     */
    public void saveToAlbum() {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.save_to_album))
                .setCancelable(false)
                .setMessage(context.getResources().getString(R.string.tap_save_album))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public boolean onTouch(View _view, MotionEvent event) {
        // Raw coordinates are screen-relative, so they stay stable while the view itself moves.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                _xDelta = X - _view.getLeft();
                _yDelta = Y - _view.getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                // Requires the dragged view to sit in a RelativeLayout; other parents make this
                // cast throw.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _view.getLayoutParams();
                // removeRule exists from API 17; older versions clear a rule by adding it with 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                }
                // E.g. down at raw X 300 with left 100 gives delta 200; moving to X 350 sets
                // leftMargin 150.
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                // E.g. width 400, leftMargin 150, windowwidth 1080 gives rightMargin -830;
                // negative margins are allowed.
                layoutParams.rightMargin = _view.getWidth() - layoutParams.leftMargin - windowwidth;
                layoutParams.bottomMargin = _view.getHeight() - layoutParams.topMargin - windowheight;
                _view.setLayoutParams(layoutParams);
                break;
        }

        // Consuming every event, including DOWN, is what keeps later MOVE events coming to this
        // listener.
        return true;
    }

    /**
     * Finds the MediaStore id whose DATA column equals the URI's path; with no match the id stays
     * 0, giving a URI ending in "/0".
     */
    private Uri getContentUriId(Uri mediaScannerUri) {
        long id = 0;
        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Images.Media.DATA + "=?";
        Cursor imageCursor = context.getContentResolver().query(uri, imageColumns, selection, new String[]{mediaScannerUri.getPath()}, imageOrderBy);
        if (imageCursor != null && imageCursor.getCount() > 0) {
            imageCursor.moveToFirst();
            int columnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            id = imageCursor.getLong(columnIndex);
        }
        if (imageCursor != null) {
            imageCursor.close();
        }
        // The id is cast to int before building the URI, so ids beyond int range would wrap.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }

    /**
     * Looks up the newest MediaStore row for the path (ordered by DATE_ADDED descending). If there
     * is none, it inserts a row holding just the path and returns the insert's URI.
     */
    public Uri getUriFromFile(String filePath, Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + " = ?", new String[]{filePath}, MediaStore.Images.Media.DATE_ADDED + " desc");
        cursor.moveToFirst();
        // Not in the media store yet: insert a new entry for this path
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The first row is the most recently added match when several rows share the path.
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build();
        cursor.close();
        return uri;
    }

    /**
     * Removes by index, so an out-of-range position throws; pages are then rebuilt.
     */
    public void RemoveThumbnail(int position) {
        images.remove(position);
        notifyDataSetChanged();
    }
}
