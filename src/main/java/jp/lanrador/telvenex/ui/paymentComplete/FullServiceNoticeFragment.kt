/*
 * Builds a notice screen with two caution messages, two images, a checkbox row and an OK button,
 * and sizes every element by multiplying design pixel values by the inherited `scale`. The message
 * texts come from the language section named by `json_qr_code`, with built-in text used when a key
 * is absent. Pressing OK reads the checkbox, stores its state through
 * `AppPreferences.setSsQrFullServiceNoticeCheck` and then calls `onBackPressed`. Every string
 * lookup in `onCreateView` goes through `applicationContext`, which `onCustomAttach` sets from the
 * attaching activity.
 */
package jp.lanrador.telvenex.ui.paymentComplete

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.LocationFragment
import app.core.LangManager
import app.dialog2.AppPreferences
import com.telvenex.app.R
import jp.lanrador.telvenex.util.CheckableImageView

class FullServiceNoticeFragment : LocationFragment() {

    companion object {
        /**
         * The bundle is handed over unchanged and may be null, since this fragment never reads its
         * arguments.
         */
        fun newInstance(arguments: Bundle?): FullServiceNoticeFragment {
            val frg = FullServiceNoticeFragment()
            frg.arguments = arguments
            return frg
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_full_service_notice, container, false)

        // `qrCodeSection` may be null. Each text below tests `?.has(key) == true`, so a null
        // section and a missing key both fall through to the built-in text.
        val qrCodeSection = LangManager.getInstance().getSection(applicationContext, applicationContext.getString(R.string.json_qr_code))
        val layout = view.findViewById<LinearLayout>(R.id.notice_main)
        // Each size is a design value times `scale`, rounded to whole pixels; for example, scale
        // 0.5 gives padding 17, 30, 17, 20.
        layout.setPadding(Math.round(scale * 34f), Math.round(scale * 60f), Math.round(scale * 34f), Math.round(scale * 40f))


        var textView = view.findViewById<TextView>(R.id.notice_message_1)
        // The `COMPLEX_UNIT_PX` unit makes the size raw pixels, so the text follows `scale` and
        // not the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 42f)
        textView.setTextColor(0xFF333333.toInt())
        var dummy = "給油口を締め作業を完了させます。"
        textView.text = if (qrCodeSection?.has(applicationContext.getString(R.string.key_ss_qr_full_service_refuel_caution_message_1)) == true) qrCodeSection.optString(applicationContext.getString(R.string.key_ss_qr_full_service_refuel_caution_message_1)) else dummy
        // The margin is changed on the params object the view already holds, before its first
        // layout.
        var params = textView.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = Math.round(scale * 40f)

        textView = view.findViewById(R.id.notice_message_2)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 42f)
        textView.setTextColor(0xFF333333.toInt())
        dummy = "スタッフの合図で発車してください。"
        textView.text = if (qrCodeSection?.has(applicationContext.getString(R.string.key_ss_qr_full_service_refuel_caution_message_2)) == true) qrCodeSection.optString(applicationContext.getString(R.string.key_ss_qr_full_service_refuel_caution_message_2)) else dummy
        params = textView.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = Math.round(scale * 40f)

        var imageView = view.findViewById<ImageView>(R.id.notice_image_1)
        var imageParams = imageView.layoutParams as LinearLayout.LayoutParams
        // At scale 1.0 each image is 892 by 502 pixels, the same width as the OK button.
        imageParams.width = Math.round(scale * 892f)
        imageParams.height = Math.round(scale * 502f)
        imageParams.bottomMargin = Math.round(scale * 60f)

        imageView = view.findViewById(R.id.notice_image_2)
        imageParams = imageView.layoutParams as LinearLayout.LayoutParams
        imageParams.width = Math.round(scale * 892f)
        imageParams.height = Math.round(scale * 502f)
        imageParams.bottomMargin = Math.round(scale * 70f)

        var checkboxMain = view.findViewById<LinearLayout>(R.id.checkbox_main)
        params = checkboxMain.layoutParams as LinearLayout.LayoutParams
        params.gravity = Gravity.CENTER_VERTICAL
        // The row height matches the 66-pixel checkbox and the 66-pixel label height set below, so
        // both line up vertically.
        params.height = Math.round(scale * 66f)
        params.bottomMargin = Math.round(scale * 70f)

        var checkbox = view.findViewById<CheckableImageView>(R.id.checkbox)
        var checkboxParams = checkbox.layoutParams as LinearLayout.LayoutParams
        checkboxParams.width = Math.round(scale * 66f)
        checkboxParams.height = Math.round(scale * 66f)
        checkboxParams.rightMargin = Math.round(scale * 31f)
        // Clicks only toggle the view; its checked state is read later, when OK is pressed, by
        // `readCheckboxState`.
        checkbox.setOnClickListener { this.onCheckboxClick(it) }

        textView = view.findViewById(R.id.check_message)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40f)
        textView.setTextColor(0xFF333333.toInt())
        textView.gravity = Gravity.CENTER_VERTICAL
        dummy = "以降表示させない"
        textView.text = if (qrCodeSection?.has(applicationContext.getString(R.string.key_ss_qr_full_service_refuel_check_box_message)) == true) qrCodeSection.optString(applicationContext.getString(R.string.key_ss_qr_full_service_refuel_check_box_message)) else dummy
        params = textView.layoutParams as LinearLayout.LayoutParams
        params.height = Math.round(scale * 66f)

        textView = view.findViewById<TextView>(R.id.notice_ok)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48f)
        textView.setTextColor(0xFFFFFFFF.toInt())
        // The button label comes from the common language section, not the QR section.
        textView.text = LangManager.getInstance().getSection(applicationContext, applicationContext.getString(R.string.json_common)).optString(applicationContext.getString(R.string.common_dialog_ok))
        imageParams = textView.layoutParams as LinearLayout.LayoutParams
        imageParams.width = Math.round(scale * 892f)
        imageParams.height = Math.round(scale * 126f)
        // The state is saved before leaving the screen, so the stored choice is in place when the
        // back navigation runs.
        textView.setOnClickListener {
            val checked = readCheckboxState()
            // If the fragment is no longer attached, nothing is saved and no navigation happens.
            activity?.let { activity ->
                AppPreferences.setSsQrFullServiceNoticeCheck(activity.applicationContext, checked)
                activity.onBackPressed()
            }

        }

        return view
    }

    override fun onResume() {
        super.onResume()
    }

    private fun onCheckboxClick(view: View) {

    }

    /**
     * チェックボックスの状態を読み取る
     */
    private fun readCheckboxState(): Boolean {
        // Returns false once the view is gone, so a click after view teardown stores "unchecked".
        val view = view ?: return false
        return view.findViewById<CheckableImageView>(R.id.checkbox).isChecked
    }

    override fun onCustomAttach(activity: Activity?) {
        // Keeps the activity's application context, which all string and language lookups in this
        // fragment use.
        setApplicationContext(activity?.applicationContext!!)
    }
}
