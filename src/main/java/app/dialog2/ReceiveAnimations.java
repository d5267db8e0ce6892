/*
 * Builds looping AnimationDrawables from numbered drawable resources, decoding a new bitmap for
 * every frame each time a method is called. The two methods share one frame plan and differ only
 * in the name prefix they look up, d_receive_anm_ or receive_anm_.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.telvenex.app.R;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class ReceiveAnimations {

    public static final ReceiveAnimations instance = new ReceiveAnimations();

    // Four rounds of frames 001..009, each ending on a longer pause at frame 001, then a final hold.
    public static final AnimationDrawable createDReceiveAnimation(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AnimationDrawable animation = new AnimationDrawable();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The same options object is passed to every decode below.
        options.inPurgeable = true;
        for (int i = 0; i < 4; i++) {
            for (int j = 1; j < 10; j++) {
                Resources resources = context.getResources();
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                // Pads j to three digits, so j = 7 gives "007" and the name d_receive_anm_007_a.
                String format = String.format("%03d", Arrays.copyOf(new Object[]{Integer.valueOf(j)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                // getIdentifier looks the name up at run time and returns 0 when no drawable has
                // that name.
                int resource = resources.getIdentifier("d_receive_anm_" + format + "_a", "drawable", context.getPackageName());
                // Each round is 9 frames of 66 ms plus the 300 ms frame, 894 ms in all. Four
                // rounds make 3576 ms, and the final 1000 ms hold brings one cycle to 4576 ms over
                // 41 frames.
                animation.addFrame(new BitmapDrawable(context.getResources(),
                        BitmapFactory.decodeResource(context.getResources(), resource, options)), 66);
            }
            animation.addFrame(new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.d_receive_anm_001_a, options)),
                    300);
        }
        animation.addFrame(new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.d_receive_anm_001_a, options)), 1000);
        // Not one-shot, so after the 1000 ms hold the sequence starts again from frame 001.
        animation.setOneShot(false);
        return animation;
    }

    /**
     * Same frames and timing as createDReceiveAnimation, with resources named receive_anm_NNN_a.
     */
    public static final AnimationDrawable createReceiveAnimation(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AnimationDrawable animation = new AnimationDrawable();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        for (int i = 0; i < 4; i++) {
            for (int j = 1; j < 10; j++) {
                Resources resources = context.getResources();
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format = String.format("%03d", Arrays.copyOf(new Object[]{Integer.valueOf(j)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                int resource = resources.getIdentifier("receive_anm_" + format + "_a", "drawable", context.getPackageName());
                animation.addFrame(new BitmapDrawable(context.getResources(),
                        BitmapFactory.decodeResource(context.getResources(), resource, options)), 66);
            }
            animation.addFrame(new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.receive_anm_001_a, options)),
                    300);
        }
        animation.addFrame(new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.receive_anm_001_a, options)), 1000);
        animation.setOneShot(false);
        return animation;
    }

    private ReceiveAnimations() {
    }
}
