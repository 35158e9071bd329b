package com.welrolor.busphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** Ways through the app that several tests take. */
final class AppFlow {

    private AppFlow() {
    }

    /** Lets the main looper run its posted work and the next frames. */
    static void settle() {
        // Moves the paused main looper's clock by 300 ms so delayed posts and frame callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens BikeList and taps a frame, as the app does to start the editor. */
    static ActivityController<ImageEditing> startEditor(int frame) {
        BikeList list = Robolectric.buildActivity(BikeList.class).setup().get();
        AdapterView<?> coverFlow = (AdapterView<?>) list.findViewById(R.id.fancyCoverFlow);
        // The position doubles as the id; the started intent is only recorded.
        coverFlow.performItemClick(null, frame, frame);
        // Robolectric does not start activities itself, so the editor is built from the recorded
        // intent.
        ActivityController<ImageEditing> editor = Robolectric.buildActivity(ImageEditing.class, shadowOf(list).getNextStartedActivity())
                .setup();
        settle();
        return editor;
    }

    static ImageEditing openEditor(int frame) {
        return startEditor(frame).get();
    }

    static Bitmap asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static Bitmap shown(ImageView view) {
        // Holds only when the view shows a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
