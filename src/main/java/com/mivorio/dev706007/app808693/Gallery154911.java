/*
 * Shows the photo assets listed in a string-array resource as a grid (or list) of square
 * thumbnails, opens a content screen when one is tapped, and offers a long-press menu to set a
 * photo as wallpaper or share it. A tap goes from ThumbnailViewHolder through PhotoClickListener
 * to onItemClick; each context menu item carries the adapter position as its item id and the
 * action as its group id (1 wallpaper, 3 share), which onContextItemSelected reads back. Before
 * setting a wallpaper the activity checks the storage write permission and resumes through
 * onRequestPermissionsResult when it is granted. The photo is then either copied into public
 * Pictures storage, registered with MediaStore and offered through an ACTION_ATTACH_DATA chooser,
 * or streamed straight into WallpaperManager. The wallpaperPending flag is shared with
 * WallpaperReceiver so that a success toast follows a direct set.
 */
package com.mivorio.dev706007.app808693;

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
import java.io.OutputStream;

/**
 * Shows a photo gallery and allows users to open each photo, share it and set the images as wallpaper.
 */

public class Gallery154911 extends MivorioActivity
        implements PhotoClickListener {
    /**
     * -1 means not resolved yet; onCreate fills it once through AppIdHelper.
     */
    int appId = -1;

    /**
     * Chosen in onCreate from layoutType: LinearLayoutManager for 0 or any unknown value,
     * ColumnGridLayoutManager for 1.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so every instance and the static nested view holder read the same value; it controls
     * whether the share item is added and whether long-press menus are attached at all.
     */
    private static boolean shareEnabled = true;
    private int pendingIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared either by
     * WallpaperReceiver after it shows the success toast or by the IOException handler.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; it is an inner class, so it reads and
     * clears this activity's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Evaluated once when the class loads and shared by all instances, so a change in the
     * restriction is not seen until the class is loaded again.
     */
    private static boolean wallpaperEnabled =
            !FeatureCheck.isRestricted();

    /**
     * One shared helper for all instances; isOptionNone asks it whether this activity matches the
     * "none" mode.
     */
    private static MivorioActivity.ModeHelper modeHelper =
            new MivorioActivity.ModeHelper();

    /**
     * The number of pixels in each column in the grid.
     */
    private int columnWidth = 0;

    /**
     * The number of columns in the grid.
     */
    private int columnCount = 0;

    /**
     * The type of layout for the grid to use. 0 = List, 1 = Grid
     */
    private int layoutType = 1;

    /**
     * Set to 2 in onContextItemSelected and used as the request code from the rationale dialog, so
     * the result arrives in case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Saves a wallpaper image to the Pictures directory.
     *
     * @param index The index of the image to save.
     * @param wallpaper If true, the file will be named as a wallpaper.
     * @return The Uri for the saved file, or null if the save failed.
     */
    private Uri saveWallpaperToPictures(int index, boolean wallpaper) {
        File file = null;
        AssetFileDescriptor pictureAsset = null;
        File dir = null;
        Uri fileUri = null;
        // An asset path relative to the assets folder, or empty when the resource entry for this
        // index is empty.
        String picFile = getPhotoPath(index);
        String fileName = "image";
        String fileExt = ".jpg";

        // An empty path means there is nothing to copy, so the method falls through to the final
        // null return.
        if (picFile != "") {
            Uri picUri = Uri.parse(picFile);

            if (picUri != null) {
                // For an asset path ending in "bike1.png", fileName becomes "bike1.png" and
                // fileExt becomes ".png", taken from the last dot onward.
                fileName = picUri.getLastPathSegment();
                fileExt = fileName.substring(fileName.lastIndexOf("."));

                // In wallpaper mode only the extension is kept and the base name becomes
                // "wallpaper", so the copy is wallpaper.png, or wallpaper1.png and so on once
                // uniqueFileUri finds earlier copies.
                if (wallpaper) {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileExt = ".jpg";
                    }
                    fileName = "wallpaper";
                } else {
                    // In normal mode the asset's own file name is reused, with "image.jpg" as the
                    // fallback.
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                // getExternalStoragePublicDirectory exists from API 8 (Froyo) on; older builds put
                // together the same Pictures path by hand under the external storage root, and
                // both use the same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Superbike Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Superbike Wallpaper");
                }

                // Creates any missing parent folders; if this does not succeed, opening the output
                // file later throws and the IOException branch returns null.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String fn = dir.getAbsolutePath();

                if (fn != null) {
                    fn = uniqueFileUri(fn, fileName, fileExt);
                }

                if (fn != null) {
                    fileUri = Uri.parse(fn);

                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset makes it throw, which ends in a null return.
                        pictureAsset = getResources().getAssets().openFd(picFile);
                        copyAssetFile(pictureAsset, file);

                        // Asks the media scanner to index the new file so that gallery apps, and
                        // the MediaStore lookup in setAsWallpaper, can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException x) {
                        x.printStackTrace();
                        // A null result tells the caller the save failed, even if part of the file
                        // was already written.
                        fileUri = null;
                    }
                }

                return fileUri;
            }
        }

        return null;
    }


    /**
     * Obtains a unique file name for the given name and extension.
     *
     * @param path The path where the file exists.
     * @param name The file name to check.
     * @param ext  The extension for the file name.
     * @return The unique file name obtained.
     */
    private static String uniqueFileUri(String path, String name, String ext) {
        // Tries the plain name first; for "wallpaper" and ".jpg" the candidates are wallpaper.jpg,
        // then wallpaper1.jpg, wallpaper2.jpg and so on.
        String fileName = name + ext;

        File file = new File(path, fileName);

        int i = 0;
        // Stops at the first name that does not exist yet; the counter has no upper limit.
        while (file.exists()) {
            i += 1;
            fileName = name + i + ext;
            file = new File(path, fileName);
        }

        // The path goes into a file URI unescaped, so it is expected to be absolute and free of
        // characters that Uri.parse would treat specially.
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies an asset to a file.
     *
     * @param src  The source asset.
     * @param dest The destination file.
     * @throws IOException Throws an exception if the copy fails.
     */
    private static void copyAssetFile(AssetFileDescriptor src, File dest) throws IOException {
        // Both streams start as null so that the finally block closes only those that were
        // actually opened.
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            // read returns -1 at end of stream; only count bytes are written because the last read
            // can fill just part of the 8 KB buffer.
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException x) {
            x.printStackTrace();
            // Rethrown after logging so that saveWallpaperToPictures turns the failure into a null
            // Uri.
            throw x;
        } finally {
            // Closing the buffered output stream flushes its remaining bytes, so an error here is
            // a real write failure and is rethrown as well.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException xx) {
                xx.printStackTrace();
                throw xx;
            }
        }
    }

    /**
     * Obtains the path to the picture file from the specified index
     *
     * @param index = The index of the file to retrieve.
     * @return The file path.
     */
    private String getPhotoPath(int index) {
        // Returns an empty string rather than null when there is no file; callers test for that
        // empty value.
        String result = "";

        // The index goes straight into the array, so it must lie within the array; it is the same
        // position the adapter uses in its own thumbnail array, so both arrays need the same
        // length and order.
        String[] files = getResources().getStringArray(R.array.Gallery154911_photo_files);
        if (files[index] != "") {
            // Prefixes the asset folder, giving a path that AssetManager.open and openFd accept.
            result = "Gallery154911/gallery_808693_706007_154911/" + files[index];
        }

        return result;
    }

    /**
     * Sets the image at the given index as wallpaper.
     *
     * @param index Index of the photo to set as wallpaper.
     */
    private void setAsWallpaper(int index) {
        // Does nothing at all when wallpaper setting is disabled.
        if (wallpaperEnabled) {
            // The direct route is taken only before Gingerbread and only when WallpaperHelper
            // reports that the chooser is not supported; every other case goes through a saved
            // copy and a chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String assetName = getPhotoPath(index);
                if (assetName != "") {
                    try {
                        // Raised before the write so that the ACTION_WALLPAPER_CHANGED broadcast
                        // this write causes makes WallpaperReceiver show the success toast.
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetName);

                        WallpaperManager setManager = WallpaperManager.getInstance(this);
                        try {
                            // The stream is closed in the finally block whether setStream succeeds
                            // or throws.
                            setManager.setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    } catch (IOException x) {
                        // Cleared on failure so that a later wallpaper change from elsewhere does
                        // not show a false success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetName = getPhotoPath(index);
                    if (assetName != "") {

                        // The second argument is true on this path, so the copy is saved under the
                        // "wallpaper" base name.
                        Uri fileUri = saveWallpaperToPictures(index, wallpaperEnabled);
                        if (fileUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // fileUri has the file scheme, so getPath gives the filesystem path that
                        // MediaStore stores in its DATA column.
                        File contentFile = new File(fileUri.getPath());
                        String contentFilePath = contentFile.getAbsolutePath();
                        ContentResolver resolver = getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals this path,
                        // to get a content URI other apps can open.
                        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{contentFilePath}, null);

                        Uri contentFileUri = null;
                        // A match gives a content URI from the row id; id 42, for example, gives
                        // the images-media URI with "/42" appended.
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            contentFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else if (contentFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, contentFilePath);
                            contentFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whether or not a row was found.
                        if (c != null) {
                            c.close();
                        }

                        if (contentFileUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick an app,
                            // such as a wallpaper or contact photo handler, to use the image.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentFileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the chosen app open the content URI even without
                            // its own storage permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (assetName != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream wallpaperStream = getResources().getAssets().open(assetName);

                                                WallpaperManager setManager = WallpaperManager.getInstance(this);
                                                try {
                                                    setManager.setStream(wallpaperStream);
                                                } finally {
                                                    wallpaperStream.close();
                                                }
                                            } catch (IOException x) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> cls = Class.forName("com.mivorio.dev706007.app808693.Gallery154911_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException x) {
            // Ignore this exception, just don't load the content activity if the class doesn't exist.
        }
    }

    @Override
    protected final boolean hasSplashScreen() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery154911_activity_title);
    }

    @Override
    protected final boolean isOptionNone() {
        return modeHelper.matches(this, "none");
    }

    @Override
    protected final void initContentView() {
        // Set view from photo_index_main.xml
        setContentView(R.layout.photo_index_main);
    }

    protected RecyclerView recyclerView;
    GalleryAdapter adapter;

    @Override
    public final void reloadAds() {
        super.reloadAds();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position and the group id is the action, both set in
     * ThumbnailViewHolder.onCreateContextMenu.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        // getAdapterPosition returns -1 for a holder with no position, which equals View.NO_ID, so
        // such items are passed to the superclass.
        if (index != View.NO_ID) {
            switch (item.getGroupId()) {
                case 1:
                    // Set the image as wallpaper
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;

                        // Stored so that onRequestPermissionsResult knows which photo to use once
                        // the permission is granted.
                        selectedPosition = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Permission has not been granted yet. Request it directly.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery154911.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                                // Returns straight away; the wallpaper is set later in
                                // onRequestPermissionsResult, and only if the user grants the
                                // permission.
                                return true;

                            } else {
                                // Request code 2 matches the case that onRequestPermissionsResult
                                // handles.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(index);
                        }
                    }
                    break;

                // No menu item in this file is added with group 2, so this case only consumes the
                // selection.
                case 2:
                    break;

                case 3:
                    // Shares the photo through a content URI whose authority is followed by the
                    // asset path, sent as image/jpeg through a chooser; an empty path means
                    // nothing is shared and the method returns true after the switch.
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetName = getPhotoPath(index);
                        if (assetName != "") {
                            Uri shareUri = Uri.parse("content://com.mivorio.dev706007.app808693.provider.FileAssetProvider/" + assetName);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            // Groups 1, 2 and 3 all count as handled, even when their feature is disabled or no
            // action was started.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set so that WallpaperReceiver does not miss the
        // broadcast; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (appId == -1) {
            appId = AppIdHelper.getAppId(this);
        }

        initViews();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // On a 1920x1080 display, columnWidth starts at min(640, 360) = 360 and columnCount at
            // 1920 / 360 = 5; because 1920 / 360.0 = 5.33, the count rises to 6 and columnWidth
            // ends as 1920 / 6 = 320.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounding the count up means the final columns are never wider than the first
            // estimate of a third of the shorter side.
            if (columnCount < ((double) display.getWidth() / columnWidth)) {
                columnCount++;
            }
            // Integer division spreads the width evenly; any leftover pixels (fewer than
            // columnCount) are not used.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new ColumnGridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the side of each square thumbnail, and this activity receives
            // the item clicks.
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode, so list mode shows entries without it.
                SpacingDecoration itemDecoration = new SpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:

                // If the request was cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper request saved in onContextItemSelected.
                    setAsWallpaper(selectedPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Position picked from the context menu, kept in memory so that the wallpaper can be set once
     * the permission result arrives.
     */
    private int selectedPosition;

    /**
     * This receiver handles updating the UI to let the users know their
     * wallpaper was set successfully.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Handles the WALLPAPER_CHANGED event, and displays the "successful"
         * toast if needed.
         */
        public final void onReceive(Context context, Intent intent) {
            // Only a change this activity started shows the toast; clearing the flag limits it to
            // one toast per direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery154911.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Built from the photo_index_files array, a separate array from the one getPhotoPath reads, so
     * each position has a thumbnail file here and a full photo file there.
     */
    public static final class GalleryAdapter
            extends RecyclerView.Adapter<GalleryAdapter.ThumbnailViewHolder> {
        int photoIndexArrayId = R.array.Gallery154911_photo_index_files;

        Resources resources;

        String[] photoFiles;

        private int thumbSize;

        private final LayoutInflater inflater;

        /**
         * A shared cache from ImageCache.getInstance, so thumbnails loaded once can be reused
         * across bindings.
         */
        private ImageCache imageCache = null;

        private PhotoClickListener clickListener;

        public GalleryAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            super();

            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            // Item count equals the length of this array, read once when the adapter is
            // constructed.
            photoFiles = resources.getStringArray(photoIndexArrayId);

            this.thumbSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(ThumbnailViewHolder holder, int position) {
            // Bind the image for this entry
            if ((holder != null) && (holder.thumbnail != null)) {
                // Uses the same asset folder prefix as getPhotoPath, applied to the thumbnail file
                // name.
                String photoFile = "Gallery154911/gallery_808693_706007_154911/" + photoFiles[position];

                ThumbnailLoadRequest request = new ThumbnailLoadRequest(holder.thumbnail, photoFile);
                // The tag marks which path this view is waiting for; the request is handed to the
                // cache along with the path.
                holder.thumbnail.setTag(photoFile);

                BitmapDrawable drawable = imageCache.getDrawable(photoFile, request);

                // When the cache already holds the drawable it is shown at once and the tag is
                // cleared, since nothing is still being waited for.
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int imageSize, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

                // Long-press menus are attached only when wallpaper or share is enabled, so with
                // both off a long press shows no menu.
                if ((wallpaperEnabled) || (shareEnabled)) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail whose side is the column width worked out in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The current adapter position, which can be -1 when the holder has no
                    // position, is passed on as it is.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id and the group id selects the action, which
                // onContextItemSelected reads back: 1 for wallpaper, 3 for share.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
