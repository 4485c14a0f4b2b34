/*
 * Stand-in for the support library's ActionBar, under the names the app calls: it wraps the
 * platform action bar, and b(boolean) shows or hides it.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void b(boolean showing) {
        if (showing) {
            bar.show();
        } else {
            bar.hide();
        }
    }
}
