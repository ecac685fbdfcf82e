/*
 * Lazily builds one static instance whose four public maps are mutable and keyed by string, so
 * every caller of getInstance reads and writes the same lists for as long as the class stays
 * loaded.
 */
package com.dalsafen.photos_manager_slidebox.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide holder of the image lists that screens and adapters share.
 */
public class Datacontroller {

    private static Datacontroller instance;

    public HashMap<String, ArrayList<String>> dashboardViewPagerImagesMap = new HashMap<>();
    public HashMap<String, ArrayList<AlbumDetailsList>> imagesInsideFolderHashmap = new HashMap<>();
    public HashMap<String, ArrayList<FolderDashboardPageList>> allAlbumsHashmap = new HashMap<>();
    public HashMap<String, ArrayList<String>> trashMap = new HashMap<>();

    public static Datacontroller getInstance() {
        // Only the first call creates the instance; later calls return that same object with
        // whatever the maps already hold.
        if (instance == null) {
            instance = new Datacontroller();
        }
        return instance;
    }
}
