package com.dalsafen.photos_manager_slidebox.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File, media-index and screen helpers shared by the activities and adapters.
 */
public class Util {

    /**
     * Copies src into destDir under its own name; keepSource false deletes src afterwards (a move).
     * A move fails rather than replace a file of that name already in destDir.
     */
    public static boolean copyOrMoveFileFromTrash(File src, File destDir, boolean keepSource) {
        try {
            if (keepSource) {
                Files.copy(src.toPath(), new File(destDir, src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(src.toPath(), new File(destDir, src.getName()).toPath());
            }
        } catch (IOException e) {
            return false;
        }
        return keepSource || src.delete();
    }

    /** Same copy as copyOrMoveFileFromTrash, but here true means move. */
    public static boolean copyFileFromTrash(File src, File destDir, boolean isMove) {
        return copyOrMoveFileFromTrash(src, destDir, !isMove);
    }

    /** Copies the home photo into an album under its own name and has the media index see the copy. */
    public static boolean copyOrMoveFileFromDashboard(File src, File destDir, boolean keepSource, Context context) {
        boolean copied = copyOrMoveFileFromTrash(src, destDir, keepSource);
        if (copied) {
            refreshGallery(new File(destDir, src.getName()), context);
        }
        return copied;
    }

    /** Asks the user, through the system dialog, to delete these media uris (API 30+); the answer comes to onActivityResult. */
    public static void deleteFile_On_UpperOS(List<Uri> uris, Activity activity, int requestCode) {
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
        try {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /** Removes a media index row (below API 30). */
    public static void deleteAPI28(Uri uri, Context context) {
        context.getContentResolver().delete(uri, null, null);
    }

    /** Deletes one file and lets the media index drop it; true when the file is gone. */
    public static boolean deleteFile(File file, Context context) {
        file.delete();
        refreshGallery(file, context);
        return !file.exists();
    }

    /** Deletes a file, or a folder with everything in it; true when it is gone. */
    public static boolean deleteFiles(File fileOrDir, Context context) {
        File[] children = fileOrDir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child, context);
            }
        }
        return deleteFile(fileOrDir, context);
    }

    /** Returns the media content uri of an image, indexing it first if it exists but has no row; null otherwise. */
    public static Uri getImageContentUri_(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Asks the media scanner to index this path; a missing path is fine. */
    public static void refreshGallery(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Re-creates the screen so its lists re-read the disk; a screen already closing stays closed. */
    public static void reload(Activity activity) {
        if (!activity.isFinishing()) {
            activity.recreate();
        }
    }

    /** Renames album folder oldAlbumName to newAlbumName under Constant.filePath. */
    public static boolean renameFile(String oldAlbumName, String newAlbumName) {
        return new File(Constant.filePath + oldAlbumName).renameTo(new File(Constant.filePath + newAlbumName));
    }

    /** Formats a time such as File.lastModified() for the details dialog. */
    public static String getDate(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /** Maker and model of the device. */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** MIME type from the file extension, or null when unknown. */
    public static String getMimeType(Context context, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** Hides the soft keyboard. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True on Android 5.0 and later. */
    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Document uri of a file on primary shared storage, or "" when it lies elsewhere. */
    public static String getUriPath(String absolutePath, Context context) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        if (!absolutePath.startsWith(root)) {
            return "";
        }
        return DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                "primary:" + absolutePath.substring(root.length())).toString();
    }

    /** Wraps a plain file as a DocumentFile; this route needs no folder permission, so the flags do not matter. */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, boolean create, Context context) {
        return DocumentFile.fromFile(file);
    }

    /** Prints a debug line when Constant.isDebug is on. */
    public static void System_out_println(String msg) {
        if (Constant.isDebug) {
            System.out.println(msg);
        }
    }

    /** The app's versionName, or "" if it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens a web address in the browser. */
    public static void openURL(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
