/*
 * Exercises the home screen. It covers the pager of photos from the camera folder with its counter
 * and total, the strip of albums under Pictures, the trash count, and the dialogs and alerts its
 * buttons open. Each test places files first and then calls startMain so the screen reads them. It
 * acts through clicks, swipes or direct pager moves, and checks the files on disk alongside the
 * labels shown. A swipe up copies the photo into the trash folder before the system delete request
 * is answered with answerDelete. The helpers at the end read the strip, the page in front, the
 * latest alert title and the tour step on screen.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsafen.photos_manager_slidebox.activity.DeleteActivity;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;
import com.dalsafen.photos_manager_slidebox.activity.SettingsActivity;
import com.dalsafen.photos_manager_slidebox.utils.Preferences;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** Home screen tests (MainActivity and its adapters). */
public class HomeTest extends AppTest {


    @Test
    public void startShowsPhotosAlbumsAndTrash() throws Exception {
        photo(camera, "a.jpg");
        photo(camera, "b.jpg");
        album("Trips");
        // A dot-named folder is hidden, so both the strip and the album count leave it out.
        album(".hidden");
        trashed("old.jpg");

        MainActivity home = startMain();

        // The counter is one-based: the first of two photos reads 1, and the single trashed file
        // gives a trash count of 1.
        assertEquals("1", text(home, R.id.count_textView));
        assertEquals("2", text(home, R.id.totalImages_textView));
        assertEquals("1", text(home, R.id.delete_image_count_txtView));
        assertEquals(Arrays.asList("Trips"), strip(home));
        assertEquals("View album ( 1 )", label(home));
        // GONE means the all-done layout is not shown while photos remain.
        assertEquals(View.GONE, home.default_linearLayout.getVisibility());
    }

    @Test
    public void startWithNoPhotoShowsAllDone() {
        MainActivity home = startMain();

        assertEquals(View.VISIBLE, home.default_linearLayout.getVisibility());
        assertEquals(View.GONE, home.frame_LinearLayout.getVisibility());
    }

    @Test
    public void swipingThroughPhotosMovesTheCounter() throws Exception {
        photo(camera, "a.jpg");
        photo(camera, "b.jpg");
        photo(camera, "c.jpg");
        MainActivity home = startMain();

        // setCurrentItem without smooth scrolling moves at once, and idling lets the counter
        // update.
        home.unsortedImage_viewPager.setCurrentItem(1, false);
        idle();
        assertEquals("2", text(home, R.id.count_textView));
        home.unsortedImage_viewPager.setCurrentItem(2, false);
        idle();
        assertEquals("3", text(home, R.id.count_textView));
        assertEquals("3", text(home, R.id.totalImages_textView));
    }

    @Test
    public void swipeUpTrashesThePhotoOnceAllowed() throws Exception {
        photo(camera, "a.jpg");
        photo(camera, "b.jpg");
        MainActivity home = startMain();
        File shown = new File(shownPath(home));

        // A dy of -400 is an upward swipe on the image in front.
        swipe(shownImage(home), 0, -400);
        // The trash copy exists before the system request has been answered.
        assertTrue(new File(trashDir, shown.getName()).exists());
        answerDelete(home, true);

        assertFalse(shown.exists());
        assertEquals("1", text(home, R.id.delete_image_count_txtView));
        assertEquals("1", text(home, R.id.totalImages_textView));
        // The pager's list no longer holds the deleted path.
        assertFalse(home.mViewPagerAdapter.images.contains(shown.getPath()));
    }

    @Test
    public void swipeUpDeniedRemovesTheTrashCopy() throws Exception {
        File older = trashed("old.jpg");
        // Dated earlier than the copy the swipe makes, so the two trash files differ.
        older.setLastModified(1_000_000L);
        photo(camera, "a.jpg");
        photo(camera, "b.jpg");
        MainActivity home = startMain();
        File shown = new File(shownPath(home));

        swipe(shownImage(home), 0, -400);
        answerDelete(home, false);

        assertTrue(shown.exists());
        // A denial removes the new trash copy but not the older file, so the trash count stays at
        // 1.
        assertFalse(new File(trashDir, shown.getName()).exists());
        assertTrue(older.exists());
        assertEquals("1", text(home, R.id.delete_image_count_txtView));
        assertEquals("2", text(home, R.id.totalImages_textView));
    }

