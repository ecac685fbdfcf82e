package com.dalsafen.photos_manager_slidebox.interface_;

/**
 * Tells the album screen how many photos are checked.
 */
public interface AlbumCheckbox {
    void onQuantityChange(int count);
}
