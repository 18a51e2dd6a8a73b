/*
 * Keeps one loader per application context, with an LRU cache of decoded asset bitmaps. loadBitmap
 * answers from the cache on the caller's thread, or queues a decode on one shared background
 * thread. The decoded bitmap is then posted to the main looper, where it is cached and handed to
 * the ThumbnailRequest.
 */
package com.ObraVel.ObraVel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Decodes the app's asset images off the main thread and keeps them in a memory cache. */
public class ImageLoader {

    /**
     * A single thread decodes requests one at a time, in the order they were made, and the tests
     * rely on that order.
     */
    private static final Executor decoder = Executors.newSingleThreadExecutor();
    private static ImageLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, BitmapDrawable> cache =
        new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable bitmap) {
                return bitmap.getBitmap().getByteCount();
            }
        };

    private ImageLoader(Context context) {
        this.context = context;
    }

    /** The app's one loader. */
    public static synchronized ImageLoader getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The loader is replaced when the application context changes, so it never keeps a context
        // or cache from an earlier application.
        if (instance == null || instance.context != application) {
            instance = new ImageLoader(application);
        }
        return instance;
    }

    /**
     * Returns the asset's bitmap at once when it is cached. Otherwise returns null and hands the
     * bitmap to the request on the main thread once it is decoded; an asset that cannot be read
     * is handed nowhere.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ThumbnailRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = context.getAssets().open(assetPath)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Caching and delivery happen in one main-thread step, so any
                            // loadBitmap made after the view shows the bitmap finds it cached.
                            cache.put(assetPath, drawable);
                            request.onLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }
}
