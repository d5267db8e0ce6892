package app.base

import android.os.Bundle
import app.api2.ApiClient
import app.core.AnalyticsTracker
import app.core.LangManager
import app.dialog2.DialogFactory
import app.order.DialogueResponse
import com.telvenex.app.R
import jp.lanrador.telvenex.core.AppInfo
import kotlin.jvm.internal.Ref
import okhttp3.Call
import java.io.IOException

class PosConnectCallback(
    private val activity: BaseActivity,
    private val tagSuffix: String,
    private val checkCount: Ref.IntRef,
    private val bundle: Bundle
) : ApiClient.Callback {
    override fun onStart() {
    }

    override fun onFailure(call: Call, e: IOException) {

        if (checkCount.element == 3) {
            //　3回オフラインなら強制的にご案内ネットワークエラーにする
            val langManager = LangManager
                .getInstance()
            langManager.load(activity.applicationContext)
            val offlineSection = langManager.getSection(
                activity.applicationContext, activity.applicationContext.getString(
                    R.string.json_pos_connect_fail
                )
            )
            val commonSection = langManager.getSection(
                activity.applicationContext, activity.applicationContext.getString(
                    R.string.json_common
                )
            )
            // ダイアログタイトル
            val dialogueBundle = Bundle()
            dialogueBundle.putString(
                "dialogueTitle",
                offlineSection
                    .optString(
                        activity.applicationContext.getString(
                            R.string.key_pos_connect_fail_title
                        )
                    )
            )

            // ダイアログメッセージ
            dialogueBundle.putString(
                "dialogueMessage",
                offlineSection
                    .optString(
                        activity.applicationContext
                            .getString(R.string.key_pos_connect_fail_message)
                    )
            )

            // ダイアログボタン
            dialogueBundle.putString(
                "dialogueOKButton",
                commonSection.optString(
                    activity.applicationContext.getString(
                        R.string.common_dialog_ok
                    )
                )
            )
            val dialog = DialogFactory.ErrorDialog.newInstance(dialogueBundle)
            DialogFactory.replaceFragment(
                activity.supportFragmentManager,
                dialog.javaClass.name,
                dialog
            )
            AnalyticsTracker
                .getInstance(activity.applicationContext)
                .sendScreenView("Dialog_PosConnectFailOffLine")
            (activity.application as AppInfo).dequeueNextOrderTask()
        } else {
            checkCount.element++
            bundle.putInt("pos_check_count", checkCount.element)
            activity.recordPosCheckTime(bundle)
        }
    }

    override fun onSuccess(body: String) {
        val dialogueResponse = DialogueResponse()
        dialogueResponse.parse(body)

        // エラー
        if (dialogueResponse.result == DialogueResponse.companion.codeNine) {
            val dialogueBundle = Bundle()
            // ダイアログタイトル
            dialogueBundle.putString(
                "dialogueTitle",
                dialogueResponse.dialogueTitle
            )
            // ダイアログメッセージ
            dialogueBundle.putString(
                "dialogueMessage",
                dialogueResponse.dialogueMessage
            )
            // ダイアログボタン
            dialogueBundle.putString(
                "dialogueOKButton",
                dialogueResponse.dialogueOkButton
            )
            val dialog = DialogFactory.ErrorDialog.newInstance(dialogueBundle)
            DialogFactory.replaceFragment(
                activity.supportFragmentManager,
                dialog.javaClass.name + "_" + tagSuffix,
                dialog
            )
            AnalyticsTracker
                .getInstance(activity.applicationContext)
                .sendScreenView("Dialog_PosConnectFail")
            (activity.application as AppInfo).dequeueNextOrderTask()
        } else if (dialogueResponse.result == DialogueResponse.companion.codeFive) {
            (activity.application as AppInfo).dequeueNextOrderTask()
        } else if (dialogueResponse.result == DialogueResponse.companion.codeOne) {
            if (checkCount.element == 3) {
                //　3回オフラインなら強制的にご案内ネットワークエラーにする
                val langManager = LangManager
                    .getInstance()
                langManager.load(activity.applicationContext)
                val offlineSection = langManager.getSection(
                    activity.applicationContext, activity.applicationContext.getString(
                        R.string.json_pos_connect_fail
                    )
                )
                val commonSection = langManager.getSection(
                    activity.applicationContext, activity.applicationContext.getString(
                        R.string.json_common
                    )
                )
                // ダイアログタイトル
                val dialogueBundle = Bundle()
                dialogueBundle.putString(
                    "dialogueTitle",
                    offlineSection
                        .optString(
                            activity.applicationContext.getString(
                                R.string.key_pos_connect_fail_title
                            )
                        )
                )

                // ダイアログメッセージ
                dialogueBundle.putString(
                    "dialogueMessage",
                    offlineSection
                        .optString(
                            activity.applicationContext
                                .getString(R.string.key_pos_connect_fail_message)
                        )
                )
                // ダイアログボタン
                dialogueBundle.putString(
                    "dialogueOKButton",
                    commonSection.optString(
                        activity.applicationContext.getString(
                            R.string.common_dialog_ok
                        )
                    )
                )
                val dialog = DialogFactory.ErrorDialog.newInstance(dialogueBundle)
                DialogFactory.replaceFragment(
                    activity.supportFragmentManager,
                    dialog.javaClass.name,
                    dialog
                )
                AnalyticsTracker
                    .getInstance(activity.applicationContext)
                    .sendScreenView("Dialog_PosConnectFailOffLine")
                (activity.application as AppInfo).dequeueNextOrderTask()
            } else {
                checkCount.element++
                bundle.putInt("pos_check_count", checkCount.element)
                activity.recordPosCheckTime(bundle)
            }
        }
    }

}
