/*
 * Tests text stickers made through the editor's text popup: empty text is refused, the picked
 * colour and font are applied, stickers are dragged, edit mode passes from one sticker to another,
 * the delete handle removes a sticker, and the edit dialog changes the text. addSticker drives the
 * popup and is also used by SaveAndMyWorkTest. drawn and assertDrawnIn check colour and font by
 * comparing renderings rather than reading fields. placeOf gives the frame coordinates at which
 * touch and tap dispatch raw MotionEvents.
 */
package com.welrolor.busphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.welrolor.text.sticker.Neev_BubbleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /** Types the text in the iv_text popup, picks a colour cell and a font row if given, and adds it. */
    static void addSticker(ImageEditing editor, String text, int colorCell, int font) {
        // The text button opens a popup window, fetched here as the application's latest popup.
        editor.findViewById(R.id.iv_text).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A negative cell or row skips that picker. For example, addSticker(editor, "Two", -1, -1)
        // only types the text and presses done.
        if (colorCell >= 0) {
            popup.findViewById(R.id.popColor).performClick();
            // The colour choice shows as an alert dialog whose view is an AdapterView. colorCell
            // is passed as both position and id.
            AdapterView<?> colours = (AdapterView<?>) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            colours.performItemClick(null, colorCell, colorCell);
        }
        if (font >= 0) {
            popup.findViewById(R.id.fonts).performClick();
            ((AdapterView<?>) popup.findViewById(R.id.listView1)).performItemClick(null, font, font);
        }
        ((EditText) popup.findViewById(R.id.txtSticker)).setText(text);
        // The done button adds the sticker, or shows a toast when the text is empty.
        popup.findViewById(R.id.btntxtSticker).performClick();
        AppFlow.settle();
    }

    private static Bitmap drawn(View sticker) {
        // The sticker must be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The sticker looks the same once given this colour and font, so it already had them. */
    private static void assertDrawnIn(Neev_BubbleTextView sticker, int color, String font) {
        // If setting the same colour and font changes nothing in the rendering, the sticker
        // already had them; any difference fails sameAs.
        Bitmap before = drawn(sticker);
        sticker.setTextColor(color);
        sticker.setTextTypeface(Typeface.createFromAsset(sticker.getContext().getAssets(), font));
        assertTrue(before.sameAs(drawn(sticker)));
    }

    private static RectF placeOf(Neev_BubbleTextView sticker) {
        // The drawable's own bounds are mapped through the image matrix. The result is the
        // rectangle where the sticker's content is drawn, and it is used as the target of touches
        // sent to the frame.
        RectF place = new RectF(0, 0, sticker.getDrawable().getIntrinsicWidth(), sticker.getDrawable().getIntrinsicHeight());
        sticker.getImageMatrix().mapRect(place);
        return place;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0. No real gesture timing is
        // simulated.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * DOWN then UP at one point, with no MOVE in between, so the sticker is not dragged.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void typedTextBecomesAStickerInThePickedColourAndFont() {
        ImageEditing editor = AppFlow.openEditor(0);
        ViewGroup frame = (ViewGroup) editor.findViewById(R.id.main_frm);
        // New stickers are appended to the frame, so the first one added lands at index children.
        int children = frame.getChildCount();

        // Empty text should only raise the "enter text" toast and add no child.
        addSticker(editor, "", -1, -1);
        assertEquals("enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(children, frame.getChildCount());

        // Colour cell 5 and font row 2 are expected to give Color.RED and fonts/style3.ttf.
        addSticker(editor, "Hello", 5, 2);
        Neev_BubbleTextView sticker = (Neev_BubbleTextView) frame.getChildAt(children);
        assertEquals("Hello", sticker.getText());
        assertDrawnIn(sticker, Color.RED, "fonts/style3.ttf");
        // Switching to style1.ttf must change the rendering. This shows that assertDrawnIn can
        // tell fonts apart.
        Bitmap inThirdFont = drawn(sticker);
        sticker.setTextTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/style1.ttf"));
        assertFalse(inThirdFont.sameAs(drawn(sticker)));
    }

    @Test
    public void stickersMoveTakeTurnsInEditGetDeletedAndEdited() {
        ImageEditing editor = AppFlow.openEditor(0);
        ViewGroup frame = (ViewGroup) editor.findViewById(R.id.main_frm);
        // One gets cell 8 and row 2, while Two gets no picks. The edit at the end still expects
        // Two in green and style3.ttf.
        addSticker(editor, "One", 8, 2);
        addSticker(editor, "Two", -1, -1);
        Neev_BubbleTextView one = (Neev_BubbleTextView) frame.getChildAt(frame.getChildCount() - 2);
        Neev_BubbleTextView two = (Neev_BubbleTextView) frame.getChildAt(frame.getChildCount() - 1);

        // drag Two off One
        RectF start = placeOf(two);
        // A drag by (60, 70) should move Two's content by the same amount, to within half a pixel
        // on each axis.
        touch(frame, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        touch(frame, MotionEvent.ACTION_MOVE, start.centerX() + 60, start.centerY() + 70);
        touch(frame, MotionEvent.ACTION_UP, start.centerX() + 60, start.centerY() + 70);
        assertEquals(start.left + 60, placeOf(two).left, 0.5);
        assertEquals(start.top + 70, placeOf(two).top, 0.5);

        // a tap on the frame area takes Two out of edit: its delete handle no longer deletes
        editor.findViewById(R.id.iv_frm).performClick();
        // The tap lands on Two's top-left corner, where its delete handle is. Two must still be in
        // the frame afterwards.
        tap(frame, placeOf(two).left, placeOf(two).top);
        assertSame(frame, two.getParent());

        // Two is in edit again; a tap on One puts One in edit, and One's handle deletes it
        tap(frame, placeOf(one).centerX(), placeOf(one).centerY());
        // The second tap hits One's top-left corner, its delete handle. A null parent means One
        // was removed from the frame.
        tap(frame, placeOf(one).left, placeOf(one).top);
        assertEquals(null, one.getParent());

        // a tap on Two, in edit, opens the dialog, whose done changes its text in the picked colour and font
        tap(frame, placeOf(two).centerX(), placeOf(two).centerY());
        tap(frame, placeOf(two).centerX(), placeOf(two).centerY());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's input starts with Two's current text.
        EditText input = (EditText) dialog.findViewById(R.id.et_bubble_input);
        assertEquals("Two", input.getText().toString());
        input.setText("Three");
        dialog.findViewById(R.id.btn_bubble_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Three", two.getText());
        assertDrawnIn(two, Color.GREEN, "fonts/style3.ttf");
    }
}