    @Test
    public void swipeUpOfANameAlreadyInTrashLandsAsNumberedCopy() throws Exception {
        // The trash already holds a.jpg, so the swiped photo has to land beside it.
        trashed("a.jpg").setLastModified(1_000_000L);
        File original = photo(camera, "a.jpg");
        MainActivity home = startMain();

        swipe(shownImage(home), 0, -400);
        answerDelete(home, true);

        assertFalse(original.exists());
        assertTrue(new File(trashDir, "a.jpg").exists());
        // The copy is numbered a(1).jpg, with the number placed before the extension.
        assertTrue(new File(trashDir, "a(1).jpg").exists());
        // No .Recovery folder is created under Pictures along this path.
        assertFalse(new File(pictures, ".Recovery").exists());
        assertEquals("2", text(home, R.id.delete_image_count_txtView));
        // With its only photo gone, the all-done layout shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.default_linearLayout).getVisibility());
    }

    @Test
    public void swipeDownShowsTheSaveToAlbumHint() throws Exception {
        photo(camera, "a.jpg");
        MainActivity home = startMain();

        // A dy of +400 is a downward swipe.
        swipe(shownImage(home), 0, 400);

        assertEquals(home.getString(R.string.save_to_album), alertTitle());
    }

    @Test
    public void tapOnAlbumCopiesThePhotoAndKeepsOrRemovesTheOriginal() throws Exception {
        File a = photo(camera, "a.jpg");
        File trips = album("Trips");
        MainActivity home = startMain();

        // Tapping an album in the strip copies the photo in front into it, then a "Duplicate
        // Photo" alert asks whether to keep the original; YES keeps it.
        click(stripItem(home, "Trips"));
        assertTrue(new File(trips, "a.jpg").exists());
        assertEquals("Duplicate Photo", alertTitle());
        answer(true);
        assertTrue(a.exists());

        // Both files are added after start, so home_btn is pressed to reload the pager and the
        // strip before Beach can be tapped.
        File b = photo(camera, "b.jpg");
        File beach = album("Beach");
        click(home, R.id.home_btn);
        // The pager's order is not assumed; b is found by its path.
        home.unsortedImage_viewPager.setCurrentItem(home.mViewPagerAdapter.images.indexOf(b.getPath()), false);
        idle();
        click(stripItem(home, "Beach"));
        // NO removes the original through the system delete request.
        answer(false);
        answerDelete(home, true);
        assertFalse(b.exists());
        assertTrue(new File(beach, "b.jpg").exists());
    }

    @Test
    public void tapOnAlbumHoldingThatPhotoCopiesNothing() throws Exception {
        photo(camera, "a.jpg");
        File trips = album("Trips");
        // The same name is already in Trips, with a set timestamp that later shows whether it was
        // overwritten.
        photo(trips, "a.jpg").setLastModified(1_000_000L);
        MainActivity home = startMain();
        // The pager may hold both a.jpg files, so the camera one is chosen by its path.
        home.unsortedImage_viewPager.setCurrentItem(home.mViewPagerAdapter.images.indexOf(new File(camera, "a.jpg").getPath()), false);
        idle();

        click(stripItem(home, "Trips"));

        assertEquals(home.getString(R.string.same_location), toast());
        // No duplicate alert appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The unchanged timestamp shows that nothing was written into Trips.
        assertEquals(1_000_000L, new File(trips, "a.jpg").lastModified());
    }

