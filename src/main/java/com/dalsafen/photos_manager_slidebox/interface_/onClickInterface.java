package com.dalsafen.photos_manager_slidebox.interface_;

/**
 * Reports a tapped thumbnail by its position and path.
 */
public interface onClickInterface {
    void onClickImage(int position, String path);
}
