package com.dalsafen.photos_manager_slidebox.interface_;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Asks the home screen to move a photo from source to target.
 */
public interface dashboardMoveFileInterface {
    void onMoveImage(File source, File target, Bitmap bitmap);
}
