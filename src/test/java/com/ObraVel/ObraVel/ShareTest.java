/*
 * Robolectric tests of sharing. The stream a share offers is read back through FileAssetProvider,
 * and an unknown asset path fails with FileNotFoundException.
 */
package com.ObraVel.ObraVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shared photo is served to the receiving app by the app's FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void theSharedStreamGivesThePhotosBytes() throws Exception {
        Activity gallery = Host.startLauncher();
        // Long-presses the third cell and picks Share, the menu's index 1.
        WallpaperTest.choose(gallery, 2, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The resolver routes the content URI to FileAssetProvider.openAssetFile, and position 2
        // is photo3.jpg.
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(WallpaperTest.asset(gallery, "photo3.jpg"), in.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathThatNamesNoAssetIsNotFound() throws Exception {
        Activity gallery = Host.startLauncher();
        // openFd finds no such asset, so the provider's FileNotFoundException reaches the caller.
        gallery.getContentResolver().openInputStream(
            Uri.parse("content://com.ObraVel.ObraVel.provider.FileAssetProvider/" + GalleryTest.FOLDER + "missing.jpg"));
    }
}
