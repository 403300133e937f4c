/*
 * Launches the app from its launcher intent the way a device would, under Robolectric with native
 * graphics so views really draw. The test waits for the progress overlay to hide, then gives image
 * loads time to finish. It then prints every visible non-empty text and writes the screen to
 * target/screen.png. printTexts walks the view tree depth first and skips hidden subtrees.
 */
package com.belvorio.ballplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: Robolectric, as the host, launches the app from its launcher
 * intent, lets the loads finish, prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is taken from the manifest, so the test follows whatever screen
        // the app declares as its entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails at once if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        View progress = activity.findViewById(R.id.layout_progress);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        // Picasso hands the images over after a delay on the device clock.
        for (int i = 0; i < 10; i++) {
            // Real time lets the background loader threads work, and idleFor then advances the
            // main looper clock by 200 ms so delayed callbacks run. Ten rounds give 1 s of real
            // time and 2 s of device time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws if the decor view has not been laid out, since its width or height
        // would then be zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view hides all its children, so the whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
