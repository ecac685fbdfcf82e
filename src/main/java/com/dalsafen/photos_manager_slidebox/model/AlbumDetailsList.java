/*
 * Holds one album-grid photo as plain mutable fields: its name, image, path and checked flag, with
 * no checks on any value set.
 */
package com.dalsafen.photos_manager_slidebox.model;

/**
 * One photo of an album grid: its name, path and whether it is checked.
 */
public class AlbumDetailsList {

    private String name;
    private String image;
    private String imagePath;
    /**
     * Starts false, so a new entry shows unchecked until setChecked(true) is called.
     */
    private boolean checked;

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
