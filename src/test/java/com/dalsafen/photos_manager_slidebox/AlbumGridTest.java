/*
 * Tests the album screen end to end. Each test builds a Trips folder of named photos, opens it
 * from the home screen through the album list, then drives the grid and its more sheet. The sheet
 * covers select all, share, delete and rename. Cells are identified by the path in their
 * long-press details dialog rather than by assumed order, and the kept controller gives access to
 * the screen that a reload recreates.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.activity.AlbumDetailsActivity;
import com.dalsafen.photos_manager_slidebox.activity.ImageActivity;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/** Album grid tests (AlbumDetailsActivity and AlbumDetailsAdapter). */
public class AlbumGridTest extends AppTest {

    /**
     * The Trips folder made by openTrips; tests check whether it still exists after deletes and
     * renames.
     */
    private File trips;
    /** The open album screen; a reload replaces the activity it holds. */
    private ActivityController<AlbumDetailsActivity> screen;

    /**
     * No cell order is assumed: the long-pressed cell's name must be one of the three, and its
     * path must lie inside Trips.
     */
    @Test
    public void gridShowsAlbumPhotosAndDetailsOnLongPress() throws Exception {
        AlbumDetailsActivity grid = openTrips("a.jpg", "b.jpg", "c.jpg");

        assertEquals("Trips", text(grid, R.id.folder_name_txtView));
        assertEquals("3 photos", text(grid, R.id.photos_count_txtView));
        RecyclerView list = grid.findViewById(R.id.images_recycleView);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, rows(list).size());

