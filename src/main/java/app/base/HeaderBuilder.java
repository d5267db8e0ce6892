/*
 * Builds a header bar view in code: a RelativeLayout holding a centred background view, a centred
 * title TextView and, when click listeners are set, tappable left and right areas with optional
 * icons. Callers chain setStyle or setTitle, setLeftButton and setRightButton, which only store
 * sizes in design units and resource ids; build() then turns every size into pixels by multiplying
 * it by scale. Only the two listeners are reset after each build, so a reused builder keeps its
 * title, sizes and resources but draws no buttons until listeners are set again. Subclasses change
 * the result by overriding createLayout, getDesignWidth and clearListeners.
 */
package app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class HeaderBuilder {
    public static final Companion Companion = new Companion(null);
    public static final String TAG_HEADER_TITLE = "TAG_HEADER_TITLE";

    /**
     * Design-unit height that setTitle copies into height; the design width comes from
     * getDesignWidth so subclasses can replace it.
     */
    private final float designHeight;
    protected float height;
    protected float titleSize;
    private final float designWidth;
    protected float width;

    protected float leftIconHeight;
    protected float leftIconWidth;
    protected float rightIconHeight;
    protected float rightIconWidth;

    /**
     * A null or empty title leaves the TextView with no text.
     */
    protected String title;

    /**
     * -1 means no resource: the background view gets a null background and no icon view is added
     * for a button.
     */
    protected int backgroundRes;
    protected int leftIconRes;
    protected int rightIconRes;

    protected final Context context;
    /**
     * Pixels per design unit; createLayout multiplies every stored width, height and text size by
     * it and rounds.
     */
    protected final float scale;

    protected View.OnClickListener leftClickListener;
    protected View.OnClickListener rightClickListener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public HeaderBuilder(Context m_context, float m_screenScale) {
        this.designWidth = 620.0f;
        this.designHeight = 168.0f;
        this.backgroundRes = -1;
        this.leftIconRes = -1;
        this.rightIconRes = -1;
        Intrinsics.checkNotNullParameter(m_context, "applicationContext");

        this.context = m_context;
        this.scale = m_screenScale;
    }

    /**
     * Width and height are design units, not pixels; a titleSize of -1 selects the default 40-unit
     * text size.
     */
    public final HeaderBuilder setStyle(int backgroundRes, float width, float height, String title, float titleSize) {
        this.backgroundRes = backgroundRes;
        this.width = width;
        this.height = height;
        this.title = title;
        this.titleSize = titleSize;
        return this;
    }

    public final HeaderBuilder setLeftButton(int resId, float width, float height, View.OnClickListener clickListener) {
        this.leftIconRes = resId;
        this.leftIconWidth = width;
        this.leftIconHeight = height;
        this.leftClickListener = clickListener;
        return this;
    }

    public final HeaderBuilder setRightButton(int resId, float width, float height, View.OnClickListener clickListener) {
        this.rightIconRes = resId;
        this.rightIconWidth = width;
        this.rightIconHeight = height;
        this.rightClickListener = clickListener;
        return this;
    }

    /**
     * Takes the header size from the design values, e.g. with scale 1.5 the base class gives a 930
     * x 252 px background and title (620 x 168 units).
     */
    public final HeaderBuilder setTitle(int background, String title, float titleSize) {
        this.backgroundRes = background;
        this.width = getDesignWidth();
        this.height = this.designHeight;
        this.title = title;
        this.titleSize = titleSize;
        return this;
    }

    /**
     * The listeners are cleared only after the layout is created, because createLayout reads them
     * to decide which buttons to add.
     */
    public View build() {
        RelativeLayout layout = createLayout();
        clearListeners();
        return layout;
    }

    protected RelativeLayout createLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        // Full parent width, height wrapping the children.
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        View iconBackground = new View(this.context);
        if (this.backgroundRes != -1) {
            iconBackground.setBackgroundResource(this.backgroundRes);
        } else {
            iconBackground.setBackground(null);
        }
        // Background and title share this size and both use RelativeLayout's centre-in-parent rule
        // (13), so the title sits centred over the background.
        RelativeLayout.LayoutParams mainLp =
                new RelativeLayout.LayoutParams(Math.round(this.width * this.scale),
                        Math.round(this.height * this.scale));
        mainLp.addRule(13);
        relativeLayout.addView(iconBackground, mainLp);
        TextView titleTextView = new TextView(this.context);
        titleTextView.setTag("TAG_HEADER_TITLE");
        titleTextView.setTextColor(-13421773);
        boolean hasTitleSize = true;
        if (this.title != null && this.title.length() > 0) {
            titleTextView.setText(this.title);
        }
        // -1 is the marker for no size; any other value, including 0, is used as given.
        if (this.titleSize == -1.0f) {
            hasTitleSize = false;
        }
        if (!hasTitleSize) {
            titleTextView.setTextSize(0, this.scale * 40.0f);

        } else {
            // Unit 0 is pixels, so the text follows the same scale as the layout, e.g. titleSize
            // 36 at scale 1.5 gives 54 px.
            titleTextView.setTextSize(0, this.titleSize * this.scale);
        }
        RelativeLayout.LayoutParams titleLp =
                new RelativeLayout.LayoutParams(Math.round(this.width * this.scale),
                        Math.round(this.height * this.scale));
        titleLp.addRule(13);
        titleTextView.setLayoutParams(titleLp);
        titleTextView.setGravity(17);
        relativeLayout.addView(titleTextView, titleLp);
        // Minimum button width of 170 units and fallback button height of 60 units, both already
        // in pixels.
        int calculatedIconWidth = Math.round(Math.round(170.0f * this.scale));
        int calculatedIconHeight = Math.round(60.0f * this.scale);
        if (this.leftClickListener != null) {
            RelativeLayout leftButton = new RelativeLayout(this.context);
            leftButton.setTag("TAG_HEADER_BTN_LEFT");
            leftButton.setOnClickListener(this.leftClickListener);
            // Button width is the larger of the scaled icon width and the minimum, e.g. scale
            // 1.125 and leftIconWidth 100 give 113 vs 191, so 191 px; height is the scaled header
            // height, or 60 units only when height is not above 0.
            RelativeLayout.LayoutParams leftButtonLp =
                    new RelativeLayout.LayoutParams(
                            Math.round(this.leftIconWidth * this.scale) > calculatedIconWidth ?
                                    Math.round(this.leftIconWidth * this.scale) : calculatedIconWidth
                            ,
                            this.height > 0 ?
                                    Math.round(this.height * this.scale) : calculatedIconHeight
                    );
            // Vertical centring only, so the left button stays at the parent's left edge.
            leftButtonLp.addRule(15);
            relativeLayout.addView(leftButton, leftButtonLp);
            // Without an icon resource the button is still added and clickable, just empty.
            if (this.leftIconRes != -1) {
                View iconView = new View(this.context);
                iconView.setTag("TAG_HEADER_BTN_LEFT_ICON");
                iconView.setBackgroundResource(this.leftIconRes);
                RelativeLayout.LayoutParams iconLp =
                        new RelativeLayout.LayoutParams(Math.round(this.leftIconWidth * this.scale), Math.round(this.leftIconHeight * this.scale));
                iconLp.addRule(15);
                leftButton.addView(iconView, iconLp);
            }
        }
        if (this.rightClickListener != null) {
            RelativeLayout rightButton = new RelativeLayout(this.context);
            rightButton.setTag("TAG_HEADER_BTN_RIGHT");
            rightButton.setOnClickListener(this.rightClickListener);
            RelativeLayout.LayoutParams rightButtonLp =
                    new RelativeLayout.LayoutParams(
                            Math.round(this.rightIconWidth * this.scale) > calculatedIconWidth ?
                                    Math.round(this.rightIconWidth * this.scale) : calculatedIconWidth
                            ,
                            this.height > 0 ? Math.round(this.height * this.scale) : calculatedIconHeight
                    );
            // Aligns to the parent's right edge and centres vertically, mirroring the left button.
            rightButtonLp.addRule(11);
            rightButtonLp.addRule(15);
            relativeLayout.addView(rightButton, rightButtonLp);
            if (this.rightIconRes != -1) {
                View iconView2 = new View(this.context);
                iconView2.setTag("TAG_HEADER_BTN_RIGHT_ICON");
                iconView2.setBackgroundResource(this.rightIconRes);
                RelativeLayout.LayoutParams iconLp2 =
                        new RelativeLayout.LayoutParams(Math.round(this.rightIconWidth * this.scale), Math.round(this.rightIconHeight * this.scale));
                iconLp2.addRule(11);
                iconLp2.addRule(15);
                rightButton.addView(iconView2, iconLp2);
            }
        }
        return relativeLayout;
    }

    /**
     * Virtual so setTitle picks up a subclass's design width.
     */
    public float getDesignWidth() {
        return this.designWidth;
    }

    /**
     * Title, sizes and resource ids are kept; only button presence is reset.
     */
    protected void clearListeners() {
        this.leftClickListener = null;
        this.rightClickListener = null;
    }
}
