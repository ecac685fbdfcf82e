/*
 * Drives the album photo viewer along the path a user takes to reach it. Each test first fills the
 * Trips album under Pictures. openViewer then walks from home through the album list and grid, and
 * records the grid's order in shown so tests can refer to a file by its grid index. Tests then
 * page, open the details dialog, share, remove, copy or move the photo on screen. Removal asks
 * twice, so answer() handles the app's alert first and answerDelete() the system request second.
 * The helpers at the end read the details dialog and the radio buttons on the move sheet.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.dalsafen.photos_manager_slidebox.activity.AlbumDetailsActivity;
import com.dalsafen.photos_manager_slidebox.activity.AlbumImageDetailActivity;
import com.dalsafen.photos_manager_slidebox.activity.ImageActivity;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;
import com.dalsafen.photos_manager_slidebox.model.AlbumDetailsList;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.stubs.MediaStoreStandIn;
import com.dalsafen.photos_manager_slidebox.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Photo viewer tests (AlbumImageDetailActivity, its pager and album list adapters). */
public class AlbumViewerTest extends AppTest {

    /** The album's photos in grid order. */
    private final List<File> shown = new ArrayList<>();

    @Test
    public void tappedPhotoOpensWithCounterThatFollowsSwipes() throws Exception {
        // Three photos give a first, a middle and a last page to page between.
        trips("a.jpg", "b.jpg", "c.jpg");
        AlbumImageDetailActivity viewer = openViewer(1);

        assertEquals("Trips", text(viewer, R.id.title_txtView));
        // The counter is one-based, so grid index 1 reads 2 of 3.
        assertEquals("2", text(viewer, R.id.count_textView));
        assertEquals("3", text(viewer, R.id.totalImages_textView));
        assertEquals(shown.get(1).getName(), details(viewer)[0]);
        page(viewer, 2);
        assertEquals("3", text(viewer, R.id.count_textView));
        // Paging back to 0 checks that the counter and the details follow the pager in both
        // directions.
        page(viewer, 0);
        assertEquals("1", text(viewer, R.id.count_textView));
        assertEquals(shown.get(0).getName(), details(viewer)[0]);
    }

