/*
 * Robolectric tests of the photo screen. tap() opens the gallery, clicks a cell, checks the intent
 * the click starts, and builds Gallery97227_Content from it. The tests then check the photo, the
 * title and Up.
 */
package com.ObraVel.ObraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap opens the photo screen, and Up leads back to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /** Taps the cell at the position in the started gallery, and starts the screen that the tap asks for. */
    static Activity tap(int position) throws Exception {
        Activity gallery = Host.startLauncher();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow's queue.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery97227_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("index_position", -1));
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup() runs create, start and resume, so onCreate has queued the photo load by the time
        // it returns.
        return Robolectric.buildActivity(Gallery97227_Content.class, intent).setup().get();
    }

    @Test
    public void aTapOnTheSecondCellShowsTheSecondPhoto() throws Exception {
        Activity content = tap(1);
        ImageView photo = (ImageView) content.findViewById(R.id.photo);
        // The decode runs on ImageLoader's thread and is posted to the main looper, so the test
        // idles until the drawable arrives.
        Host.idleUntil(() -> photo.getDrawable() != null);

        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(320, bitmap.getWidth());
        // Index 1 is green, the placeholder of the second photo. The title comes from
        // setToolbarTitle.
        assertEquals(1, GalleryTest.colourIndex(bitmap));
        assertEquals("Photo", ((Toolbar) content.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void upFromThePhotoReturnsToTheGallery() throws Exception {
        Activity content = tap(2);
        // The arrow is there because ParentChecker finds Gallery97227.
        assertNotNull(((Toolbar) content.findViewById(R.id.toolbar)).getNavigationIcon());

        // Selecting home calls onOptionsItemSelected, which starts the parent with CLEAR_TOP.
        shadowOf(content).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery97227.class.getName(), up.getComponent().getClassName());
        assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
