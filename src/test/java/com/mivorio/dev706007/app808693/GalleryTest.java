/*
 * Robolectric tests of the gallery grid and what its items lead to: thumbnails, the share and
 * set-as-wallpaper context entries, the tap that opens the viewer, the storage permission flow,
 * the direct and picker wallpaper fallbacks, column counting and an empty photo entry. Helpers
 * build a grid and wait for its images, which decode on another thread and arrive through the main
 * looper, and pick context entries the way a long press does. ASSETS and PROVIDER are shared with
 * the provider test.
 */
package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static final String ASSETS = "Gallery154911/gallery_808693_706007_154911/";
    /**
     * A photo's shared URI is this prefix followed by its asset path, for example PROVIDER +
     * ASSETS + "photo2.jpg".
     */
    static final String PROVIDER = "content://com.mivorio.dev706007.app808693.provider.FileAssetProvider/";

    /**
     * Grants the storage permission the wallpaper copy needs; tests that skip it exercise the
     * request path.
     */
    static void grantStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Long-presses the view and picks the context menu entry of the given group, as a user would. */
    static void chooseContextItem(View view, int group) {
        // Idling runs the work the long press posted before the latest dialog is read.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by group id: group 1 sets a wallpaper and group 3 shares, as the
            // tests below use them.
            if (((android.view.MenuItem) list.getItemAtPosition(i)).getGroupId() == group) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context item in group " + group);
    }

    /** Images decode off the main thread: idles the main looper until done holds, for up to two seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 20 ms; if done never holds it returns quietly and the caller's next
        // assertion reports the failure.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
    }

    static Gallery154911 grid() throws InterruptedException {
        final Gallery154911 grid = Robolectric.buildActivity(Gallery154911.class).setup().get();
        // Waits for the last attached thumbnail to get its drawable.
        idleUntil(() -> thumbnail(grid, grid.recyclerView.getChildCount() - 1).getDrawable() != null);
        return grid;
    }

    static ImageView thumbnail(Gallery154911 grid, int position) {
        // position indexes the recycler's attached children, which match adapter positions while
        // all photos fit on screen.
        return (ImageView) grid.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void showsOneThumbnailPerPhoto() throws Exception {
        Gallery154911 grid = grid();
        // The gallery is expected to list four photos, all attached at once.
        assertEquals(4, grid.recyclerView.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(thumbnail(grid, i).getDrawable());
        }
    }

    @Test
    public void shareFromGridContextMenu() throws Exception {
        Gallery154911 grid = grid();
        // Child 1 is the second photo, so the shared stream must be photo2.jpg through the
        // provider.
        chooseContextItem(grid.recyclerView.getChildAt(1), 3);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + ASSETS + "photo2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tapOpensViewerOnThatPhoto() throws Exception {
        Gallery154911 grid = grid();
        // Child 2 is the third photo; the viewer must open on page 2 with that photo's title and
        // caption.
        grid.recyclerView.getChildAt(2).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery154911_Content.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("index_position", -1));
        Gallery154911_Content viewer = Robolectric.buildActivity(Gallery154911_Content.class, open).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue triangle", ViewerTest.shownText(viewer, R.id.title));
        assertEquals("A blue triangle on pale blue.", ViewerTest.shownText(viewer, R.id.caption));
    }

    /**
     * Where saved copies land: a folder named after the app under the public Pictures directory.
     */
    static File savedWallpaper(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Superbike Wallpaper/" + name);
    }

    /**
     * Checks for a chooser wrapping ATTACH_DATA whose data is a row under the media store's
     * external images.
     */
    static void assertAttachChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The copy's row in the media store, from the app's insert.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoEachTimeUnderANewName() throws Exception {
        grantStorage();
        Gallery154911 grid = grid();
        // The first copy is named wallpaper.jpg and must match the asset byte for byte; the second
        // gets wallpaper1.jpg rather than replacing it.
        chooseContextItem(grid.recyclerView.getChildAt(0), 1);
        assertTrue(Arrays.equals(RuntimeEnvironment.getApplication().getAssets().open(ASSETS + "photo1.jpg").readAllBytes(),
                java.nio.file.Files.readAllBytes(savedWallpaper("wallpaper.jpg").toPath())));
        assertAttachChooser(shadowOf(grid).getNextStartedActivity());

        chooseContextItem(grid.recyclerView.getChildAt(0), 1);
        assertTrue(savedWallpaper("wallpaper1.jpg").exists());
        assertAttachChooser(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksWithCode2AndGoesOnWhenGranted() throws Exception {
        Gallery154911 grid = grid();
        // Without the grant the save asks for the permission with request code 2 and writes
        // nothing yet.
        chooseContextItem(grid.recyclerView.getChildAt(3), 1);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertFalse(savedWallpaper("wallpaper.jpg").exists());

        grantStorage();
        // Robolectric does not answer the request itself, so the test delivers the granted result
        // with the same code.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertAttachChooser(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogPositiveButtonAsksForThePermission() throws Exception {
        // With a rationale due, the app shows its dialog first and requests nothing until the
        // positive button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery154911 grid = grid();
        chooseContextItem(grid.recyclerView.getChildAt(0), 1);
        // The rationale is a support-library AlertDialog, unlike the platform one the context menu
        // uses.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(grid).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAnAttachDataAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        grantStorage();
        Gallery154911 grid = grid();
        // From here Robolectric fails activity starts that nothing resolves; with no ATTACH_DATA
        // handler registered the app sets the wallpaper itself.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseContextItem(grid.recyclerView.getChildAt(1), 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts must still give a single toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAttachDataAppThePlatformPickerIsTheFallback() throws Exception {
        grantStorage();
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        // Registering a handler for ACTION_SET_WALLPAPER gives the app a fallback, so it starts
        // the picker and sets no wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery154911 grid = grid();
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseContextItem(grid.recyclerView.getChildAt(1), 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
        assertNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void computeSpanCountFitsTheRecyclerOnlyOnLargeScreens() throws Exception {
        // On the default normal-size screen the span count is the requested number of columns,
        // whatever the width.
        assertEquals(5, spanCountForDoubleWidth(5));
        // The new qualifiers apply to activities built afterwards, so the helper builds a fresh
        // grid.
        RuntimeEnvironment.setQualifiers("xlarge-land");
        // Twice the screen's width: the items nearest a fifth of the screen are ten columns of a tenth.
        assertEquals(10, spanCountForDoubleWidth(5));
    }

    private static int spanCountForDoubleWidth(int columns) throws Exception {
        Gallery154911 grid = grid();
        int width = DeviceUtils.screenWidthPx(grid);
        // Lays the recycler out at twice the screen width so a large screen's count depends on
        // that width.
        grid.recyclerView.layout(0, 0, 2 * width, 100);
        return ((ColumnGridLayoutManager) grid.layoutManager).computeSpanCount(columns);
    }

    @Test
    public void emptyPhotoEntryLeavesItsThumbnailBlank() throws Exception {
        final Gallery154911 grid = grid();
        // Replaces the adapter's files with an empty entry beside a real thumbnail file.
        grid.adapter.photoFiles = new String[]{"", "thumb1.jpg"};
        grid.adapter.notifyDataSetChanged();
        idleUntil(() -> grid.recyclerView.getChildCount() == 2 && thumbnail(grid, 1).getDrawable() != null);
        // Extra time and idling let any late result for the empty entry arrive before the tags are
        // checked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty entry names the folder, which yields no image: its view still waits for it.
        assertEquals(ASSETS, thumbnail(grid, 0).getTag());
        // A null tag means the second thumbnail's image was delivered.
        assertNull(thumbnail(grid, 1).getTag());
    }
}
