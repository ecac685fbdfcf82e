package com.dalsafen.photos_manager_slidebox.interface_;

import com.dalsafen.photos_manager_slidebox.model.DeleteListPoJo;

import java.util.ArrayList;

/**
 * Tells the trash screen which photos are checked.
 */
public interface QuantityListener {
    void onQuantityChange(ArrayList<DeleteListPoJo> selected);
}
