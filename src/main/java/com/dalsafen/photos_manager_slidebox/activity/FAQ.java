/*
 * Builds a fixed FAQ screen shown in an ExpandableListView. Question titles come from the group
 * string array, and the answers come from string resources collected into seven lists. Both are
 * passed to FAQAdpater, which pairs each answer list with a question only by position. The home
 * icon and any toolbar item leave the screen.
 */
package com.dalsafen.photos_manager_slidebox.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.adapter.FAQAdpater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** This activity is called to show users FAQs using ExpandableListView.
 */
public class FAQ extends AppCompatActivity {
    private Toolbar toolbar;
    private ExpandableListView faqList;
    /**
     * After onCreate this is the fixed-size list from Arrays.asList; it is copied into
     * originalGroup before reaching the adapter.
     */
    private List<String> group = new ArrayList<String>();
    private List<String> child = new ArrayList<String>();
    private FAQAdpater faqAdapter;
    /**
     * One entry per question, each a list of answer lines, held in the same order as the group
     * array.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        setupToolbar();
        faqList = findViewById(R.id.expand_list);
        ImageView home_btn = findViewById(R.id.home_btn);
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon behaves like the back key.
                onBackPressed();
            }
        });


        String[] groups = getResources().getStringArray(R.array.group);
        group = Arrays.asList(groups);

        // Level1
        child = new ArrayList<String>();
        child.add(getString(R.string.to_create_album));
        child.add(getString(R.string.save_album));
        child.add(getString(R.string.give_name_of_album));
        child.add(getString(R.string.album_already_created));
        child.add(getString(R.string.this_will_create_album));
        childItems.add(child);


        //Level2
        child = new ArrayList<String>();
        child.add(getString(R.string.latest_photo_steps));
        child.add(getString(R.string.tap_to_grid));
        child.add(getString(R.string.see_thumbnail));
        childItems.add(child);

        // Level 3
        child = new ArrayList<String>();
        child.add(getString(R.string.view_album_option));
        childItems.add(child);

        // Level 4
        child = new ArrayList<String>();
        child.add(getString(R.string.delete_image_steps));
        child.add(getString(R.string.tap_trash));
        child.add(getString(R.string.select_an_image));
        childItems.add(child);

        // Level 5
        child = new ArrayList<String>();
        child.add(getString(R.string.restore_an_image));
        // The same tap_trash line appears in both the delete and the restore answers.
        child.add(getString(R.string.tap_trash));
        child.add(getString(R.string.select_restore_image));
        childItems.add(child);

        //Level 6
        child = new ArrayList<String>();
        child.add(getString(R.string.move_an_image_into));
        child.add(getString(R.string.image_saved_into_album));
        childItems.add(child);

        // Level 7
        child = new ArrayList<String>();
        child.add(getString(R.string.view_album_to_do));
        child.add(getString(R.string.move_image));
        childItems.add(child);

        // Copies the group titles into a modifiable ArrayList for the adapter.
        ArrayList<String> originalGroup = new ArrayList<String>();
        originalGroup.addAll(group);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        faqAdapter = new FAQAdpater( originalGroup,childItems, FAQ.this);
        // The inflater is supplied after construction and before the list view gets the adapter.
        faqAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),FAQ.this);
        faqList.setAdapter(faqAdapter);



    }


    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.faq));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the up arrow, finishes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
