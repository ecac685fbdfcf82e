package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;

import com.dalsafen.photos_manager_slidebox.activity.MainActivity;

import org.junit.Test;

/** Home screen jobs (MainActivity and its adapters). */
public class HomeTest extends AppTest {

    @Test
    public void startShowsPhotosAlbumsAndTrash() throws Exception {
        photo(camera, "a.jpg");
        photo(camera, "b.jpg");
        album("Trips");
        album(".hidden");
        trashed("old.jpg");

        MainActivity home = startMain();

        assertEquals("1", text(home, R.id.count_textView));
        assertEquals("2", text(home, R.id.totalImages_textView));
        assertEquals("1", text(home, R.id.delete_image_count_txtView));
    }
}
