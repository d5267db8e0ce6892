package ui.drawer

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.base.BaseActivity
import app.base.LocationFragment
import app.binding.FragmentDrawerBinding
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.Logger
import kotlin.math.roundToInt
import com.telvenex.app.R

/**
 * ドロワーメニュー画面
 */
class DrawerFragment : LocationFragment() {

    companion object {
        /**
         * ドロワーメニュー画面のインスタンスを作成
         */
        fun newInstance(bundle: Bundle?): DrawerFragment {
            // The bundle becomes the fragment arguments, where setIds later looks for an int under
            // drawer_mode; a null bundle means mode 0.
            val fragment = DrawerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FragmentDrawerBinding

    override fun onCustomAttach(activity: Activity?) {
        // The !! throws if the activity is null, and drawMenu later reads applicationContext with
        // !! for row titles, the SDK version and the sound preference.
        applicationContext = activity?.applicationContext!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and is assigned only here, so refreshDrawer and setNewBadgeVisible
        // throw if they are called before the view is created.
        binding = FragmentDrawerBinding.inflate(inflater, container, false)

        // Bindingとライフサイクルを紐づけ
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drawing runs once per created view; refreshDrawer is public, so it can be called again
        // to restyle and re-filter the menu.
        refreshDrawer()
    }

    /**
     * ドロワーメニューをリフレッシュ
     */
    fun refreshDrawer() {
        Logger.debug("drawerRefresh()")

        // 比較用の個別メニューID配列をセット
        setIds()

        // 新着情報タイトル
        drawSubtitle(binding.informationTitleText, R.string.drawer_infotitle)

        // 新着情報 メニュー
        drawMenu(
            binding.itemFive.rootLayout,
            R.drawable.drawer_icon_news_a,
            LiveUrls.PageType.INFO_LIST
        )

        // 新着バッジ
        binding.itemFive.newIconView.apply {
            setBackgroundResource(R.drawable.common_badge_new_a)
            // Every refresh resets the badge to GONE, and only setNewBadgeVisible shows it again.
            visibility = View.GONE
            val parama: RelativeLayout.LayoutParams = layoutParams as RelativeLayout.LayoutParams
            // Sizes follow the scale factor: at scale 1.5 the badge is 90 by 45 px with a 39 px
            // left margin, and the cast requires its parent to be a RelativeLayout.
            parama.width = (60 * scale).roundToInt()
            parama.height = (30 * scale).roundToInt()
            parama.setMargins((26 * scale).roundToInt(),0,0,0)
        }

        // お気に入り メニュー
        drawMenu(
            binding.itemThree.rootLayout,
            R.drawable.drawer_icon_favorite_a,
            LiveUrls.PageType.FAVORITE
        )

        // 注文履歴 メニュー
        drawMenu(
            binding.itemNine.rootLayout,
            R.drawable.drawer_icon_orderhistory_a,
            LiveUrls.PageType.ORDER_HISTORY
        )

        // 設定タイトル
        drawSubtitle(binding.settingsTitleText, R.string.drawer_settingtitle)

        // マイフードガイド メニュー
        drawMenu(
            binding.itemEight.rootLayout,
            R.drawable.drawer_icon_myfoodguide_a,
            LiveUrls.PageType.MY_FOOD_GUIDE
        )

        // 言語設定 メニュー
        drawMenu(
            binding.itemSix.rootLayout,
            R.drawable.drawer_icon_language_a,
            LiveUrls.PageType.LANG_CHANGE
        )

        // 決済設定 メニュー
        drawMenu(
            binding.itemTen.rootLayout,
            R.drawable.drawer_icon_payment_a,
            LiveUrls.PageType.PAYMENT_SETTING
        )

        // 外部サービス連携設定 メニュー
        drawMenu(
            binding.itemTwo.rootLayout,
            R.drawable.drawer_icon_external,
            LiveUrls.PageType.EXTERNAL_SERVICE_LIST
        )

        // お店からのお知らせ メニュー
        drawMenu(
            binding.itemTwelve.rootLayout,
            R.drawable.drawer_icon_store_a,
            LiveUrls.PageType.SHOP_NEWS
        )

        // アカウント連携 メニュー
        drawMenu(
            binding.itemHeader.rootLayout,
            R.drawable.drawer_icon_linkage_a,
            LiveUrls.PageType.ACCOUNT
        )

        // 配送 メニュー
        drawMenu(
            binding.itemOne.rootLayout,
            R.drawable.drawer_icon_delivery,
            LiveUrls.PageType.DELIVERY
        )

        // サウンド設定 メニュー
        drawMenu(
            binding.itemThirteen.rootLayout,
            R.drawable.drawer_icon_sound,
            LiveUrls.PageType.SOUND_SETTING
        )

        // アプリケーションについて タイトル
        drawSubtitle(binding.aboutAppTitleText, R.string.drawer_about_app)

        // 利用規約 メニュー
        drawMenu(
            binding.itemFourteen.rootLayout,
            R.drawable.drawer_icon_kiyaku_a,
            LiveUrls.PageType.RULES
        )

        // プライバシーポリシー メニュー
        drawMenu(
            binding.itemEleven.rootLayout,
            R.drawable.drawer_icon_privacy,
            LiveUrls.PageType.PRIVACY
        )

        // ヘルプ メニュー
        drawMenu(
            binding.itemFour.rootLayout,
            R.drawable.drawer_icon_help_a,
            LiveUrls.PageType.HELP
        )

        // ライセンス メニュー
        drawMenu(
            binding.itemSeven.rootLayout,
            R.drawable.drawer_icon_license_a,
            LiveUrls.PageType.LICENSE
        )

        // アプリ情報 メニュー
        drawMenu(
            binding.versionItem.drawerRoot,
            R.drawable.drawer_icon_ver_a,
            LiveUrls.PageType.APP_VERSION
        )

        // コピーライト
        binding.copyrightText.apply {
            // The size is given in raw pixels (21 times scale), so it follows the scale factor
            // rather than the system font size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 21 * scale)
            setTextColor(Color.rgb(0xb3, 0xac, 0xa6))
            text = getString(R.string.copyright_text)
            // Existing LinearLayout parameters are reused so their other margins survive; any
            // other type is replaced by full-width, wrap-content parameters.
            val para: LinearLayout.LayoutParams = if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams as LinearLayout.LayoutParams
            } else {
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            // Only the bottom margin changes, for example 31 px at scale 1.0 or 62 px at scale
            // 2.0.
            para.setMargins(
                para.leftMargin,
                para.topMargin,
                para.rightMargin,
                (31 * scale).roundToInt()
            )
            layoutParams = para
        }
    }

    /**
     * 新着バッジの表示・非表示を切り替える
     */
    fun setNewBadgeVisible(visible: Boolean) {
        // This only changes visibility, so it has an effect only after refreshDrawer has set up
        // the badge, and the next refresh hides it again.
        binding.itemFive.newIconView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * サブタイトルを描画する
     */
    private fun drawSubtitle(title: TextView, resId: Int) {

        // Styling happens before the visibility check, so a hidden title is still styled but skips
        // the text and layout changes.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale)
        title.setTextColor(Color.rgb(0xb4, 0xad, 0xa7))
        title.gravity = Gravity.CENTER_VERTICAL

        if (!isVisibleId(title.id)) {
            // 不可視にかえる
            title.visibility = View.GONE
            return
        }
        title.apply {
            // 言語ファイルからtitleを設定
            LangManager.getInstance()?.getSection(requireContext(), getString(R.string.json_drawer))
                ?.apply {
                    // The resource string is used as the key into the drawer section of the
                    // language data; if the key, the section or the manager is missing, the title
                    // keeps its layout text.
                    if (has(getString(resId))) {
                        text = getString(getString(resId))
                    }
                }

            val paraTitle: LinearLayout.LayoutParams =
                layoutParams as LinearLayout.LayoutParams
            // Sets a scaled 27 px left margin and a 90 px height, and the cast requires the title
            // to sit in a LinearLayout.
            paraTitle.setMargins((27 * scale).roundToInt(), 0, 0, 0)
            paraTitle.height = (90 * scale).roundToInt()
            layoutParams = paraTitle
        }
    }

    /**
     * メニューを描画する
     */
    private fun drawMenu(layout: RelativeLayout, res: Int, pageType: LiveUrls.PageType) {

        // アプリ情報は表示判定の対象外
        if (pageType != LiveUrls.PageType.APP_VERSION && !isVisibleId(layout.id)) {
            // 不可視にかえる
            layout.visibility = View.GONE
            return
        }

        // 項目の高さ
        layout.apply {
            // The version row keeps the height from its layout; every other row is 108 scaled px
            // tall, for example 162 px at scale 1.5.
            if (pageType != LiveUrls.PageType.APP_VERSION) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.height = (108 * scale).roundToInt()
                layoutParams = lp
            }
        }

        // クリックイベント
        layout.apply {
            // The version row gets no click listener here, so tapping it opens nothing.
            if (pageType != LiveUrls.PageType.APP_VERSION) {
                // The host must be a BaseActivity. Otherwise the cast throws on click, and it
                // also throws if the fragment is detached.
                setOnClickListener { view ->
                    (activity as BaseActivity).openPage(pageType)
                }
            }
        }

        // アイコン
        layout.findViewById<View>(R.id.icon).apply {
            // Every row layout must contain views with the IDs icon and menu_text, because the
            // calls below run on whatever findViewById returns.
            setBackgroundResource(res)
            val para = layoutParams as RelativeLayout.LayoutParams
            // The icon is a 72 px square at scale 1.0, with a 69 px left margin.
            para.height = (72 * scale).roundToInt()
            para.width = (72 * scale).roundToInt()
            para.setMargins((69 * scale).roundToInt(), 0, 0, 0)
            layoutParams = para
        }

        // テキスト
        layout.findViewById<TextView>(R.id.menu_text).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale)
            setTextColor(Color.WHITE)
            // The label text comes from the page type itself, not from the layout.
            text = pageType.getDrawerTitle(applicationContext!!)
            val para: RelativeLayout.LayoutParams =
                layoutParams as RelativeLayout.LayoutParams

            // アプリ情報以外
            if (pageType != LiveUrls.PageType.APP_VERSION) {
                // Only rows other than the version row get vertical centring; the version label
                // keeps the placement defined in its layout.
                para.addRule(RelativeLayout.CENTER_VERTICAL)

            }
            para.setMargins((15 * scale).roundToInt(), 0, 0, 0)
            layoutParams = para
        }

        // アプリ情報の場合
        if (pageType == LiveUrls.PageType.APP_VERSION) {

            // バージョンコード
            layout.findViewById<TextView>(R.id.versioncode_text).apply {
                visibility = View.VISIBLE
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale)
                // The version code is a fixed literal, shown in parentheses after the title.
                text = " (" + 2024012502 + ")"
            }

            // LanraDorSDKバージョン
            layout.findViewById<TextView>(R.id.lanrador_version_text).apply {

                visibility = View.VISIBLE
                // Combining with 0xff shl 24 sets the alpha byte to fully opaque.
                setTextColor(Color.rgb(0xb3, 0xac, 0xa6).or(0xff shl 24))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale)
                // Existing RelativeLayout parameters get a scaled 15 px left and top margin;
                // otherwise new parameters are built whose width and height are both 15 scaled px.
                val para = if (layoutParams is RelativeLayout.LayoutParams) {
                    (layoutParams as RelativeLayout.LayoutParams).apply {
                        setMargins(
                            (15 * scale).roundToInt(),
                            (15 * scale).roundToInt(),
                            0, 0
                        )
                    }
                } else {
                    RelativeLayout.LayoutParams(
                        (15 * scale).roundToInt(),
                        (15 * scale).roundToInt(),
                    )
                }
                layoutParams = para

                // The SDK version comes from AppUtils and is shown with a v prefix.
                text = "LANRADOR-SDK v" + AppUtils.getLanraDorSdkVersion(applicationContext!!)
            }
        }

        // サウンドスイッチボタン
        if (pageType == LiveUrls.PageType.SOUND_SETTING) {
            layout.findViewById<SwitchCompat>(R.id.drawer_switch).apply {
                visibility = View.VISIBLE

                // The stored value is applied before the listener is attached, so on the first
                // draw it is not written back into AppPreferences.
                setChecked(AppPreferences.isSoundEnabled(applicationContext!!))

                //イベント
                setOnCheckedChangeListener({ buttonView, isChecked ->
                    AppPreferences.setSoundEnabled(applicationContext!!, isChecked)
                    // Each toggle saves the new value and then recolours the switch.
                    updateSwitchColor(this, isChecked)
                })

                // レイアウトエリア
                val para = layoutParams as RelativeLayout.LayoutParams
                // Pins the switch to the right edge of the row, with a right margin of 45 scaled
                // px.
                para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                // マージン
                para.rightMargin = (45F * scale).roundToInt()

                layoutParams = para

                // The listener fires only when the value changes, so the starting colours are set
                // here from the current checked state.
                updateSwitchColor(this, isChecked)
            }
        }
    }

    /*ON/OFFで色を変更*/
    private fun updateSwitchColor(switch: SwitchCompat, isChecked: Boolean) {
        // The checked and unchecked states each get their own track and thumb colour, applied as
        // single-colour state lists.
        val trackColor = if (isChecked) Color.rgb(0xfb, 0xe9, 0xcb) else Color.rgb(0xcc, 0xcc, 0xcc)
        switch.setTrackTintList(ColorStateList.valueOf(trackColor))
        val thumbColor = if (isChecked) Color.rgb(0xff, 0x91, 0x17) else Color.rgb(0xf6, 0xf6, 0xf6)
        switch.setThumbTintList(ColorStateList.valueOf(thumbColor))
    }

    /**
     * 可視・不可視の判定に使う、非表示にするメニューID配列
     */
    private var allowedIds: ArrayList<Int>? = null

    private fun isVisibleId(id: Int): Boolean {
        // Returns false only when the list is non-null, non-empty and contains the ID; for
        // example, in mode 0 the list is empty, so every title and row stays visible.
        return !(allowedIds != null && (allowedIds?.size ?: 0) > 0 && allowedIds?.contains(id) == true)
    }

    /**
     * ModeによってID配列をセット
     */
    private fun setIds() {
        // Missing arguments and a missing key both give mode 0.
        val mode = arguments?.getInt("drawer_mode", 0) ?: 0
        // A fresh list is made on each call, so IDs from an earlier refresh are not carried over.
        allowedIds = ArrayList()

        // Only mode 1 fills the list, hiding eight menu rows; any other mode leaves the list
        // empty.
        if (mode == 1) {

            allowedIds?.apply {
                // Mode1用　非表示にする 個別メニューID配列
                add(R.id.favorite) // お気に入り

                add(R.id.myfood_guide) // マイフードガイド
                add(R.id.payment_setting) // 決済設定
                add(R.id.shop_news) // お店からのお知らせ
                add(R.id.account)// アカウント連携
                add(R.id.delivery) // 配送
                add(R.id.sound_setting) // サウンド設定
                add(R.id.external_service_list) // 外部サービス連携設定
            }
        }
    }
}
