/*
 * Draws a bitmap sticker with one centred line of text through a matrix that places it inside a
 * parent-sized view, and drags it by translating that matrix. The matrix is the shared state:
 * onSizeChanged centres it once, bounds() maps the drawable's size through it for drawing and hit
 * tests, and onTouchEvent moves it. A touch inside the bounds raises the sticker through onTop
 * and, if it is not yet in edit, asks for edit through onEdit. A later still tap reports onClick.
 * A drawable must be set before layout, drawing or touch, since each reads its intrinsic size.
 */
package com.welrolor.text.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A text sticker. It fills its parent and draws, at its own place inside it, the bitmap it is
 * given with its text on top; one finger drags it. While in edit it shows a border and a delete
 * handle at its top left corner. A touch outside it is not taken, so the stickers and the picture
 * below get it.
 */
public class Neev_BubbleTextView extends ImageView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Neev_BubbleTextView bubbleTextView);

        void onClick(Neev_BubbleTextView bubbleTextView);

        void onTop(Neev_BubbleTextView bubbleTextView);
    }

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint editPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps the drawable's own coordinates into this view. Only translations are ever applied, so
     * the sticker keeps its intrinsic size.
     */
    private final Matrix place = new Matrix();
    private final float handleRadius;
    private final int touchSlop;
    private OperationListener operationListener;
    private String text = "";
    /**
     * tapInEdit holds whether the sticker was already in edit at the down, so the touch that first
     * enters edit is not also a click. moved stays true from the first step past the slop until
     * the next down.
     */
    private boolean inEdit, tapInEdit, moved;
    /**
     * downX and downY measure the slop from the first touch; lastX and lastY are where the last
     * drag step ended.
     */
    private float downX, downY, lastX, lastY;

    /**
     * The text is drawn in textColor until setTextColor; stickerId is the caller's own number for
     * the sticker.
     */
    public Neev_BubbleTextView(Context context, int textColor, long stickerId) {
        super(context);
        // MATRIX lets setImageMatrix(place) put the drawable anywhere, instead of fitting it to
        // the view that fills the parent.
        setScaleType(ScaleType.MATRIX);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        editPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // The same 12dp radius both draws the delete disc and hit-tests it in onTouchEvent.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Where the sticker is, inside this view. */
    private RectF bounds() {
        // Recomputed on every call, so a drag shows at once. For example, a 200x80 drawable
        // translated by (140,360) gives left 140, top 360, right 340, bottom 440.
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        place.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new sticker starts in the middle.
        if (oldw == 0) {
            // In a 1080x1920 view, a 200x80 drawable is translated by (440,920), which puts its
            // centre at (540,960).
            place.setTranslate((w - getDrawable().getIntrinsicWidth()) / 2f, (h - getDrawable().getIntrinsicHeight()) / 2f);
            setImageMatrix(place);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = bounds();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so moving the baseline by minus their average
        // centres the glyphs. With ascent -39 and descent 10, the baseline sits 14.5 below
        // centerY.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        if (inEdit) {
            // One Paint serves the border, the red disc and the white cross, so its style and
            // colour are reset before each shape.
            editPaint.setStyle(Paint.Style.STROKE);
            editPaint.setColor(Color.DKGRAY);
            canvas.drawRect(bounds, editPaint);
            editPaint.setStyle(Paint.Style.FILL);
            editPaint.setColor(Color.RED);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, editPaint);
            editPaint.setColor(Color.WHITE);
            float arm = handleRadius / 2;
            canvas.drawLine(bounds.left - arm, bounds.top - arm, bounds.left + arm, bounds.top + arm, editPaint);
            canvas.drawLine(bounds.left - arm, bounds.top + arm, bounds.left + arm, bounds.top - arm, editPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = bounds();
                // Tested before containment, because most of the disc lies outside the bounds.
                // Where the disc and the sticker overlap, delete wins over drag.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= handleRadius) {
                    operationListener.onDeleteClick();
                    return true;
                }
                // A false on the down means this view gets none of the rest of the gesture, so
                // MOVE and UP below run only for touches that began inside.
                if (!bounds.contains(x, y)) {
                    return false;
                }
                // Sampled before onEdit, which may put this sticker into edit. A first touch
                // therefore reads false, and its UP is no click.
                tapInEdit = inEdit;
                operationListener.onTop(this);
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The |= keeps moved true once the finger has passed the slop, even if it comes
                // back. With a slop of 8, a 5-pixel wobble neither drags nor cancels the click.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (moved) {
                    // On the first step past the slop, lastX still holds the down point, so the
                    // sticker jumps the whole distance so far and stays under the finger.
                    place.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(place);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapInEdit && !moved) {
                    operationListener.onClick(this);
                }
                break;
        }
        // Every event of a taken gesture is consumed. Cancel and extra fingers fall through the
        // switch and change nothing.
        return true;
    }
}