    @Test
    public void detailsAndShareShowThePhotoOnScreen() throws Exception {
        trips("a.jpg", "b.jpg");
        AlbumImageDetailActivity viewer = openViewer(0);
        // Moving away from the tapped photo checks that details and share act on the page in
        // front, not on the photo that was opened.
        page(viewer, 1);

        File file = shown.get(1);
        // The tiny test JPEG is expected to read as 0 KB.
        assertEquals(Arrays.asList(file.getName(), "0 KB", file.getPath()), Arrays.asList(details(viewer)));
        click(viewer, R.id.share_imageView);
        // The viewer starts a chooser, and the SEND intent it wraps sits in the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a content Uri, so pathOf looks up its file path through the media
        // provider.
        assertEquals(file.getPath(), pathOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void removeDeletesThePhotoOnScreenThroughTheSystemRequest() throws Exception {
        trips("a.jpg", "b.jpg", "c.jpg");
        AlbumImageDetailActivity viewer = openViewer(0);
        page(viewer, 2);

        click(viewer, R.id.remove_photo);
        // YES on the app's alert comes first, and only then is a system delete request pending for
        // answerDelete.
        answer(true);
        answerDelete(viewer, true);

        assertFalse(shown.get(2).exists());
        assertTrue(shown.get(0).exists() && shown.get(1).exists());
        // The total drops from 3 to 2 once the third file is gone.
        assertEquals("2", text(viewer, R.id.totalImages_textView));
        assertEquals("Deleted successfully", toast());
    }

    @Test
    public void removeKeepsThePhotoOnNoOrDeny() throws Exception {
        trips("a.jpg", "b.jpg");
        AlbumImageDetailActivity viewer = openViewer(0);

        click(viewer, R.id.remove_photo);
        // NO stops before any system request is made, so no answerDelete follows here.
        answer(false);
        assertTrue(shown.get(0).exists());
        click(viewer, R.id.remove_photo);
        answer(true);
        // YES followed by a system denial must also keep the file and leave the total at 2.
        answerDelete(viewer, false);
        assertTrue(shown.get(0).exists());
        assertEquals("2", text(viewer, R.id.totalImages_textView));
    }

    @Test
    public void copyListsOtherAlbumsAndKeepsThePhotoOnScreen() throws Exception {
        trips("a.jpg", "b.jpg", "c.jpg");
        File work = album("Work");
        album("Zoo");
        // A dot-named folder is hidden and must not be offered as a target.
        album(".secret");
        AlbumImageDetailActivity viewer = openViewer(0);
        // This file is added after openViewer has filled shown. Its different name shows that the
        // copy lands beside it rather than replacing it, so Work ends with 2 files.
        photo(work, "old_" + shown.get(2).getName());
        page(viewer, 2);

        Dialog sheet = moveSheet(viewer);
        // The list leaves out Trips, the album the photo is already in, as well as .secret.
        assertEquals(Arrays.asList("Work", "Zoo"), albums(sheet));
        choose(sheet, "Work");
        // Ticking the checkbox turns the move into a copy, and the button label changes to match.
        click(sheet.findViewById(R.id.copy_photo_checkbox));
        assertEquals("Copy Photo", text(sheet, R.id.move_btn_textView));
        click(sheet.findViewById(R.id.move_btn_textView));

        assertTrue(new File(work, shown.get(2).getName()).exists());
        assertEquals(2, work.list().length);
        assertTrue(shown.get(2).exists());
    }

    @Test
    public void moveAsksWhetherToKeepTheOriginalAndNoDeletesThePhotoOnScreen() throws Exception {
        trips("a.jpg", "b.jpg", "c.jpg");
        File work = album("Work");
        AlbumImageDetailActivity viewer = openViewer(0);

        move(viewer, "Work");
        // YES keeps the original, so Work gains a copy while Trips keeps all three photos.
        answer(true);
        assertEquals(1, work.list().length);
        assertTrue(shown.get(0).exists());
        // The pictures are compared with a tolerance rather than byte for byte, so a re-encoded
        // JPEG still passes.
        assertSamePicture(shown.get(0), work.listFiles()[0]);

        page(viewer, 2);
        move(viewer, "Work");
        // NO removes the original through the system delete request, and the viewer then closes.
        answer(false);
        answerDelete(viewer, true);
        assertEquals(2, work.list().length);
        assertFalse(shown.get(2).exists());
        assertTrue(shown.get(0).exists() && shown.get(1).exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void nameAlreadyInTargetAsksToRenameIntoNumberedName() throws Exception {
        trips("a.jpg");
        File work = album("Work");
        // A file with the same name already in Work brings up the name-clash dialog.
        photo(work, "a.jpg");
        AlbumImageDetailActivity viewer = openViewer(0);

        Dialog sheet = moveSheet(viewer);
        choose(sheet, "Work");
        click(sheet.findViewById(R.id.copy_photo_checkbox));
        click(sheet.findViewById(R.id.move_btn_textView));
        // The rename button on the clash dialog stores the copy under a numbered name.
        click(dialog().findViewById(R.id.rename_btn_txtView));

        // Trips is left unchanged, Work holds both files, and the toast names a(1).jpg.
        assertEquals(Arrays.asList("a.jpg"), Arrays.asList(album("Trips").list()));
        assertEquals(2, work.list().length);
        assertTrue(toast().startsWith("Copied " + Constant.filePath + "Trips/a(1).jpg"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void moveOfANameAlreadyInTargetRenamesThenNoDeletesTheRenamedOriginal() throws Exception {
        trips("a.jpg");
        File work = album("Work");
        photo(work, "a.jpg");
        AlbumImageDetailActivity viewer = openViewer(0);

        move(viewer, "Work");
        click(dialog().findViewById(R.id.rename_btn_txtView));
        // NO on keeping the original, then allowing the system delete, leaves Trips empty after
        // the renamed move.
        answer(false);
        answerDelete(viewer, true);

        assertEquals(0, album("Trips").list().length);
        assertEquals(2, work.list().length);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void moveOfAPhotoThatCannotBeReadKeepsItAndClosesTheProgress() throws Exception {
        File bad = new File(album("Trips"), "bad.jpg");
        // Text bytes with a .jpg name cannot be decoded as a picture.
        Files.write(bad.toPath(), "not a picture".getBytes());
        // The file is indexed directly, because photo() would write a real JPEG.
        MediaStoreStandIn.scan(bad.getPath());
        album("Work");
        AlbumImageDetailActivity viewer = openViewer(0);

        move(viewer, "Work");

        // The progress dialog must be closed even though the move failed.
        assertFalse(dialog().isShowing());
        assertTrue(bad.exists());
    }

    @Test
    public void moveWithoutChosenAlbumAsksToSelectOne() throws Exception {
        trips("a.jpg");
        File work = album("Work");
        AlbumImageDetailActivity viewer = openViewer(0);

        // No radio button is chosen before the button is pressed.
        click(moveSheet(viewer).findViewById(R.id.move_btn_textView));

        assertEquals("Please select one album", toast());
        assertEquals(0, work.list().length);
        assertTrue(shown.get(0).exists());
    }

    /**
     * album() is called for every name, and mkdirs leaves an existing folder as it is.
     */
    private void trips(String... names) throws Exception {
        for (String name : names) {
            photo(album("Trips"), name);
        }
    }

    /** Home, "View Album", the Trips row, then the photo at index in the album's grid. */
    private AlbumImageDetailActivity openViewer(int index) {
        MainActivity home = startMain();
        click(home, R.id.viewAlbumBtn);
        ImageActivity albums = next(home, ImageActivity.class);
        // The first album row is taken to be Trips.
        click(rows(albums.findViewById(R.id.folders_recycleView)).get(0));
        AlbumDetailsActivity grid = next(albums, AlbumDetailsActivity.class);
        // Reads the grid's list from the shared Datacontroller map, keyed by the album's full path
        // with no trailing slash, so shown.get(i) is the photo in grid row i.
        for (AlbumDetailsList photo : Datacontroller.getInstance().imagesInsideFolderHashmap.get(Constant.filePath + "Trips")) {
            shown.add(new File(photo.getImage()));
        }
        // The tap goes to the row's card view, not to the row itself.
        click(rows(grid.findViewById(R.id.images_recycleView)).get(index).findViewById(R.id.cardView));
        return next(grid, AlbumImageDetailActivity.class);
    }

    /** The same size and, within JPEG's loss, the same colour. */
    private static void assertSamePicture(File expected, File actual) {
        Bitmap a = BitmapFactory.decodeFile(expected.getPath()), b = BitmapFactory.decodeFile(actual.getPath());
        // Sizes are compared as a WxH string so that a failure shows both sizes.
        assertEquals(a.getWidth() + "x" + a.getHeight(), b.getWidth() + "x" + b.getHeight());
        // Shifts of 0, 8 and 16 pick the blue, green and red bytes of the ARGB pixel at (4, 4),
        // leaving alpha out. Each channel may differ by at most 7 to allow for JPEG loss; for
        // example red 200 against 206 passes, but 200 against 208 fails.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((a.getPixel(4, 4) >> shift & 0xFF) - (b.getPixel(4, 4) >> shift & 0xFF)) < 8);
        }
    }

    private static void page(AlbumImageDetailActivity viewer, int index) {
        ((ViewPager) viewer.findViewById(R.id.image_viewPager)).setCurrentItem(index, false);
        // setCurrentItem without smooth scrolling switches pages at once, and idling runs the
        // posted work so the counter read next is current.
        idle();
    }

    /** Name, size and path from the details dialog, which is then closed. */
    private static String[] details(AlbumImageDetailActivity viewer) {
        // Opens the details dialog for the page in front, which becomes the latest dialog.
        click(viewer, R.id.image_details_imageView);
        Dialog d = dialog();
        String[] values = {text(d, R.id.filename_txtView), text(d, R.id.filesize_txtView), text(d, R.id.filepath_txtView)};
        // The cross button must dismiss the dialog, as the assertion below checks.
        click(d.findViewById(R.id.cross_btn));
        assertFalse(d.isShowing());
        return values;
    }

    private static String pathOf(Uri uri) {
        // DATA holds the file path of the media row the Uri points at, and the query expects that
        // row to exist.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static Dialog moveSheet(AlbumImageDetailActivity viewer) {
        // The move-to label opens the sheet, which becomes the latest dialog.
        click(viewer, R.id.moveTo_txtView);
        return dialog();
    }

    private static List<RadioButton> radios(Dialog sheet) {
        // The radios sit in one group: the first child of linear_layout in the first row of the
        // sheet's recycler. Every child of that group is cast to RadioButton.
        ViewGroup group = (ViewGroup) ((ViewGroup) rows(sheet.findViewById(R.id.album_recycleView)).get(0)
                .findViewById(R.id.linear_layout)).getChildAt(0);
        List<RadioButton> radios = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            radios.add((RadioButton) group.getChildAt(i));
        }
        return radios;
    }

    private static List<String> albums(Dialog sheet) {
        List<String> names = new ArrayList<>();
        for (RadioButton radio : radios(sheet)) {
            names.add(radio.getText().toString());
        }
        return names;
    }

    private static void choose(Dialog sheet, String album) {
        for (RadioButton radio : radios(sheet)) {
            // Matching is by label; a label that matches nothing chooses nothing.
            if (radio.getText().toString().equals(album)) {
                click(radio);
            }
        }
    }

    private static void move(AlbumImageDetailActivity viewer, String album) {
        Dialog sheet = moveSheet(viewer);
        choose(sheet, album);
        // The copy checkbox is left alone, so this is a move, not a copy.
        click(sheet.findViewById(R.id.move_btn_textView));
    }
}
