/*
 * Stand-in for the support library's ActionBar, under the names the app calls: it wraps the
 * platform action bar, and hide() hides it.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void hide() {
        bar.hide();
    }
}
