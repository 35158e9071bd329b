/*
 * Tests the picture files that land in the PhotoEditor folder of external storage. One test saves
 * an edited picture from ImageEditing, checks the file's name, its frame pixels and the toast, and
 * then replays the started intent into Show_Image. The other writes two solid-colour PNGs itself
 * and drives MyWork: listing them, opening one in ShowMyWork, deleting it and handing the result
 * back so the grid reloads. The editor is opened through AppFlow, and a sticker is added through
 * StickerTest.addSticker.
 */
package com.welrolor.busphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveAndMyWorkTest {

    /**
     * Both tests read and write this folder under Robolectric's external storage directory.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");

    @Test
    public void saveWritesTheFramedPictureAndShowsIt() throws Exception {
        ImageEditing editor = AppFlow.openEditor(0);
        // -1 for both cell and row skips the colour and font pickers, so the sticker keeps its
        // defaults.
        StickerTest.addSticker(editor, "Hello", -1, -1);
        editor.findViewById(R.id.ivSave).performClick();
        AppFlow.settle();

        // Exactly one file is expected, named Image- followed by digits and .png.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.png"));
        assertEquals("The image is saved at :SD/PhotoEditor", ShadowToast.getTextOfLatestToast());
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The colour of the frame asset's top-left pixel is used as a marker. More than 1000 saved
        // pixels of exactly that colour are taken as the frame being drawn into the saved picture.
        int frameColour = AppFlow.asset("Bikes/a.png").getPixel(0, 0);
        int framePixels = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                framePixels += picture.getPixel(x, y) == frameColour ? 1 : 0;
            }
        }
        assertTrue(framePixels > 1000);

        // Robolectric does not launch the started activity, so the intent is built into Show_Image
        // by hand. Its shown bitmap must match the saved file pixel for pixel.
        Intent show = shadowOf(editor).getNextStartedActivity();
        Show_Image shown = Robolectric.buildActivity(Show_Image.class, show).setup().get();
        assertTrue(AppFlow.shown((ImageView) shown.findViewById(R.id.iv_show)).sameAs(picture));
    }

    /**
     * Writes a 20x20 PNG filled with one colour. Each file is distinct, so the bitmap shown for a
     * tap can be matched to its file.
     */
    private static void save(File file, int colour) throws Exception {
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void myWorkListsViewsAndDeletesSavedPictures() throws Exception {
        // This runs before the folder is created or filled, so the grid must be empty.
        MyWork empty = Robolectric.buildActivity(MyWork.class).setup().get();
        assertEquals(0, ((GridView) empty.findViewById(R.id.WorkImageGrid)).getCount());

        folder.mkdirs();
        save(new File(folder, "Image-1.png"), Color.RED);
        save(new File(folder, "Image-2.png"), Color.BLUE);
        // The grid is expected to list files in the reverse of the order listFiles gives: position
        // 0 holds listed[1] and position 1 holds listed[0].
        File[] listed = folder.listFiles();
        MyWork myWork = Robolectric.buildActivity(MyWork.class).setup().get();
        GridView grid = (GridView) myWork.findViewById(R.id.WorkImageGrid);
        assertEquals(listed[1].getAbsolutePath(), grid.getItemAtPosition(0));
        assertEquals(listed[0].getAbsolutePath(), grid.getItemAtPosition(1));

        // Position 0 is listed[1], so ShowMyWork should show and delete that file.
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(myWork).getNextStartedActivity();
        ShowMyWork work = Robolectric.buildActivity(ShowMyWork.class, open).setup().get();
        Bitmap tapped = BitmapFactory.decodeFile(listed[1].getAbsolutePath());
        assertTrue(AppFlow.shown((ImageView) work.findViewById(R.id.iv_work)).sameAs(tapped));
        work.findViewById(R.id.btnDelete).performClick();
        assertFalse(listed[1].exists());
        assertTrue(work.isFinishing());
        // Robolectric does not pass results between activities itself. This hands ShowMyWork's
        // result code to MyWork, after which the grid should hold only listed[0].
        shadowOf(myWork).receiveResult(open, shadowOf(work).getResultCode(), null);
        assertEquals(1, grid.getCount());
        assertEquals(listed[0].getAbsolutePath(), grid.getItemAtPosition(0));

        myWork.findViewById(R.id.btnMyBack).performClick();
        assertTrue(myWork.isFinishing());
    }
}
