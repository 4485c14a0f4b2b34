/*
 * Robolectric checks of the dashboard: that the manifest offers Dashboard as a LAUNCHER activity,
 * that it starts with its action bar, title and class-list index, and that its share and rate menu
 * items start the expected intents; a subclass covers the hidden-bar case.
 */
package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** The app's dashboard with its action bar hidden, for the branch the app's own one never takes. */
    public static class BarlessDashboard extends Dashboard {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }
    }

    /**
     * What the app's store_address format yields for this package; the share text and the rate
     * intent are both checked against it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.mivorio.dev706007.app808693";

    @Test
    public void dashboardStartsFromTheLauncherAndItsMenuSharesTheAppAndRatesIt() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String declared = null;
        // Keeps only the Dashboard entry, so declared stays null and the assertion fails unless
        // Dashboard is a LAUNCHER activity.
        for (ResolveInfo launcher : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
            if (launcher.activityInfo.name.equals(Dashboard.class.getName())) {
                declared = launcher.activityInfo.name;
            }
        }
        assertEquals(Dashboard.class.getName(), declared);

        launch.setClassName(launch.getPackage(), declared);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
        assertTrue(dashboard.getSupportActionBar().isShowing());
        assertEquals("Dashboard", dashboard.getTitle().toString());
        // dashboardIndex must point at the entry of the activity class list that names this
        // activity.
        assertEquals("Dashboard", dashboard.getActivityClasses()[dashboard.dashboardIndex]);

        // Share builds a chooser around a text/plain send intent carrying the app name and a
        // message that includes the store page.
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Superbike Wallpaper", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));

        shadowOf(dashboard).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void hiddenActionBarLeavesTheIndexUnresolved() {
        // Built without an intent; the test expects the index to stay -1 when the action bar is
        // hidden.
        BarlessDashboard barless = Robolectric.buildActivity(BarlessDashboard.class).setup().get();
        assertFalse(barless.getSupportActionBar().isShowing());
        assertEquals(-1, barless.dashboardIndex);
    }
}
