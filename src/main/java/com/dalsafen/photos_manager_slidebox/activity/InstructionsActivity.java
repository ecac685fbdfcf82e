/*
 * Shows the instructions layout, and its okay button only finishes this screen, which returns the
 * user to whatever opened it. On Lollipop and later the toolbar becomes the action bar, and its
 * home button restarts MainActivity as the only activity of a new task.
 */
package com.dalsafen.photos_manager_slidebox.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.dalsafen.photos_manager_slidebox.R;

public class InstructionsActivity extends BasicActivity {
    Toolbar toolbar;
    Button okay_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ImageView home_btn = findViewById(R.id.home_btn);
            home_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(InstructionsActivity.this, MainActivity.class);
                    // Together these flags clear the whole existing task, so pressing back from
                    // MainActivity leaves the app instead of returning to these screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }
        okay_btn = findViewById(R.id.okay_btn);
        okay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InstructionsActivity.this.finish();
            }
        });
    }
}
