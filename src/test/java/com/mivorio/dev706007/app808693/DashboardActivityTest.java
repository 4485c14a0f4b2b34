package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** DashboardActivity is abstract and the app has no dashboard of its own. */
    public static class Dashboard extends DashboardActivity {
        static boolean hideActionBar;

        @Override
        protected boolean isAdEnabled() {
            return true;
        }

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }
    }

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.mivorio.dev706007.app808693";

    @Test
    public void shareOptionSharesTheAppAndRateOpensItsStorePage() {
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Superbike Wallpaper", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));

        shadowOf(dashboard).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void actionBarIsHiddenOnlyWhenAsked() {
        Dashboard.hideActionBar = false;
        Dashboard shown = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertTrue(shown.getActionBar().isShowing());
        // A dashboard that the activity list does not name keeps no index.
        assertEquals(-1, shown.dashboardIndex);

        Dashboard.hideActionBar = true;
        assertFalse(Robolectric.buildActivity(Dashboard.class).setup().get().getActionBar().isShowing());
    }
}
