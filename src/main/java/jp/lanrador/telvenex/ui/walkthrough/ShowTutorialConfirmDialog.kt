/*
 * Builds and shows a modal yes/no dialog that asks whether to show the tutorial again, and reports
 * the choice to the hosting activity as a fragment result. onCreateDialog inflates a shared dialog
 * layout and then sizes and styles it in code, using the inherited scale factor and screenWidth.
 * Each button plays a click sound, posts its own result key and then dismisses the dialog. The
 * nested Builder registers the activity-side listeners for those two keys and creates the
 * fragment. The result keys in the click handlers and in the Builder must match exactly, or the
 * callbacks never fire.
 */
package jp.lanrador.telvenex.ui.walkthrough

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult

import app.base.ScaledFragment

import com.telvenex.app.R

import jp.lanrador.telvenex.core.SoundEffectManager

import app.core.LangManager

import app.dialog2.Logger
import app.dialog2.ShapeDrawables
import app.dialog2.TintedStateDrawable

class ShowTutorialConfirmDialog : ScaledFragment() {
    companion object {
        val TAG: String = ShowTutorialConfirmDialog::class.java.name
    }

    /**
     * Results go through this fragment's parent FragmentManager, so they reach the Builder's
     * listeners only when the dialog was shown through the activity's supportFragmentManager.
     */
    private fun onPositiveClick(dialog: Dialog, view: View?) {
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        this@ShowTutorialConfirmDialog.setFragmentResult("show_tutorial_confirm_dialog_positive_result", bundleOf())
        dialog.dismiss()
    }

    private fun onNegativeClick(dialog: Dialog, view: View?) {
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        this@ShowTutorialConfirmDialog.setFragmentResult("show_tutorial_confirm_dialog_negative_result", bundleOf())
        dialog.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With back press and outside touch disabled, the only ways to close the dialog are the
        // two buttons, so every close posts exactly one result.
        isCancelable = false
        val context = requireActivity()
        val appContext = context.applicationContext
        val args: Bundle = arguments ?: Bundle()
        args.putInt("dialogId", R.id.dialog_show_order_bell_tutorial_confirm)

        val inflater = LayoutInflater.from(appContext)
        // The Dialog takes the activity so that it gets the activity's theme and window token,
        // while inflation uses the application context.
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val dialogRootView = inflater.inflate(R.layout.common_dialog, null) as FrameLayout
        dialog.setContentView(dialogRootView)

        val dialogFrameView = dialogRootView.findViewById<LinearLayout>(R.id.dialog_root)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window background leaves the dialog_bg drawable on the frame as the only
        // visible background.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

        // Each do-while(false) runs once and only limits the scope of its locals; worked example:
        // with scale 0.5, the margins round to 21, 35, 21 and 32 px.
        do {
            val dialogFrameLayoutView = dialogFrameView.layoutParams as FrameLayout.LayoutParams
            dialogFrameLayoutView.setMargins(
                Math.round((42f * scale)),
                Math.round((69f * scale)),
                Math.round((42f * scale)),
                Math.round((63f * scale))
            )

            dialogFrameView.setBackgroundResource(R.drawable.dialog_bg)
        } while (false)

        val dialogMessageView = dialogRootView.findViewById<TextView>(R.id.dialog_message)
        do {
            val dialogMessageLayoutView = dialogMessageView.layoutParams as LinearLayout.LayoutParams
            dialogMessageLayoutView.setMargins(
                Math.round((42f * scale)),
                Math.round((69f * scale)),
                Math.round((42f * scale)),
                Math.round((63f * scale))
            )
            dialogMessageView.setTextColor(-0xcccccd)
            // Sizes are in raw pixels that are already scaled, so the text ignores the system font
            // size; with scale 0.5 it is 24 px.
            dialogMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (48f * scale))
            // The message comes from a localized JSON table, and optString returns an empty string
            // when the key is missing.
            dialogMessageView.text = LangManager.getInstance()
                .loadJson(appContext, appContext.getString(R.string.json_order_bell_tutorial))
                .optString(getString(R.string.key_order_bell_tutorial_redisplay_dialog_message))
            dialogMessageView.gravity = Gravity.CENTER
            // With a screenWidth of 1080, the message is 864 px wide.
            dialogMessageLayoutView.width = Math.round(screenWidth * 0.8f)
        } while (false)