    @Test
    public void createAlbumAddsItToTheStrip() throws Exception {
        photo(camera, "a.jpg");
        album("Trips");
        MainActivity home = startMain();

        click(home, R.id.add_album_linearLayout);
        Dialog sheet = dialog();
        ((EditText) sheet.findViewById(R.id.album_editText)).setText("Beach");
        click(sheet.findViewById(R.id.add_new_folder_linearLayout));

        assertTrue(new File(pictures, "Beach").isDirectory());
        // The strip lists Beach before Trips, and the label's count rises to 2.
        assertEquals(Arrays.asList("Beach", "Trips"), strip(home));
        assertEquals("View album ( 2 )", label(home));
    }

    @Test
    public void createAlbumRefusesEmptyDotAndExistingNames() throws Exception {
        photo(camera, "a.jpg");
        album("Trips");
        MainActivity home = startMain();

        // A blank name and a dot-led name each get the same error on the field.
        for (String name : new String[]{"  ", ".secret"}) {
            click(home, R.id.add_album_linearLayout);
            Dialog sheet = dialog();
            EditText field = sheet.findViewById(R.id.album_editText);
            field.setText(name);
            click(sheet.findViewById(R.id.add_new_folder_linearLayout));
            assertEquals(home.getString(R.string.album_name_first_enter), String.valueOf(field.getError()));
            // The sheet stays open on an error, so it is dismissed before the next try.
            assertTrue(sheet.isShowing());
            sheet.dismiss();
        }
        assertFalse(new File(pictures, ".secret").exists());

        // An existing name is refused with a toast, and the album count stays at 1.
        click(home, R.id.add_album_linearLayout);
        ((EditText) dialog().findViewById(R.id.album_editText)).setText("Trips");
        click(dialog().findViewById(R.id.add_new_folder_linearLayout));
        assertEquals(home.getString(R.string.folder_exists), toast());
        assertEquals("View album ( 1 )", label(home));
    }

    @Test
    public void unsortedGridTapMovesThePagerThere() throws Exception {
        photo(camera, "a.jpg");
        photo(camera, "b.jpg");
        photo(camera, "c.jpg");
        MainActivity home = startMain();

        click(home, R.id.unsorted_txtView);
        Dialog grid = dialog();
        RecyclerView recycler = grid.findViewById(R.id.recycler_view_unsorted);
        // Four thumbnails fit per row, and rows() returns each laid-out item, so three photos give
        // three children.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(3, rows(recycler).size());
        // The third thumbnail is photo index 2.
        click(rows(recycler).get(2).findViewById(R.id.imageView));

        assertFalse(grid.isShowing());
        // The grid closes, and the pager moves to index 2 with the counter reading 3.
        assertEquals(2, home.unsortedImage_viewPager.getCurrentItem());
        assertEquals("3", text(home, R.id.count_textView));
    }

    @Test
    public void secondQuickTapInTheUnsortedGridIsIgnored() throws Exception {
        photo(camera, "a.jpg");
        photo(camera, "b.jpg");
        photo(camera, "c.jpg");
        MainActivity home = startMain();
        click(home, R.id.unsorted_txtView);
        // The thumbnails are taken once, before either tap.
        List<View> thumbs = rows(dialog().findViewById(R.id.recycler_view_unsorted));

        click(thumbs.get(2).findViewById(R.id.imageView));
        // The second tap comes before the grid has laid out its rows again.
        click(thumbs.get(1).findViewById(R.id.imageView));

        // The pager is still on index 2, so the second tap had no effect.
        assertEquals(2, home.unsortedImage_viewPager.getCurrentItem());
        assertEquals("3", text(home, R.id.count_textView));
    }

    @Test
    public void detailsDialogDescribesThePhotoOnScreen() throws Exception {
        File a = photo(camera, "a.jpg");
        try (RandomAccessFile file = new RandomAccessFile(a, "rw")) {
            // 3000 / 1024 is about 2.93, and the dialog is expected to show "2 KB", so the size is
            // cut down to whole kilobytes.
            file.setLength(3000);
        }
        a.setLastModified(1_600_000_000_000L);
        MainActivity home = startMain();

        click(home, R.id.image_details_imageView);
        Dialog details = dialog();

        assertEquals("a.jpg", text(details, R.id.filename_txtView));
        assertEquals("2 KB", text(details, R.id.filesize_txtView));
        assertEquals(a.getPath(), text(details, R.id.filepath_txtView));
        // The expected date text comes from Util.getDate applied to the same timestamp.
        assertEquals(Util.getDate(1_600_000_000_000L), text(details, R.id.filemodifiedDate_txtView));
    }

