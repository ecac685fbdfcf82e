package com.dalsafen.photos_manager_slidebox.utils;

import android.os.Environment;

/**
 * Folders, labels, result codes and links shared across the app.
 */
public class Constant {

    public static boolean isDebug = false;

    /** Album root: the public Pictures folder, ending with a separator. */
    public static String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
    /** Where recovered and undone photos go. */
    public static String filePathDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    /** Hidden staging folder for a photo whose name is already in the trash. */
    public static String fileRecoveryPath = filePath + ".Recovery";

    public static final String NOMEDIA = ".nomedia";
    public static final String SAVETOALBUM = "Save to album";

    public static final String recoverAllButtonString = "Recover All";
    public static final String deleteAllButtonString = "Delete All";

    public static boolean isPerformRecoverOrDeletePhoto = false;

    public static final int MoveSinglePhoto = 201;
    public static final int CopySinglePhoto = 202;
    public static final int RemoveSinglePhoto = 204;

    public static final String PM_PACKAGE_NAME = "com.dalsafen.photos_manager_slidebox";

    public static final String privacy_policy = "https://www.vendor.example/privacy-policy";
    public static final String terms_Condition = "https://www.vendor.example/terms-and-conditions";
    public static final String sShareURL = "https://www.vendor.example/apps";
    public static final String sProVersionURL = "https://play.google.com/store/apps/details?id=";
}
