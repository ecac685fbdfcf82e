package com.dalsafen.photos_manager_slidebox.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.photos_manager_slidebox.utils.Preferences;

/**
 * Base of the app's screens; it hands Preferences the application context before a screen builds.
 */
public class BasicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(getApplicationContext());
    }
}
