/*
 * Robolectric entry point that runs the real app with native graphics. It launches the package's
 * launcher activity and settles it by repeatedly draining the main looper, granting permission
 * requests and following explicitly targeted activity starts. It then prints the visible texts of
 * the activity and of any showing dialog, optionally clicks a view found by id name or exact text
 * and settles again, and finally renders the topmost window to a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import testsupport.TestBackend;

/**
 * The start command (README), not a test of the suite: `mvn -q test -Dtest=AppStart [-Dpress=id-or-text]`.
 * Starts the back-end stand-in, launches the launcher activity as Android would, lets the main looper run,
 * prints what the screen shows and writes target/screen.png. With -Dpress it presses that view and prints the
 * next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the request answered most recently. It is compared by identity, so a request that
     * stays the latest one is not answered again on later rounds.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        // Created before the launch, so requests made while the first screens start can reach it.
        TestBackend backend = new TestBackend();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = settle(launch);
        String press = System.getProperty("press");
        // Without -Dpress, the first settled screen is written. A press that matches nothing is
        // reported and leaves the screen as it was.
        if (press != null && !press.isEmpty()) {
            View view = find(top(screen), press);
            System.out.println("press: " + press + (view == null ? " (not found)" : ""));
            if (view != null) {
                view.performClick();
                screen = settle(screen);
            }
        }
        write(screen);
        backend.stop();
    }

    /** Runs the looper and follows started activities, granting asked permissions, until the screen rests. */
    private Activity settle(Object start) throws Exception {
        Activity screen = start instanceof Activity ? (Activity) start : launch((Intent) start);
        // Always runs all 100 rounds with no early exit. Together with the 20 ms sleeps that is
        // about two seconds, which gives background threads time to post their results to the main
        // looper.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                int[] granted = new int[asked.requestedPermissions.length];
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            // Starts made through the application context are checked before those made by the
            // current activity. At most one new screen is taken per round.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            // Intents without an explicit component, such as system actions, are consumed here but
            // not followed.
            if (next != null && next.getComponent() != null) {
                screen = launch(next);
            }
        }
        print(screen);
        return screen;
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its views exist and are
        // visible before the looper runs.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View top(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog counts as the topmost view, both for pressing and for the screenshot.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("texts:" + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("dialog:" + dialogTexts);
        }
    }

    private void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextViews too, so their labels and contents are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private View find(View root, String idOrText) {
        // First tries the string as an id resource name in the app package; getIdentifier returns
        // 0 when no such name exists. Otherwise it searches depth-first for a TextView whose text
        // equals the string exactly.
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        if (root instanceof TextView && idOrText.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void write(Activity screen) throws Exception {
        View root = top(screen);
        // A fixed exact 720 by 1280 layout gives every run the same image size. The file path is
        // relative to the working directory.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
