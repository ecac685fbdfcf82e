/*
 * Tests the album list screen reached from the home screen. The checks cover which folders are
 * listed and their order, the photo counts, and what opening an empty album does. They also check
 * that creating an album rejects blank, dot-leading and existing names, and that deleting works
 * both for an empty album and, through the system request, for an album with photos. Rows are
 * found by position, so each test chooses folder names whose order it relies on.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.activity.AlbumDetailsActivity;
import com.dalsafen.photos_manager_slidebox.activity.ImageActivity;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** Album list tests (ImageActivity and FolderListAdapter). */
public class AlbumListTest extends AppTest {

    /**
     * Trips holds two photos and beach none; .hidden begins with a dot and is left out, leaving 2
     * rows. beach comes first even though 'T' (84) sorts before 'b' (98) in plain character order.
     */
    @Test
    public void viewAlbumsListsThemWithCountsAndOpensOne() throws Exception {
        photo(album("Trips"), "a.jpg");
        photo(album("Trips"), "b.jpg");
        album("beach");
        album(".hidden");
        ImageActivity albums = openAlbums();

        assertEquals("beach", name(albums, 0));
        assertEquals("0", count(albums, 0));
        assertEquals("Trips", name(albums, 1));
        assertEquals("2", count(albums, 1));
        assertEquals(2, ((RecyclerView) albums.findViewById(R.id.folders_recycleView)).getAdapter().getItemCount());

        // The empty album opens nothing and toasts; Trips opens its grid.
        click(row(albums, 0));
        assertEquals(string(R.string.empty_folder), toast());
        click(row(albums, 1));
        AlbumDetailsActivity grid = next(albums, AlbumDetailsActivity.class);
        assertEquals("Trips", text(grid, R.id.folder_name_txtView));
    }

    /**
     * With no album folder at all, the button only toasts and starts no activity.
     */
    @Test
    public void viewAlbumsWithNoAlbumShowsToast() {
        MainActivity home = startMain();
        click(home, R.id.viewAlbumBtn);
        assertEquals(string(R.string.no_album), toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * A blank name and a dot-leading name both count as no name: the field shows an error, the
     * sheet stays open and no folder is created.
     */
    @Test
    public void createAlbumFromListRefusesEmptyDotAndExistingNames() {
        album("Trips");
        ImageActivity albums = openAlbums();
        click(albums, R.id.add_imageView);
        Dialog sheet = dialog();
        EditText field = sheet.findViewById(R.id.album_editText);

        for (String bad : new String[]{" ", ".secret"}) {
            field.setText(bad);
            click(sheet.findViewById(R.id.add_new_folder_linearLayout));
            assertEquals(string(R.string.album_name_first_enter), String.valueOf(field.getError()));
            assertTrue(sheet.isShowing());
        }
        assertFalse(new File(pictures, ".secret").exists());

        // An existing name is refused with the folder-exists toast.
        field.setText("Trips");
        click(sheet.findViewById(R.id.add_new_folder_linearLayout));
        assertEquals(string(R.string.folder_exists), toast());

        // The sheet is reopened for a valid name; the new Beach then lists ahead of Trips.
        click(albums, R.id.add_imageView);
        sheet = dialog();
        ((EditText) sheet.findViewById(R.id.album_editText)).setText("Beach");
        click(sheet.findViewById(R.id.add_new_folder_linearLayout));
        assertTrue(new File(pictures, "Beach").isDirectory());
        assertEquals(string(R.string.successful), toast());
        assertEquals("Beach", name(albums, 0));
        assertEquals("Trips", name(albums, 1));
    }

    /**
     * Empty lists before Trips, so row 0 is the empty album; its sheet hides rename, and only the
     * confirm dialog is answered before the folder goes.
     */
    @Test
    public void deleteEmptyAlbumAfterConfirmWithoutRenameOption() {
        album("Empty");
        album("Trips");
        ActivityController<ImageActivity> albums = openAlbumsKept();

        row(albums.get(), 0).performLongClick();
        Dialog sheet = dialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.renameAlbum_Btn).getVisibility());
        click(sheet.findViewById(R.id.removeAlbum_Btn));
        answer(true);

        assertFalse(new File(pictures, "Empty").exists());
        assertEquals(string(R.string.delete_success), toast());
        assertEquals(1, rows(albums.get()).size());
        assertEquals("Trips", name(albums.get(), 0));
    }

    /**
     * Keep lists before Trips. The first delete targets Keep and is declined, so k.jpg stays. The
     * second targets row 1, Trips, and is accepted, removing its photo and folder and leaving one
     * row.
     */
    @Test
    public void deleteAlbumWithPhotosThroughSystemRequest() throws Exception {
        File kept = photo(album("Keep"), "k.jpg");
        File gone = photo(album("Trips"), "t.jpg");
        ActivityController<ImageActivity> albums = openAlbumsKept();

        deleteRow(albums.get(), 0);
        answerDelete(albums.get(), false);
        assertTrue(kept.exists());

        deleteRow(albums.get(), 1);
        answerDelete(albums.get(), true);
        assertFalse(gone.exists());
        assertFalse(new File(pictures, "Trips").exists());
        assertTrue(kept.exists());
        assertEquals(1, rows(albums.get()).size());
        assertEquals("Keep", name(albums.get(), 0));
    }

    /**
     * Long-presses row i, taps remove and confirms, which leaves the system delete request pending
     * for the caller to answer.
     */
    private void deleteRow(ImageActivity albums, int i) {
        row(albums, i).performLongClick();
        click(dialog().findViewById(R.id.removeAlbum_Btn));
        answer(true);
    }

    /**
     * For tests that never reload, where the first activity is the one they need.
     */
    private ImageActivity openAlbums() {
        return openAlbumsKept().get();
    }

    /** Opens the album list, keeping its controller: a reload replaces the activity. */
    private ActivityController<ImageActivity> openAlbumsKept() {
        MainActivity home = startMain();
        click(home, R.id.viewAlbumBtn);
        return nextKept(home, ImageActivity.class);
    }

    private static List<View> rows(ImageActivity albums) {
        return rows((RecyclerView) albums.findViewById(R.id.folders_recycleView));
    }

    private static View row(ImageActivity albums, int i) {
        return rows(albums).get(i);
    }

    /**
     * Reads the name label of row i.
     */
    private static String name(ImageActivity albums, int i) {
        return ((TextView) row(albums, i).findViewById(R.id.folder_name_textView)).getText().toString();
    }

    /**
     * Reads the count label of row i as text, for example "2".
     */
    private static String count(ImageActivity albums, int i) {
        return ((TextView) row(albums, i).findViewById(R.id.count_textView)).getText().toString();
    }
}
