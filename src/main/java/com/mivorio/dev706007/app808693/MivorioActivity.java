package com.mivorio.dev706007.app808693;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;

/**
 * Base of the app's activities. Subclasses override the hooks below. The theme comes from
 * getThemeStyle in onCreate; initViews sets the content, the title and the splash and detail
 * flags' effects; reloadAds runs when the activity comes back to the screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * The Unpinned styles; the background mode "none" picks the one with no image.
     */
    protected int getThemeStyle() {
        return isOptionNone() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.DetailOverrides_UnpinnedWithBackgroundImage;
    }

    protected boolean isOptionNone() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean hasSplashScreen() {
        return false;
    }

    protected void initContentView() {
    }

    protected String getActivityTitle() {
        return null;
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * A splash screen has no title bar; a detail activity gets the up button.
     */
    protected void initViews() {
        if (hasSplashScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        initContentView();
        String title = getActivityTitle();
        if (title != null) {
            setTitle(title);
        }
        if (isDetailActivity() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void reloadAds() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reloadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isDetailActivity() && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether the app's background mode (R.string.background_mode) is the one given.
     */
    public static class ModeHelper {
        public boolean matches(Context context, String mode) {
            return mode.equals(context.getString(R.string.background_mode));
        }
    }
}
