/*
 * Robolectric tests of the frame list and the frame picker. They check that the list holds one
 * item per file in assets/Bikes, that back finishes it, and that a tap opens the editor on the
 * tapped frame. They also check that backing out of the picker leaves the editor's frame alone,
 * while picking an item replaces it. Each check compares the shown bitmap with the asset freshly
 * decoded through AppFlow.
 */
package com.welrolor.busphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BikeListTest {

    @Test
    public void listShowsEveryFrameAndATapOpensTheEditorOnIt() throws Exception {
        BikeList list = Robolectric.buildActivity(BikeList.class).setup().get();
        AdapterView<?> coverFlow = (AdapterView<?>) list.findViewById(R.id.fancyCoverFlow);
        // Counted against the files in assets/Bikes, so adding an asset needs no change here.
        assertEquals(RuntimeEnvironment.getApplication().getAssets().list("Bikes").length, coverFlow.getCount());
        list.findViewById(R.id.btnBack).performClick();
        assertTrue(list.isFinishing());

        ImageEditing editor = AppFlow.openEditor(1);
        // The test takes position n to be the nth asset by name: 0 is a.png, 1 is b.png, 2 is
        // c.png.
        assertTrue(AppFlow.shown((ImageView) editor.findViewById(R.id.iv_frm)).sameAs(AppFlow.asset("Bikes/b.png")));
    }

    @Test
    public void frameButtonSwapsTheEditorsFrameForThePickedOne() throws Exception {
        ImageEditing editor = AppFlow.openEditor(0);
        ImageView frame = (ImageView) editor.findViewById(R.id.iv_frm);

        editor.findViewById(R.id.iv_effect).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        BikelistSec back = Robolectric.buildActivity(BikelistSec.class, pick).setup().get();
        back.findViewById(R.id.btnBack).performClick();
        assertTrue(back.isFinishing());
        // The back result is delivered as the editor would receive it, and the frame must stay
        // a.png, the one that position 0 opened with.
        shadowOf(editor).receiveResult(pick, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertTrue(AppFlow.shown(frame).sameAs(AppFlow.asset("Bikes/a.png")));

        // A second picker is built from the same intent, because the first one has finished.
        BikelistSec picker = Robolectric.buildActivity(BikelistSec.class, pick).setup().get();
        ((AdapterView<?>) picker.findViewById(R.id.fancyCoverFlowSec)).performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent carries the choice, and position 2 must arrive as c.png.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(AppFlow.shown(frame).sameAs(AppFlow.asset("Bikes/c.png")));
    }
}
