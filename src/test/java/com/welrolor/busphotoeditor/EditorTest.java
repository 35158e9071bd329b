/*
 * Robolectric tests that drive ImageEditing through its buttons and gestures: taking a photo with
 * a camera app, picking one from the gallery, switching the opacity and overlay panels, and
 * dragging and pinching the photo. A ContentProvider registered under the "media" authority
 * records the file the camera is told to write. It answers every DATA query with the last path it
 * holds, so the photo tests can write a known colour to a file and then look for that colour in
 * the photo view.
 */
package com.welrolor.busphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The phone's media store: it takes in the file that the camera is to write (the platform turns
     * the app's file Uri into a content Uri through it), and DATA of any image is the last file.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so a test can set it directly before the provider instance exists, and call()
         * can overwrite it.
         */
        static String path;

        @Override
        public Bundle call(String method, String file, Bundle extras) {
            path = file;
            Bundle scanned = new Bundle();
            // Every call answers with the same content Uri; query never reads its id.
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return scanned;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            // One row whatever the Uri or projection; a null path yields a null DATA.
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A solid-colour 40x30 JPEG at quality 100. JPEG still shifts channels slightly, which near()
     * allows for.
     */
    private static void writePicture(File file, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The photo's colour once Glide has put it in the view. */
    private static int photoColor(ImageView photo) throws InterruptedException {
        // Up to 100 rounds, each sleeping 20 ms and then running the looper, because Glide decodes
        // off the main thread and posts the result back.
        for (int i = 0; i < 100 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            AppFlow.settle();
        }
        Bitmap shown = AppFlow.shown(photo);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static boolean near(int expected, int actual) {
        // Each of red, green and blue must differ by at most 15, and alpha is ignored. A decoded
        // (254,0,0) passes against (255,0,0).
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16 && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    @Test
    public void cameraShotSurvivesTheEditorsRecreationAndNoCameraAppSendsNothing() throws Exception {
        // Registered before the editor starts, under the authority that MediaStore Uris use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityController<ImageEditing> controller = AppFlow.startEditor(0);
        ImageEditing editor = controller.get();
        editor.findViewById(R.id.iv_camera).performClick();
        // With no activity for ACTION_IMAGE_CAPTURE, the camera button starts nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());

        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Shoot");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // A camera activity with a DEFAULT-category capture filter makes the intent resolve from
        // here on.
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, capture);
        editor.findViewById(R.id.iv_camera).performClick();
        Intent shoot = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        assertTrue(shoot.hasExtra(MediaStore.EXTRA_OUTPUT));
        // The provider received the path the editor asked the camera to write. It must lie in
        // PhotoEditor/Camera under external storage, after Utility.Edit_Folder_name.
        File shot = new File(MediaStoreProvider.path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoEditor/Camera"), shot.getParentFile());

        // The test acts as the camera, writing a red picture to that file before the result comes
        // back.
        writePicture(shot, Color.RED);
        // Recreating the activity drops its fields, so the new instance must still find the shot.
        // The result reaches it with null data.
        editor = controller.recreate().get();
        shadowOf(editor).receiveResult(shoot, Activity.RESULT_OK, null);
        assertTrue(near(Color.RED, photoColor((ImageView) editor.findViewById(R.id.iv_img))));
    }

    @Test
    public void galleryPickGoesUnderTheFrame() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        writePicture(picked, Color.BLUE);
        // From here on, every DATA query answers with this file, whatever Uri was picked.
        MediaStoreProvider.path = picked.getAbsolutePath();
        ImageEditing editor = AppFlow.openEditor(0);

        editor.findViewById(R.id.iv_gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Only a Uri comes back; the provider ignores its id 7 and returns the path of picked.jpg.
        Intent answer = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, answer);
        assertTrue(near(Color.BLUE, photoColor((ImageView) editor.findViewById(R.id.iv_img))));
    }

    @Test
    public void opacityAndOverlayPanelsTakeTurnsAndDoTheirWork() {
        ImageEditing editor = AppFlow.openEditor(0);
        View opacityPanel = editor.findViewById(R.id.seekLay);
        AdapterView<?> overlays = (AdapterView<?>) editor.findViewById(R.id.grid_overlay);
        // iv_Overlay, with a capital O, is the overlay picture; iv_overlay is the button that
        // opens the strip.
        ImageView overlay = (ImageView) editor.findViewById(R.id.iv_Overlay);

        editor.findViewById(R.id.iv_overlay).performClick();
        assertEquals(View.VISIBLE, overlays.getVisibility());
        // Item 5 must show drawable o_5, and item 0 must clear the overlay.
        overlays.performItemClick(null, 5, 5);
        assertEquals(R.drawable.o_5, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        overlays.performItemClick(null, 0, 0);
        assertNull(overlay.getDrawable());

        // Opening the opacity panel must hide the overlay strip, and a second tap on the same
        // button hides the panel again.
        editor.findViewById(R.id.iv_brightness).performClick();
        assertEquals(View.VISIBLE, opacityPanel.getVisibility());
        assertEquals(View.INVISIBLE, overlays.getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekBike)).setProgress(100);
        assertEquals(100, ((ImageView) editor.findViewById(R.id.iv_frm)).getImageAlpha());
        editor.findViewById(R.id.iv_brightness).performClick();
        assertEquals(View.INVISIBLE, opacityPanel.getVisibility());
    }

    private static MotionEvent touch(int action, float... xy) {
        // Arguments are x,y pairs, one per finger, and pointer ids run 0, 1, … in the same order.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Same down and event time, then meta state 0, button state 0, precision 1 on both axes,
        // device 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsThePhotoAndTwoFingersSpreadEnlargeIt() {
        View photo = AppFlow.openEditor(0).findViewById(R.id.iv_img);
        // Starting from translation 0, a drag of (30,40) must end at translation (30,40), because
        // MultiTouchListener adds each move's delta.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 140));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 140));
        assertEquals(30, photo.getTranslationX(), 0.5);
        assertEquals(40, photo.getTranslationY(), 0.5);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // POINTER_DOWN with index 1 in the index bits: a second finger lands 50 px to the right,
        // which sets the last span to 50.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        // The span grows from 50 to 100, so the scale goes from 1 to 100/50 = 2. The earlier
        // translation shifts both fingers alike in the parent's frame, and the fingers stay level,
        // so neither the span's start nor the rotation changes.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 100, 180, 100));
        assertEquals(2, photo.getScaleX(), 0.01);
    }
}
