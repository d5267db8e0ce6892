/*
 * Looks up seven child views of one inflated favourite-shop row once, in the constructor, and
 * keeps them in final fields so that binding code reads them through getters instead of searching
 * the row again. Each lookup is checked for null and then cast, so a layout without one of the ids
 * fails while the holder is being built.
 */
package app.orderhistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenex.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteShopHolder {

    private final ImageView shopImage;
    private final ImageView favoriteIcon;
    private final TextView statusText;
    private final TextView titleText;
    private final LinearLayout iconFrame;
    private final LinearLayout itemLayout;
    private final LinearLayout shopFrame;


    /**
     * Takes the row's root view; that view must contain every id looked up below, and each id must
     * belong to a view of the type it is cast to.
     */
    public FavoriteShopHolder(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "view");
        // findViewById returns null for an id that is not in the row, and the next line turns that
        // into an exception naming the lookup.
        View imgView = itemView.findViewById(R.id.favorite_shop_image);
        Intrinsics.checkNotNullExpressionValue(imgView, "view.findViewById(R.id.favorite_shop_image)");
        // The cast throws ClassCastException if the view with this id is not an ImageView.
        shopImage = (ImageView) imgView;
        View statusView = itemView.findViewById(R.id.shop_status);
        Intrinsics.checkNotNullExpressionValue(statusView, "view.findViewById(R.id.shop_status)");
        statusText = (TextView) statusView;
        View titleView = itemView.findViewById(R.id.favorite_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.favorite_title)");
        titleText = (TextView) titleView;
        View iconView = itemView.findViewById(R.id.favorite_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "view.findViewById(R.id.favorite_icon)");
        favoriteIcon = (ImageView) iconView;
        View layoutView = itemView.findViewById(R.id.item_layout);
        Intrinsics.checkNotNullExpressionValue(layoutView, "view.findViewById(R.id.item_layout)");
        itemLayout = (LinearLayout) layoutView;
        View frameView = itemView.findViewById(R.id.icon_frame);
        Intrinsics.checkNotNullExpressionValue(frameView, "view.findViewById(R.id.icon_frame)");
        iconFrame = (LinearLayout) frameView;
        View shopFrameView = itemView.findViewById(R.id.shop_frame);
        Intrinsics.checkNotNullExpressionValue(shopFrameView, "view.findViewById(R.id.shop_frame)");
        shopFrame = (LinearLayout) shopFrameView;

    }

    public final ImageView getFavoriteIcon() {
        return favoriteIcon;
    }

    public final LinearLayout getIconFrame() {
        return iconFrame;
    }

    public final LinearLayout getItemLayout() {
        return itemLayout;
    }

    public final LinearLayout getShopFrame() {
        return shopFrame;
    }

    public final ImageView getShopImage() {
        return shopImage;
    }

    public final TextView getStatusText() {
        return statusText;
    }

    public final TextView getTitleText() {
        return titleText;
    }

}
