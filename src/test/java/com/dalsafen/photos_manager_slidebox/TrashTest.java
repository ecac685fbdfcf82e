/*
 * Checks the trash screen against real files placed by trashed and opened from the home screen's
 * trash icon. It covers the grid, the full-size dialog and the details dialog. It also covers
 * recovering all or only the checked photos into download, leaving a photo whose name download
 * already holds, and deleting all or only the checked files. answer plays the user's reply to each
 * confirmation, and every read of the screen goes through the kept controller in trash.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.boycy815.pinchimageview.PinchImageView;
import com.dalsafen.photos_manager_slidebox.activity.DeleteActivity;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Trash tests (DeleteActivity, DeleteAdapter). */
public class TrashTest extends AppTest {

    /** The trash screen; Util.reload swaps its activity, so tests read it through this. */
    private ActivityController<DeleteActivity> trash;

    @Test
    public void trashShowsGridFullViewAndDetails() throws Exception {
        File x = trashed("x.jpg");
        File y = trashed("y.jpg");
        // A file whose name starts with a dot is placed in the trash but must not appear, so the
        // grid holds 2 rows for 3 files.
        trashed(".hidden.jpg");
        openTrash();

        RecyclerView grid = screen().findViewById(R.id.delete_recycleView);
        assertEquals(2, grid.getAdapter().getItemCount());
        click(row(0).findViewById(R.id.imageView));
        Dialog full = dialog();
        assertTrue(full.findViewById(R.id.fullpage_imageview) instanceof PinchImageView);
        click(full.findViewById(R.id.cross_btn_fullview));
        assertFalse(full.isShowing());

        Set<String> paths = new HashSet<>();
        // Row order is not fixed, so the two paths are gathered in a set and compared at the end.
        for (int i = 0; i < 2; i++) {
            row(i).findViewById(R.id.imageView).performLongClick();
            // The details dialog is built from posted work, so the looper is idled before it is
            // read.
            idle();
            String name = text(dialog(), R.id.filename_txtView);
            // The path shown must be the trash folder followed by the shown name, which ties each
            // row's name to its file.
            assertEquals(x.getParent() + "/" + name, text(dialog(), R.id.filepath_txtView));
            paths.add(text(dialog(), R.id.filepath_txtView));
            click(dialog().findViewById(R.id.cross_btn));
        }
        assertEquals(new HashSet<>(Arrays.asList(x.getPath(), y.getPath())), paths);
    }

    @Test
    public void recoverAllMovesEveryTrashedPhotoIntoDownload() throws Exception {
        File x = trashed("x.jpg");
        File y = trashed("y.jpg");
        openTrash();

        assertEquals("Recover All", text(screen(), R.id.recover_all_photos_btn));
        click(screen(), R.id.recover_all_photos_btn);
        answer(true);

        assertFalse(x.exists() || y.exists());
        assertTrue(new File(download, "x.jpg").exists() && new File(download, "y.jpg").exists());
        // Once nothing is left in the trash the screen finishes.
        assertTrue(screen().isFinishing());
    }

    @Test
    public void recoverLeavesInTrashAPhotoWhoseNameDownloadHolds() throws Exception {
        File y = trashed("y.jpg");
        File mine = new File(download, "y.jpg");
        Files.write(mine.toPath(), "mine".getBytes());
        openTrash();

        click(screen(), R.id.recover_all_photos_btn);
        answer(true);

        // The file already in download keeps its own bytes and the trashed one stays, so a name
        // clash never overwrites.
        assertEquals("mine", new String(Files.readAllBytes(mine.toPath())));
        assertTrue(y.exists());
    }

    @Test
    public void recoverMovesOnlyTheCheckedPhotos() throws Exception {
        trashed("x.jpg");
        trashed("y.jpg");
        trashed("z.jpg");
        openTrash();
        click(screen(), R.id.recover_all_photos_btn);
        // Refusing the recover-all prompt leaves the screen open for picking single photos.
        answer(false);

        check(0);
        check(1);
        // The button label becomes the checked count, spaced as shown; unchecking row 1 below
        // drops 2 to 1.
        assertEquals("Recover   2", text(screen(), R.id.recover_all_photos_btn));
        check(1);
        assertEquals("Recover   1", text(screen(), R.id.recover_all_photos_btn));
        click(screen(), R.id.recover_all_photos_btn);
        answer(true);

        assertEquals(1, download.list().length);
        assertEquals(2, trashDir.list().length);
        // One photo moved and two stayed, and the moved file's name no longer exists in the trash.
        assertFalse(new File(trashDir, download.list()[0]).exists());
        assertEquals(2, ((RecyclerView) screen().findViewById(R.id.delete_recycleView)).getAdapter().getItemCount());
        // After the checked photo is recovered the selection is cleared and the label returns to
        // Recover All.
        assertEquals("Recover All", text(screen(), R.id.recover_all_photos_btn));
    }

    @Test
    public void deleteAllRemovesEveryTrashedFileAfterConfirm() throws Exception {
        trashed("x.jpg");
        trashed("y.jpg");
        openTrash();

        click(screen(), R.id.delete_all_photos_btn);
        // Refusing the delete prompt must leave both files.
        answer(false);
        assertEquals(2, trashDir.list().length);
        click(screen(), R.id.delete_all_photos_btn);
        answer(true);

        assertEquals(0, trashDir.list().length);
        // Deleting removes files outright; nothing is moved to download.
        assertEquals(0, download.list().length);
        assertEquals("Photo deleted permanently", toast());
        assertTrue(screen().isFinishing());
    }

    @Test
    public void deleteRemovesOnlyTheCheckedFiles() throws Exception {
        trashed("x.jpg");
        trashed("y.jpg");
        trashed("z.jpg");
        openTrash();

        check(2);
        assertEquals("Delete   1", text(screen(), R.id.delete_all_photos_btn));
        click(screen(), R.id.delete_all_photos_btn);
        answer(true);

        assertEquals(2, trashDir.list().length);
        assertEquals(2, ((RecyclerView) screen().findViewById(R.id.delete_recycleView)).getAdapter().getItemCount());
        // Two files remain, so the screen stays open, unlike after Delete All.
        assertFalse(screen().isFinishing());
    }

    /** Home, then the trash icon; keeps the controller so a reloaded screen can be found. */
    private void openTrash() {
        MainActivity home = startMain();
        click(home, R.id.trash_lottie_animation);
        // nextKept keeps the controller rather than the activity, so screen always returns the
        // current instance.
        trash = nextKept(home, DeleteActivity.class);
    }

    private DeleteActivity screen() {
        return trash.get();
    }

    private View row(int index) {
        return rows(screen().findViewById(R.id.delete_recycleView)).get(index);
    }

    private void check(int index) {
        click(row(index).findViewById(R.id.multi_delete_select_checkbox));
    }
}
