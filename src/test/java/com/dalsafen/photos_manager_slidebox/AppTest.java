/*
 * Sets up the Robolectric device that every screen test runs on and provides the helpers the tests
 * share. Before each test, setUpDevice grants storage and media permissions and registers
 * MediaStoreStandIn as the media provider. It also creates the Pictures, Download and camera
 * folders, points Constant's paths at them, and resets the singleton and static flags the
 * activities read. photo() writes and indexes files, while next() and nextKept() turn the last
 * started intent into a running activity. click(), swipe(), answer() and answerDelete() each end
 * by idling the main looper, so the screen has caught up before a test reads it.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.activity.AlbumDetailsActivity;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;
import com.dalsafen.photos_manager_slidebox.adapter.ViewImagePagerAdapter;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.stubs.MediaStoreStandIn;
import com.dalsafen.photos_manager_slidebox.utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device every screen test starts from: storage permissions allowed, the media stand-in
 * registered, empty Pictures, Download and camera folders, and the app's shared state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * All four are set afresh in setUpDevice before every test.
     */
    protected File pictures, download, camera, trashDir;

    @Before
    public void setUpDevice() {
        // Both the older storage permissions and the newer media permissions are granted, so
        // whichever set the app checks is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // Registered under the "media" authority, so MediaStore Uris used by the app reach
        // MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Each test gets fresh storage folders, while Constant keeps what it read at class load.
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        trashDir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        pictures.mkdirs();
        download.mkdirs();
        camera.mkdirs();
        // filePath ends with a slash because callers append album names straight onto it, as in
        // filePath + "Trips".
        Constant.filePath = pictures + "/";
        Constant.filePathDownload = download.getPath();
        Constant.fileRecoveryPath = Constant.filePath + ".Recovery";
        // Datacontroller is a singleton, so without clearing, its maps would carry one test's
        // photos into the next.
        Datacontroller.getInstance().dashboardViewPagerImagesMap.clear();
        Datacontroller.getInstance().imagesInsideFolderHashmap.clear();
        // Static flags on the activities are reset too, so one test's navigation does not steer
        // the next.
        MainActivity.isFromTrashList = false;
        MainActivity.isFromAlbumList = false;
        MainActivity.isViewAlbumClicked = false;
        MainActivity.count = 0;
        AlbumDetailsActivity.isFromAlbumImageDetailsPage = false;
        ViewImagePagerAdapter.positionItem = null;
    }

    /** A small JPEG in dir, in a colour of its name, indexed as the device's scanner would. */
    protected File photo(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // ORing with 0xFF000000 forces the alpha byte to opaque whatever the hash's top byte is.
        // The lower 24 bits give the colour, so different names usually produce different
        // pictures.
        bitmap.eraseColor(0xFF000000 | name.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Adds the file to the media provider, as the device's scanner would.
        MediaStoreStandIn.scan(file.getPath());
        return file;
    }

    protected File album(String name) {
        File dir = new File(pictures, name);
        dir.mkdirs();
        return dir;
    }

    /** A file in the trash (the external cache dir). */
    protected File trashed(String name) throws IOException {
        return photo(trashDir, name);
    }

    protected MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen the activity started last, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        return nextKept(from, type).get();
    }

    /** As next(), keeping the controller: a reload replaces the activity it holds. */
    protected <T extends Activity> ActivityController<T> nextKept(Activity from, Class<T> type) {
        // Each call consumes the next started intent, so two calls on the same activity read two
        // different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked as well, so a wrong screen fails here with the intent in the
        // message rather than later on a missing view.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // The intent is passed on so the new activity sees the extras its caller put in.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        // Runs every task on the main looper that is due now; delayed tasks need idleFor to be
        // reached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        // Fails here with a clear message rather than with a NullPointerException inside
        // performClick.
        if (view == null) throw new AssertionError("no such view");
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // The text of the latest toast shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** YES or NO on the latest alert. */
    protected static void answer(boolean yes) {
        ((AlertDialog) dialog()).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the button's handler and anything it posts finish.
        idle();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Lays the view out on a 1080 x 1920 screen. */
    protected static void layout(View view) {
        // EXACTLY specs force this size whatever the view's layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The rows the recycler shows once laid out on a 1080 x 1920 screen. */
    protected static List<View> rows(RecyclerView recycler) {
        // A recycler attaches its rows only during layout, so it is measured first; only rows that
        // fit within the 1920 height are returned.
        layout(recycler);
        idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /** A finger moving dx, dy across the view over 200 ms. */
    protected static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The finger starts at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // The events are a DOWN, four MOVEs at 50 ms steps each covering a further quarter of the
        // way, and an UP at 200 ms. For example, dy = -400 gives y offsets of -100, -200, -300 and
        // -400, which is an upward swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    protected static void answerDelete(Activity activity, boolean allow) {
        // Allows or denies the system delete request pending for this activity.
        MediaStoreStandIn.answerDeleteRequest(activity, allow);
        idle();
    }
}