        cell(grid, 0).findViewById(R.id.cardView).performLongClick();
        Dialog details = dialog();
        String name = ((TextView) details.findViewById(R.id.filename_txtView)).getText().toString();
        assertTrue(name, Arrays.asList("a.jpg", "b.jpg", "c.jpg").contains(name));
        assertEquals(new File(trips, name).getPath(), ((TextView) details.findViewById(R.id.filepath_txtView)).getText().toString());
        // Size is whole kilobytes, rounded down: a 3000-byte file shows as 3000 / 1024 = 2 KB.
        assertEquals(new File(trips, name).length() / 1024 + " KB", ((TextView) details.findViewById(R.id.filesize_txtView)).getText().toString());
    }

    @Test
    public void selectAllChecksEveryPhoto() throws Exception {
        AlbumDetailsActivity grid = openTrips("a.jpg", "b.jpg", "c.jpg");

        // Checking one box must leave the others unchecked before select all checks all three.
        click(box(grid, 1));
        assertTrue(box(grid, 1).isChecked());
        assertFalse(box(grid, 0).isChecked());

        more(grid, R.id.selectAll_textView);
        for (int i = 0; i < 3; i++) {
            assertTrue("photo " + i, box(grid, i).isChecked());
        }
    }

    /**
     * With nothing checked, share only toasts; with cells 0 and 2 checked, it must send exactly
     * their two content uris, in cell order.
     */
    @Test
    public void shareSelectedPhotosSendsTheirContentUris() throws Exception {
        AlbumDetailsActivity grid = openTrips("a.jpg", "b.jpg", "c.jpg");
        more(grid, R.id.share_textView);
        assertEquals("Select at-least one image", toast());

        click(box(grid, 0));
        click(box(grid, 2));
        more(grid, R.id.share_textView);

        // The started intent carries the send intent inside EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(uri(grid, 0), uri(grid, 2)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteSelectedPhotosThroughSystemRequest() throws Exception {
        AlbumDetailsActivity grid = openTrips("a.jpg", "b.jpg", "c.jpg");
        more(grid, R.id.remove_textView);
        assertEquals("Select at-least one image", toast());

        click(box(grid, 0));
        click(box(grid, 1));
        // Paths are read before deleting, since the files are then checked on disk.
        File first = file(grid, 0), second = file(grid, 1), third = file(grid, 2);
        more(grid, R.id.remove_textView);
        answer(true);
        // Declining the system delete request must leave both checked files in place.
        answerDelete(grid, false);
        assertTrue(first.exists() && second.exists());

        more(grid, R.id.remove_textView);
        answer(true);
        // Accepting the request removes only the two checked files; the unchecked third one stays.
        answerDelete(grid, true);
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(third.exists());
    }

    /**
     * Deleting the album's last photo also removes the now-empty folder, finishes the screen and
     * toasts the album-deleted message.
     */
    @Test
    public void deletingTheOnlyPhotoRemovesTheAlbum() throws Exception {
        AlbumDetailsActivity grid = openTrips("a.jpg");
        click(box(grid, 0));
        more(grid, R.id.remove_textView);
        answer(true);
        answerDelete(grid, true);
        assertFalse(trips.exists());
        assertTrue(grid.isFinishing());
        assertEquals(string(R.string.delete_album_success), toast());
    }

    /**
     * A blank name leaves the sheet open with a field error; the existing name Work toasts and
     * moves nothing; a new name renames the folder and reloads the screen.
     */
    @Test
    public void renameAlbumFromMoreSheet() throws Exception {
        album("Work");
        AlbumDetailsActivity grid = openTrips("a.jpg");

        EditText field = renameTo(grid, "");
        assertEquals(string(R.string.album_name_first_enter), String.valueOf(field.getError()));
        assertTrue(dialog().isShowing());

        renameTo(grid, "Work");
        assertEquals(string(R.string.already_exist), toast());
        assertTrue(new File(trips, "a.jpg").exists());

        renameTo(grid, "Holidays");
        assertFalse(trips.exists());
        assertEquals(string(R.string.successful_rename), toast());
        // The reload replaced the activity, so the grid is fetched again from the kept controller.
        grid = screen.get();
        assertEquals("Holidays", text(grid, R.id.folder_name_txtView));
        assertEquals(new File(pictures, "Holidays/a.jpg"), file(grid, 0));

        // A second rename, made from the reloaded screen, must work with its new album name.
        renameTo(grid, "Summer");
        assertTrue(new File(pictures, "Summer/a.jpg").exists());
        assertEquals("Summer", text(screen.get(), R.id.folder_name_txtView));
    }

    /**
     * Opens the rename sheet, types the name and taps rename; it returns the field so the caller
     * can read its error.
     */
    private EditText renameTo(AlbumDetailsActivity grid, String name) {
        more(grid, R.id.rename_textView);
        Dialog sheet = dialog();
        EditText field = sheet.findViewById(R.id.album_editText);
        field.setText(name);
        click(sheet.findViewById(R.id.rename_btn));
        return field;
    }

    /** Opens the "Trips" album, holding these photos, from the home screen's album list. */
    private AlbumDetailsActivity openTrips(String... names) throws Exception {
        // Row 0 of the album list is taken to be Trips; the only other album any test here makes
        // is Work, which comes after it.
        trips = album("Trips");
        for (String name : names) {
            photo(trips, name);
        }
        MainActivity home = startMain();
        click(home, R.id.viewAlbumBtn);
        ImageActivity albums = next(home, ImageActivity.class);
        click(rows(albums.findViewById(R.id.folders_recycleView)).get(0));
        // The controller is kept so tests can reach the new activity after a reload.
        screen = nextKept(albums, AlbumDetailsActivity.class);
        return screen.get();
    }

    /**
     * Opens the more sheet, then taps the given option inside it.
     */
    private static void more(AlbumDetailsActivity grid, int option) {
        click(grid, R.id.more_btn_imageView);
        click(dialog().findViewById(option));
    }

    private static View cell(AlbumDetailsActivity grid, int i) {
        return rows(grid.findViewById(R.id.images_recycleView)).get(i);
    }

    private static CheckBox box(AlbumDetailsActivity grid, int i) {
        return cell(grid, i).findViewById(R.id.multi_delete_select_checkbox);
    }

    /** The file shown in cell i, read through its details dialog. */
    private File file(AlbumDetailsActivity grid, int i) {
        cell(grid, i).findViewById(R.id.cardView).performLongClick();
        Dialog details = dialog();
        File file = new File(((TextView) details.findViewById(R.id.filepath_txtView)).getText().toString());
        // Closed here so the details dialog does not stay open over the next step.
        details.dismiss();
        return file;
    }

    /** The media content uri of the photo in cell i. */
    private Uri uri(AlbumDetailsActivity grid, int i) {
        File file = file(grid, i);
        // Looks the file up by its DATA path in the media index, the same query
        // Util.getImageContentUri_ makes, so the expected uris are the rows the index holds.
        try (Cursor c = grid.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID},
                Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }
}
