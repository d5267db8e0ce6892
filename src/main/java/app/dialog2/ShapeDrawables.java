/*
 * Builds background drawables in code: stroked rounded rectangles, stroked ovals, padded
 * round-rect shapes, and two pressed-state selectors made from them. The selector methods register
 * the pressed state before the empty default state, because StateListDrawable uses the first entry
 * that matches.
 */
package app.dialog2;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public final class ShapeDrawables {
    public static final ShapeDrawables INSTANCE = new ShapeDrawables();

    private ShapeDrawables() {
    }

    /**
     * One corner radius for all four corners; the stroke width is borderThicknessPx.
     */
    public static final GradientDrawable createStrokedRect(int borderThicknessPx, int borderColor, int backgroundColor, int cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(borderThicknessPx, borderColor);
        gradientDrawable.setCornerRadius((float) cornerRadius);
        gradientDrawable.setColor(backgroundColor);
        return gradientDrawable;
    }

    public static final GradientDrawable createOval(int borderThicknessPx, int borderColor, int backgroundColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(borderThicknessPx, borderColor);
        return gradientDrawable;
    }

    /**
     * Builds a solid filled shape whose paint color is fillColor.
     */
    public static final ShapeDrawable createRoundRectShape(int cornerRadius, int paddingDp, int paddingTopDp, int fillColor) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        float radius = cornerRadius;
        // Eight values give an x and y radius for each corner, all the same; null inset and inner
        // radii leave the shape solid.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        shapeDrawable.setShape(new RoundRectShape(radii, null, null));
        // The left and right sides get paddingDp, and the top and bottom get paddingTopDp.
        shapeDrawable.setPadding(paddingDp, paddingTopDp, paddingDp, paddingTopDp);
        shapeDrawable.getPaint().setColor(fillColor);
        return shapeDrawable;
    }

    public static final StateListDrawable createStateRoundRect(int cornerRadius, int paddingDp, int paddingTopDp, int normalFillColor, int pressedStrokeColor) {
        // The same shape is shown in every state; TintedStateDrawable tints it with
        // pressedStrokeColor while pressed.
        return new TintedStateDrawable(createRoundRectShape(cornerRadius, paddingDp, paddingTopDp, normalFillColor), pressedStrokeColor);
    }

    public static final StateListDrawable createStateDrawable(int borderThicknessPx, int borderColor, int backgroundColor, int cornerRadius, int pressedBorderColor) {
        GradientDrawable gradientDrawable = createStrokedRect(borderThicknessPx, borderColor, backgroundColor, cornerRadius);
        // The second rectangle differs only in its border color and is used for the pressed state.
        GradientDrawable gradientDrawable2 = createStrokedRect(borderThicknessPx, pressedBorderColor, backgroundColor, cornerRadius);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 16842919 = android.R.attr.state_pressed
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable2);
        // An empty state set matches every state, so it has to be added after the pressed entry.
        stateListDrawable.addState(new int[0], gradientDrawable);
        return stateListDrawable;
    }
}
