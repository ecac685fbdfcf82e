package com.dalsafen.photos_manager_slidebox.model;

/**
 * Records an action taken on a home-pager photo and the page it happened on.
 */
public class RevertDataPojoModel {

    private int actionEvent;
    private int imagePosition;

    public void setActionEvent(int actionEvent) {
        this.actionEvent = actionEvent;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }
}
