/*
 * Shows one photo: reads the index_position extra and builds that photo's asset path. The photo
 * appears at once if ImageLoader has it cached, otherwise when the background decode is delivered.
 * Up leads back to Gallery97227.
 */
package com.ObraVel.ObraVel;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the full photo Gallery97227_photo_files[index_position]. */
public class Gallery97227_Content extends AndromoActivity {

    /**
     * One checker is shared by all instances, and it holds no state.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{Gallery97227.class.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery97227_Content_activity_title);
        // A missing extra gives 0, the first photo. A position past the end of
        // Gallery97227_photo_files throws on the array lookup below.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoFile = "Gallery97227/" + "gallery_639807_640465_97227" + "/"
            + getResources().getStringArray(R.array.Gallery97227_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag names the file the view waits for, so ThumbnailRequest.onLoaded sets the decoded
        // bitmap only while the tag still matches. A cache hit sets the bitmap here and clears the
        // tag in the same way.
        photo.setTag(photoFile);
        BitmapDrawable bitmap = ImageLoader.getInstance(this).loadBitmap(photoFile, new ThumbnailRequest(photo, photoFile));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            photo.setTag(null);
        }
    }
}
