package app.base

import android.view.View
import app.core.LiveUrls
import app.order.InfoCountResponse
import com.telvenex.app.R
import ui.drawer.DrawerFragment

fun BaseActivity.updateUnreadBadge(response: InfoCountResponse, showDetail: Boolean) {

    findViewById<View>(R.id.top_header_new_icon).visibility =
        if (response.infoCount > 0) View.VISIBLE else View.GONE

    val drawerFragment =
        supportFragmentManager.findFragmentById(R.id.navigation_drawer) as DrawerFragment?
    drawerFragment?.setNewBadgeVisible(response.infoCount > 0)

    if (showDetail && response.url != "") {
        openPage(LiveUrls.PageType.INFO_DETAIL)
    }
}
