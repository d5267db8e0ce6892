/*
 * Builds a payment settings screen that hosts a PaymentSettingFragment below a custom header, and
 * reacts to dialog results. onCreateExtra inflates the shared title layout and fills the tool bar
 * with a header. The header's title comes from the drawer section of LangManager, and its right
 * button plays a sound and finishes the activity. It then sizes the shadow strip and places the
 * fragment, handing it the Intent extras unchanged. When a dialog reports the delete-card
 * confirmation, the activity logs an analytics event, builds a delete URL from a string resource
 * and stored preferences, and asks the fragment in main_fragment to load it.
 */
package jp.lanrador.telvenex.ui.paymentSetting

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.core.AnalyticsTracker
import app.core.LangManager
import app.dialog2.AppPreferences
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

class PaymentSettingActivity : BaseActivity() {
    
    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_title)
        val toolBar = findViewById<View>(R.id.tool_bar) as LinearLayout
        toolBar.setBackgroundColor(0xFFFFFFFF.toInt())
        
        // ヘッダー: 閉じるボタン付き
        val strDrawerSection = LangManager.getInstance().getSection(applicationContext, getString(R.string.json_drawer))
        val strTitle = strDrawerSection.optString(getString(R.string.drawer_payment_setting_title))
        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())
        headerBuilder.setTitle(0xFFFFFFFF.toInt(), strTitle, 54f)
        headerBuilder.setRightButton(R.drawable.header_btn_order_close, (147f), (147f)) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            this.finish()
        }
        toolBar.addView(headerBuilder.build())
        
        // シャドウ
        val shadow = findViewById<View>(R.id.shadow)
        // The height is 3 times the density scale, rounded to whole pixels; with a scale of 2.0
        // the strip is 6 px tall.
        shadow.layoutParams.height = (3f * getDensityScale()).roundToInt()
        shadow.setBackgroundColor(0xFFE5E5E5.toInt())
        
        showPaymentFragment()
    }
    
    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        super.onRestoreExtras(savedInstanceState)
    }
    
    fun showPaymentFragment(){
        val tag: String
        val b: Bundle?
        b = intent.extras
        
        // The extras may be null, and they are passed through as they are.
        val fragment = PaymentSettingFragment.Companion.newInstance(b)
        tag = fragment.javaClass.name
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Using replace with the class name as tag swaps out any fragment already in the
        // container, so calling this again does not stack fragments.
        ft.replace(R.id.main_fragment, fragment, tag)
        ft.commit()
    }
    
    /**
     * Left empty, so page titles reported by web views change nothing on this screen.
     */
    override fun updateTitleFromWebView(webView: WebView?, title: String?) {
    }
    
    override fun onDialogResult(bundle: Bundle?) {
        super.onDialogResult(bundle)

        // This return runs only after the base class has seen the result.
        if(bundle == null){
            return
        }

        // If the key is missing, getInt yields 0, which matches no branch, so nothing happens.
        val resultId = bundle.getInt("dialogId")

        when(resultId){
            R.id.dialog_delete_card_confirm->{
                AnalyticsTracker.getInstance(applicationContext).sendEvent("Screen","Card_Delete_Popup","削除")
                // カード削除ページを開く
                val urlBuffer = StringBuffer()
                // The query joins act=delete, the session token as inid and then the stored hook
                // parameters, which are appended after a bare "&" as they are stored.
                urlBuffer.append("https://www.orderhost.example/live/").append(applicationContext.getString(R.string.url_payment_credit)).append("?act=delete").append("&inid=").append(AppPreferences.getSessionToken(applicationContext)).append("&").append(AppPreferences.getSplashHookParamsWindow(applicationContext))

                val fragment = this.supportFragmentManager.findFragmentById(R.id.main_fragment)
                // The URL is dropped if the container holds any other fragment or none.
                if(fragment is PaymentSettingFragment){
                    fragment.loadWebUrl(urlBuffer.toString())
                }
            }
        }
    }
}
