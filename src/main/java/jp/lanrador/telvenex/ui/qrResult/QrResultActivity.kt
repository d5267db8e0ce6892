/*
 * Shows the QR payment's progress in a QrProgressFragment and links it to QrProgressViewModel.
 * Between onResume and onPause the activity polls through the ViewModel and also listens for local
 * broadcasts of status changes. Both sources end in the ViewModel's LiveData, whose observer
 * forwards each value to the fragment. The ViewModel's loading flag shows or dismisses a loading
 * dialog. The fragment calls back to request the auto-cancel dialog, which stops polling, or to
 * report completion, which opens the payment-complete screen and closes this one. Dialog results
 * either finish the activity or restart polling.
 */
package jp.lanrador.telvenex.ui.qrResult

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api2.LoadingDialogFragment
import app.base.HeaderBuilder
import app.core.LangManager
import app.dialog2.DialogFactory
import app.dialog2.Logger
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.paymentComplete.QrPaymentCompleteActivity
import kotlinx.coroutines.launch

class QrResultActivity : BaseQrResultActivity(), QrProgressFragment.QrProgressCallBack {

    private val viewModel: QrProgressViewModel by viewModels()

    /**
     * Receives status pushes registered in onResume and hands them to the ViewModel, which merges
     * them with the last polled receipt and transaction values.
     */
    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return
            val extras = intent.extras ?: return
            val status = extras.getString("status")!!
            val ono = extras.getString("ono")
            val sno = extras.getString("sno")
            Logger.info("onReceive broadcast status:$status")
            viewModel.postProgress(status, ono, sno)
        }
    }
    /**
     * Replaced by a new instance each time loading turns true, so this first instance is only a
     * placeholder.
     */
    var progressDialog: LoadingDialogFragment? = LoadingDialogFragment.newInstance()

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        super.onCreateExtra(savedInstanceState)
        setContentView(R.layout.activity_qr_result)

        val headerBarLayout = findViewById<LinearLayout>(R.id.qr_result_bar)
        headerBarLayout.setBackgroundColor(Color.WHITE)

        val headerBuilder = HeaderBuilder(applicationContext, densityScale)
        val langManager = LangManager.getInstance()
        val rootLangSection = langManager.getSection(
            applicationContext,
            getString(R.string.json_order_history)
        )
        rootLangSection.optString(getString(R.string.order_history_detail_header_title))

        headerBuilder.setTitle(
            Color.WHITE,
            "完了",
            54F
        )
        headerBuilder.setRightButton(
            R.drawable.header_btn_order_close,
            147F,
            147F
        ) {
            onCloseClicked(it)
        }
        headerBarLayout.addView(headerBuilder.build())

        val shadowView = findViewById<View>(R.id.shadow)
        // The shadow is 3 density units high, for example 6 px when densityScale is 2.0.
        shadowView.layoutParams.height = Math.round(densityScale * 3)
        shadowView.setBackgroundColor(0xFFE5E5E5.toInt())

        // The fragment is attached before observation starts, so the first progress value has a
        // fragment to receive it.
        ensureMainFragment()
        observeProgress()
    }

    override fun onDialogRequest(bundle: Bundle?) {
        showSsqrDialog(bundle)
    }

    override fun onDialogResult(bundle: Bundle?) {
        super.onDialogResult(bundle)
        val dialogId = bundle?.getInt("dialogId")
        // A null bundle gives a null dialogId, which matches neither branch.
        when (dialogId) {
            R.id.dialog_ss_qr_auto_cancel -> finish()
            // Polling restarts after the processing-error dialog is answered.
            R.id.dialog_processing_error -> viewModel.startPolling(supportFragmentManager)
        }
    }

    override fun onComplete(sno: String?, ono: String?) {
        // Posted to the UI thread so that startActivity and finish run there whatever thread the
        // fragment calls from.
        runOnUiThread {
            startPaymentComplete(sno, ono)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.qr_result_main_fragment)
        // Back does nothing while the progress fragment is showing.
        if (fragment is QrProgressFragment) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps broadcasts and polling active only while the activity
        // is in the foreground.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(progressReceiver)
        viewModel.cancelPolling()
    }

    override fun onResume() {
        super.onResume()
        // startPolling cancels any previous job itself, so repeated resumes do not stack poll
        // loops.
        viewModel.startPolling(supportFragmentManager)
        if (null != progressReceiver) {
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
                progressReceiver,
                IntentFilter("com.telvenex.app.ProgressChange")
            )
        }
    }

    private fun observeProgress() {
        // The observer is tied to the activity's lifecycle, and a value that arrives while no
        // QrProgressFragment is present is dropped.
        viewModel.progress.observe(this) { progress ->
            Logger.logError("onChanged:${progress.status}")
            val fragment =
                supportFragmentManager.findFragmentById(R.id.qr_result_main_fragment) as? QrProgressFragment
            fragment?.showProgress(progress)
        }
        lifecycleScope.launch {
            // The StateFlow first delivers its current value, false, which reaches the dismiss
            // branch before any dialog has been shown.
            viewModel.loading.collect { isLoading ->
                if (isLoading) {
                    progressDialog = LoadingDialogFragment.newInstance()
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        FRAGMENT_TAG_CHECK_PROGRESS,
                        progressDialog
                    )
                } else {
                    // Dismissal goes through the fragment's onDismiss with its own dialog, and is
                    // skipped when the dialog has not been created.
                    progressDialog?.dialog?.let { progressDialog?.onDismiss(it) }
                }
            }
        }
    }

    private fun startPaymentComplete(sno: String?, ono: String?) {
        Intent().apply {
            setClass(applicationContext, QrPaymentCompleteActivity::class.java)
            putExtras(Bundle().apply {
                putString("sno", sno)
                putString("ono", ono)
            })
            // Only sno and ono are passed on.
            startActivity(this)
        }
        // Finishing removes this screen from the back stack, so back from the complete screen does
        // not return here.
        finish()
    }

    private fun ensureMainFragment() {
        // A progress fragment already in the container, for example one restored by the system, is
        // kept and not replaced.
        val fragment = supportFragmentManager.findFragmentById(R.id.qr_result_main_fragment)
        if (fragment is QrProgressFragment) return
        // Without intent extras no fragment is created, and progress updates then have no
        // receiver.
        val args = intent.extras ?: return
        val progressFragment = QrProgressFragment.newInstance(args)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.qr_result_main_fragment,
                progressFragment,
                progressFragment.javaClass.name
            )
            .commit()
    }

    fun showSsqrDialog(bundle: Bundle?) {
        // Replacing by the fixed "SSQR" tag keeps at most one auto-cancel dialog in the fragment
        // manager.
        val dialog = DialogFactory.SsQrAutoCancelDialog.newInstance(bundle)
        DialogFactory.replaceFragment(supportFragmentManager, FRAGMENT_TAG_SSQR, dialog)
        // Polling stays stopped until a processing-error result or the next onResume restarts it.
        viewModel.cancelPolling()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClicked(view: View) {
        // The click sound is played before the activity closes.
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        finish()
    }

    companion object {
        private const val FRAGMENT_TAG_SSQR = "SSQR"
        private const val FRAGMENT_TAG_CHECK_PROGRESS = "check_progress"
    }
}
