/*
 * Shows a prepaid-card page in main_fragment below a custom header, using data binding. onCreate
 * calls initBinding, which sets the layout and must come first, because setupHeader and
 * showContentFragment both read views from binding. The header title comes from the menu-detail
 * section of LangManager. The close button plays a sound, finishes the activity and sets a
 * slide-down exit animation. The fragment's page type is read from the "pageinfo" extra.
 */
package jp.lanrador.telvenex.ui.prepaid

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.HeaderBuilder
import app.binding.OrderHistoryActivityBinding
import app.core.LangManager
import app.core.LiveUrls
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

class PrepaidCardActivity : BaseActivity() {

    /**
     * This is lateinit, so reading it before initBinding runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: OrderHistoryActivityBinding
    
    private fun initBinding(){
        binding = DataBindingUtil.setContentView(this, R.layout.activity_prepaid_card)
        
        setupHeader()
        showContentFragment()
    }
    
    private fun setupHeader(){
        binding.toolBar.setBackgroundColor(0xffffffff.toInt())
        
        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())
        val strJson = LangManager.getInstance().getSection(applicationContext, getString(R.string.json_menu_detail))
        val headerTitle = strJson.optString(getString(R.string.key_header_title))
        headerBuilder.setTitle(0xffffffff.toInt(), headerTitle, 54f)
        headerBuilder.setRightButton(R.drawable.header_btn_order_close, (147f), (147f)) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            this.finish()
            // Called right after finish, so it sets the animation used as this screen leaves.
            this.overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
        }
        val headerView = headerBuilder.build() as RelativeLayout
        binding.toolBar.addView(headerView)
        
        //影
        binding.shadow.layoutParams.height = (3f * getDensityScale()).roundToInt()
        binding.shadow.setBackgroundColor(0xffE5E5E5.toInt())
        
    }
    
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initBinding()
    }
    
    fun showContentFragment() {
        // The !! throws NullPointerException if the activity was started without extras.
        val bundle:Bundle = intent.extras!!
        // If "pageinfo" is missing or is not a PageType, the method returns and no fragment is
        // shown.
        val pageType = BundleUtils.getSerializableCompat<LiveUrls.PageType>(bundle, "pageinfo", LiveUrls.PageType::class.java) ?: return
        val fragment = PrepaidFragment.Companion.newInstance(pageType, bundle)

        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        // If newInstance returns null, an empty transaction is still committed and the container
        // stays as it was.
        if (fragment != null) {
            transaction.replace(R.id.main_fragment, fragment, fragment.javaClass.name)
        }
        transaction.commit()
    }

 
}
