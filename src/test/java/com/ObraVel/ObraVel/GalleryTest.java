/*
 * Robolectric tests of the gallery screen and of ImageLoader. They cover the grid's title, size
 * and columns, and each thumbnail arriving in its own cell. They also check that a cache hit
 * returns the very drawable shown, and that late or failed loads leave a view empty. colourIndex
 * identifies a placeholder image by its centre pixel.
 */
package com.ObraVel.ObraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery starts, and its thumbnails load. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The same asset folder that Gallery97227_Content puts before its photo file names.
     */
    static final String FOLDER = "Gallery97227/gallery_639807_640465_97227/";

    /** The placeholders' colours, photo by photo: red, green, blue. */
    static int colourIndex(Bitmap bitmap) {
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int[] channels = {Color.red(centre), Color.green(centre), Color.blue(centre)};
        // The strict > keeps the earlier channel on a tie, so (200, 200, 0) gives 0, while (10,
        // 200, 30) gives 1.
        int strongest = 0;
        for (int c = 1; c < 3; c++) {
            if (channels[c] > channels[strongest]) {
                strongest = c;
            }
        }
        return strongest;
    }

    @Test
    public void startsWithTitleOneCellAPhotoAndColumnsFittedToTheDisplay() throws Exception {
        AppCompatActivity gallery = (AppCompatActivity) Host.startLauncher();

        Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
        assertEquals("Gallery", toolbar.getTitle().toString());
        assertNull("the first screen has no Up", toolbar.getNavigationIcon());
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Three children means every cell is laid out at once, which the later getChildAt(i) calls
        // need.
        assertEquals(3, grid.getChildCount());
        // 320 px wide: a third is 106, which fits 3.02 times, so 4 columns of 80
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void eachCellShowsItsOwnThumbnailAndASecondLoadComesFromTheCache() throws Exception {
        AppCompatActivity gallery = (AppCompatActivity) Host.startLauncher();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Thumbnails are decoded off the main thread, so the test idles until every cell shows
        // one.
        Host.idleUntil(() -> Host.thumbnailsShown(grid));

        for (int i = 0; i < 3; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap thumbnail = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            assertEquals(96, thumbnail.getWidth());
            assertEquals(i, colourIndex(thumbnail));
            // A null tag shows that onLoaded matched the path and cleared it.
            assertNull(cell.getTag());
        }
        String path = FOLDER + "thumb2.jpg";
        ImageView view = new ImageView(gallery);
        // thumb2.jpg is the second cell's file. The new view and request are never used because
        // the path is cached, and assertSame shows the cache returns the shown object rather than
        // a new decode.
        BitmapDrawable cached = ImageLoader.getInstance(gallery).loadBitmap(path, new ThumbnailRequest(view, path));
        assertSame(((ImageView) grid.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable(), cached);
    }

    @Test
    public void aViewThatNowExpectsAnotherFileOrAnUnreadableAssetStaysEmpty() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
        missing.setTag(FOLDER + "missing.jpg");
        assertNull(loader.loadBitmap(FOLDER + "missing.jpg", new ThumbnailRequest(missing, FOLDER + "missing.jpg")));
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(FOLDER + "thumb1.jpg");
        assertNull(loader.loadBitmap(FOLDER + "thumb1.jpg", new ThumbnailRequest(recycled, FOLDER + "thumb1.jpg")));
        // The tag now names another file, as when a recycled view is rebound before its old load
        // finishes.
        recycled.setTag(FOLDER + "thumb2.jpg");

        // one decoder thread: once thumb1 is cached, the missing asset has been tried too
        Host.idleUntil(() -> loader.loadBitmap(FOLDER + "thumb1.jpg", new ThumbnailRequest(recycled, "")) != null);
        // The null request is never reached because thumb1 is cached, so loadBitmap returns at
        // once.
        assertNotNull(loader.loadBitmap(FOLDER + "thumb1.jpg", null));
        // onLoaded dropped the thumb1 bitmap because the tag no longer matched, and it left the
        // tag as it was.
        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "thumb2.jpg", recycled.getTag());
        // The missing asset decoded to nothing, so no result was ever posted to its view.
        assertNull(missing.getDrawable());
    }
}
