package com.welrolor.busphotoeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the editor's photo and frame: one finger drags the view, two fingers scale and
 * turn it; a tap that does not move is the view's click.
 */
public class MultiTouchListener implements View.OnTouchListener {

	/**
	 * lastSpan and lastAngle hold the previous event's two-finger values; lastX and lastY hold the
	 * finger kept for dragging.
	 */
	private float lastX, lastY, lastSpan, lastAngle;
	private boolean moved;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Measured in the parent's frame, where moving the view does not move the fingers.
		MotionEvent e = MotionEvent.obtain(event);
		e.transform(view.getMatrix());
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			moved = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (e.getPointerCount() > 1) {
				// Scale is relative to the last event: fingers 50 px apart that spread to 100 px
				// double the current scale.
				float scale = view.getScaleX() * span(e) / lastSpan;
				view.setScaleX(scale);
				view.setScaleY(scale);
				// Adds only the turn of the finger line since the last event, in degrees.
				view.setRotation(view.getRotation() + angle(e) - lastAngle);
			} else {
				view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
				view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
			}
			// Any move counts, however small, so a tap that shifts a little is not a click.
			moved = true;
		} else if (action == MotionEvent.ACTION_UP && !moved) {
			view.performClick();
		}
		// When the first of two fingers lifts, the other one goes on dragging.
		int keep = action == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
		lastX = e.getX(keep);
		lastY = e.getY(keep);
		// Taken on the second finger's down too, so the first two-finger move has values to
		// compare with.
		if (e.getPointerCount() > 1) {
			lastSpan = span(e);
			lastAngle = angle(e);
		}
		e.recycle();
		// Returning true keeps the gesture here, so performClick above is the view's only click.
		return true;
	}

	private static float span(MotionEvent e) {
		return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}
}
