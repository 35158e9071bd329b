package com.welrolor.busphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test: runs MainActivity under Robolectric as the phone's launcher would
 * and writes what its window shows to target/screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Loops 20 times, 50 ms each, which is one second in all. The sleep lets real background
        // threads run, and idleFor moves the paused looper's clock on so their posted results are
        // handled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main looper runs for a second, time for the background fetches to report back
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the window has not been laid out to a width and height
        // above 0.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory. FileOutputStream fails if target does not
        // exist.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("The screen is written to " + out.getAbsolutePath());
    }
}
