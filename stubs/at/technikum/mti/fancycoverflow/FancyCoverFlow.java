// Stand-in for the FancyCoverFlow widget (no registry serves it): a Gallery whose items fade, lose
// colour, shrink and turn as they move away from the centre, within the action distance.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {

    /** The action distance is half the widget's width. */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedAlpha = 1;
    private float unselectedSaturation = 1;
    private float unselectedScale = 1;
    private int maxRotation;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /** Where items shrink towards: 0 the top, 1 the bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** -1 to 1: how far the item is from the centre, and on which side. */
    private float effect(View child) {
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? getWidth() / 2 : actionDistance;
        float offset = (getWidth() / 2f - (child.getLeft() + child.getWidth() / 2f)) / Math.max(distance, 1);
        return Math.max(-1, Math.min(1, offset));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = effect(child);
        float away = Math.abs(effect);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1 - (1 - unselectedAlpha) * away);

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(maxRotation * effect);
        camera.getMatrix(matrix);
        camera.restore();
        float pivotX = child.getWidth() / 2f;
        float pivotY = child.getHeight() * scaleDownGravity;
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        float scale = 1 - (1 - unselectedScale) * away;
        matrix.postScale(scale, scale, pivotX, pivotY);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(1 - (1 - unselectedSaturation) * Math.abs(effect(child)));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        int saved = canvas.saveLayer(null, paint);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return more;
    }
}
