/*
 * Explains why location access is needed, lets the user request it, and then moves on to the main
 * screen whatever the outcome. setupViews takes the title, message and button text from a
 * localized JSON section and falls back to string resources when that section is missing; on API
 * 31 and above it uses a separate message key. All sizes and margins come from the density scale.
 * The button calls requestPermissionsWithCallback, and that callback records the request, sets the
 * agreement and location-canceled flags, and starts MainActivity with the incoming extras.
 * onDialogResult opens the app settings when the matching dialog reports back.
 */
package jp.lanrador.telvenex.ui.tutorial

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseActivity
import app.core.LangManager
import app.dialog2.AppPreferences
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.dialog2.ShapeDrawables
import jp.lanrador.telvenex.ui.shoplist.MainActivity
import org.json.JSONObject
import com.telvenex.app.R

class PermissionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setContentView(R.layout.activity_permission)

        // 各テキストを取得
        val section: JSONObject? = LangManager.getInstance()
            .getSection(applicationContext, getString(R.string.json_permission))

        // title is null only when the whole section is absent, so the resource fallback below
        // applies only in that case.
        val title: String? = when (section != null) {
            true -> section!!.optString(getString(R.string.key_permission_title))
            else -> null
        }
        val finalTitle = title ?: getString(R.string.string_permission_title)

        // VERSION_CODES.S is API 31, the level that selects the Android 12 message key.
        val message: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            when (section != null) {
                true -> section!!.optString(getString(R.string.key_permission_message_android12))
                else -> null
            }

        } else {
            when (section != null) {
                true -> section!!.optString(getString(R.string.key_permission_message))
                else -> null
            }
        }

        val finalMessage = message ?: getString(R.string.string_permission_message)


        val buttonTitle: String? = when (section != null) {
            true -> section!!.optString(getString(R.string.key_permission_setting_btn_title))
            else -> null
        }

        val finalButtonTitle = buttonTitle ?: getString(R.string.string_permission_setting_btn_title)

        // 画像
        val iv = findViewById<ImageView>(R.id.permission_image_view)
        val layoutParamsIv = iv.layoutParams as RelativeLayout.LayoutParams
        // The image is a square of 660 scaled units with a 45-unit top margin. For example, a
        // scale of 1.5 gives 990 pixels per side and a 68-pixel margin, since 67.5 rounds up.
        layoutParamsIv.height = Math.round(getDensityScale() * 660f)
        layoutParamsIv.width = Math.round(getDensityScale() * 660f)
        layoutParamsIv.setMargins(0, Math.round(45 * getDensityScale()), 0, 0)
        iv.layoutParams = layoutParamsIv
        iv.setImageResource(R.drawable.ic_permission_location)

        // タイトル
        val titleTv = findViewById<TextView>(R.id.permission_title_view)
        titleTv.text = finalTitle
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDensityScale() * 54f)
        titleTv.setTextColor(0xFF333333.toInt())
        val layoutParamsTitle = titleTv.layoutParams as LinearLayout.LayoutParams
        // Left and right margins are 30 units and the top margin is 36, the same values the
        // message view uses below.
        layoutParamsTitle.setMargins(
            Math.round(getDensityScale() * 30f),
            Math.round(getDensityScale() * 36f),
            Math.round(getDensityScale() * 30f),
            0
        )
        titleTv.layoutParams = layoutParamsTitle

        // メッセージ
        val messageTv = findViewById<TextView>(R.id.permission_message_view)
        messageTv.text = finalMessage
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDensityScale() * 36f)
        messageTv.setTextColor(0xFF333333.toInt())
        val layoutParamsMessage = messageTv.layoutParams as LinearLayout.LayoutParams
        layoutParamsMessage.setMargins(
            Math.round(getDensityScale() * 30f),
            Math.round(getDensityScale() * 36f),
            Math.round(getDensityScale() * 30f),
            0
        )
        messageTv.layoutParams = layoutParamsMessage

        // 開始ボタン
        val startButton = findViewById<TextView>(R.id.permission_start_btn)
        startButton.background =
            ShapeDrawables.createStateRoundRect(0, 0, 0, 0xFFFF9117.toInt(), 0xFFCC7412.toInt())
        startButton.text = finalButtonTitle
        // -1 is the int value of opaque white.
        startButton.setTextColor(-1)
        startButton.gravity = Gravity.CENTER
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDensityScale() * 42f)
        val layoutParamsStart = startButton.layoutParams as RelativeLayout.LayoutParams
        // Math.round(-1.0f) is -1, the value of MATCH_PARENT, so the button spans its parent's
        // width.
        layoutParamsStart.width = Math.round(-1.0f)
        layoutParamsStart.height =
            Math.round(120 * getDensityScale())
        startButton.layoutParams = layoutParamsStart
        startButton.setOnClickListener { onStartButtonClick(it) }

    }

    private fun onStartButtonClick(v: View) {
        requestPermissions()
    }

    private fun requestPermissions() {
        // The same steps run whatever result comes back, granted or not, so the user always leaves
        // this screen.
        requestPermissionsWithCallback(PermissionHelper.getLocationWifiPermissions(),
            object : BaseActivity.PermissionCallback {
                override fun onResult(result: BaseActivity.PermissionResult, permissions: Array<String>?, grantResults: IntArray?) {
                    Logger.logError("■requestPermissionsWithResult:$result")
                    permissions?.let {
                        for (permission in it) {
                            // Each permission named in the callback is marked as no longer
                            // first-time. When the array is null, this step is skipped.
                            AppPreferences.setFirstTimePermissionRequest(applicationContext, permission, false)
                        }
                    }

                    // 同意フラグをON
                    AppPreferences.setAgreementFlag(applicationContext,true)
                    // 位置情報のキャンセルフラグをON
                    AppPreferences.setLocationCanceled(applicationContext,true)

                    val intent = Intent(applicationContext, MainActivity::class.java)
                    // The qualified this@PermissionActivity is needed because the plain name
                    // intent here would resolve to the local val declared just above.
                    val bundle: Bundle? = this@PermissionActivity.intent.extras

                    bundle?.let {
                        intent.putExtras(it)
                    }
                    // With CLEAR_TOP, an existing MainActivity in the task has the activities
                    // above it cleared rather than getting a second copy.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    this@PermissionActivity.startActivity(intent)
                    // Finishing here keeps the back key from returning to this screen.
                    finish()

                }

            })
    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        super.onRestoreExtras(savedInstanceState)
        val dialogId = savedInstanceState?.getInt("dialogId")
        dialogId?.let {

        }
    }

    override fun onDialogResult(b: Bundle?) {
        super.onDialogResult(b)
        val dialogId = b?.getInt("dialogId")
        dialogId?.let {
            // Only this dialog id leads to the app settings, and a missing id reads as 0 and is
            // ignored.
            if (it == R.id.dialog_descript_request_permission_app_set) {
                PermissionHelper.openAppSettings(this)
            }
        }
    }

}
