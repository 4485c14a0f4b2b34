/*
 * Shows one album's photos in a swipeable pager, with one fragment per entry of the photo-file
 * array, and offers menu actions to toggle captions, share the current photo, or set it as
 * wallpaper. Caption visibility is a single activity-wide flag. It is saved across restarts and
 * pushed to the fragments the adapter has instantiated, which it tracks through weak references.
 * Setting wallpaper always goes through a storage-permission check first. It then either streams
 * the asset straight into WallpaperManager, or copies it to the public Pictures folder, resolves a
 * MediaStore content URI and offers it through an ACTION_ATTACH_DATA chooser. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast when a direct
 * wallpaper set is pending.
 */
package com.mivorio.dev706007.app808693;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery154911_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Shared across all instances; only isOptionNone uses it, matching against the mode "none".
	 */
	private static MivorioActivity.ModeHelper helper = new MivorioActivity.ModeHelper();

	/**
	 * Both are created in onCreate, so the permission, menu and page callbacks below assume
	 * onCreate has already run.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

    /**
     * Set to 2 by ensureStoragePermission; both request paths and onRequestPermissionsResult use
     * the code 2, so the result handler recognises either request.
     */
    private int permissionRequestCode;


    int lastPosition = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;
    /**
     * Computed once per instance; it gates the wallpaper menu entries and the whole body of
     * setWallpaperFromPhoto.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its registration lasts exactly as
     * long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and reset on IOException or
     * once the receiver has shown its toast, so the success toast follows only a direct set made
     * here.
     */
    private boolean wallpaperPending = false;

    /**
     * This starting value is overwritten in onCreate, either from saved state or from
     * captionsEnabled, and the captions menu item later toggles it.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Obtained in onCreate and handed to every fragment that getItem creates.
     */
    private ImageCache imageCache = null;

	// Copies an asset into the given file
	private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
		// Copies the stream in chunks until read returns -1; an IOException is printed and
		// rethrown, so the caller skips its media-scan broadcast when the copy fails.
		InputStream in = null;
		OutputStream out = null;
		try {
			// 8 * 1024 = 8192 bytes per read.
			byte[] buf = new byte[8 * 1024];
			int len;
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// The input stream is closed before the output stream; a failure while closing is also
			// printed and rethrown to the caller.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String uniqueFileUrl(String basePath, String fileName, String fileExtension) {
		String fileNameToTry = fileName + fileExtension;
		File file = new File(basePath, fileNameToTry);
		int counter = 0;
		while (file.exists())
		{
			fileNameToTry = fileName + (++counter) + fileExtension;
			file = new File(basePath, fileNameToTry);
		}
		return "file://" + basePath + File.separator + fileNameToTry;
	}

    // Exports the image to external storage and returns the URI of the exported image
    private Uri exportImageToPictures(int wallpaperIndex, boolean isWallpaper) {
        // Assigned as soon as a destination is chosen and before the copy, and cleared again when
        // the copy fails, so the result is null unless the file was written.
        Uri imageTransfer = null;
        String assetPath = getPhotoPath(wallpaperIndex);
        // getPhotoPath returns "" when there is no photo at this index; in that case nothing is
        // exported and null is returned.
        if (assetPath != "") {
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, so "bike.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // A wallpaper export replaces the base name with "wallpaper" and keeps the asset's
                // extension, so repeated exports become wallpaper.png, wallpaper1.png and so on
                // through uniqueFileUrl. If the segment is empty, the name becomes
                // "wallpaper.jpg", or "image.jpg" for other exports.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName))
                    {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File savePath;
                // On API 8 and later the public Pictures directory comes from the platform; older
                // builds assemble the same Pictures path by hand under external storage. Both
                // place a fixed album folder beneath it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (File.separator + "Superbike Wallpaper"));
                }
                else {
                    savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Superbike Wallpaper");
                }

                // If mkdirs fails, the failure shows up later as an IOException from the copy,
                // which is caught below.
                if (!savePath.exists()) {
                    savePath.mkdirs();
                }

                String fileSavePath = savePath.getAbsolutePath();
                if (fileSavePath != null) {
                    fileSavePath = uniqueFileUrl(fileSavePath, fileName, fileExtension);
                }
                if (fileSavePath != null) {
                    imageTransfer = Uri.parse(fileSavePath);
                    File f = null;
                    if (imageTransfer != null) {
                        f = new File(imageTransfer.getPath());
                    }
                    if (f != null) {
                        AssetManager assetManager = getResources().getAssets();
                        try {
                            // openFd raises an IOException when the asset can't be opened as a
                            // file descriptor; that exception lands in the catch below, with no
                            // scan.
                            AssetFileDescriptor afd = assetManager.openFd(assetPath);
                            copyAssetToFile(afd, f);
                            // Asks the media scanner to index the new file so that gallery apps
                            // and the MediaStore lookup in setWallpaperFromPhoto can see it.
                            // Scanning runs asynchronously, which is why that lookup falls back to
                            // an insert.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageTransfer));
                        } catch (IOException e) {
                            e.printStackTrace();
                            imageTransfer = null;
                        }
                    }
                }
            }
        }
        return imageTransfer;
    }

    /**
     * Takes one of two paths. Before API 9, when no chooser is supported, it writes the asset
     * directly with WallpaperManager. Otherwise it exports the file, resolves a content URI and
     * lets the user pick a handler. If no handler exists, it falls back to WallpaperHelper's
     * alternative or to the direct write. Callers reach it only through the permission check.
     */
    private void setWallpaperFromPhoto(int wallpaperIndex) {
        if (wallpaperEnabled) {
            // The direct path needs both conditions. API 8 without chooser support sets the
            // wallpaper directly, while API 8 with chooser support, or any API 9 or later, goes
            // through export and the chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported()) {
                // Set the wallpaper directly from the asset
                String assetPath = getPhotoPath(wallpaperIndex);
                if (assetPath != "") {
                    try {
                        // The pending flag is raised before setStream so that the resulting
                        // ACTION_WALLPAPER_CHANGED broadcast shows the success toast; on
                        // IOException it is lowered again and a failure toast is shown instead.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(wallpaperIndex);
                    if (assetPath != "") {
                        // wallpaperEnabled is true on this path, so the export is named as a
                        // wallpaper file.
                        Uri exportUri = exportImageToPictures(wallpaperIndex, wallpaperEnabled);
                        if (exportUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Uri finalUri = null;
                        // Look up the exported image in the media store, or add it
                        File wallpaperFile = new File(exportUri.getPath());
                        String filePath = wallpaperFile.getAbsolutePath();
                        // Looks for a MediaStore row whose DATA column equals the exported file's
                        // absolute path. If the scanner has already indexed it, the _ID builds the
                        // content URI; for example, id 42 gives EXTERNAL_CONTENT_URI/42.
                        // Otherwise, if the file exists, a new row is inserted to obtain a URI.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            finalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            finalUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // When no URI could be found or inserted, nothing further happens and the
                        // user sees no message.
                        if (finalUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(finalUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the content URI
                        // without holding its own storage permission.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                        // No activity handles the chooser, so set the wallpaper directly from the asset
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException npe) {
                                        // Do nothing
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gates every wallpaper request. If WRITE_EXTERNAL_STORAGE is already granted, it sets the
     * wallpaper for the current page at once. Otherwise it requests the permission with code 2,
     * and onRequestPermissionsResult continues the work on a grant. After an earlier denial it
     * first shows a rationale dialog.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The user has denied permission before. Show them the rationale for allowing access to external storage, and ask again
                String rationale = getString(R.string.file_save_permission_request);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    // Only BUTTON_POSITIVE re-requests the permission; any other button just
                    // closes the dialog without asking again.
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery154911_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };
                builder.setMessage(rationale).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
            } else {
                // Go ahead and ask for the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaperFromPhoto(pager.getCurrentItem());
        }
    }

    private Intent createShareIntent(int currentItem) {
        Intent shareIntent = null;
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String assetPath = getPhotoPath(currentItem);
            if (assetPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706007.app808693.provider.FileAssetProvider/" + assetPath));
                shareIntent = intent;
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

	/**
	 * Builds an asset-relative path of the form albumName/packageName/file from the photo-files
	 * array. For example, position 0 with the entry "a.jpg" gives
	 * "Gallery154911/gallery_808693_706007_154911/a.jpg". A negative or too-large position, or an
	 * empty entry, yields "", which callers test for.
	 */
	private String getPhotoPath(int position)
	{
		String albumName = "Gallery154911";
		String packageName = "gallery_808693_706007_154911";
		String photoPath = "";
		Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Gallery154911_photo_files);
		if ((position >= 0) && (position < photoFiles.length) && (photoFiles[position] != ""))
		{
			// This is a list of files to show directly
			photoPath = albumName + "/" + packageName + "/" + photoFiles[position];
		}
		return photoPath;
	}

	/**
	 * The bounds check lets callers pass position + 1 on the last page harmlessly. instantiateItem
	 * returns the fragment already held for that position or creates one, and this class's
	 * override also refreshes the weak-reference map.
	 */
	private void updateFragmentState(int position, boolean showCaption, boolean instant) {
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (photoFragment != null) {
				photoFragment.setCaptionVisible(showCaption, instant);
			}
		}
	}

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		if (savedInstanceState != null) {
			// A missing key defaults to true; a fresh start uses captionsEnabled instead.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsVisible = captionsEnabled;
		}

		imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);

		// Converts 16dp to pixels for the gap between pages; for example, a display density of 2.0
		// gives 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);
		// Registers this activity as the listener, so the pager calls the onPage overrides at the
		// end of the class.
		pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle activityIntentExtras = getIntent().getExtras();

            // -1 means there are no extras or no index extra, and the pager is then left at its
            // default page.
            int index = -1;
			if (activityIntentExtras != null) {
            	index = activityIntentExtras.getInt("index_position", -1);
			}
            if (index != -1)
                pager.setCurrentItem(index, false);
        }

		// Show ads if appropriate
		AdLoader.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}

	// Saves the caption visibility
	public void onSaveInstanceState(Bundle persistentState) {
		super.onSaveInstanceState(persistentState);
		if (persistentState != null) {
			// Read back under the same "CaptionState" key in onCreate and in
			// onRestoreInstanceState.
			persistentState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored before super so the flag is already current when the superclass restores
			// the rest of the saved state.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Menu entries are told apart by group id (1 for wallpaper, 3 for share); every item
			// id is Menu.NONE, so onContextItemSelected switches on the group.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected final boolean isDetailActivity() {
		return true;
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public final void reloadAds() {
		super.reloadAds();
		AdLoader.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery154911_activity_title);
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isOptionNone() {
		return helper.matches(this, "none");
	}

    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        // Maps the two unpinned detail styles to their pinned counterparts and returns any other
        // style unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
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
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // so this depends on the registration done in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentItem = pager.getCurrentItem();
		if (currentItem != -1) {
			switch(item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
                        // Context-menu wallpaper requests go through the same permission gate as
                        // the options-menu item.
                        ensureStoragePermission();
                    }
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent intent = createShareIntent(currentItem);
						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // Toggles the shared flag, updates the current page instantly, and then updates every other
      // page the adapter still holds without the instant effect.
      case R.id.captions:
        captionsVisible = !captionsVisible;
        int currentItem = pager.getCurrentItem();
        updateFragmentState(currentItem, captionsVisible, true);
        // Update captions on non-selected pages as well
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
          Fragment existing = null;
          // Positions that were never instantiated have no entry, and destroyed or collected
          // fragments yield null from get(); both are skipped.
          WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
          if (fragRef != null) {
            existing = fragRef.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) existing;
          if (i != currentItem && fragment != null) {
            fragment.setCaptionVisible(captionsVisible, false);
          }
        }
        return true;
			case R.id.set_as_wallpaper:
                ensureStoragePermission();
				return true;
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
      default:
        return super.onOptionsItemSelected(item);
    }
	}

	@Override
  public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The captions and wallpaper items come from the inflated menu and are removed when
			// disabled. Share is added in code and always shown as an action.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		MenuItem share = null;
		if (shareEnabled) {
			share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				share.setIcon(R.drawable.ic_share_black_24dp);
			}
        }
      return super.onCreateOptionsMenu(menu);
	}

	private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Toasts only while a direct set is pending and then clears the flag, so a later
            // wallpaper change on its own produces no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	/***
	 * The Class PhotoPagerAdapter extends the FragmentStatePagerAdapter to provide
	 * the content for the ViewPager
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by page position. The references are weak so the map does not keep fragments alive
		 * after the pager drops them; instantiateItem replaces entries and destroyItem clears them
		 * but leaves the key.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public Fragment getItem(int index) {
			Fragment f = null;
			Resources res = getResources();
			if (res != null) {
				String albumName = "Gallery154911";
				String packageName = "gallery_808693_706007_154911";
				String photoPath = "";
				String[] photoFiles = res.getStringArray(R.array.Gallery154911_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery154911_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery154911_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					photoPath = albumName + "/" + packageName + "/" + photoFiles[index];
					f = PhotoViewerFragment.newInstance(photoPath, photoTitles[index], photoCaptions[index], captionsVisible, imageCache);
				}
			}
			return f;
		}

		@Override
		public int getCount() {
			// The page count is the length of the photo-files array, reread from resources on
			// every call.
			String[] photoFiles = getResources().getStringArray(R.array.Gallery154911_photo_files);
            return photoFiles.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> fragRef = fragmentRefs.get(position);
      if (fragRef != null) {
        fragRef.clear();
      }
    }


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every item is cast to PhotoViewerFragment, and any older reference for the same
			// position is cleared before the new one is stored.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment frag = (PhotoViewerFragment) obj;
				// Keep a weak reference so the fragment's caption state can be updated later
				WeakReference<Fragment> fragRef = fragmentRefs.get(position);
				if (fragRef != null) {
					fragRef.clear();
				}
				fragRef = new WeakReference<Fragment>(frag);
				fragmentRefs.put(position, fragRef);
			}
			return obj;
		}

	}
	
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Do nothing
    }

	@Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Update captions on surrounding pages
		updateFragmentState(position, captionsVisible, false);
		updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
		pager.e = null;
		// Update captions on the new image
		updateFragmentState(position, captionsVisible, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is used by both permission requests made in ensureStoragePermission. A grant
        // continues with the current page; a denial or a cancelled request, which gives an empty
        // array, does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromPhoto(pager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
