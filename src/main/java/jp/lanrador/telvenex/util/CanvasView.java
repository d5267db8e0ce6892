package jp.lanrador.telvenex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask view laid over the QR scanner's camera preview.
 */
public class CanvasView extends View {

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
