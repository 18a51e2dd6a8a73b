/*
 * Shows a fixed set of bundled image assets as a grid of square thumbnails and lets the user open
 * one, share it, or set it as wallpaper from a long-press menu. onCreate sizes the grid from the
 * display, and then the adapter loads each thumbnail through ImageLoader from an asset path built
 * out of a string array. The holder's context menu carries the position and the action, and
 * onContextItemSelected decodes them. For a wallpaper it may first ask for storage permission,
 * keeping the position in pendingPosition until onRequestPermissionsResult. It then copies the
 * asset into the public Pictures folder, finds or creates a MediaStore URI for it and offers a
 * "set as" chooser. If no chooser can open, it falls back to writing the asset straight into
 * WallpaperManager, and wallpaperPending links that direct set to the receiver that shows a toast
 * when the system reports the change.
 */
package com.ObraVel.ObraVel;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery97227 extends AndromoActivity {

    /**
     * Static, so every instance of this activity shares one checker; only isParentReachable uses
     * it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * -1 means not yet resolved; onCreate resolves it only while it still holds -1.
     */
    int themeId = -1;
    PhotoAdapter adapter;
    private int lastPosition = -1;
    /**
     * Read once when the activity is constructed. It decides whether the wallpaper menu entry
     * appears, whether that menu action does anything, and whether applyWallpaper runs at all.
     */
    private boolean wallpaperSupported = !FeatureCheck.isWallpaperDisabled();
    /**
     * Assigned only here. Together with wallpaperSupported it decides whether holders register a
     * context menu at all.
     */
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream. It is cleared on an
     * IOException, or by WallpaperReceiver after it shows the success toast. The chooser route
     * never sets it, so that route shows no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Request code passed to requestPermissions from the rationale dialog; it is set to 2 so that
     * it matches the case in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Position waiting for the storage permission result, so the same photo is applied once
     * permission is granted.
     */
    private int pendingPosition;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    /**
     * Computed in onCreate before the adapter exists, because each holder's constructor reads it
     * for its thumbnail size. Zero until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a grid, and 0 or any other value selects a linear list; only the grid gets the
     * spacing decoration.
     */
    private int layoutMode = 1;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from a string-array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Starts true, so groups 1, 2 and 3 report the item as consumed even when nothing happens,
        // such as a share with an empty photo entry.
        boolean handled = true;

        // The item id carries the adapter position and the group id carries the action (1
        // wallpaper, 3 share), as set in onCreateContextMenu. getAdapterPosition returns
        // RecyclerView.NO_POSITION when the holder is no longer bound.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {

                // The position is stored first, so that both the immediate path and the later
                // permission callback apply the same photo. With permission already granted it is
                // applied at once; otherwise the request's result comes back with code 2.
                case 1:
                    if (wallpaperSupported) {
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // Request the storage permission if it hasn't been granted yet.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show a dialog telling the user why we need the permission.
                                String alertMessage = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons. Only the positive button
                                // starts the request; cancel does nothing, and pendingPosition
                                // keeps its old value.
                                DialogInterface.OnClickListener dialogClickListener =
                                    new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery97227.this,
                                                                                         new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                                         permissionRequestCode);
                                                    break;
                                                default:
                                            }
                                        }
                                    };
                                new AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create()
                                    .show();
                            } else {
                                // Uses the same code 2 that permissionRequestCode holds, so both
                                // paths land in the same case of onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                                                     new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                     2);
                            }
                        } else {
                            applyWallpaper(pendingPosition);
                        }
                    }
                    break;
                // Group 2 is consumed with no action; onCreateContextMenu adds no item with this
                // group.
                case 2:
                    break;
                // The share URI is the asset provider's authority followed by the asset path, e.g.
                // entry "a.jpg" gives .../FileAssetProvider/Gallery97227/<folder>/a.jpg. It is
                // wrapped in a chooser titled from resources, and an empty photo entry leaves no
                // intent to start.
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                                   Uri.parse("content://com.ObraVel.ObraVel.provider.FileAssetProvider/" +
                                                   photoPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Only groups this activity does not define are passed to the base class.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register a receiver to be notified when the wallpaper is changed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered before the view setup, and its unregister call in onDestroy
        // relies on this registration having happened.
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery97227_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Determine grid layout parameters based on screen size
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example with 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, the ratio 3.0
            // needs no bump, and the size stays 360. With 1920x1080: min(640, 360) = 360, 1920/360
            // = 5, the ratio 5.33 > 5 so there are 6 columns, and the size becomes 1920/6 = 320.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;
            double spanCount = display.getWidth() / (double)thumbnailSize;
            // A fractional ratio rounds the column count up, so thumbnails shrink to fit the width
            // rather than leaving a partial column.
            if (columnCount < spanCount) {
                columnCount = columnCount + 1;
            }
            // Integer division, so up to columnCount-1 pixels of width stay unused.
            thumbnailSize = display.getWidth() / columnCount;


            // items have a fixed size, so skip extra resizing
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    // use a linear layout manager by default.
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            // set specified adapter
            adapter = new PhotoAdapter(this);
            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode; the linear layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        AdLoader.load(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate; a second unregister of the same receiver
        // would throw, so it stays only here.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // No option item is handled here; every item goes to the base class.
        switch (item.getItemId()) {

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first result is checked because only one permission is requested. A
                // denial or an empty array (an interrupted request) leaves the wallpaper unset
                // with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The inflated layout supplies the recycler and contentAdLayout ids that onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }


    /**
     * On GINGERBREAD and later, or when the fallback is forced, it copies the asset to shared
     * storage and launches an ATTACH_DATA chooser. On older builds it streams the asset directly
     * into WallpaperManager.
     */
    private void applyWallpaper(int position) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperFallback.isForced()) {
                if (wallpaperSupported) {
                    String assetFileName = getPhotoPath(position);
                    if (assetFileName != "") {
                        Uri fileUri = copyAssetToPictures(position, wallpaperSupported);
                        File commonFile = new File(fileUri.getPath());
                        String filePath = commonFile.getAbsolutePath();
                        // Convert file path into content URI
                        Uri contentUri = null;
                        ContentResolver cr = getContentResolver();
                        // Looks for an existing media row for this exact absolute path so that its
                        // id can be reused, e.g. id 42 gives .../images/media/42.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                              new String[] { MediaStore.Images.Media._ID },
                                                              MediaStore.Images.Media.DATA + "=? ",
                                                              new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (commonFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both branches, after its id has been read.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (contentUri != null) {
                            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                            i.setDataAndType(contentUri,"image/*");
                            i.putExtra("mimeType", "image/*");
                            i = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                            // start the chooser in a new task
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(i);
                            } catch(ActivityNotFoundException ex) {
                                // When no activity can take the chooser, the fallback UI is shown
                                // if available; otherwise the asset is applied directly.
                                if (WallpaperFallback.isAvailable()) {
                                    // Put up the fallback UI
                                    WallpaperFallback.show(this);
                                } else {
                                    // We failed to open a picture chooser view, so resort to silently apply the selected wallpaper image
                                    try {
                                        if (assetFileName != "") {
                                            try {
                                                // Set before setStream so that WallpaperReceiver,
                                                // firing on the system's change broadcast, shows
                                                // success; an IOException clears it and shows the
                                                // failure toast instead.
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(assetFileName);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    // The asset stream is closed whether setStream
                                                    // succeeded or threw.
                                                    inputStream.close();
                                                }
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Ignored.
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older route, with no copy and no chooser: the asset goes straight to
                // WallpaperManager, with the same pending flag and toast handling.
                String assetFileName = getPhotoPath(position);
                if (assetFileName != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetFileName);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                          R.string.failed_to_set_wallpaper,
                                          Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The only caller passes wallpaperSupported, which is true whenever applyWallpaper gets here,
     * so the file is named "wallpaper" plus the asset's extension. With false, the whole last
     * segment becomes the base name and its extension is appended again, e.g. "sun.png" gives
     * "sun.png.png".
     */
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        Uri contentUri = null;
        String assetFileName = getPhotoPath(position);
        if (assetFileName != "") {
            Uri fileUri = Uri.parse(assetFileName);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();

                String baseName = "image";
                String extension = ".jpg";
                if (isWallpaper) {
                    baseName = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        // The extension keeps its dot, e.g. "sun.png" gives ".png".
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = fileName;
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                }


                File extPictures = null;
                String baseFolder = "Squishy Wallpaper";
                // Froyo and later use the public Pictures directory; earlier builds compose the
                // same path by hand from the external storage root. Both end in the baseFolder
                // subfolder.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    extPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + baseFolder);
                } else {
                    extPictures = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + baseFolder);
                }
                if (!extPictures.exists()) {
                    extPictures.mkdirs();
                }
                String extPicturesPath = extPictures.getAbsolutePath();
                if (extPicturesPath != null) {
                    contentUri = createUniqueFile(extPicturesPath, baseName, extension);
                }
                // The variable is reused to point at the chosen target file instead of the folder.
                extPictures = null;
                if (contentUri != null) {
                    extPictures = new File(contentUri.getPath());
                }
                if (extPictures != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws an IOException: no media scan is broadcast, any
                        // partly written copy is deleted and the failure is shown.
                        copyStream(getResources().getAssets().openFd(assetFileName), extPictures);
                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, so applyWallpaper's query may not find the row yet and
                        // then inserts one itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        extPictures.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when the photo entry is empty or the folder path is null. It is still the chosen
        // URI when the copy failed, though that file was deleted.
        return contentUri;
    }

    /**
     * The grid shows thumbnails from photo_index_files, while this method reads photo_files, so
     * the two arrays are matched by index. An empty entry gives "", which callers treat as no
     * photo.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String photoFiles[] = getResources().getStringArray(R.array.Gallery97227_photo_files);
        if (!"".equals(photoFiles[position])) {
            photoPath = "Gallery97227/" + "gallery_639807_640465_97227" + "/" + photoFiles[position];
        }
        return photoPath;
    }

    // Helper to find a unique file name in a directory (using a given base name and extension) and return its file URI
    private static String uniqueFileUri(String baseDirPath, String baseName, String extension) {
        String generatedName = baseName + extension;
        File potentialFile = new File(baseDirPath, generatedName);
        // Tries base+ext, then base1, base2 and so on; e.g. with wallpaper.jpg and wallpaper1.jpg
        // present it returns wallpaper2.jpg.
        int i = 0;
        while (potentialFile.exists()) {
            generatedName = baseName + (++i) + extension;
            potentialFile = new File(baseDirPath, generatedName);
        }
        return "file://" + baseDirPath + File.separator + generatedName;
    }

    // Copy an asset in full to a new file
    private static void copyStream( AssetFileDescriptor assetFd, File outputFile ) throws IOException {
        BufferedInputStream  in = null;
        BufferedOutputStream out = null;
        try {
            in  = new BufferedInputStream ( assetFd.createInputStream() );
            out = new BufferedOutputStream( new FileOutputStream( outputFile ) );

            // Copies in 8 KB chunks; read returns -1 at the end, and only the bytes actually read
            // are written.
            byte[] buffer = new byte[8 * 1024];
            int    length = 0;
            while ( (  length = in.read( buffer ) )  != -1 ) {
                out.write( buffer, 0, length );
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so copyAssetToPictures can delete the partial file and
            // report the failure.
            throw e;
        } finally {
            // Closing out flushes the last buffered bytes, so a failure there is also passed to
            // the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri createUniqueFile(String baseDirPath, String baseName, String extension) {
        return Uri.parse(uniqueFileUri(baseDirPath, baseName, extension));
    }

    // BroadcastReceiver to get wallpaper change notification
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Ignores wallpaper changes that this activity didn't start directly; clearing the
            // flag gives one toast per direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private Context context;

        /**
         * The file list is read once when the adapter is built, and its length is the item count.
         */
        int photoArrayRes = R.array.Gallery97227_photo_index_files;
        Resources resources = Gallery97227.this.getResources();
        String[] photoFiles = resources.getStringArray(photoArrayRes);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(this.context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    // Uses the same folder prefix as getPhotoPath, but without its empty-entry
                    // check.
                    String itemFileName = "Gallery97227/" + "gallery_639807_640465_97227" + "/" + photoFiles[position];
                    ThumbnailRequest request = new ThumbnailRequest(photoViewHolder.thumbnail, itemFileName);
                    // The tag records the path this view is waiting for. A bitmap returned at once
                    // is shown and the tag cleared; otherwise the view keeps the tag alongside the
                    // request.
                    photoViewHolder.thumbnail.setTag(itemFileName);
                    BitmapDrawable bitmap = imageLoader.loadBitmap(itemFileName, request);
                    if (bitmap != null) {
                        photoViewHolder.thumbnail.setImageDrawable(bitmap);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            // Inflates against the parent for correct layout params without attaching, since
            // RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu is registered only when at least one of its two actions is
                // available.
                if (wallpaperSupported || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail of the width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // Opens the detail activity by class name with the position as "index_position".
                // If the holder is unbound the position is NO_POSITION, and if the class is
                // missing the click does nothing.
                int position = getAdapterPosition();
                try {
                    Class<?> intentClass = Class.forName("com.ObraVel.ObraVel.Gallery97227_Content");
                    Intent intent = new Intent(Gallery97227.this, intentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery97227.this, intent);
                } catch (ClassNotFoundException e) {}
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 and 3 must match the cases in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

        }

    }
}
