/*
 * Runs the app under Robolectric on a real photo folder and prints what the home screen shows. It
 * grants the storage and media permissions and registers MediaStoreStandIn as the media provider.
 * It then copies the image files from the folder given by the photos property into DCIM/Camera,
 * scanning each copy so it gets a row. Only after that does it start MainActivity, drain the main
 * looper and print the photo counter, the album button, the album names and the trash count.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.activity.MainActivity;
import com.dalsafen.photos_manager_slidebox.stubs.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Starts the app as a user would, with the photos of the folder named by -Dphotos on the device,
 * and prints what the home screen shows. Not a test; run it with
 * mvn -B test -Dtest=StartApp -Dphotos=/some/folder -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Granting these up front lets the app's permission checks pass with no prompt, whichever
        // storage permission the Android level asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // The provider must be registered before MainActivity starts, so that its first media
        // queries reach this table.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

        // The photos land in the camera folder and the device's scanner indexes them.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        String folder = System.getProperty("photos");
        // With no photos property the array is empty, so the app starts with an empty camera
        // folder.
        File[] photos = folder == null ? new File[0] : new File(folder).listFiles();
        // Copying in name order gives the rows ids in name order too.
        Arrays.sort(photos);
        for (File photo : photos) {
            String mime = URLConnection.guessContentTypeFromName(photo.getName());
            // Only files whose extension maps to an image type are copied; for example, a.jpg
            // gives image/jpeg, while a .txt file or a subfolder is skipped.
            if (photo.isFile() && mime != null && mime.startsWith("image/")) {
                File copy = new File(camera, photo.getName());
                Files.copy(photo.toPath(), copy.toPath());
                MediaStoreStandIn.scan(copy.getPath());
            }
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work the activity posts to the main looper, such as loading the photo list, runs only
        // when the looper idles, so the views are read after this.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Photo " + text(activity, R.id.count_textView) + " of " + text(activity, R.id.totalImages_textView));
        System.out.println(text(activity, R.id.viewAlbumBtn));
        RecyclerView albums = activity.findViewById(R.id.folder_recycleView);
        // getChildCount counts only the album rows laid out on screen, so albums beyond the
        // visible area are not printed.
        for (int i = 0; i < albums.getChildCount(); i++) {
            System.out.println("Album: " + ((TextView) albums.getChildAt(i).findViewById(R.id.folder_name_textView)).getText());
        }
        System.out.println("Trash: " + text(activity, R.id.delete_image_count_txtView));
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
