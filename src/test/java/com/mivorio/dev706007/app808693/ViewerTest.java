/*
 * Drives the photo viewer Gallery154911_Content under Robolectric. It opens the viewer at a given
 * index through the "index_position" extra, turns pages with synthetic touch drags, and reads
 * views from whichever page sits at the pager's scroll offset. The tests check that the captions
 * setting follows pages brought back into the pager and survives recreation, that share sends the
 * shown photo, and that set-as-wallpaper asks for storage first and then copies the photo. Paths,
 * context-menu picking and permission granting come from GalleryTest.
 */
package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static ActivityController<Gallery154911_Content> viewer(int index) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery154911_Content.class).putExtra("index_position", index);
        // setup() runs the activity through create, start and resume, so the pager is laid out and
        // has a width before any test reads it.
        return Robolectric.buildActivity(Gallery154911_Content.class, open).setup();
    }

    /** The page that the pager has scrolled into view. */
    static View shownPage(Gallery154911_Content viewer) {
        // Runs posted work first, so the children match the current scroll.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < viewer.pager.getChildCount(); i++) {
            View page = viewer.pager.getChildAt(i);
            // The page in view is the one whose left edge equals the scroll offset: with a
            // 480-pixel pager scrolled to 960, that is the page at left 960.
            if (page.getLeft() == viewer.pager.getScrollX()) return page;
        }
        // This is reached if no child lines up, for instance while a scroll has not settled.
        throw new AssertionError("no page in view");
    }

    static String shownText(Gallery154911_Content viewer, int id) {
        return ((TextView) shownPage(viewer).findViewById(id)).getText().toString();
    }

    static int shownCaptionVisibility(Gallery154911_Content viewer) {
        return shownPage(viewer).findViewById(R.id.caption_layout).getVisibility();
    }

    /** Drags a finger across the pager by dx pixels; a drag past half its width turns the page. */
    static void swipe(View pager, float dx) {
        long time = SystemClock.uptimeMillis();
        // The drag starts at the pager's centre, and y stays at 10 throughout.
        float x = pager.getWidth() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The distance is spread over four moves so the pager sees a drag, not a tap, and the last
        // move ends at x + dx.
        for (int step = 1; step <= 4; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step, MotionEvent.ACTION_MOVE, x + dx * step / 4, 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 5, MotionEvent.ACTION_UP, x + dx, 10, 0));
        // The pager settles on its page by a scroll that each drawn frame steps; Robolectric draws
        // none, so once its time has passed the last two frames are stepped here, and the next
        // frame lays out the pages around the new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagingKeepsCaptionsOfPagesBroughtBackInStep() {
        Gallery154911_Content viewer = viewer(0).get();
        float width = viewer.pager.getWidth();
        // Three quarters of the width is more than half, so each swipe turns one page, taking the
        // viewer from index 0 to 2.
        swipe(viewer.pager, -width * 3 / 4);
        swipe(viewer.pager, -width * 3 / 4);
        assertEquals("Blue triangle", shownText(viewer, R.id.title));
        // The first page has left the pager with its captions shown; it comes back with them hidden.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Two swipes the other way bring it back to index 0, whose page must then follow the
        // hidden setting.
        swipe(viewer.pager, width * 3 / 4);
        swipe(viewer.pager, width * 3 / 4);
        assertEquals("Red circle", shownText(viewer, R.id.title));
        assertEquals(View.GONE, shownCaptionVisibility(viewer));
    }

    @Test
    public void captionsItemTogglesCaptionsAndTheStateSurvivesRecreation() {
        ActivityController<Gallery154911_Content> controller = viewer(1);
        // Captions start out shown.
        assertEquals(View.VISIBLE, shownCaptionVisibility(controller.get()));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, shownCaptionVisibility(controller.get()));

        // recreate() tears down the activity and builds a new one, so the hidden setting must come
        // back through saved state.
        controller.recreate();
        assertEquals(View.GONE, shownCaptionVisibility(controller.get()));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, shownCaptionVisibility(controller.get()));
    }

    @Test
    public void shareFromOptionsAndContextMenuSendsTheShownPhoto() {
        // Index 3 is the fourth photo, which is why photo4.jpg is expected.
        Gallery154911_Content viewer = viewer(3).get();
        Uri photo = Uri.parse(GalleryTest.PROVIDER + GalleryTest.ASSETS + "photo4.jpg");
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Sharing starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Context item 3 on the photo must send the same stream as the options item.
        GalleryTest.chooseContextItem(shownPage(viewer).findViewById(R.id.photo), 3);
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperFromOptionsAsksFirstThenCopiesTheShownPhoto() throws Exception {
        Gallery154911_Content viewer = viewer(2).get();
        GalleryTest.chooseContextItem(shownPage(viewer).findViewById(R.id.photo), 1);
        // Without storage permission, the first attempt only asks for it, with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        GalleryTest.grantStorage();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        GalleryTest.assertAttachChooser(shadowOf(viewer).getNextStartedActivity());
        // Index 2 shows photo3.jpg, and the saved wallpaper must be as many bytes long as that
        // asset.
        assertEquals(RuntimeEnvironment.getApplication().getAssets().openFd(GalleryTest.ASSETS + "photo3.jpg").getLength(),
                GalleryTest.savedWallpaper("wallpaper.jpg").length());
    }
}