        val positiveButtonView = dialogRootView.findViewById<Button>(R.id.dialog_btn_positive)
        do {
            positiveButtonView.setBackgroundResource(R.drawable.dialog_btn_ok2)
            positiveButtonView.setTextColor(0xffffffff.toInt())
            positiveButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (48f * scale))
            val positiveButtonLayoutParams = positiveButtonView.layoutParams as LinearLayout.LayoutParams
            // With scale 0.5, the button is 80 by 200 px, because Math.round rounds 79.5 and 199.5
            // up.
            positiveButtonLayoutParams.height = Math.round((159f * scale))
            positiveButtonLayoutParams.width = Math.round((399f * scale))
            positiveButtonLayoutParams.setMargins(
                Math.round(16f * scale),
                Math.round(32f * scale),
                Math.round(32f * scale),
                Math.round(32f * scale)
            )
            val text = LangManager.getInstance()
                .loadJson(appContext, appContext.getString(R.string.json_common))
                .optString(appContext.getString(R.string.common_dialog_yes))
            positiveButtonView.text = text
            positiveButtonView.isAllCaps = false
            val shape = ShapeDrawables.createRoundRectShape(Math.round(8f * scale), 0, 0, 0xfff08d25.toInt())
            // This background replaces the resource that was set above, so only the rounded shape
            // with the tint for pressed and disabled states is used.
            positiveButtonView.background = TintedStateDrawable(shape, 0xffcccccc.toInt())
            positiveButtonView.setOnClickListener { view -> onPositiveClick(dialog, view) }

        } while (false)

        val negativeButtonView = dialogRootView.findViewById<Button>(R.id.dialog_btn_negative)
        do {
            negativeButtonView.setBackgroundResource(R.drawable.dialog_btn_cancel2)
            negativeButtonView.setTextColor(0xffffffff.toInt())
            negativeButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (48f * scale))
            val negativeButtonLayoutParams = negativeButtonView.layoutParams as LinearLayout.LayoutParams
            negativeButtonLayoutParams.height = Math.round((159f * scale))
            negativeButtonLayoutParams.width = Math.round((399f * scale))
            negativeButtonLayoutParams.setMargins(
                Math.round(32f * scale),
                Math.round(32f * scale),
                Math.round(16f * scale),
                Math.round(32f * scale)
            )
            val text = LangManager.getInstance()
                .loadJson(appContext, appContext.getString(R.string.json_common))
                .optString(appContext.getString(R.string.common_dialog_no))
            negativeButtonView.text = text
            negativeButtonView.isAllCaps = false
            val shape =
                ShapeDrawables.createRoundRectShape(Math.round(8f * scale), 0, 0, 0xff8b8b8b.toInt())
            negativeButtonView.background = TintedStateDrawable(shape, 0xffcccccc.toInt())
            negativeButtonView.setOnClickListener { view -> onNegativeClick(dialog, view) }
        } while (false)

        return dialog
    }

    /**
     * Only wires callbacks and creates the fragment; the caller still has to show the returned
     * dialog.
     */
    class Builder constructor(
        private val activity: FragmentActivity
    ) {
        private val args = Bundle()

        private fun onPositiveResult(onPositive: () -> Unit, key: String, result: Bundle) {
            Logger.debug("[${TAG}] onPositiveClicked")
            onPositive()
            Logger.debug("[${TAG}] onPositiveListener executed")
        }

        fun setOnPositiveListener(onPositive: () -> Unit): Builder {
            // Registering with the activity as lifecycle owner delivers results only while it is
            // at least started and removes the listener when it is destroyed; registering the same
            // key again replaces the earlier callback.
            activity.supportFragmentManager.setFragmentResultListener(
                "show_tutorial_confirm_dialog_positive_result",
                activity
            ) { key, result ->
                onPositiveResult(onPositive, key, result)
            }
            return this
        }

        private fun onNegativeResult(onNegative: () -> Unit, key: String, result: Bundle) {
            Logger.debug("[${TAG}] onNegativeClicked")
            onNegative()
            Logger.debug("[${TAG}] onNegativeListener executed")
        }

        fun setOnNegativeListener(
            onNegative: () -> Unit
        ): Builder {
            activity.supportFragmentManager.setFragmentResultListener(
                "show_tutorial_confirm_dialog_negative_result",
                activity
            ) { key, result ->
                onNegativeResult(onNegative, key, result)
            }
            return this
        }

        /**
         * The arguments bundle starts empty, since no Builder method adds to it.
         */
        fun build(): ShowTutorialConfirmDialog {
            val dialog = ShowTutorialConfirmDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
