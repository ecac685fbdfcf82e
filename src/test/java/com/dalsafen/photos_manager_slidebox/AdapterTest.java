/*
 * Drives the library grid adapter in a Robolectric activity. It installs an image loader that
 * records each path it draws, then feeds four files: three images and one video lasting 65000 ms.
 * The grid is laid out at 1080 by 1920 in three columns. The test then checks that each row was
 * drawn in order through that loader, that the video shows its duration, and that a tap reports
 * the row's position.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.adapter.Adapter;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library adapter, used as the README's caller does. */
public class AdapterTest extends AppTest {

    /** Paths the configured loader drew, in order. */
    private static final List<String> drawn = new ArrayList<>();

    @Test
    public void rowsDrawnByTheConfiguredLoaderAndTapReportsPosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader is configured before the adapter binds any row; the drawn list later proves
        // binding went through it.
        Album.initialize(AlbumConfig.newBuilder(activity).setAlbumLoader(new AlbumLoader() {
            @Override
            public void load(ImageView imageView, AlbumFile albumFile) {
                // Album files go to the string overload, so both routes record into drawn.
                load(imageView, albumFile.getPath());
            }

            @Override
            public void load(ImageView imageView, String url) {
                drawn.add(url);
                imageView.setImageBitmap(BitmapFactory.decodeFile(url));
            }
        }).build());
        // drawn is static and outlives a single test, so it is emptied before this grid binds.
        drawn.clear();
        List<AlbumFile> files = new ArrayList<>();
        for (File photo : new File[]{photo(camera, "a.jpg"), photo(camera, "b.jpg"), photo(camera, "c.jpg")}) {
            AlbumFile file = new AlbumFile();
            file.setPath(photo.getPath());
            file.setMediaType(AlbumFile.TYPE_IMAGE);
            files.add(file);
        }
        // The video entry points at a jpg; only its media type and duration mark it as a video.
        AlbumFile video = new AlbumFile();
        video.setPath(photo(camera, "d.jpg").getPath());
        video.setMediaType(AlbumFile.TYPE_VIDEO);
        video.setDuration(65000);
        files.add(video);
        // A one-element array lets the click lambda store the tapped position.
        int[] tapped = {-1};

        RecyclerView recycler = new RecyclerView(activity);
        activity.setContentView(recycler);
        Adapter adapter = new Adapter(activity, (view, position) -> tapped[0] = position);
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(files);
        // Measuring and laying out by hand makes the RecyclerView create and bind its children
        // without a running frame; the count of 4 checks every cell was attached.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);

        assertEquals(4, recycler.getChildCount());
        assertEquals(Arrays.asList(files.get(0).getPath(), files.get(1).getPath(), files.get(2).getPath(), video.getPath()), drawn);
        // 65000 ms is 65 seconds, shown as one minute and five seconds.
        assertEquals("01:05", ((TextView) recycler.getChildAt(3).findViewById(R.id.tv_duration)).getText().toString());
        ImageView image = recycler.getChildAt(1).findViewById(R.id.iv_album_content_image);
        assertNotNull(image.getDrawable());
        // Tapping the second child must report position 1.
        click(recycler.getChildAt(1));
        assertEquals(1, tapped[0]);
    }
}
