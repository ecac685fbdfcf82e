package com.dalsafen.photos_manager_slidebox.model;

import android.net.Uri;

/**
 * One photo in the trash grid: its path, its uri and whether it is checked.
 */
public class DeleteListPoJo {

    private String image;
    private Uri imageUri;
    private boolean checked;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
