/*
 * Shows the QR payment completion screen. onCreateExtra sets the layout, adds a header with a
 * localized title and a close button, sizes the divider, and then places QrPaymentCompleteFragment
 * in the main container using the intent extras. switchToReceiptFragment can later replace that
 * fragment, at most once, with FullServiceNoticeFragment on the back stack. The close button
 * either finishes the activity or goes back, depending on which fragment is showing.
 */
package jp.lanrador.telvenex.ui.paymentComplete

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.AppPreferences
import jp.lanrador.telvenex.core.SoundEffectManager
import com.telvenex.app.R

/**
 * QR決済完了 Activity
 *
 */
class QrPaymentCompleteActivity  : BaseActivity() {


    /**
     * フラグメントとの接続完了
     */
    private var fragmentConnectableFlag = false

    /**
     * With the completion fragment in the container, the close button plays the button sound and
     * finishes. With any other fragment, such as the notice pushed by switchToReceiptFragment, it
     * acts like back and returns to the previous back-stack entry.
     */
    private fun handleCloseClick(activity: QrPaymentCompleteActivity, view: View?) {
        // メインのFragmentを取得
        val mainFragment = activity.supportFragmentManager.findFragmentById(R.id.qr_payment_complete_main_fragment)
        if (mainFragment != null && mainFragment is QrPaymentCompleteFragment) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            activity.finish()
        } else {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * 決済画面の表示
     */
    private fun showPaymentFragment() {

        val intent = intent

        val bundle = intent.extras

        // Without extras nothing is shown.
        if (bundle == null) {
            return
        }

        val mainFragment = supportFragmentManager.findFragmentById(R.id.qr_payment_complete_main_fragment)

        // Skips the replace when the container already holds the completion fragment, for example
        // after the fragment manager restored it.
        if (mainFragment is QrPaymentCompleteFragment) {
            return
        }

        bundle.putSerializable("pageinfo", LiveUrls.PageType.QR_COMPLETE)
        val qrPaymentCompleteFragment: QrPaymentCompleteFragment = QrPaymentCompleteFragment.newInstance(bundle)


        supportFragmentManager
            .beginTransaction()
            .replace(R.id.qr_payment_complete_main_fragment, qrPaymentCompleteFragment)
            .commit()
    }

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        super.onCreateExtra(savedInstanceState)
        setContentView(R.layout.activity_qr_payment_complete)
        fragmentConnectableFlag = true
        // レイアウト関係
        run {
            val barContainer: LinearLayout = findViewById(R.id.qr_payment_complete_bar)
            barContainer.setBackgroundColor(Color.WHITE)

            // ヘッダ
            val header: HeaderBuilder = HeaderBuilder(applicationContext, getDensityScale())

            header.setTitle(
                Color.WHITE, LangManager.getInstance()
                    .getSection(applicationContext, getString(R.string.json_qr_code))
                    ?.optString(applicationContext.getString(R.string.key_qr_payment_complete_header_title))
                    ?: "完了",
                54f
            )

            // やめるボタン
            header.setRightButton(
                R.drawable.header_btn_order_close, 147f, 147f
            ) { view -> handleCloseClick(this@QrPaymentCompleteActivity, view) }

            barContainer.addView(header.build())

            // 下線
            val un: View = findViewById(R.id.shadow)
            // The divider is 3 × density scale pixels tall; at scale 3.0 that is 9 px.
            un.layoutParams.height = Math.round(3 * getDensityScale())
            un.setBackgroundColor(0xFFE5E5E5.toInt())
        }

        showPaymentFragment()
    }

    /**
     * レシートフラグメントに切り替える
     */
    fun switchToReceiptFragment() {
        // Only the first call can switch, because the flag is cleared at the end in every case.
        // The switch is also skipped when the full-service notice preference is already set. The
        // back-stack entry lets back or the close button return to the completion fragment.
        if (fragmentConnectableFlag && !AppPreferences.isSsQrFullServiceNoticeCheck(applicationContext)) {

            val intent = intent

            val bundle = intent.extras

            val fragment: FullServiceNoticeFragment = FullServiceNoticeFragment.newInstance(bundle)

            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()


            transaction.addToBackStack("")
            transaction.replace(R.id.qr_payment_complete_main_fragment, fragment, fragment.javaClass.getName())
            transaction.commit()

        }

        fragmentConnectableFlag = false
    }
}
