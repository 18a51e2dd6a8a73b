/*
 * Robolectric tests of the long-press menu: its two items and their ids, and copying a photo for
 * the wallpaper chooser. They also cover the storage permission request and its rationale, and
 * setting the wallpaper directly with a single toast. ShareTest also uses choose and asset.
 */
package com.ObraVel.ObraVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The long-press menu, setting a photo as the wallpaper, and the notice. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Long-presses the cell at the position and chooses the menu's item at the index (0 wallpaper, 1 share). */
    static MenuItem choose(Activity gallery, int position, int index) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // The menu is the latest dialog shown, and its list adapter yields the MenuItems
        // themselves.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        MenuItem item = (MenuItem) menu.getAdapter().getItem(index);
        shadowOf(menu).performItemClick(index);
        return item;
    }

    static File wallpaperFile(String name) {
        // Copies are expected in a named subfolder of the shared Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Squishy Wallpaper/" + name);
    }

    static byte[] asset(Activity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(GalleryTest.FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aLongPressOpensTheMenuWithBothItemsCarryingThePosition() throws Exception {
        Activity gallery = Host.startLauncher();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performLongClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(dialog).getTitle().toString());
        MenuItem wallpaper = (MenuItem) dialog.getListView().getAdapter().getItem(0);
        MenuItem share = (MenuItem) dialog.getListView().getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        // The group id tells the action (1 wallpaper, 3 share), and the item id carries the cell's
        // position, which is 2 for the third cell.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(2, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersItsMediaRowToTheChooser() throws Exception {
        // With the permission granted up front, the app copies at once without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity gallery = Host.startLauncher();

        for (int copy = 1; copy <= 2; copy++) {
            choose(gallery, 1, 0);
            // A second copy does not overwrite the first; it is written as wallpaper1.jpg.
            File file = wallpaperFile(copy == 1 ? "wallpaper.jpg" : "wallpaper1.jpg");
            // Cell 1 holds photo2.jpg.
            assertArrayEquals(asset(gallery, "photo2.jpg"), Files.readAllBytes(file.toPath()));
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The stub provider numbers rows from 1 in insertion order, so the copies' media rows
            // are 1 and 2.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + copy, attach.getData().toString());
        }
    }

    @Test
    public void withoutThePermissionItIsAskedForAndAppliedOnlyOnGrant() throws Exception {
        Activity gallery = Host.startLauncher();
        choose(gallery, 0, 0);
        // Without the grant, the app asks for it with request code 2 and writes nothing yet.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertFalse(wallpaperFile("wallpaper.jpg").exists());

        // The result is delivered by hand. A denial leaves the file absent, and a grant carries
        // out the copy of cell 0, photo1.jpg.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(gallery, "photo1.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
    }

    @Test
    public void theRationaleDialogAsksForThePermissionWithTheSameCode() throws Exception {
        Activity gallery = Host.startLauncher();
        // When a rationale is due, the app first shows its own dialog and requests nothing.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        choose(gallery, 0, 0);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so any work the click posted has run before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndItsChangeToastedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric then throws ActivityNotFoundException for intents that no activity handles.
        // The chooser cannot start, so the app sets the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity gallery = Host.startLauncher();
        choose(gallery, 2, 0);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(320, wallpaper.getWidth());
        // Index 2 is blue: the placeholder of cell 2's photo3.jpg, at its full 320-pixel width.
        assertEquals(2, GalleryTest.colourIndex(wallpaper));
        for (int change = 0; change < 2; change++) {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two change broadcasts give one toast, because the app reports only the first change.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
