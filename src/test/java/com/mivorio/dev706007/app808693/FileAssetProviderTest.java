/*
 * Checks the app's asset content provider through a ContentResolver: a served file matches the
 * asset's bytes, its type and query row describe it, and a missing file fails with the app's
 * message.
 */
package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String PHOTO = GalleryTest.ASSETS + "photo1.jpg";
    /**
     * The provider addresses an asset by appending its asset path to the authority prefix.
     */
    private static final Uri PHOTO_URI = Uri.parse(GalleryTest.PROVIDER + PHOTO);

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the whole descriptor and closes the stream it opened.
     */
    private static byte[] read(AssetFileDescriptor file) throws Exception {
        try (InputStream in = file.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesTheSharedAssetAndDescribesIt() throws Exception {
        byte[] photo = RuntimeEnvironment.getApplication().getAssets().open(PHOTO).readAllBytes();
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(PHOTO_URI, "r")));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null)));
        assertEquals("image/jpeg", resolver.getType(PHOTO_URI));

        Cursor cursor = resolver.query(PHOTO_URI, null, null, null, null);
        // The column order matters, since the row is read by index below: name, size, type.
        assertArrayEquals(new String[]{"_display_name", "_size", "mime_type", "_data"}, cursor.getColumnNames());
        cursor.moveToFirst();
        assertEquals("photo1.jpg", cursor.getString(0));
        // The size column must equal the asset's byte count.
        assertEquals(photo.length, cursor.getLong(1));
        assertEquals("image/jpeg", cursor.getString(2));
    }

    @Test
    public void missingAssetIsNotFoundWithTheAppsMessage() {
        Uri missing = Uri.parse(GalleryTest.PROVIDER + "nothing.jpg");
        try {
            // fail() runs only if no exception is thrown; the message must name the full URI.
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException x) {
            assertEquals("Unable to open " + missing, x.getMessage());
        }
        // Its size is unknown, so the query leaves the column out.
        assertArrayEquals(new String[]{"_display_name", "mime_type", "_data"}, resolver.query(missing, null, null, null, null).getColumnNames());
    }
}
