/*
 * Creates a BlendModeColorFilter, an API 29 class, through one static factory.
 */
package app.dialog2;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class ColorFilters {
    public static final BlendModeColorFilter createBlendModeFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }
}
