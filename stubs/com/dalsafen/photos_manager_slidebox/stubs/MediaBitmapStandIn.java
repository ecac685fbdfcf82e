// Stand-in for the device's MediaStore.Images.Media.getBitmap under Robolectric, whose own shadow
// never reads the uri. Registered for the start and the tests with shadows= in robolectric.properties.
package com.dalsafen.photos_manager_slidebox.stubs;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** Decodes the image the uri names from the provider's stream, as the device does. */
@Implements(MediaStore.Images.Media.class)
public class MediaBitmapStandIn {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
