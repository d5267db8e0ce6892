/*
 * A StateListDrawable that shows one drawable in every state and tints it with a fixed color while
 * pressed. onStateChange looks for the pressed state, then sets or clears a SRC_ATOP color filter
 * before the normal state selection runs.
 */
package app.dialog2;

import android.graphics.BlendMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class TintedStateDrawable extends StateListDrawable {
    private final int tintColor;

    @Override
    public boolean isStateful() {
        // Always true, so views keep passing state changes to onStateChange.
        return true;
    }

    public TintedStateDrawable(Drawable drawable, int tintColor) {
        this.tintColor = tintColor;
        // 16842919 = android.R.attr.state_pressed
        addState(new int[]{16842919}, drawable);
        // The default entry holds the same drawable, so only the tint shows a press.
        addState(new int[0], drawable);
    }

    private final void applyTint(int color) {
        // BlendModeColorFilter exists only from API 29; older versions use the PorterDuff overload
        // of setColorFilter.
        if (Build.VERSION.SDK_INT >= 29) {
            BlendModeInit.init();
            setColorFilter(ColorFilters.createBlendModeFilter(color, BlendMode.SRC_ATOP));
        } else {
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected boolean onStateChange(int[] states) {
        Intrinsics.checkNotNullParameter(states, "states");
        int length = states.length;
        boolean pressed = false;
        int i = 0;
        while (true) {
            // A linear scan, so the pressed state is found at any position in the array.
            if (i >= length) {
                break;
            } else if (states[i] == 16842919) {
                pressed = true;
                break;
            } else {
                i++;
            }
        }
        if (pressed) {
            applyTint(tintColor);
        } else {
            clearColorFilter();
        }
        // Returns the superclass result, which says whether the shown drawable changed.
        return super.onStateChange(states);
    }
}