    @Test
    public void undoRestoresTheLastTrashedPhotoToDownload() throws Exception {
        photo(camera, "a.jpg");
        // Of the two trashed files, undo is expected to restore the later-dated new.jpg.
        trashed("new.jpg").setLastModified(2_000_000L);
        trashed("old.jpg").setLastModified(1_000_000L);
        MainActivity home = startMain();

        click(home, R.id.undo_imageView);

        // new.jpg is restored into Download and removed from the trash, while old.jpg stays.
        assertTrue(new File(download, "new.jpg").exists());
        assertFalse(new File(trashDir, "new.jpg").exists());
        assertTrue(new File(trashDir, "old.jpg").exists());
        assertEquals("1", text(home, R.id.delete_image_count_txtView));
        assertEquals(home.getString(R.string.trash_clean), toast());
    }

    @Test
    public void undoWithEmptyTrashSaysCannotUndo() throws Exception {
        photo(camera, "a.jpg");
        MainActivity home = startMain();

        click(home, R.id.undo_imageView);

        // With nothing in the trash, undo shows an alert instead of a toast.
        assertEquals(home.getString(R.string.cannot_undo), alertTitle());
    }

    @Test
    public void trashIconOpensTrashOrSaysNothingInTrash() throws Exception {
        photo(camera, "a.jpg");
        MainActivity home = startMain();
        click(home, R.id.trash_lottie_animation);
        // An empty trash shows an alert rather than opening the trash screen.
        assertEquals(home.getString(R.string.nothing_in_trash), alertTitle());

        trashed("old.jpg");
        // A new home screen is started after the file is added, then the icon opens
        // DeleteActivity.
        home = startMain();
        click(home, R.id.trash_lottie_animation);
        assertNotNull(next(home, DeleteActivity.class));
    }

    @Test
    public void tourShowsFiveStepsAndSkipEndsIt() throws Exception {
        photo(camera, "a.jpg");
        album("Trips");
        MainActivity home = startMain();
        // The tour is not yet marked as shown before it runs.
        assertFalse(Preferences.isShowCaseShown());

        click(home, R.id.imgHelpTutorial);
        List<String> titles = new ArrayList<>();
        // step() waits 300 ms each time for the delayed step to appear.
        for (int i = 0; i < 5; i++) {
            View step = step(home);
            titles.add(((TextView) step.findViewById(R.id.title)).getText().toString());
            TextView next = step.findViewById(R.id.next);
            // Only the fifth step offers Finish and hides Skip.
            if (i == 4) {
                assertEquals("Finish", next.getText().toString());
                assertEquals(View.GONE, step.findViewById(R.id.skip).getVisibility());
            }
            click(next);
        }
        assertEquals(Arrays.asList(home.getString(R.string.folder_title), home.getString(R.string.view_album_title),
                home.getString(R.string.unsorted_title), home.getString(R.string.revert_back),
                home.getString(R.string.delete_title)), titles);
        // After Finish no step remains, and the tour is recorded as shown.
        assertNull(step(home));
        assertTrue(Preferences.isShowCaseShown());

        click(home, R.id.imgHelpTutorial);
        // A second run of the tour ends at once on Skip.
        click(step(home).findViewById(R.id.skip));
        assertNull(step(home));
    }

