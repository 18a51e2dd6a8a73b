/*
 * Not an assertion test: it starts the launcher under Robolectric and waits for the thumbnails. It
 * then renders the window into a PNG and prints its path, the title and the grid's size.
 */
package com.ObraVel.ObraVel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, its host here, and writes a screenshot: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) Host.startLauncher();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        Host.idleUntil(() -> Host.thumbnailsShown(grid));

        View window = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its width and height give the screenshot size.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, which under Maven is the project folder,
        // so the file lands in its target directory.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        System.out.println("cells: " + grid.getAdapter().getItemCount()
            + ", columns: " + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
