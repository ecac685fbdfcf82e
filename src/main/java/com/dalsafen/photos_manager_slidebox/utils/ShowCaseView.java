package com.dalsafen.photos_manager_slidebox.utils;

import android.view.View;

/**
 * One step of the guided tour: its title, its message and the view it points at.
 */
public class ShowCaseView {

    private String title;
    private String message;
    private View view;

    public ShowCaseView(String title, String message, View view) {
        this.title = title;
        this.message = message;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }
}
