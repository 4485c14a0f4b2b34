/*
 * Stand-in for the support library's AppCompatActivity, under the name the app calls: a
 * FragmentActivity (the real support-fragment one) whose support action bar wraps the platform's.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /**
     * Returns null when the window has no action bar.
     */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }
}
