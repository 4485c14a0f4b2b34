/*
 * Abstract base screen for dashboard activities. Unless subclasses ask to hide the action bar,
 * onCreate finds this activity's position among the names from getActivityClasses. It then
 * attaches a banner when subclasses enable ads, and always starts ad loading. The options menu
 * adds an always-visible share item that launches FeatureCheck's share intent. Other items go
 * first to AppIdHelper.handleOption and then to the superclass.
 */
package com.mivorio.dev706007.app808693;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * -1 means not resolved. onCreate only searches while it is -1 and leaves it at -1 when no
     * entry matches; when the action bar is hidden, no search happens.
     */
    int dashboardIndex;
    private ImageView headerImage;


    public DashboardActivity() {
        super();
        this.dashboardIndex = -1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(shouldHideActionBar()) {
            ActionBar supportBar = getSupportActionBar();
            if(supportBar != null) {
                supportBar.hide();
            }
        } else if(dashboardIndex == -1) {
            String[] pages = getActivityClasses();
            String activeName = getClass().getName();
            // Entries are names relative to the application package. For example, with package
            // a.b, the entry Main matches class a.b.Main, so a match needs the class directly
            // under that package name.
            String prefix = getPackageName() + ".";
            int foundAt = -1;
            int ix = 0;
            for (String item : pages) {
                if(activeName.equals(prefix + item)) {
                    foundAt = ix;
                    break;
                }
                ix++;
            }
            dashboardIndex = foundAt;
        }

        // The banner goes into the contentAdLayout view; AdLoader.load below runs whether or not
        // ads are enabled here.
        if(isAdEnabled()) {
            LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
            AdLoader.attachBanner(this, adsLayout);
        }

        AdLoader.load();
    }

    protected abstract boolean isAdEnabled();

    protected abstract boolean shouldHideActionBar();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if(inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        // Added in code after inflating the menu resource, under R.id.share so
        // onOptionsItemSelected can route it.
        MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if(share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both drawables and the field so the image's bitmaps are not kept referenced after
        // the activity ends.
        if(headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Share is handled here directly. Any other item is offered to AppIdHelper first and
        // reaches the superclass only when that returns false.
        if(id != R.id.share) {
            if(AppIdHelper.handleOption(this, item)) return true;
        } else {
            startActivity(FeatureCheck.createShareIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
      super.onStop();
    }
}