    @Test
    public void homeRefreshesBackTwiceExitsSettingsOpens() throws Exception {
        photo(camera, "a.jpg");
        MainActivity home = startMain();
        photo(camera, "b.jpg");
        // b was added after start, so home_btn reloads and the total becomes 2.
        click(home, R.id.home_btn);
        assertEquals("2", text(home, R.id.totalImages_textView));

        click(home, R.id.settings_btn);
        assertNotNull(next(home, SettingsActivity.class));

        // The first back press only warns.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_exit), toast());
        // 3100 ms later the first press no longer counts, so the next press warns again instead of
        // exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A further press soon after exits.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moveWhoseRenameFailsSavesTheCopyIntoTheTargetAlbum() throws Exception {
        File a = photo(camera, "a.jpg");
        MainActivity home = startMain();

        // No Trips folder yet, so the plain rename fails and the photo is saved anew.
        home.onMoveImage(a, new File(pictures, "Trips/a.jpg"), BitmapFactory.decodeFile(a.getPath()));

        // The saved copy is named Photo.jpg rather than a.jpg, and the source file is removed.
        assertTrue(new File(pictures, "Trips/Photo.jpg").exists());
        assertFalse(a.exists());
    }

    @Test
    public void deniedStoragePermissionIsAskedAgainOnlyWhileThePromptCanShow() {
        // Every permission the app asks for is denied, so startup raises a request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(MainActivity.permissions());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The rationale flag is set for a single permission, the first one asked.
        String first = MainActivity.permissions()[0];

        // A first denial: the system shows the prompt again, and it stays over a turned screen.
        shadowOf(home.get().getPackageManager()).setShouldShowRequestPermissionRationale(first, true);
        denyAsked(home.get());
        // A new request is started after the first denial.
        assertNotNull(shadowOf(home.get()).peekNextStartedActivityForResult());
        home.recreate();
        idle();

        // A permanent denial is answered at once without a prompt, so asking again would loop.
        shadowOf(home.get().getPackageManager()).setShouldShowRequestPermissionRationale(first, false);
        denyAsked(home.get());
        // No further request is made; a toast tells the user instead.
        assertNull(shadowOf(home.get()).peekNextStartedActivityForResult());
        assertEquals("Please allow permission", toast());
    }

    private static String label(MainActivity home) {
        // Whitespace in the label, line breaks included, is collapsed so it compares as one line.
        return text(home, R.id.viewAlbumBtn).replaceAll("\\s+", " ").trim();
    }

    private static String alertTitle() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown in this test.
        return alert == null ? null : String.valueOf(shadowOf(alert).getTitle());
    }

    private static List<String> strip(MainActivity home) {
        List<String> names = new ArrayList<>();
        // Only rows laid out on a 1080 x 1920 screen are read.
        for (View row : rows(home.findViewById(R.id.folder_recycleView))) {
            names.add(((TextView) row.findViewById(R.id.folder_name_textView)).getText().toString());
        }
        return names;
    }

    private static View stripItem(MainActivity home, String name) {
        for (View row : rows(home.findViewById(R.id.folder_recycleView))) {
            if (name.equals(((TextView) row.findViewById(R.id.folder_name_textView)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no album " + name + " in the strip");
    }

    private static String shownPath(MainActivity home) {
        // The path at the pager's current index in the adapter's list.
        return home.mViewPagerAdapter.images.get(home.unsortedImage_viewPager.getCurrentItem());
    }

    /** The image of the page in front. */
    private static View shownImage(MainActivity home) {
        ViewPager pager = home.unsortedImage_viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, and the one whose left edge equals the pager's scroll offset
            // is the one in front.
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.imageViewMain);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** The system's answer to the permission request on screen: all denied. */
    private static void denyAsked(MainActivity home) {
        // Robolectric records the permission request as an activity started for a result, and its
        // extras name the permissions asked.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Replies with RESULT_OK and PERMISSION_DENIED for every name asked, as the system dialog
        // does after a denial.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        idle();
    }

    /** The tour step on screen once its delay has passed, or null. */
    private static View step(MainActivity home) {
        // Advances the clock 300 ms so that a step shown after a delay has been attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // A step is a MaterialShowcaseView added straight to the window's decor view.
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}
