/*
 * The app's start. The app is hosted, so this does the host's part: it builds the manifest's
 * first LAUNCHER activity (or the one that -Dactivity names) under Robolectric, lets it reach
 * RESUMED, prints its view tree (class, id, text and size of each view) and writes a picture of
 * the screen to target/start-screen.png.
 * Run it with: mvn -q test-compile exec:exec [-Dactivity=Dashboard]
 */
package com.mivorio.dev706007.app808693;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Runs the single start test through JUnit so the Robolectric runner sets up the Android
     * environment, then prints each failure's trace and exits with 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The explicit package limits the query to this app's own LAUNCHER activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Only the names matter here: the set answers membership, while the declaration order
        // comes from the package info below.
        Set<String> launchers = new HashSet<>();
        for (ResolveInfo each : packages.queryIntentActivities(launch, 0)) {
            launchers.add(each.activityInfo.name);
        }
        // -Dactivity names a LAUNCHER activity below the package; without it the manifest's first
        // LAUNCHER activity starts.
        String wanted = System.getProperty("activity", "");
        String name = null;
        // For -Dactivity=Dashboard the compared name is the package plus ".Dashboard"; a declared
        // activity that is not a LAUNCHER is passed over.
        for (ActivityInfo declared : packages.getPackageInfo(launch.getPackage(), PackageManager.GET_ACTIVITIES).activities) {
            if (launchers.contains(declared.name)
                    && (wanted.isEmpty() || declared.name.equals(launch.getPackage() + "." + wanted))) {
                name = declared.name;
                break;
            }
        }
        // With an empty property this only happens when the app declares no LAUNCHER activity.
        if (name == null) {
            throw new IllegalArgumentException("No LAUNCHER activity named " + wanted);
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        // The intent now names the chosen component, so the activity sees an explicit launch
        // intent.
        launch.setClassName(launch.getPackage(), name);
        // setup drives create, start, post-create, resume and visible, so the window is attached
        // and laid out.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        // The thumbnails decode off the main thread; their results arrive through the main looper.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of 20 ms give the decoders about one second; images that finish later
            // are missing from the printout and the picture.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Prints the lifecycle stage the monitor recorded, RESUMED when the start succeeded.
        System.out.println(activityClass.getName() + ": "
                + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        View screen = activity.getWindow().getDecorView();
        print(screen, "");

        // Sized to the decor view as laid out, then filled by drawing the whole view tree into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Quality 100 is ignored for PNG, which is lossless; the stream closes even if compress
        // fails.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    /**
     * Prints one line per view, depth first, indenting children by two more spaces; for example a
     * layout 480 wide and 800 high ends its line with size=480x800.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at runtime have no resource entry; the lookup then throws and the raw
                // number is printed instead.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException x) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        // The intrinsic size is the drawable's own, which can differ from the view's size printed
        // after it.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" image=").append(((ImageView) view).getDrawable().getIntrinsicWidth())
                    .append('x').append(((ImageView) view).getDrawable().getIntrinsicHeight());
        }
        line.append(" size=").append(view.getWidth()).append('x').append(view.getHeight());
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
