/*
 * Animates an arc view's angle. On each animation frame it sets the angle to a linear mix of the
 * angle the arc had when this animation was built and a fixed end angle.
 */
package app.dialog2;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import jp.lanrador.telvenex.util.ArcView;

import kotlin.jvm.internal.Intrinsics;

public final class ArcAngleAnimation extends Animation {

    private final ArcView arcView;
    private final float startAngle;
    private final float endAngle;

    public ArcAngleAnimation(ArcView arc, int endAngle) {
        Intrinsics.checkNotNullParameter(arc, "arc");
        this.arcView = arc;
        // Read once here, so if the arc's angle changes before the animation starts, the animation
        // still begins from this earlier value.
        this.startAngle = arc.getAngle();
        this.endAngle = endAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        Intrinsics.checkNotNullParameter(transformation, "transformation");
        // Linear interpolation from the arc's initial angle to the target angle
        float angle = startAngle + (endAngle - startAngle) * interpolatedTime;
        arcView.setAngle(angle);
        // Asks for a new layout pass after each angle change so the view takes up the new angle.
        arcView.requestLayout();
    }
}
