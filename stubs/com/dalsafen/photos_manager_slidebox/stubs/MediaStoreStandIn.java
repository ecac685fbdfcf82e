// Stand-in for the device's MediaStore provider (authority "media"), its media scanner and the
// system delete confirmation, which Robolectric lacks in a usable form: its own provider has no
// call(), refuses _data and writes outside the public storage root, and its scanner only records paths.
// Like the device's provider, it follows files and folders renamed through java.io.File.
package com.dalsafen.photos_manager_slidebox.stubs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The image rows of the emulated shared storage, in an in-memory SQLite table. Every content://media
 * uri reads that one table; a number at the end of the uri picks one row. Register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String TABLE = "files";
    /** The provider registered last; the static calls act on it. */
    private static MediaStoreStandIn current;

    private SQLiteDatabase db;
    /** Uris of the delete request waiting for the user's answer. */
    private final List<Uri> pendingDelete = new ArrayList<>();

    @Override
    public boolean onCreate() {
        if (current != null) {
            current.db.close();
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, description TEXT, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
                + " mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, _size INTEGER, file_key TEXT)");
        current = this;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        followRenames();
        scanRecorded();
        return db.query(TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    /** A row for the file named by _data, or for a new file at relative_path under the storage root. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = values.containsKey(Media.DATA) ? new File(values.getAsString(Media.DATA)) : newFile(values);
        ContentValues row = new ContentValues(values);
        row.putAll(describe(file));
        if (!row.containsKey(Media.DATE_ADDED)) {
            row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insertOrThrow(TABLE, null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        followRenames();
        return db.update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }

    /** Deletes the matching rows and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        followRenames();
        try (Cursor cursor = db.query(TABLE, new String[]{Media.DATA}, where(uri, selection), args(uri, selectionArgs), null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(TABLE, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Opens the file of the row the uri names. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        followRenames();
        try (Cursor cursor = db.query(TABLE, new String[]{Media.DATA}, where(uri, null), args(uri, null), null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            // A file written through the provider exists only now.
            ContentValues key = new ContentValues();
            key.put("file_key", key(file));
            db.update(TABLE, key, where(uri, null), args(uri, null));
            return descriptor;
        }
    }

    /**
     * A row whose file is gone takes the path where a file with its key (device and inode, which a
     * rename keeps) now is under the storage root, unless another row holds that path.
     */
    private void followRenames() {
        Map<String, String> gone = new HashMap<>();
        Set<String> indexed = new HashSet<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"_id", Media.DATA, "file_key"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                indexed.add(cursor.getString(1));
                if (cursor.getString(2) != null && !new File(cursor.getString(1)).exists()) {
                    gone.put(cursor.getString(2), cursor.getString(0));
                }
            }
        }
        if (!gone.isEmpty()) {
            follow(root(), gone, indexed);
        }
    }

    private void follow(File dir, Map<String, String> gone, Set<String> indexed) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length && !gone.isEmpty(); i++) {
            if (files[i].isDirectory()) {
                follow(files[i], gone, indexed);
                continue;
            }
            String id = indexed.contains(files[i].getPath()) ? null : gone.remove(key(files[i]));
            if (id != null) {
                ContentValues moved = new ContentValues();
                moved.put(Media.DATA, files[i].getPath());
                db.update(TABLE, moved, "_id=?", new String[]{id});
                scan(files[i].getPath());
            }
        }
    }

    /**
     * Answers MediaStore.createDeleteRequest: the uris are kept until answerDeleteRequest, and the
     * bundle carries the PendingIntent under "result", where MediaStore reads it.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return null;
        }
        ClipData uris = extras.getParcelable("clip_data");
        pendingDelete.clear();
        for (int i = 0; i < uris.getItemCount(); i++) {
            pendingDelete.add(uris.getItemAt(i).getUri());
        }
        Intent intent = new Intent();
        intent.setClipData(uris);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /**
     * Plays the user's answer to the last system delete request: allow deletes its rows and their
     * files, deny deletes nothing. The activity is paused, gets RESULT_OK or RESULT_CANCELED in
     * onActivityResult under the request code it used, then resumes.
     */
    public static void answerDeleteRequest(Activity activity, boolean allow) {
        // The confirmation is an activity over the screen, which is paused while it shows.
        invoke(activity, "performPause", new Class<?>[0]);
        if (allow) {
            for (Uri uri : current.pendingDelete) {
                current.delete(uri, null, null);
            }
        }
        current.pendingDelete.clear();
        // Robolectric keeps the request on the activity's shadow; it is not on this code's compile path.
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, activity);
            Object request = shadow.getClass().getMethod("getLastIntentSenderRequest").invoke(shadow);
            int requestCode = request.getClass().getField("requestCode").getInt(request);
            shadow.getClass().getMethod("callOnActivityResult", int.class, int.class, Intent.class)
                    .invoke(shadow, requestCode, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        invoke(activity, "performResume", new Class<?>[]{boolean.class, String.class}, false, "answerDeleteRequest");
    }

    /** Calls the hidden Activity method the system's lifecycle uses. */
    private static void invoke(Activity activity, String name, Class<?>[] types, Object... args) {
        try {
            Method method = Activity.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(activity, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the device's scanner does for a path: indexes the image file there, or drops its row when there is none. */
    public static void scan(String path) {
        File file = new File(path);
        String[] args = {file.getPath()};
        if (!isMedia(file)) {
            current.db.delete(TABLE, "_data=?", args);
            return;
        }
        ContentValues row = describe(file);
        if (current.db.update(TABLE, row, "_data=?", args) == 0) {
            row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            row.put(Media.DATE_TAKEN, file.lastModified());
            current.db.insertOrThrow(TABLE, null, row);
        }
    }

    /** Scans every path given to MediaScannerConnection.scanFile since the last call; Robolectric only records them. */
    public static void scanRecorded() {
        try {
            Class<?> scanner = Class.forName("org.robolectric.shadows.ShadowMediaScannerConnection");
            @SuppressWarnings("unchecked")
            Set<String> paths = (Set<String>) scanner.getMethod("getSavedPaths").invoke(null);
            scanner.getMethod("reset").invoke(null);
            for (String path : new TreeSet<>(paths)) {
                scan(path);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shared storage root, the parent of the public Pictures folder. */
    private static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
    }

    /** The path below the storage root, or null for a file outside it. */
    private static String relative(File file) {
        String root = root().getPath() + "/";
        return file.getPath().startsWith(root) ? file.getPath().substring(root.length()) : null;
    }

    /** An image file under the storage root, outside Android/ and hidden folders, as the scanner indexes. */
    private static boolean isMedia(File file) {
        String relative = relative(file);
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        return file.isFile() && mime != null && mime.startsWith("image/") && relative != null
                && !relative.startsWith("Android/") && !("/" + relative).contains("/.");
    }

    /** The file for a relative_path insert, named by _display_name or title; "Photo (1).jpg" when "Photo.jpg" is taken. */
    private static File newFile(ContentValues values) {
        String name = values.containsKey(Media.DISPLAY_NAME) ? values.getAsString(Media.DISPLAY_NAME)
                : values.getAsString(Media.TITLE) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(values.getAsString(Media.MIME_TYPE));
        File dir = new File(root(), values.getAsString(Media.RELATIVE_PATH));
        dir.mkdirs();
        int dot = name.lastIndexOf('.');
        File file = new File(dir, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
        }
        return file;
    }

    /** The columns the provider derives from the file itself. */
    private static ContentValues describe(File file) {
        File dir = file.getParentFile();
        ContentValues row = new ContentValues();
        row.put(Media.DATA, file.getPath());
        row.put(Media.DISPLAY_NAME, file.getName());
        row.put(Media.BUCKET_ID, dir.getPath().toLowerCase(Locale.ROOT).hashCode());
        row.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
        row.put(Media.RELATIVE_PATH, relative(dir) + "/");
        row.put(Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
        row.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(Media.SIZE, file.length());
        row.put("file_key", key(file));
        return row;
    }

    /** The file's device and inode, or null when there is no such file. */
    private static String key(File file) {
        try {
            return String.valueOf(Files.readAttributes(file.toPath(), BasicFileAttributes.class).fileKey());
        } catch (IOException e) {
            return null;
        }
    }

    /** The selection, narrowed to the row whose id ends the uri. */
    private static String where(Uri uri, String selection) {
        return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    private static boolean isRow(Uri uri) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }
}
