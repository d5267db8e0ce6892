/*
 * Specialises the header builder for a top screen with a 420-unit design width, a left button with
 * larger fallback sizes, and up to two right buttons of fixed size and fixed drawables, each with
 * its own view id. The second right button is placed to the left of the first and is hidden when
 * the saved tto mode flag is "1". Right-side buttons appear only when setRightClickListener or
 * setRightSecondClickListener is called before build, and all three listeners are cleared
 * afterwards.
 */
package app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenex.app.R;

import app.dialog2.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TopHeaderBuilder extends HeaderBuilder {
    /**
     * Listener for the second right button; a null value leaves that button out of the layout.
     */
    private View.OnClickListener rightSecondClickListener;
    private final float designWidth2;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Returns 420 instead of the base 620, so setTitle here gives, at scale 2, an 840 px wide
     * background and title.
     */
    @Override
    public float getDesignWidth() {
        return this.designWidth2;
    }

    /**
     * Calls this class's createLayout and clearListeners through overriding, so the second right
     * listener is also reset.
     */
    @Override
    public View build() {
        RelativeLayout layout = createLayout();
        clearListeners();
        return layout;
    }

    @Override
    protected RelativeLayout createLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        View view = new View(this.context);
        if (this.backgroundRes != -1) {
            view.setBackgroundResource(this.backgroundRes);
        } else {
            view.setBackground(null);
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(Math.round(this.width * this.scale),
                        Math.round(this.height * this.scale));
        layoutParams.addRule(13);
        relativeLayout.addView(view, layoutParams);
        TextView textView = new TextView(this.context);
        textView.setTag("TAG_HEADER_TITLE");
        textView.setTextColor(-13421773);
        if (this.title != null && this.title.length() > 0) {
            textView.setText(this.title);
        }
        // Same -1 default as the base class: 40 units in pixels.
        if (this.titleSize == -1.0f) {
            textView.setTextSize(0, this.scale * 40.0f);
        } else {
            textView.setTextSize(0, this.titleSize * this.scale);
        }
        RelativeLayout.LayoutParams layoutParams2 =
                new RelativeLayout.LayoutParams(Math.round(this.width * this.scale),
                        Math.round(this.height * this.scale));
        layoutParams2.addRule(13);
        textView.setLayoutParams(layoutParams2);
        textView.setGravity(17);
        relativeLayout.addView(textView, layoutParams2);
        Math.round(Math.round(147 * this.scale));
        // Fallbacks here are 170 units wide and 168 units tall, e.g. at scale 1.5 they are 255 and
        // 252 px.
        int calculatedIconWidth =
                Math.round(Math.round(170 * this.scale));
        int calculatedIconHeight = Math.round(168 * this.scale);
        float f2 = 0.0f;
        if (this.leftClickListener != null) {
            RelativeLayout leftButton = new RelativeLayout(this.context);
            leftButton.setTag("TAG_HEADER_BTN_LEFT");
            leftButton.setOnClickListener(this.leftClickListener);

            // Width is the larger of the scaled icon width and 170 units; height is the scaled
            // header height unless height is not above 0.
            RelativeLayout.LayoutParams leftButtonLp =
                    new RelativeLayout.LayoutParams(
                            Math.round(this.leftIconWidth * this.scale) > calculatedIconWidth
                                    ? Math.round(this.leftIconWidth * this.scale) : calculatedIconWidth
                            ,
                            this.height > f2 ?
                                    Math.round(this.height * this.scale) : calculatedIconHeight
                    );
            leftButtonLp.addRule(15);
            relativeLayout.addView(leftButton, leftButtonLp);
            if (this.leftIconRes != -1) {
                View iconView = new View(this.context);
                iconView.setTag("TAG_HEADER_BTN_LEFT_ICON");
                iconView.setBackgroundResource(this.leftIconRes);
                // Unlike the base class, an icon size of 0 or less falls back to the 170 x 168
                // unit default instead of a zero-sized view.
                RelativeLayout.LayoutParams iconLp =
                        new RelativeLayout.LayoutParams(this.leftIconWidth > f2 ? Math.round(this.leftIconWidth * this.scale) : calculatedIconWidth, this.leftIconHeight > f2 ? Math.round(this.leftIconHeight * this.scale) : calculatedIconHeight);
                iconLp.addRule(15);
                leftButton.addView(iconView, iconLp);
            }
        }
        if (this.rightClickListener != null) {
            RelativeLayout rightButton = new RelativeLayout(this.context);
            rightButton.setTag("TAG_HEADER_BTN_RIGHT");
            // This id is the anchor the second right button is laid out against.
            rightButton.setId(R.id.top_header_right_btn);
            rightButton.setOnClickListener(this.rightClickListener);
            // The right button ignores rightIconRes and the right icon sizes: it is always 132 x
            // 168 units with the header_btn_order_empty drawable.
            RelativeLayout.LayoutParams rightButtonLp =
                    new RelativeLayout.LayoutParams(Math.round(132 * this.scale),
                            calculatedIconHeight);
            rightButtonLp.addRule(11);
            rightButtonLp.addRule(15);
            relativeLayout.addView(rightButton, rightButtonLp);
            View iconView2 = new View(this.context);
            iconView2.setTag("TAG_HEADER_BTN_RIGHT_ICON");
            iconView2.setId(R.id.top_header_right_icon);
            iconView2.setBackgroundResource(R.drawable.header_btn_order_empty);
            RelativeLayout.LayoutParams iconLp2 =
                    new RelativeLayout.LayoutParams(Math.round(96 * this.scale),
                            Math.round(96 * this.scale));
            iconLp2.addRule(11);
            // The icon is 96 units square, inset 30 units from the button's right edge and
            // vertically centred.
            iconLp2.rightMargin = Math.round(30 * this.scale);
            iconLp2.addRule(15);
            rightButton.addView(iconView2, iconLp2);
        }
        if (this.rightSecondClickListener != null) {
            RelativeLayout m_secondRightButton = new RelativeLayout(this.context);
            m_secondRightButton.setTag("TAG_HEADER_BTN_RIGHT_2ND");
            m_secondRightButton.setId(R.id.top_header_right_btn_2nd);
            m_secondRightButton.setOnClickListener(this.rightSecondClickListener);
            RelativeLayout.LayoutParams secondRightButtonLp =
                    new RelativeLayout.LayoutParams(Math.round(132 * this.scale),
                            calculatedIconHeight);
            // Rule 0 places this button left of the first right button's id, so its position
            // depends on that button being built in the same call.
            secondRightButtonLp.addRule(0, R.id.top_header_right_btn);
            secondRightButtonLp.addRule(15);
            relativeLayout.addView(m_secondRightButton, secondRightButtonLp);
            View iconView3 = new View(this.context);
            iconView3.setTag("TAG_HEADER_BTN_RIGHT_ICON_2ND");
            iconView3.setId(R.id.top_header_right_icon_2nd);
            iconView3.setBackgroundResource(R.drawable.header_btn_bell_empty);
            RelativeLayout.LayoutParams right2iconLp =
                    new RelativeLayout.LayoutParams(Math.round(96 * this.scale),
                            Math.round(96 * this.scale));
            right2iconLp.addRule(11);
            // A 6-unit inset instead of 30, so this icon sits nearer its button's right edge.
            right2iconLp.rightMargin = Math.round(6 * this.scale);
            right2iconLp.addRule(15);
            m_secondRightButton.addView(iconView3, right2iconLp);
            // The flag is read on every build; "1" sets the button and icon to GONE (8), any other
            // value including null makes them VISIBLE (0).
            String ttoModeFlag = AppPreferences.getTtoModeFlag(this.context);
            if (Intrinsics.areEqual("1", ttoModeFlag)) {
                m_secondRightButton.setVisibility(8);
                iconView3.setVisibility(8);
            } else {
                m_secondRightButton.setVisibility(0);
                iconView3.setVisibility(0);
            }
        }
        return relativeLayout;
    }

    /**
     * Clears the base listeners too, so after each build none of the three buttons is drawn until
     * listeners are set again.
     */
    @Override
    protected void clearListeners() {
        super.clearListeners();
        this.rightSecondClickListener = null;
    }

    /**
     * Only stores the listener; this createLayout gives the right button fixed sizes, so
     * setRightButton's size and icon arguments have no effect here.
     */
    public final TopHeaderBuilder setRightClickListener(
            View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public final TopHeaderBuilder setRightSecondClickListener(
            View.OnClickListener rightSecondClickListener) {
        this.rightSecondClickListener = rightSecondClickListener;
        return this;
    }

    /**
     * The base constructor runs first and sets the 620/168 design values; designWidth2 is set
     * after it, and only getDesignWidth reads it.
     */
    public TopHeaderBuilder(Context context, float f2) {
        super(context, f2);
        Intrinsics.checkNotNullParameter(context, "context");
        this.designWidth2 = 420.0f;
    }
}
