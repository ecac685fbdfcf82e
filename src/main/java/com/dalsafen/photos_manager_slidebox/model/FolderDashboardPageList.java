package com.dalsafen.photos_manager_slidebox.model;

/**
 * One album entry: the folder name and how many photos it holds.
 */
public class FolderDashboardPageList {

    private String folderName;
    private int folderFileCount;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getFolderFileCount() {
        return folderFileCount;
    }

    public void setFolderFileCount(int folderFileCount) {
        this.folderFileCount = folderFileCount;
    }
}
