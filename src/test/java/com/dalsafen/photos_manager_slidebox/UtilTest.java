/*
 * Checks the Util rules the screens rely on, using files placed by photo and album and the media
 * provider behind the application context. It covers the opposite meanings of the boolean in the
 * two trash copy methods and the content-uri lookup, which reuses a row, adds one, or gives null.
 * It also covers album renames under Pictures and MIME types from file extensions. rowOf queries
 * the provider directly, so the test can see whether a row exists before Util touches it.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalsafen.photos_manager_slidebox.utils.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The Util rules the screens rest on. */
public class UtilTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copyKeepsTheSourceOnTrueWhileCopyFromTrashMovesOnTrue() throws Exception {
        File target = album("Trips");
        File a = photo(camera, "a.jpg"), b = photo(camera, "b.jpg"), c = photo(camera, "c.jpg"), d = photo(camera, "d.jpg");

        // copyOrMoveFileFromTrash keeps the source on true and moves it on false;
        // copyFileFromTrash below does the reverse, moving on true.
        assertTrue(Util.copyOrMoveFileFromTrash(a, target, true));
        assertTrue(Util.copyOrMoveFileFromTrash(b, target, false));
        assertTrue(Util.copyFileFromTrash(c, target, true));
        assertTrue(Util.copyFileFromTrash(d, target, false));

        assertTrue(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());
        assertTrue(d.exists());
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            // Each file reaches the target whether it was copied or moved, so only the source
            // checks above tell the two apart.
            assertTrue(name, new File(target, name).exists());
        }
    }

    @Test
    public void contentUriFindsTheRowAddsAMissingRowAndIsNullForAMissingFile() throws Exception {
        File indexed = photo(camera, "a.jpg");
        File unindexed = new File(camera, "b.jpg");
        // The copy is made with Files.copy and never scanned, so it has a file but no row.
        Files.copy(indexed.toPath(), unindexed.toPath());

        // A file that already has a row gets that row's uri back.
        assertEquals(rowOf(indexed), Util.getImageContentUri_(context, indexed));
        assertNull(rowOf(unindexed));
        Uri added = Util.getImageContentUri_(context, unindexed);
        assertNotNull(added);
        assertEquals(rowOf(unindexed), added);
        // The added row is a new one, not the indexed file's row.
        assertNotEquals(rowOf(indexed), added);
        // A path with no file gets null, not a new row.
        assertNull(Util.getImageContentUri_(context, new File(camera, "gone.jpg")));
    }

    private Uri rowOf(File file) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            // Builds the same item uri form Util returns, so the two can be compared with equals;
            // no matching _data row gives null.
            return cursor.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)) : null;
        }
    }

    @Test
    public void renameMovesTheAlbumFolderUnderPictures() throws Exception {
        photo(album("Trips"), "a.jpg");

        // Album names, not paths, are passed; both are taken under the Pictures folder, and the
        // photo moves with its folder.
        assertTrue(Util.renameFile("Trips", "Travel"));

        assertFalse(new File(pictures, "Trips").exists());
        assertTrue(new File(pictures, "Travel/a.jpg").exists());
    }

    @Test
    public void mimeTypeComesFromTheExtensionInAnyCase() {
        assertEquals("image/jpeg", Util.getMimeType(context, new File("a.jpg")));
        // The extension is matched whatever its case, so .PNG still gives image/png.
        assertEquals("image/png", Util.getMimeType(context, new File("b.PNG")));
        assertNull(Util.getMimeType(context, new File("c.unknownext")));
    }
}
